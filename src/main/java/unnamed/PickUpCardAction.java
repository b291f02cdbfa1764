package unnamed;

import javax.microedition.lcdui.Command;

public final class PickUpCardAction extends Action {

    private String baseUrl;
    private String cardDimensions;
    private CardCollection cards;
    private CommandRouter display;
    private Command command;

    public PickUpCardAction(String baseUrl, String cardDimensions,
                            CardCollection cards, CommandRouter display, Command command) {
        super("FirePickUpHttpConnection");
        this.baseUrl = baseUrl;
        this.cardDimensions = cardDimensions;
        this.cards = cards;
        this.display = display;
        this.command = command;
    }

    public final void perform(Object target) {
        SwapCard pickedUpCard = (SwapCard) target;
        UserRecord user = cards.user;
        String url = baseUrl + "username="
                + LoginRequestAction.urlEncode(user.name) + "&password="
                + LoginRequestAction.urlEncode(user.password) + "&cardId="
                + pickedUpCard.name + "&cardDimensions="
                + cardDimensions;
        display.dispatch(command, url);
    }
}
