/*
 * Base for the app's MIDlet. On the first startApp it gets the Display, sets up console logging
 * and asks the subclass for a router and its commands. It then links the router back to this
 * MIDlet and shows home by firing the HOME command. Later startApp calls, such as a resume after
 * pause, do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class BaseMidlet extends MIDlet {
    public Display display;
    public CommandRouter router;
    private boolean firstStart = true;

    public static void initLogging() {
        AppContext logContext = AppContext.getInstance();
        logContext.addListener(new ConsoleLogger());
        logContext.setLevel(0);
    }

    public void startApp() {
        if (firstStart) {
            initDisplay();
            initLogging();
            router = createRouter();
            initCommands();
            initRouter();
            showHome();
            // The flag is cleared last, so a resume repeats none of the setup.
            firstStart = false;
        }
    }

    public final void showHome() {
        router.commandAction(AppCommands.HOME, null);
    }

    public abstract CommandRouter createRouter();

    public abstract void initCommands();

    private void initDisplay() {
        display = Display.getDisplay(this);
    }

    public final void initRouter() {
        router.midlet = this;
        router.registerCommands();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }
}
