package unnamed;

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
        String url = baseUrl +
                     "username=" +
                     urlEncode(username) +
                     "&password=" +
                     urlEncode(password);
        this.navigator.dispatch(this.loginCommand, url);
    }

    private static String urlEncode(final String text) {
        StringBuffer s = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 0x80 || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '-' || c == '_'
                    || c == '.' || c == '~') {
                s.append(c);
            } else {
                s.append(c < 16 ? "%0" : "%");
                s.append(Integer.toHexString(c).toUpperCase());
            }
        }
        return s.toString();
    }
}
