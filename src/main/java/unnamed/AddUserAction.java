/*
 * Handles the server's reply to an add-user request, which arrives as bytes holding a response
 * code. The tag and password are read back from the login form when the reply arrives, so the form
 * must still hold the submitted values. Codes "0" and "1" store them in the session, "2" sends the
 * user back with a tag-in-use message, and anything else routes to the error command.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class AddUserAction extends Action
{
    private LoginForm form;
    private CommandRouter navigator;
    private Command errorCommand;
    private Command existingUserCommand;
    private Command welcomeCommand;
    private CardCollection session;
    private Command tagErrorCommand;

    public AddUserAction(CardCollection session,
                         CommandRouter navigator,
                         LoginForm form,
                         Command welcomeCommand,
                         Command existingUserCommand,
                         Command tagErrorCommand,
                         Command errorCommand)
    {
        super("AddUser");
        this.session = session;
        this.navigator = navigator;
        this.welcomeCommand = welcomeCommand;
        this.existingUserCommand = existingUserCommand;
        this.tagErrorCommand = tagErrorCommand;
        this.errorCommand = errorCommand;
        this.form = form;
    }

    public final void perform(final Object returnedServerMessage) {
        // The reply bytes are decoded with the platform default encoding and compared as a whole
        // string, so "0" matches but "0\n" falls through to the error branch.
        String responseCodeString = new String((byte[])returnedServerMessage);
        System.out.println("add user: " + returnedServerMessage);
        String id = form.getTag();
        String password = form.getPassword();
        if (responseCodeString.equals("0"))
        {
            this.session.setUser(id, password);
            this.navigator.dispatch(
                    this.welcomeCommand,
                    "Welcome " + id + ". Use <Pick up> in the <Collect> menu to recieve your free mSwaps welcome pack.");
        }
        else
        {
            Command command;
            // Code "1" also stores the credentials in the session before routing to the
            // existing-user command.
            if (responseCodeString.equals("1"))
            {
                this.session.setUser(id, password);
                command = this.existingUserCommand;
            }
            else if (responseCodeString.equals("2"))
            {
                this.navigator.dispatch(
                        this.tagErrorCommand,
                        "The mSwaps Tag <" + id + "> is already in use. Please try another.");
                // Returning here skips handleCommand below and leaves the session user unset, so
                // the user can pick another tag.
                return;
            }
            else
            {
                command = this.errorCommand;
            }
            this.navigator.handleCommand(command);
        }
    }
}
