/*
 * Form for a recipient and a message text, with commands passed on to the router. The send command
 * is dropped while the recipient is empty, so send actions can count on having one. Other
 * commands, such as back, always go through.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class MessageForm extends Form implements CommandListener {
    private TextField toField;
    private TextField messageField;
    private CommandRouter router;
    private Command sendCommand;

    public MessageForm(CommandRouter router, Command sendCommand, Command backCommand) {
        super("Enter Message");
        this.router = router;
        this.sendCommand = sendCommand;
        addCommand(this.sendCommand);
        addCommand(backCommand);
        setCommandListener(this);
        // "To" allows 12 characters. The message allows 300.
        toField = new TextField("To", "", 12, TextField.ANY);
        append(toField);
        messageField = new TextField("Message", "", 300, TextField.ANY);
        append(messageField);
    }

    public final String getTo() {
        return toField.getString();
    }

    public final String getMessage() {
        return messageField.getString();
    }

    public final void commandAction(Command cmd, Displayable disp) {
        // Only sendCommand with an empty To field is blocked; a recipient made of spaces still
        // passes.
        if ((cmd != sendCommand) || (!getTo().equals(""))) {
            router.commandAction(cmd, disp);
        }
    }

    public final void setTo(String name) {
        // Setting a recipient also empties the message, so each prefilled form starts without old
        // text.
        toField.setString(name);
        messageField.setString("");
    }
}
