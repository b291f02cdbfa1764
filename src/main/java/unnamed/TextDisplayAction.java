package unnamed;

import javax.microedition.lcdui.Command;

public final class TextDisplayAction extends Action {
    private DisplayManager display;
    private CommandRouter router;
    private String text;
    private String oldText;
    private Command okCommand;

    public TextDisplayAction(DisplayManager display, CommandRouter router,
                             String text, String oldText, Command ok) {
        super("DisplayTextScreen");
        this.display = display;
        this.router = router;
        this.text = text;
        this.oldText = oldText;
        this.okCommand = ok;
    }

    public final void perform(Object data) {
        TextScreen screen;
        (screen = new TextScreen(text, okCommand)).navigator = router;

        TextScreen textScreen = screen;
        // Only a String payload replaces the body. Null or any other type shows oldText.
        String textToShow = ((data == null) || (!(data instanceof String))) ? oldText : (String) data;
        textScreen.text = textToShow;

        display.showGameScreen(screen);
    }
}
