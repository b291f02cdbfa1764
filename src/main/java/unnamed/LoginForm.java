/*
 * Collects a tag and a password, each limited to 12 characters, and fires the submit command only
 * when both are filled in; the getters let actions read the entered values afterwards.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public final class LoginForm extends Form implements CommandListener {
    private CommandRouter navigator;
    private TextField       tagField;
    private TextField       passwordField;
    private Command         submitCommand;

    public LoginForm(CommandRouter navigator, final Command submitCommand) {
        super("Enter details");
        this.navigator = navigator;
        this.submitCommand = submitCommand;
        append(tagField = new TextField("mSwaps tag", "", 12, TextField.ANY));
        append(passwordField = new TextField("Password", "", 12, TextField.ANY));
        setCommandListener(this);
        addCommand(this.submitCommand);
    }

    public final void commandAction(final Command command, final Displayable displayable) {
        // Every command on the form reaches this method; the trimmed values only decide whether to
        // submit, while getTag and getPassword return the untrimmed text.
        String id = tagField.getString().trim();
        String password = this.passwordField.getString().trim();
        // If either field is empty or only spaces, nothing happens and the form stays on screen.
        if (!id.equals("") && !password.equals("")) {
            this.navigator.handleCommand(submitCommand);
        }
    }

    public final String getTag() {
        return tagField.getString();
    }

    public final String getPassword() {
        return passwordField.getString();
    }

    public final void clearTag() {
        tagField.setString("");
    }
}
