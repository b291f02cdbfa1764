/*
 * Form with a single phone-number field whose commands go to the router. OK is dropped while the
 * field is empty, and back and other commands always pass. getNumber reads the number and
 * clearNumber empties the field after a send.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class PhoneNumberForm extends Form implements CommandListener {
    private TextField phoneField;
    private CommandRouter router;
    private Command okCommand;

    public PhoneNumberForm(CommandRouter router, Command okCommand, Command backCommand) {
        super("Enter Number");
        this.router = router;
        this.okCommand = okCommand;
        addCommand(this.okCommand);
        addCommand(backCommand);
        setCommandListener(this);
        // The field takes at most 13 characters.
        phoneField = new TextField("Phone Number", "", 13, TextField.PHONENUMBER);
        append(phoneField);
    }

    public final String getNumber() {
        return phoneField.getString();
    }

    public final void clearNumber() {
        phoneField.setString("");
    }

    public final void commandAction(Command cmd, Displayable disp) {
        if (cmd == okCommand) {
            // With an empty field nothing happens and the form stays on screen.
            if (!phoneField.getString().equals("")) {
                router.commandAction(cmd, disp);
            }
        } else {
            router.commandAction(cmd, disp);
        }
    }
}
