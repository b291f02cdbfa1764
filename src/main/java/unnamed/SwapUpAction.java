/*
 * Builds the swap request URL from the session user's credentials, the message form's recipient
 * and text, and up to three selected cards, then passes it on with the send command. The
 * credentials, recipient and message go through urlEncode, while card names are appended as they
 * are.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class SwapUpAction
        extends Action {
    private MessageForm messageForm;
    private String baseUrl;
    private Command sendCommand;
    private CommandRouter navigator;
    private CardCollection session;
    private CardTray cardTray;

    public SwapUpAction(final CardCollection session,
                        MessageForm messageForm,
                        final CardTray cardTray,
                        final String baseUrl,
                        CommandRouter navigator,
                        final Command sendCommand) {
        super("FireSwapUpHttpConnection");
        this.session = session;
        this.cardTray = cardTray;
        this.messageForm = messageForm;
        this.baseUrl = baseUrl;
        this.navigator = navigator;
        this.sendCommand = sendCommand;
    }

    public final void perform(final Object screen) {
        String username = urlEncode(this.session.user.name);
        String password = urlEncode(this.session.user.password);
        String toUsername = urlEncode(this.messageForm.getTo());
        String message = urlEncode(this.messageForm.getMessage());
        SwapCard[] cards = this.cardTray.getSelected();
        String cardStrings = "";
        // Only the first three selected cards are sent; any further selection is left out.
        if (cards.length > 0)
            cardStrings += "&card_one_id=" + cards[0].name;
        if (cards.length > 1)
            cardStrings += "&card_two_id=" + cards[1].name;
        if (cards.length > 2)
            cardStrings += "&card_three_id=" + cards[2].name;

        // baseUrl is prefixed directly, so it must already end where a query parameter can start.
        String url = this.baseUrl +
                     "username=" +
                     username +
                     "&password=" +
                     password +
                     "&to_username=" +
                     toUsername +
                     "&message=" +
                     message +
                     cardStrings;
        this.navigator.dispatch(this.sendCommand, url);
    }

    /**
     * Escapes a fixed set of characters with the escapes in the cases below and passes every other
     * character, one at a time, through LoginRequestAction.urlEncode. Unlike that method, a hyphen
     * is escaped here as "%2D". Letters and digits stay unchanged, and a non-ASCII character
     * becomes its UTF-8 bytes, so "é" becomes "%C3%A9".
     */
    private static String urlEncode(final String text) {
        StringBuffer s = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Each case maps a character code to its percent escape.
            switch (c) {
            case 35:
                s.append("%23");
                break;
            case 32:
                s.append("%20");
                break;
            case 10:
                s.append("%0A");
                break;
            case 13:
                s.append("%0D");
                break;
            case 61:
                s.append("%3D");
                break;
            case 63:
                s.append("%3F");
                break;
            case 45:
                s.append("%2D");
                break;
            case 58:
                s.append("%3A");
                break;
            case 47:
                s.append("%2F");
                break;
            case 38:
                s.append("%26");
                break;
            case 37:
                s.append("%25");
                break;
            case 43:
                s.append("%2B");
                break;
            default:
                s.append(LoginRequestAction.urlEncode(String.valueOf(c)));
            }

        }
        return s.toString();
    }


}
