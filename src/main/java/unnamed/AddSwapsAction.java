/*
 * Turns a server response of swap lines into placed cards and a message to show. A byte array is
 * parsed into a flat Vector of sender, message and SwapCard-array triples. Each card is placed
 * into the collection, and each sender other than the site is tagged in the address book. A
 * non-empty result vibrates the device, stores the messages in the message box and dispatches the
 * first sender and message. An empty parse raises the no-cards command and a failed parse raises
 * the error command instead.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class AddSwapsAction extends Action {
    private static final Logger log = AppContext.getLogHub();
    private CommandRouter router;
    private Command messageCommand;
    /**
     * Public so SaveImageAction can replace it with its failure command once image storage is
     * full.
     */
    public Command successCommand;
    private Command noCardsCommand;
    private Command errorCommand;
    private CardCollection cards;
    private MessageBox messageBox;
    private DisplayManager displayManager;

    public AddSwapsAction(CommandRouter router, Command messageCommand, Command successCommand,
                          Command noCardsCommand, Command errorCommand, CardCollection cards,
                          MessageBox messageBox, DisplayManager displayManager) {
        super("AddMSwaps");
        this.router = router;
        this.messageCommand = messageCommand;
        this.successCommand = successCommand;
        this.noCardsCommand = noCardsCommand;
        this.errorCommand = errorCommand;
        this.cards = cards;
        this.messageBox = messageBox;
        this.displayManager = displayManager;
    }

    /**
     * A byte array that parses to messages becomes a Vector and falls through to showMessages.
     * When parsing yields nothing or fails, response stays a byte array, the second test does not
     * match, and nothing more happens here.
     */
    public final void perform(Object response) {
        if(response instanceof byte[]) {
            response = parseResponse(response);
        }
        if(response instanceof Vector) {
            showMessages(response);
        }
    }

    private void showMessages(Object response) {
        Vector messages = (Vector) response;
        // An empty vector, or a missing message box, routes to the success command instead. Only
        // the first triple's sender and message go into the dispatched text; element 2 of that
        // triple is its card array.
        if(!messages.isEmpty() && messageBox != null) {
            messageBox.setMessages(messages);
            String from = (String) messages.elementAt(0);
            // The recipient is the stored user's name, so cards.user must be set here.
            String to = cards.user.name;
            String message = (String) messages.elementAt(1);
            String sendData = "From: " + from + "\n" +
                    "To: " + to + "\n" +
                    "Message: " + message;
            router.dispatch(messageCommand, sendData);
        } else {
            router.handleCommand(successCommand);
        }
    }

    private Object parseResponse(Object response) {
        byte[] bytes = (byte[]) response;
        try {
            Vector messages = parseCards(bytes);
            if (messages.isEmpty()) {
                router.handleCommand(noCardsCommand);
            } else {
                displayManager.vibrate(200);
                response = messages;
            }
        } catch (Throwable ex) {
            router.dispatch(errorCommand, new String(bytes));
        }
        return response;
    }

    /**
     * Each line adds three elements: field 0 as sender, field 1 as message, then the parsed card
     * array. For fields {"a", "hi", "c7,12"} the vector gains "a", "hi" and an array holding card
     * c7 attached to player 12.
     */
    private Vector parseCards(byte[] bytes) {
        Vector messages = new Vector();
        ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
        LineReader lineReader = new LineReader(inputStream);
        String[] lineFields;
        while((lineFields = lineReader.readFields()) != null) {
            SwapCard[] tradeCards = parseCardList(lineFields);
            addContact(lineFields[0]);
            messages.addElement(lineFields[0]);
            messages.addElement(lineFields[1]);
            messages.addElement(tradeCards);
        }
        return messages;
    }

    private void addContact(String from) {
        if(!from.toLowerCase().equals("mswaps.com")) {
            cards.addressBook.addTag(from);
        }
    }

    /**
     * Fields from index 2 on are "uniqueId,position" pairs, and a null field ends the list early.
     * A field with no comma gives indexOf -1, so substring(0, -1) throws into the error path.
     */
    private SwapCard[] parseCardList(String[] lineFields) {
        Vector parsedCards = new Vector();
        for (int i = 2; i < lineFields.length; i++) {
            String lineField = lineFields[i];
            if(lineField == null) {
                break;
            }
            log.info("creating card " + lineField);
            int commaIndex = lineField.indexOf(",");
            SwapCard swapCard = createCard(
                        lineField.substring(0, commaIndex),
                        lineField.substring(commaIndex + 1));
            parsedCards.addElement(swapCard);
        }
        SwapCard[] tradeCards = new SwapCard[parsedCards.size()];
        parsedCards.copyInto(tradeCards);
        return tradeCards;
    }

    /**
     * The position is an index into cards.cards. The name is set to the unique id, which
     * PickUpCardAction later sends as cardId.
     */
    private SwapCard createCard(String uniqueId, String position) {
        SwapCard swapCard = new SwapCard(uniqueId);
        swapCard.name = uniqueId;
        int playerIndex = Integer.parseInt(position);
        Player player = cards.cards[playerIndex];
        swapCard.player = player;
        cards.placeCard(swapCard);
        return swapCard;
    }
}
