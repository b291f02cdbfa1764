/*
 * Downloads the URL given as the action's String payload on a new thread and reports the result
 * through the router. fetch drives fetchWithRetry, which makes up to five single attempts. Each
 * attempt opens a GET connection, requires HTTP 200 and reads the whole body. The connection and
 * stream are closed however the attempt ends.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;

public final class HttpFetchAction extends Action {
    private CommandRouter router;
    private Command successCommand;
    private Command errorCommand;
    /**
     * Shared logger from the app context, taken when the class loads.
     */
    private static final Logger log = AppContext.getLogHub();

    public HttpFetchAction(CommandRouter router, Command successCommand, Command errorCommand) {
        super("HttpConnection");
        this.router = router;
        this.successCommand = successCommand;
        this.errorCommand = errorCommand;
    }

    public final void perform(Object data) {
        // A separate thread keeps the network wait off the thread that delivered the command.
        new Thread() {
            public final void run() {
                fetch((String) data);
            }
        }.start();
    }

    /**
     * Success dispatches successCommand with the body bytes. A SecurityException, such as refused
     * network permission, goes to securityErrorMessage. Any other failure sends errorCommand with no
     * data. All of these run on the worker thread.
     */
    private void fetch(String url) {
        try {
            log.info(new StringBuffer().append("Attempting to receive bytes from: ")
                    .append(url).toString());
            byte[] responseBytes = fetchWithRetry(url);
            log.info(new StringBuffer().append("Read ")
                    .append(responseBytes.length).append(" bytes")
                    .toString());
            router.dispatch(successCommand, responseBytes);
        } catch (SecurityException e1) {
            log.error("Security error");
            router.handleCommand(MainState.securityErrorMessage);
        } catch (Throwable e) {
            log.error(new StringBuffer().append("When connecting to: ").append(url).toString(), e);
            router.handleCommand(errorCommand);
        }
    }

    private byte[] fetchWithRetry(String url) throws IOException {
        // Only IOExceptions are retried; a SecurityException or any other error leaves the loop at
        // once. After the fifth failure a new IOException naming the URL is thrown, so the cause
        // of each attempt is found only in the log.
        for (int i = 1; i <= 5; i++) {
            try {
                return fetchOnce(url);
            } catch (IOException e1) {
                log.error(new StringBuffer().append("Reading bytes. Attempt ").append(i).toString(), e1);
            }
        }
        throw new IOException(new StringBuffer()
                .append("Failed to connect to:").append(url).toString());
    }

    private byte[] fetchOnce(String url) throws IOException {
        HttpConnection httpConnection = null;
        DataInputStream input = null;
        try {
            httpConnection = openConnection(url);
            input = openStream(httpConnection);
            return readBody(httpConnection, input);
        } finally {
            closeQuietly(input, httpConnection);
        }
    }

    private static void closeQuietly(DataInputStream input, HttpConnection c)
            throws IOException {
        if (c != null) {
            c.close();
        }
        if (input != null) {
            input.close();
        }
    }

    private static byte[] readBody(HttpConnection c, DataInputStream input)
            throws IOException {
        // getLength returns -1 when the server sends no length, and then the loop reads until the
        // end of the stream.
        long length = c.getLength();
        long remaining = length;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while ((length < 0) || (remaining > 0)) {
            // Each read asks for at most 1024 bytes, or just the remaining count when that is
            // smaller. With length 2500 the sizes asked are 1024, 1024 and 452.
            int max = ((length < 0) || (remaining > buffer.length)) ? buffer.length : (int) remaining;
            int read = input.read(buffer, 0, max);
            if (read == -1) {
                // With a known length, an early end of stream means a short body and fails the
                // attempt with EOFException. With no length it is the normal end.
                if (length >= 0) {
                    throw new EOFException();
                }
                break;
            }
            body.write(buffer, 0, read);
            remaining -= read;
        }
        return body.toByteArray();
    }

    private static DataInputStream openStream(HttpConnection c) throws IOException {
        int responseCode = c.getResponseCode();
        // Any other status, redirects included, fails the attempt as an IOException and is
        // therefore retried.
        if (responseCode == HttpConnection.HTTP_OK) {
            return new DataInputStream(c.openDataInputStream());
        }
        throw new IOException(new StringBuffer().append("Response code: ").append(responseCode).toString());
    }

    private static HttpConnection openConnection(String url) throws IOException {
        HttpConnection c = (HttpConnection) Connector.open(url);
        c.setRequestMethod("GET");
        return c;
    }
}
