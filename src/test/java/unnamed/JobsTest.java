/*
 * Drives the MIDlet through each user job, pressing keys and dispatching commands on the phone's
 * event thread through MidletTestBase, then checks the shown screen, saved state and printed
 * output. Tests run in name order, so job11, which ends the MIDlet that the shared static app
 * belongs to, runs last. Each test starts on a phone with empty record stores, while the card
 * server keeps its users, so a tag registered earlier can log in on a new phone. restart() reloads
 * the stores, which is how the tests prove that state was saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Form;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** One test a job of the MIDlet, each driven as its user drives it. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest extends MidletTestBase {

	@Test
	public void job01StartOpensRegisterTextOrMainMenu() throws Exception {
		assertEquals(12, app.state.cards.length);
		waitFor(app.aboutScreen);
		assertTrue(app.aboutScreen.isLoaded());
		// With no saved user, select on the splash leads to the registration text.
		press(SELECT);
		waitForText("will ask for an mSwaps Tag");

		// The user must come back from the record store on restart, and with a user, select skips
		// registration for the main menu.
		app.state.setUser("keeper", "pw");
		restart();
		assertEquals("keeper", app.state.user.name);
		press(SELECT);
		waitFor(app.mainMenu);
	}

	@Test
	public void job02RegisterSavesTheUser() throws Exception {
		press(SELECT);
		waitForText("will ask");
		press(SELECT);
		Form form = (Form) waitFor(app.loginForm);
		String tag = newTag();
		// An empty tag is refused: the form stays current.
		fill(form, "", "secret", MainState.registerContinue);
		assertSame(form, current());
		fill(form, tag, "secret", MainState.registerContinue);
		// A valid tag first shows the network warning; only the select after it contacts the
		// server.
		waitForText("connect to the network to register");
		press(SELECT);
		TextScreen welcome = waitForText("Welcome " + tag + ". Use <Pick up>");
		assertSame(MainState.backCommand, welcome.defaultCommand);
		// Name and password must both come back from the record store.
		restart();
		assertEquals(tag, app.state.user.name);
		assertEquals("secret", app.state.user.password);
	}

	@Test
	public void job03LogInReceivesTheCollection() throws Exception {
		String tag = register();
		pickUp();
		press(SELECT);
		seeCards();
		waitFor(app.collectMenu);

		// newPhone wipes the record stores but not the server, so the tag above now exists there
		// with this password.
		newPhone();
		press(SELECT);
		waitForText("will ask");
		press(SELECT);
		fill((Form) waitFor(app.loginForm), tag, "secret", MainState.registerContinue);
		press(SELECT);
		waitForText("recieve your card collection");
		press(SELECT);
		waitForText("Your cards have been recieved.");
		// The welcome pack has three card ids at random positions, so two may share a card: for
		// positions 4, 4 and 9, getOwnedCards has two entries and the helper adds one spare copy,
		// giving three.
		assertEquals(3, app.state.getOwnedCards().size() + ownedCopiesBeyondFirst());
	}

	/**
	 * A card with no swaps adds nothing because of the max with zero.
	 */
	private static int ownedCopiesBeyondFirst() {
		int spare = 0;
		for (int i = 0; i < app.state.cards.length; i++) {
			spare += Math.max(0, app.state.cards[i].swaps.size() - 1);
		}
		return spare;
	}

	@Test
	public void job04TagInUseGoesBackToTheForm() throws Exception {
		String tag = register();
		newPhone();
		press(SELECT);
		waitForText("will ask");
		press(SELECT);
		// The same tag with another password is refused as in use; the page leads back to the form
		// and no user is saved.
		fill((Form) waitFor(app.loginForm), tag, "other", MainState.registerContinue);
		press(SELECT);
		TextScreen invalid = waitForText("The mSwaps Tag <" + tag + "> is already in use.");
		assertSame(MainState.enterDetails, invalid.defaultCommand);
		press(SELECT);
		waitFor(app.loginForm);
		assertEquals(null, app.state.user);
	}

	@Test
	public void job05PickUpShowsMessagesAndSavesImages() throws Exception {
		String tag = register();
		TextScreen message = pickUp();
		assertEquals("From: mswaps.com\nTo: " + tag + "\nMessage: Welcome to mSwaps! Here is your free welcome pack.",
				message.text);
		press(SELECT);
		seeCards();
		waitFor(app.collectMenu);
		Vector owned = app.state.getOwnedCards();
		assertTrue(owned.size() > 0);
		for (int i = 0; i < owned.size(); i++) {
			// A positive record id shows each image was stored, not only held in memory.
			assertTrue(((Player) owned.elementAt(i)).cardImage.recordId > 0);
		}
		// The welcome sender is not added to the address book.
		assertTrue(app.state.addressBook.tags.isEmpty());

		restart();
		// After restart the card is looked up by id; its swap and stored image must both survive.
		Player first = app.state.cards[((Player) owned.elementAt(0)).id];
		assertTrue(first.hasSwaps());
		first.cardImage.loadImage();
		assertTrue(first.cardImage.hasImage());

		// The server empties the pending list on pick-up, so a second pick-up finds nothing.
		pickUp2NothingWaiting();
	}

	private void pickUp2NothingWaiting() throws Exception {
		command(MainState.pickUpMessage);
		press(SELECT);
		waitForText("No mSwaps were picked up.");
		press(SELECT);
		waitFor(app.collectMenu);
	}

	@Test
	public void job06BuyOnePackSendsThePremiumSms() throws Exception {
		String tag = register();
		command(MainState.collect);
		// DOWN moves to the second collect item.
		press(DOWN);
		press(SELECT);
		waitForText("premium sms");
		press(SELECT);
		waitForText("Purchase complete");
		assertTrue(output.toString().indexOf("SMS to 00000: MSWAPS " + tag) >= 0);
	}

	@Test
	public void job07BrowseShowsSetsAndTheGrid() throws Exception {
		register();
		pickUp();
		press(SELECT);
		seeCards();
		int owned = app.state.getOwnedCards().size();
		command(MainState.browse);
		paint();
		FootballMenuScreen menu = (FootballMenuScreen) current();
		press(SELECT);
		waitFor(app.browseMenu);
		assertEquals(12, app.browseMenu.cards.size());
		press(RIGHT);
		assertEquals(1, app.browseMenu.cardIndex);
		paint();
		// Leaving the grid lands on a menu that is neither this set menu nor the main menu.
		press(LEFT_SOFT);
		assertTrue(current() instanceof FootballMenuScreen);
		assertNotSame(menu, current());
		assertNotSame(app.mainMenu, current());
		assertTrue(owned > 0);
	}

	@Test
	public void job08ViewDownloadsAndKeepsTheBigImage() throws Exception {
		register();
		// A pack line fed in without the server gives the user card 8 under id x1.
		String[] lines = { "mswaps.com;Pack;x1,8" };
		send(0, MainState.addPickedUp, (lines[0] + "\n").getBytes());
		Player card = app.state.cards[8];
		Vector set = new Vector();
		set.addElement(app.state.cards[7]);
		set.addElement(card);
		send(0, MainState.browsePlayers, set);
		waitFor(app.browseMenu);
		// The grid holds cards 7 and 8, so RIGHT then SELECT opens card 8, which has no image yet.
		press(RIGHT);
		press(SELECT);
		waitFor(app.browseAllMenu);
		assertEquals("Download", app.browseAllMenu.getRightText());

		// With the server down the download fails, and Download is offered again.
		server.stop();
		press(RIGHT_SOFT);
		waitForText("The mSwaps server is not responding");
		assertEquals("Download", app.browseAllMenu.getRightText());
		// Restarts on the same port, which the proxy property still names.
		port = server.start(port);

		send(0, MainState.fullScreenBrowse, app.browseMenu);
		press(RIGHT_SOFT);
		// Waits up to 100 times 50 ms, five seconds, for the downloading flag to clear.
		for (int i = 0; i < 100 && app.browseAllMenu.downloading; i++) {
			Thread.sleep(50);
		}
		paint();
		assertTrue(card.cardImage.recordId > 0);
		assertEquals("Stats", app.browseAllMenu.getRightText());

		press(RIGHT_SOFT);
		waitFor(app.statsScreen);
		press(DOWN);
		paint();
		press(LEFT_SOFT);
		waitFor(app.browseAllMenu);
		press(LEFT_SOFT);
		waitFor(app.browseMenu);
		// Back through the full screen, the grid still stands on card 1.
		assertEquals(1, app.browseMenu.cardIndex);
	}

	@Test
	public void job09SwapSendsCardsToAnotherTag() throws Exception {
		// The friend registers on one phone; the sender registers on a fresh one.
		String friend = register();
		newPhone();
		register();
		pickUp();
		press(SELECT);
		seeCards();
		command(MainState.swap);
		press(UP);
		press(SELECT);
		waitFor(app.swapTray);
		Player sent = app.swapTray.currentCard();
		int copies = sent.swaps.size();
		press(SELECT);
		paint();
		press(RIGHT_SOFT);
		Form form = (Form) waitFor(app.swapScreen);
		fill(form, "", "hi", MainState.swapStart);
		assertSame(form, current());
		fill(form, friend, "hi there", MainState.swapStart);
		waitForText("send your swap");
		press(SELECT);
		waitForText("Swap sent successfully.");
		// One copy leaves and the friend joins the address book; restart shows both were saved.
		assertEquals(copies - 1, sent.swaps.size());
		assertEquals(friend, app.state.addressBook.tags.elementAt(0));
		restart();
		assertEquals(copies - 1, app.state.cards[sent.id].swaps.size());
		assertEquals(friend, app.state.addressBook.tags.elementAt(0));
	}

	@Test
	public void job10TellFriendsSendsTheLink() throws Exception {
		String tag = register();
		command(MainState.referMessage);
		press(SELECT);
		Form form = (Form) waitFor(app.referScreen);
		// The refer form has one field, so the second value is null; an empty number keeps the
		// form.
		fill(form, "", null, MainState.tellFriendsContinue);
		assertSame(form, current());
		fill(form, "#31#", null, MainState.tellFriendsContinue);
		press(SELECT);
		waitForText("no network coverage");
		command(MainState.referScreenCommand);
		fill(form, "0123456", null, MainState.tellFriendsContinue);
		waitForText("send an sms");
		press(SELECT);
		waitFor(app.mainMenu);
		assertTrue(output.toString().indexOf("SMS to 0123456: " + tag + " has sent you a link") >= 0);
		assertTrue(output.toString().indexOf("Refer?tag=" + tag + "&num=0123456") >= 0);
		// The number field is cleared after sending.
		assertEquals("", app.referScreen.getNumber());
	}

	@Test
	public void job11ExitEndsTheMidlet() throws Exception {
		Object midlet = MIDletBridge.getCurrentMIDlet();
		command(MainState.exit);
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
