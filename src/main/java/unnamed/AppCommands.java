/*
 * A command listener type that also holds one shared OK command, HOME.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;

public interface AppCommands extends CommandListener
{
    public Command HOME = new Command("Application Startup",
            Command.OK, 0);
}
