/*
 * Shows the splash screen as a confirmation step: before delegating to the show-screen action, it
 * installs the confirm and cancel commands and hands the screen the session's card collection, so
 * the screen has both by the time it is displayed.
 */
package unnamed;

import javax.microedition.lcdui.Command;

public final class ConfirmAction extends ShowScreenAction {
    private SplashScreen menu;
    private Command confirmCommand;
    private Command cancelCommand;
    public CardCollection session;

    public ConfirmAction(DisplayManager   canvas,
                         SplashScreen menu,
                         CardCollection session,
                         Command        confirmCommand,
                         Command        cancelCommand) {
        super(canvas, menu);
        this.menu = menu;
        this.cancelCommand = cancelCommand;
        this.confirmCommand = confirmCommand;
        this.session = session;
    }

    public final void perform(final Object userValue) {
        menu.setCommands(confirmCommand, cancelCommand);
        menu.cards = session;
        super.perform(userValue);
    }
}
