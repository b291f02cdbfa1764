/*
 * Shows a new text screen each time it runs. The screen gets the title and OK command fixed at
 * construction, and the router as its navigator so that OK is routed.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class TextDisplayAction extends Action {
    private DisplayManager display;
    private CommandRouter router;
    private String title;
    private String defaultText;
    private Command okCommand;

    public TextDisplayAction(DisplayManager display, CommandRouter router,
                             String title, String defaultText, Command ok) {
        super("DisplayTextScreen");
        this.display = display;
        this.router = router;
        this.title = title;
        this.defaultText = defaultText;
        this.okCommand = ok;
    }

    public final void perform(Object data) {
        // A fresh screen on every call means no text or state carries over from an earlier
        // display.
        TextScreen screen = new TextScreen(title, okCommand);
        screen.navigator = router;
        // Only a String payload replaces the body. Null or any other type shows defaultText.
        screen.text = (data instanceof String) ? (String) data : defaultText;

        display.showGameScreen(screen);
    }
}
