/*
 * Holds one lazily created Logger for the whole app, reached through getInstance or getLogHub.
 * Listener and level calls are passed straight to that logger.
 */
package unnamed;

public final class AppContext {
    private Logger logger = new Logger();

    private static AppContext instance = null;

    private AppContext() {
    }

    public final void addListener(ConsoleLogger loggingListener) {
        logger.addListener(loggingListener);
    }

    public final void setLevel(int logLevel) {
        logger.setLevel(logLevel);
    }

    public static Logger getLogHub() {
        return getInstance().logger;
    }

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }
}
