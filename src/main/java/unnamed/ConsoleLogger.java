/*
 * Writes debug and error lines to standard output as level, component and message. logException
 * writes the error line, then the throwable's stack trace.
 */
package unnamed;

public final class ConsoleLogger {
    public final void logDebug(String component, String message) {
        System.out.println(new StringBuffer().append("DEBUG ").append(component).append(" ").append(message).toString());
    }

    public final void logException(String tag, String message, Throwable t) {
        logError(tag, message);
        t.printStackTrace();
    }

    public final void logError(String component, String message) {
        System.out.println(new StringBuffer().append("ERROR").append(component).append(" ").append(message).append(" ").toString());
    }
}
