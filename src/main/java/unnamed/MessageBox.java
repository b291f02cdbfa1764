package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the cards of the first picked-up message, one at a time, and fetches each card image that
 * neither memory nor the record store holds. The messages come three entries each: sender, text and
 * the SwapCard[]; when the user has seen the cards, the rest go on with the default command.
 */
public final class MessageBox extends BaseScreen implements ItemSource {
    private Command imageCommand;
    private Vector messages;
    private int cardIndex;
    // The card whose image is being fetched, or -1.
    private int downloadIndex = -1;

    public MessageBox(Command imageCommand) {
        super(0xcc191d);
        this.imageCommand = imageCommand;
    }

    public final void setMessages(Vector messages) {
        this.messages = messages;
        cardIndex = 0;
        downloadIndex = -1;
    }

    private SwapCard[] cards() {
        return (SwapCard[]) messages.elementAt(2);
    }

    public final void onShow() {
        fetchImageFrom(0);
    }

    private void fetchImageFrom(int index) {
        SwapCard[] cards = cards();
        for (downloadIndex = index; downloadIndex < cards.length; downloadIndex++) {
            CardImage image = cards[downloadIndex].player.cardImage;
            if (!image.hasImage()) {
                image.loadImage();
            }
            if (!image.hasImage()) {
                navigator.dispatch(imageCommand, cards[downloadIndex]);
                return;
            }
        }
        downloadIndex = -1;
    }

    public final CardImage getCardImage() {
        return cards()[downloadIndex].player.cardImage;
    }

    public final void refresh() {
        fetchImageFrom(downloadIndex + 1);
        repaintIfShown();
    }

    public final void paintContent(Graphics g) {
        Player card = cards()[cardIndex].player;
        g.setColor(getTextColor());
        g.setFont(getTitleFont());
        if (card.cardImage.hasImage()) {
            drawImageCentered(g, card.cardImage.toImage());
        } else {
            g.drawString("Downloading...", getCenterX(), getCenterY(), Graphics.TOP | Graphics.HCENTER);
        }
        g.drawString(card.displayName, getCenterX(), 2, Graphics.TOP | Graphics.HCENTER);
    }

    public final String getTitle() {
        return (cardIndex + 1) + "/" + cards().length;
    }

    public final String getRightText() {
        return cardIndex < cards().length - 1 ? "Next" : "Continue";
    }

    public final void onFire() {
        if (cardIndex < cards().length - 1) {
            cardIndex++;
            repaintIfShown();
        } else if (downloadIndex == -1) {
            // The message is seen: the rest are handed on without its three entries, while this
            // screen, still shown, keeps them to paint.
            Vector rest = new Vector();
            for (int i = 3; i < messages.size(); i++) {
                rest.addElement(messages.elementAt(i));
            }
            navigator.dispatch(defaultCommand, rest);
        }
    }

    public final void onRightSoftKey() {
        onFire();
    }
}
