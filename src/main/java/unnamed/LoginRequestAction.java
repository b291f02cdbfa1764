/*
 * Builds the login request URL from the form's tag and password and passes it on with the login
 * command.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Command;

public final class LoginRequestAction extends Action {
    private String baseUrl;
    private LoginForm loginForm;
    private CommandRouter navigator;
    private Command loginCommand;

    public LoginRequestAction(
            final String baseUrl,
            LoginForm form,
            CommandRouter navigator,
            final Command loginCommand) {
        super("FireUserHttpConnectionAction");
        this.baseUrl = baseUrl;
        this.loginForm = form;
        this.navigator = navigator;
        this.loginCommand = loginCommand;
    }

    public final void perform(final Object screen) {
        String username = loginForm.getTag();
        String password = loginForm.getPassword();
        // baseUrl is prefixed directly, so it must already end where a query parameter can start.
        String url = baseUrl +
                     "username=" +
                     urlEncode(username) +
                     "&password=" +
                     urlEncode(password);
        this.navigator.dispatch(this.loginCommand, url);
    }

    /**
     * Percent-encodes the UTF-8 bytes of the text, keeping ASCII letters, digits and - _ . ~
     * unchanged; if UTF-8 is unsupported, the platform default encoding is used.
     */
    static String urlEncode(final String text) {
        byte[] bytes;
        try {
            bytes = text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = text.getBytes();
        }
        StringBuffer s = new StringBuffer(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns signed bytes into 0 to 255, so a non-ASCII byte encodes as
            // two hex digits rather than a negative value.
            int c = bytes[i] & 0xff;
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || c == '.' || c == '~') {
                s.append((char) c);
            } else {
                // Bytes below 16 get a leading zero so each escape has two digits: a newline (10)
                // becomes "%0A" and a space (32) becomes "%20".
                s.append(c < 16 ? "%0" : "%");
                s.append(Integer.toHexString(c).toUpperCase());
            }
        }
        return s.toString();
    }
}
