/*
 * Stores image bytes received for the screen's current card image, then refreshes the screen. The
 * first time the store reports full, a static flag stops further save attempts in every instance.
 * At that point the linked AddSwapsAction's success command is swapped for the failure command.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.rms.RecordStoreFullException;

public final class SaveImageAction extends Action {

    private static final Logger log = AppContext.getLogHub();
    private AddSwapsAction addSwapsAction;
    private Command failCommand;
    private static boolean storageFull = false;
    private ItemSource screen;

    public SaveImageAction(ItemSource screen, AddSwapsAction addSwapsAction,
                           Command failCommand) {
        super("AddImageToScreenAction");
        this.screen = screen;
        this.addSwapsAction = addSwapsAction;
        this.failCommand = failCommand;
    }

    public final synchronized void perform(Object data) {
        byte[] imageBytes = (byte[]) data;
        CardImage cardImage = screen.getCardImage();
        // The bytes are set before the save attempt, so the screen can still show them when saving
        // is skipped or fails.
        cardImage.imageBytes = imageBytes;
        if(!storageFull) {
            try {
                log.info("Adding image to rms");
                cardImage.saveImage();
                log.info("Finished adding image to rms");
            } catch (RecordStoreFullException e) {
                storageFull = true;
                log.info("RMS Full - images will not be saved" + ": " + e.getMessage());
                addSwapsAction.successCommand = failCommand;
            }
        }
        screen.refresh();
    }
}
