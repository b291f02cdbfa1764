package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.util.MemoryRecordStoreManager;

import cardserver.CardServer;

/**
 * Runs the MIDlet in MicroEmulator, headless, in this JVM (one start per test class), against the
 * card-server stand-in reached through the proxy setting. Each test gets a phone with empty record
 * stores, started again through the splash screen.
 */
public abstract class MidletTestBase {
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -21, RIGHT_SOFT = -22;
	static MainState app;
	static DisplayManager display;
	static CardServer server;
	static int port;
	static ByteArrayOutputStream output = new ByteArrayOutputStream();
	static int tags;

	@BeforeClass
	public static void startMidlet() throws Exception {
		System.setOut(new PrintStream(new TeeStream(System.out, output), true));
		server = new CardServer("src/main/resources/players.dat");
		port = server.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		Headless.main(new String[] { "--appclassloader", "system", "--propertiesjad", "target/classes/META-INF/MANIFEST.MF",
				"--device", "org/microemu/device/default/handset.xml",
				"com.zenderia.mobile.collect.worldcup.application.WorldCupApplication" });
		app = (MainState) ((BaseMidlet) MIDletBridge.getCurrentMIDlet()).router;
		display = app.displayManager;
	}

	@Before
	public void newPhone() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(new MemoryRecordStoreManager());
		Field storageFull = SaveImageAction.class.getDeclaredField("storageFull");
		storageFull.setAccessible(true);
		storageFull.setBoolean(null, false);
		restart();
	}

	/** Shows the splash screen and loads the stores, as the splash's own thread does at start. */
	static void restart() throws Exception {
		command(AppCommands.HOME);
		app.aboutScreen.loadCollection();
	}

	static String newTag() {
		return "tag" + (++tags);
	}

	/**
	 * Runs a key press, a command as a screen or form dispatches it, or else a paint of the current
	 * screen, on the phone's event thread, where the phone runs them one by one; what it throws
	 * fails the test.
	 */
	static void send(final int keyCode, final Command command, final Object data) throws Exception {
		final Throwable[] thrown = new Throwable[1];
		final CountDownLatch done = new CountDownLatch(1);
		Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(new Runnable() {
			public void run() {
				try {
					if (command == null && keyCode == 0) {
						display.paint(Image.createImage(176, 220).getGraphics());
					} else if (command == null) {
						display.keyPressed(keyCode);
					} else if (data instanceof Form) {
						((CommandListener) data).commandAction(command, (Form) data);
					} else {
						app.dispatch(command, data);
					}
				} catch (Throwable t) {
					thrown[0] = t;
				}
				done.countDown();
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if (thrown[0] != null) {
			throw new AssertionError(thrown[0]);
		}
	}

	static void press(int keyCode) throws Exception {
		send(keyCode, null, null);
	}

	static void command(Command command) throws Exception {
		send(0, command, null);
	}

	static Object current() throws Exception {
		Field field = DisplayManager.class.getDeclaredField("current");
		field.setAccessible(true);
		return field.get(display);
	}

	/** Paints the current screen as the phone would; a missing image or a slip fails here. */
	static void paint() throws Exception {
		send(0, null, null);
	}

	static Object waitFor(Object screen) throws Exception {
		for (int i = 0; i < 200 && current() != screen; i++) {
			Thread.sleep(50);
		}
		assertSame(screen, current());
		paint();
		return screen;
	}

	/** Waits for the text page holding the fragment, paints it and returns it. */
	static TextScreen waitForText(String fragment) throws Exception {
		for (int i = 0; i < 200; i++) {
			Object screen = current();
			if (screen instanceof TextScreen && ((TextScreen) screen).text.indexOf(fragment) >= 0) {
				paint();
				return (TextScreen) screen;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No page with \"" + fragment + "\", but " + current()
				+ (current() instanceof TextScreen ? ": " + ((TextScreen) current()).text : ""));
	}

	static void fill(Form form, String first, String second, Command command) throws Exception {
		((TextField) form.get(0)).setString(first);
		if (second != null) {
			((TextField) form.get(1)).setString(second);
		}
		send(0, command, form);
	}

	/** Registers a new tag from the splash screen, as job 2 does, and ends at the main menu. */
	static String register() throws Exception {
		String tag = newTag();
		press(SELECT);
		waitForText("will ask for an mSwaps Tag");
		press(SELECT);
		fill((Form) waitFor(app.loginForm), tag, "secret", MainState.registerContinue);
		waitForText("connect to the network to register");
		press(SELECT);
		waitForText("Welcome " + tag);
		press(RIGHT_SOFT);
		waitFor(app.mainMenu);
		return tag;
	}

	/** Collect > Pick up, ending on the first message's text. */
	static TextScreen pickUp() throws Exception {
		command(MainState.pickUpMessage);
		waitForText("pick up your messages");
		press(SELECT);
		return waitForText("From: ");
	}

	/** Steps through the shown message's cards until the next screen comes. */
	static void seeCards() throws Exception {
		waitFor(app.browseScreen);
		for (int i = 0; i < 500 && current() == app.browseScreen; i++) {
			paint();
			press(SELECT);
			Thread.sleep(20);
		}
	}

	static class TeeStream extends java.io.OutputStream {
		private java.io.OutputStream first, second;

		TeeStream(java.io.OutputStream first, java.io.OutputStream second) {
			this.first = first;
			this.second = second;
		}

		public void write(int b) throws java.io.IOException {
			first.write(b);
			synchronized (second) {
				second.write(b);
			}
		}
	}
}
