/*
 * Wraps each subclass's perform step between a start and a done log line, so callers invoke run
 * and subclasses supply only perform.
 */
package unnamed;

public abstract class Action {

    private static final Logger log = AppContext.getLogHub();
    private String actionName;

    public Action(String actionName) {
        this.actionName = actionName;
    }

    private static Logger logger() {
        return log;
    }

    /**
     * Final so a subclass cannot skip the logging order; if perform throws, the done line is not
     * logged.
     */
    public final void run(Object data) {
        logStart();
        perform(data);
        logDone();
    }

    private void logDone() {
        logger().info("Action " + actionName + " done.");
    }

    private void logStart() {
        logger().info("Action " + actionName + " starting.");
    }

    public abstract void perform(Object data);
}
