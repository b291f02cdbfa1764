/*
 * Checks the rules the jobs rest on: unexpected server answers, request encoding, the pick-up line
 * format, retries, permission errors, refused swaps, the tray limit, menu wrap-around, stats
 * stepping and line splitting. Tests that stop the card server, point the proxy port elsewhere or
 * install a throwing ProxySelector undo it in a finally block, so later tests still reach the card
 * server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Vector;

import javax.microedition.lcdui.Form;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** The rules and error paths the jobs rest on. */
public class RulesTest extends MidletTestBase {
	/**
	 * Used only while the server is stopped or replaced; the proxy properties route it, so the
	 * host itself is not what is reached.
	 */
	private static final String URL = "http://www.tradingcards.example/cards/servlet/GetTradesNotPickedUpForUser?username=a&password=b";

	@Test
	public void addUserOtherAnswerOrNoServerShowsTheOfflineText() throws Exception {
		// An add-user answer that is none of the known codes leads to offline mode with no user
		// saved.
		send(0, MainState.addUser, "9".getBytes());
		waitForText("mSwaps will start in offline mode.");
		press(SELECT);
		waitFor(app.mainMenu);
		assertNull(app.state.user);

		// A failed connection shows the same offline page; finally restarts the server on its old
		// port.
		server.stop();
		try {
			send(0, MainState.addUserConnection, URL);
			waitForText("mSwaps will start in offline mode.");
		} finally {
			server.start(port);
		}
	}

	@Test
	public void requestsEncodeTheTagAndPassword() throws Exception {
		press(SELECT);
		press(SELECT);
		// The space, ampersand, equals sign, accented letter, percent and hash all break a query
		// unless encoded.
		fill((Form) waitFor(app.loginForm), "a b&c=d\u00e9", "p%s#", MainState.registerContinue);
		press(SELECT);
		waitForText("Welcome a b&c=d\u00e9.");
		assertEquals("p%s#", app.state.user.password);
		// The server knows the tag as it was typed: it has no cards for it yet.
		assertEquals(-1, new URL("http://127.0.0.1:" + port + "/cards/servlet/GetAllCardsForUser?username="
				+ URLEncoder.encode("a b&c=d\u00e9", "UTF-8") + "&password=" + URLEncoder.encode("p%s#", "UTF-8")).openStream().read());
		press(RIGHT_SOFT);
		pickUp();
		press(SELECT);
		seeCards();
		Vector owned = app.state.getOwnedCards();
		assertTrue(owned.size() > 0);
		for (int i = 0; i < owned.size(); i++) {
			assertTrue(((Player) owned.elementAt(i)).cardImage.recordId > 0);
		}
	}

	@Test
	public void pickUpParseRules() throws Exception {
		register();
		// A card field without a comma makes the answer no message list, so it is shown raw and no
		// sender is kept.
		send(0, MainState.addPickedUp, "bob;hi;x7".getBytes());
		assertEquals("bob;hi;x7", waitForText("bob;hi;x7").text);
		assertTrue(app.state.addressBook.tags.isEmpty());

		// The sender MSWAPS.com is shown as sent but not added, Bob is added in lower case, and
		// the cards at positions 0 and 1 gain swaps.
		send(0, MainState.addPickedUp, "MSWAPS.com;pack;x1,0\nBob;hi;x2,1\n".getBytes());
		assertEquals("From: MSWAPS.com\nTo: " + app.state.user.name + "\nMessage: pack", waitForText("pack").text);
		assertEquals(1, app.state.addressBook.tags.size());
		assertEquals("bob", app.state.addressBook.tags.elementAt(0));
		assertTrue(app.state.cards[0].hasSwaps() && app.state.cards[1].hasSwaps());

		// An answer that is no message list, such as a hotspot's address, is shown as it came.
		send(0, MainState.addPickedUp, "http://hotspot.example/login?return=www.tradingcards.example".getBytes());
		waitForText("http://hotspot.example/login?return=");
	}

	@Test
	public void failedFetchIsTriedFiveTimesThenShowsTheError() throws Exception {
		final int[] requests = new int[1];
		HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				requests[0]++;
				exchange.sendResponseHeaders(500, -1);
				exchange.close();
			}
		});
		failing.start();
		// Every fetch now goes to the server that answers 500, which counts the five tries before
		// the error page.
		System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
		try {
			send(0, MainState.pickUpConnection, URL);
			waitForText("The mSwaps server is not responding");
			assertEquals(5, requests[0]);
		} finally {
			System.setProperty("http.proxyPort", String.valueOf(port));
			failing.stop(0);
		}
	}

	@Test
	public void refusedPermissionShowsThePermissionText() throws Exception {
		ProxySelector phone = ProxySelector.getDefault();
		// Each connection now fails with a SecurityException, which must show as a refused
		// permission.
		ProxySelector.setDefault(new ProxySelector() {
			public List select(URI uri) {
				throw new SecurityException("network permission refused");
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			send(0, MainState.pickUpConnection, URL);
			waitForText("Permission was refused.");
		} finally {
			ProxySelector.setDefault(phone);
		}
	}

	@Test
	public void swapRefusedByTheServerShowsItsReason() throws Exception {
		register();
		pickUp();
		press(SELECT);
		seeCards();
		Vector owned = app.state.getOwnedCards();
		send(0, MainState.swapBack, app.state.getOwnedCards());
		press(SELECT);
		press(RIGHT_SOFT);
		fill((Form) waitFor(app.swapScreen), "nobody", "hi", MainState.swapStart);
		press(SELECT);
		TextScreen error = waitForText("The mSwaps Tag <nobody> does not exist.");
		assertSame(MainState.backCommand, error.defaultCommand);
		// A refused swap takes no card away and adds no tag.
		assertEquals(owned, app.state.getOwnedCards());
		assertTrue(app.state.addressBook.tags.isEmpty());
	}

	@Test
	public void cardTrayTakesThreeCopiesAndRemovesTheLast() throws Exception {
		register();
		// Three copies of card 4 and one of card 5 give four tray entries.
		send(0, MainState.addPickedUp, "mswaps.com;p;a,4;b,4;c,4;d,5\n".getBytes());
		command(MainState.swap);
		press(UP);
		press(SELECT);
		waitFor(app.swapTray);
		assertEquals(4, app.swapTray.cards.size());
		for (int i = 0; i < 4; i++) {
			// Four selects take only three: the tray holds at most three, leaving one entry.
			press(SELECT);
		}
		assertEquals(3, app.swapTray.getSelected().length);
		assertEquals(1, app.swapTray.cards.size());
		paint();

		// Each left soft key returns the last taken card; with none taken it leaves for a menu.
		press(LEFT_SOFT);
		assertEquals(2, app.swapTray.getSelected().length);
		assertEquals(2, app.swapTray.cards.size());
		press(LEFT_SOFT);
		press(LEFT_SOFT);
		assertEquals(0, app.swapTray.getSelected().length);
		press(LEFT_SOFT);
		assertTrue(current() instanceof FootballMenuScreen);
	}

	@Test
	public void menuWrapsAroundBothWays() throws Exception {
		register();
		command(MainState.browse);
		// UP from the first set wraps to the last, whose first card is of the Legends team.
		press(UP);
		press(SELECT);
		waitFor(app.browseMenu);
		assertEquals("Legends", ((Player) app.browseMenu.cards.elementAt(0)).team);

		command(MainState.browse);
		press(UP);
		press(DOWN);
		press(SELECT);
		assertEquals(12, app.browseMenu.cards.size());
	}

	@Test
	public void statsStepOnlyOverCardsWithSwaps() throws Exception {
		register();
		// Only cards 2 and 5 gain swaps; the grid shows cards 2 to 6 at indices 0 to 4.
		send(0, MainState.addPickedUp, "mswaps.com;p;a,2;b,5\n".getBytes());
		Vector cards = new Vector();
		for (int i = 2; i <= 6; i++) {
			cards.addElement(app.state.cards[i]);
		}
		send(0, MainState.browsePlayers, cards);
		waitFor(app.browseMenu);
		send(0, MainState.statsSlideshow, app.browseMenu);
		waitFor(app.statsScreen);
		// RIGHT skips cards 3 and 4 to index 3; again it stays, with no later owned card and no
		// wrap; LEFT returns to index 0.
		press(RIGHT);
		assertEquals(3, app.statsScreen.cardIndex);
		press(RIGHT);
		assertEquals(3, app.statsScreen.cardIndex);
		press(LEFT);
		assertEquals(0, app.statsScreen.cardIndex);
		paint();
	}

	@Test
	public void lineReaderSplitsFieldsAndLines() {
		// Semicolons split fields and keep a trailing empty one, CRLF ends lines, an empty line
		// gives one empty field, an unended last line is still read, and the end gives null.
		LineReader reader = new LineReader(new ByteArrayInputStream("a;b;\r\nc\r\n\r\nd".getBytes()));
		String[] first = reader.readFields();
		assertEquals(3, first.length);
		assertEquals("b", first[1]);
		assertEquals("", first[2]);
		assertEquals("c", reader.readFields()[0]);
		assertEquals("", reader.readFields()[0]);
		assertEquals("d", reader.readFields()[0]);
		assertNull(reader.readFields());
	}
}
