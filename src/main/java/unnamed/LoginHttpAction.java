package unnamed;

import javax.microedition.lcdui.Command;

public final class LoginHttpAction extends Action {

    private CardCollection cards;
    private String baseUrl;
    private CommandRouter display;
    private Command command;

    public LoginHttpAction(CardCollection cards, String baseUrl, CommandRouter display,
                           Command command) {
        super("FirePickUpHttpConnection");
        this.cards = cards;
        this.baseUrl = baseUrl;
        this.display = display;
        this.command = command;
    }

    public final void perform(Object ignored) {
        UserRecord user = cards.user;
        String url = baseUrl + "username="
                + LoginRequestAction.urlEncode(user.name) + "&password="
                + LoginRequestAction.urlEncode(user.password);
        display.dispatch(command, url);
    }
}
