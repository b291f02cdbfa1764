/*
 * A named card belonging to a player; saving or deleting rewrites that player's whole card list as
 * one record in the "Cards" store.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public final class SwapCard {
    public Player player;
    public String        name;
    private Logger       log = AppContext.getLogHub();

    public SwapCard(final String name) {
        this.name = name;
    }

    public final int getPosition() {
        return this.player.id;
    }

    public final void save() {
        // The whole list is rewritten, not only this card.
        Vector cards = this.player.swaps;
        try {
            writeCards(cards);
        } catch (IOException e) {
            this.log.error("When saving card", e);
        }
    }

    private void writeCards(final Vector cards)
            throws IOException {
        RecordStoreHelper cardStore = openCardStore();
        ByteArrayOutputStream bodyBuffer = new ByteArrayOutputStream();
        DataOutputStream dataStream = new DataOutputStream(bodyBuffer);
        int numberOfCards = cards.size();
        // Record layout: the card count, the player's card image record id, then each card name as
        // modified UTF-8.
        dataStream.writeInt(numberOfCards);
        int imageRecordId = this.player.cardImage.recordId;
        dataStream.writeInt(imageRecordId);
        for (int i = 0; i < numberOfCards; i++) {
            SwapCard card = (SwapCard)cards.elementAt(i);
            dataStream.writeUTF(card.name);
        }
        dataStream.close();
        byte[] cardBytes = bodyBuffer.toByteArray();
        bodyBuffer.close();
        // RMS record ids start at 1, so player id 0 maps to record 1; setRecord only replaces an
        // existing record, and any failure is logged by the helper.
        cardStore.setRecord(getPosition() + 1, cardBytes);
        cardStore.close();
    }

    private static RecordStoreHelper openCardStore() {
        RecordStoreHelper cardStore = new RecordStoreHelper();
        cardStore.open("Cards");
        return cardStore;
    }

    public final void delete() {
        Vector cards = this.player.swaps;
        // SwapCard does not override equals, so this removes this exact instance.
        cards.removeElement(this);
        try {
            writeCards(cards);
        } catch (IOException e) {
            this.log.error("When deleting card", e);
        }
    }
}
