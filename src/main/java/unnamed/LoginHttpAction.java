/*
 * Builds a login URL by appending the stored user's URL-encoded name and password as query
 * parameters to baseUrl, then dispatches it with the configured command. baseUrl must end where a
 * parameter can follow, and cards.user must be set.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class LoginHttpAction extends Action {

    private CardCollection cards;
    private String baseUrl;
    private CommandRouter router;
    private Command command;

    public LoginHttpAction(CardCollection cards, String baseUrl, CommandRouter router,
                           Command command) {
        super("FirePickUpHttpConnection");
        this.cards = cards;
        this.baseUrl = baseUrl;
        this.router = router;
        this.command = command;
    }

    public final void perform(Object ignored) {
        UserRecord user = cards.user;
        String url = baseUrl + "username="
                + LoginRequestAction.urlEncode(user.name) + "&password="
                + LoginRequestAction.urlEncode(user.password);
        router.dispatch(command, url);
    }
}
