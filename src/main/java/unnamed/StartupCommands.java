package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

public interface StartupCommands extends CommandListener
{
    public Command startupCommand = new Command("Application Startup",
            Command.OK, 0);
}
