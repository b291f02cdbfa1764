package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;
import org.microemu.util.RecordStoreImpl;

/** A phone whose record store has room for records but not for images (a class of its own: the warning stays). */
public class MemoryFullTest extends MidletTestBase {

	@Test
	public void fullRecordStoreKeepsImagesInMemoryAndWarns() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager() {
			public int getSizeAvailable(RecordStoreImpl store) {
				return 1000;
			}
		});
		restart();
		register();
		pickUp();
		press(SELECT);
		seeCards();
		waitForText("Your phone memory is full.");
		Player card = (Player) app.state.getOwnedCards().elementAt(0);
		assertTrue(card.cardImage.hasImage());
		assertEquals(0, card.cardImage.recordId);
	}
}
