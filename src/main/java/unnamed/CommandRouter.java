/*
 * Maps Command objects to Action objects in a Hashtable and runs the matching action with the
 * screen or payload it is given. Commands with no action are ignored. registerCommands must run
 * before any dispatch, since the table is created there.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public abstract class CommandRouter implements CommandListener, AppCommands {
    private Hashtable actions;
    public BaseMidlet midlet;

    public final void registerCommands() {
        actions = new Hashtable();
        // HOME goes in first, so registerActions can replace it by putting the same key.
        actions.put(AppCommands.HOME, getHomeAction());
        registerActions(actions);
    }

    public void commandAction(Command cmd, Displayable disp) {
        dispatch(cmd, disp);
    }

    public final void dispatch(Command cmd, Object data) {
        Action action = (Action) this.actions.get(cmd);
        if (action != null) {
            action.run(data);
        }
    }

    public final void handleCommand(Command cmd) {
        // Passes null data, so actions started this way get no screen or payload.
        commandAction(cmd, null);
    }

    public abstract Action getHomeAction();

    public abstract void registerActions(Hashtable commands);
}
