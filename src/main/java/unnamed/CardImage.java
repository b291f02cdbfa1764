/*
 * Holds one card's image bytes and the id of the "Images" store record that keeps them. loadImage
 * fills the bytes from that record when an id is set. saveImage appends the bytes, takes the new
 * record count as the id, and saves the card's first swap. Each call opens and closes the store.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStoreFullException;

public final class CardImage {

    private static final Logger log = AppContext.getLogHub();
    public int recordId;
    public byte[] imageBytes;
    private Player card;

    public CardImage(Player card) {
        this.card = card;
    }

    public final boolean hasImage() {
        return imageBytes != null;
    }

    public final void loadImage() {
        // An id of 0 means no image has been saved for this card.
        if (recordId == 0) {
            return;
        }
        RecordStoreHelper imageStore = openImageStore();
        try {
            imageBytes = imageStore.getRecord(recordId);
        } catch (InvalidRecordIDException e) {
            log.error("When loading image: " +
                    "at record number: " + recordId, e);
        }
        imageStore.close();
    }

    private static RecordStoreHelper openImageStore() {
        RecordStoreHelper imageStore = new RecordStoreHelper();
        imageStore.open("Images");
        return imageStore;
    }

    public final void saveImage() throws RecordStoreFullException {
        RecordStoreHelper imageStore = openImageStore();
        try {
            imageStore.addLimited(imageBytes, 2000L);
            // Using the record count as the new record's id holds only while no records are
            // deleted from the store.
            recordId = imageStore.getRecordCount();
        } finally {
            imageStore.close();
        }
        // This is reached only after a successful add, since a failure throws out of the try. The
        // owning player must hold at least one swap.
        SwapCard swap = (SwapCard) card.swaps.elementAt(0);
        swap.save();
    }

    public final Image toImage() {
        return Image.createImage(imageBytes, 0, imageBytes.length);
    }
}
