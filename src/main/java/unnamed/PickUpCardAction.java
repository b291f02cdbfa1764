/*
 * Builds a pick-up request URL for one SwapCard from the stored user's credentials, the card's
 * name and the configured card dimensions, then dispatches it with the configured command. The
 * target passed to run must be a SwapCard, and a user must be set.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class PickUpCardAction extends Action {

    private String baseUrl;
    private String cardDimensions;
    private CardCollection cards;
    private CommandRouter router;
    private Command command;

    public PickUpCardAction(String baseUrl, String cardDimensions,
                            CardCollection cards, CommandRouter router, Command command) {
        super("FirePickUpHttpConnection");
        this.baseUrl = baseUrl;
        this.cardDimensions = cardDimensions;
        this.cards = cards;
        this.router = router;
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
        router.dispatch(command, url);
    }
}
