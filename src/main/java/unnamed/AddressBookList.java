/*
 * Shows names in an implicit list and forwards every command to the shared router. The list's
 * built-in select is swapped for the caller's own select command, so the router sees one command
 * both for picking a row and for the select key. An optional "Enter New..." row is recognised by
 * its text.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class AddressBookList extends List implements CommandListener {
    private CommandRouter router;
    private Command selectCommand;

    public AddressBookList(CommandRouter router, Command selectCommand, Command backCommand) {
        // Picking an entry of an implicit list fires List.SELECT_COMMAND.
        super("Address Book", List.IMPLICIT);
        this.router = router;
        this.selectCommand = selectCommand;
        setCommandListener(this);
        addCommand(this.selectCommand);
        addCommand(backCommand);
    }

    public final String getSelectedName() {
        return getString(getSelectedIndex());
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Because of this mapping, the router only needs an action for selectCommand and none for
        // List.SELECT_COMMAND.
        if (cmd.equals(List.SELECT_COMMAND)) {
            cmd = selectCommand;
        }
        router.commandAction(cmd, this);
    }

    public final void addEnterNewItem() {
        append("Enter New...", null);
    }

    public final boolean isEnterNewItem() {
        // The row is matched by its text, so a real entry named "Enter New..." is treated the same
        // way.
        return getString(getSelectedIndex()).equals("Enter New...");
    }
}
