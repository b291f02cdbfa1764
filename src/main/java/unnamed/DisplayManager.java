/*
 * One full-screen Canvas hosts every custom BaseScreen: it paints the current one and hands it
 * each key together with its game action. Plain LCDUI screens are shown directly instead. Commands
 * added through this canvas are tracked, so each screen switch can remove them all first.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class DisplayManager extends Canvas {
    private Display display;
    private Vector commands;
    /**
     * Holds either the BaseScreen being hosted or the last non-Alert Displayable. An Alert is
     * shown without replacing it.
     */
    private Object current;

    public DisplayManager(Display display) {
        this.display = display;
        commands = new Vector(2);
        setFullScreenMode(true);
    }

    public final void showGameScreen(BaseScreen screen) {
        clearCommands();
        // The old screen is marked hidden before the new one is marked shown, so only one hosted
        // screen counts as shown.
        if (current instanceof BaseScreen) {
            ((BaseScreen) current).setShown(false);
        }
        screen.setCanvas(this);
        screen.setShown(true);
        current = screen;
        // If the canvas is already on display, setCurrent would change nothing, so a repaint draws
        // the new screen instead.
        if (display.getCurrent() != this) {
            display.setCurrent(this);
        } else {
            repaint();
        }
    }

    private void clearCommands() {
        while (!commands.isEmpty()) {
            removeCommand((Command) commands.elementAt(0));
        }
    }

    public final void showScreen(Displayable screen) {
        clearCommands();
        display.setCurrent(screen);
        if (!(screen instanceof Alert)) {
            current = screen;
        }
    }

    public final void keyPressed(int keyCode) {
        if (current instanceof BaseScreen) {
            int gameAction = getGameAction(keyCode);
            ((BaseScreen) current).handleKey(keyCode, gameAction);
        }
    }

    public final void paint(Graphics g) {
        if (current instanceof BaseScreen) {
            ((BaseScreen) current).paint(g);
        }
    }

    public final void vibrate(int duration) {
        display.vibrate(duration);
    }

    public final void addCommand(Command cmd) {
        commands.addElement(cmd);
        super.addCommand(cmd);
    }

    public final void removeCommand(Command cmd) {
        commands.removeElement(cmd);
        super.removeCommand(cmd);
    }
}
