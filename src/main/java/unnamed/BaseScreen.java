/*
 * Base for drawn screens: a subclass supplies paintContent and may override the text, colour, font
 * and key hooks, while paint always layers the background, the content and the bottom bar in that
 * order. The screen reads its size from the DisplayManager passed to setCanvas, so setCanvas must
 * run before any size, centring or repaint call. handleKey turns key events into the on* hooks,
 * and the shown flag gates repaint requests so hidden screens do not redraw.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseScreen implements CommandListener {
    /**
     * Both centre caches are static, so every screen shares the values computed by whichever
     * screen asks first; -1 marks a value not yet computed.
     */
    private static int cachedCenterY = -1;
    private static int cachedCenterX = -1;
    public boolean shown;
    public Command defaultCommand;
    public CommandRouter navigator;
    private boolean fullScreen;
    private final static Logger log = AppContext.getLogHub();
    /**
     * When not -1, this value is used as the background fill colour by paintBackground.
     */
    public int screenId;
    private DisplayManager canvas;
    private CommandListener listener;

    public BaseScreen() {
        this(-1);
    }

    public BaseScreen(final int id) {
        this.screenId = id;
        this.fullScreen = true;
    }

    public final void setCanvas(final DisplayManager canvas) {
        this.canvas = canvas;
        // The listener and full-screen mode are reapplied each time the screen is attached to a
        // canvas.
        this.canvas.setCommandListener(this.listener);
        this.canvas.setFullScreenMode(this.fullScreen);
    }

    public final void setShown(final boolean shown) {
        // onShow runs before the flag is updated, so inside onShow the shown field still holds its
        // old value.
        if (shown)
            onShow();
        this.shown = shown;
    }

    public final int getCenterX() {
        // Example: on a 176-pixel-wide canvas this caches 88, which stays in use even if a later
        // canvas has another width.
        if (cachedCenterX == -1) cachedCenterX = getWidth() / 2;
        return cachedCenterX;
    }

    public final int getCenterY() {
        if (cachedCenterY == -1) cachedCenterY = getHeight() / 2;
        return cachedCenterY;
    }

    public final void goBack() {
        this.navigator.dispatch(this.defaultCommand, this);
    }

    public final void paint(final Graphics graphics) {
        // Later layers draw over earlier ones, so this order keeps the bars visible above the
        // content.
        paintBackground(graphics);
        paintContent(graphics);
        paintBars(graphics);
    }

    public final void paintBackground(final Graphics graphics) {
        if (this.screenId != -1) fillBackground(graphics, this.screenId);
    }

    public void paintBars(final Graphics graphics) {
        graphics.setColor(getTextColor());
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        paintFooterText(graphics);
        graphics.setFont(getTitleFont());
        // The title is centred horizontally with its bottom two pixels above the lower edge, on
        // the same line as the left and right footer texts.
        graphics.drawString(getTitle(), getCenterX(), this.getHeight() - 2, Graphics.HCENTER | Graphics.BOTTOM);
    }

    private void paintFooterText(final Graphics graphics) {
        graphics.drawString(getRightText(), getRightMargin(), this.getHeight() - 2, Graphics.RIGHT | Graphics.BOTTOM);
        graphics.drawString(getLeftText(), getLeftMargin(), this.getHeight() - 2, Graphics.LEFT | Graphics.BOTTOM);
    }

    public int getLeftMargin() {
        return 2;
    }

    public int getRightMargin() {
        return getWidth() - 2;
    }

    public Font getTitleFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    }

    public int getTextColor() {
        return  0xffffff;
    }

    public String getRightText() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getLeftText() {
        return "";
    }

    public abstract void paintContent(final Graphics graphics);

    public static void fillBackground(final Graphics graphics, final int color) {
        // Only the current clip rectangle is filled, and the previous colour is restored
        // afterwards so callers keep their drawing colour.
        int cX = graphics.getClipX();
        int cY = graphics.getClipY();
        int cW = graphics.getClipWidth();
        int cH = graphics.getClipHeight();
        int previous = graphics.getColor();
        graphics.setColor(color);
        graphics.fillRect(cX, cY, cW, cH);
        graphics.setColor(previous);
    }

    public static Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            log.error("Couldnt load " + path, e);
            return null;
        }
    }

    public final int getWidth() {
        return this.canvas.getWidth();
    }

    public final int getHeight() {
        return this.canvas.getHeight();
    }

    public final void drawImageCentered(final Graphics graphics, final Image marker) {
        graphics.drawImage(marker, this.getWidth() / 2, this.getHeight() / 2,
                Graphics.VCENTER | Graphics.HCENTER);
    }

    public void onShow() {
    }

    public void handleKey(final int keyCode, final int action) {
        // Game actions are checked first; raw key codes are tested only when the action matched
        // none of the four directions or fire.
        if (action == Canvas.LEFT) {
            onLeft();
        } else if (action == Canvas.RIGHT) {
            onRight();
        } else if (action == Canvas.FIRE) {
            onFire();
        } else if (action == Canvas.UP) {
            onUp();
        } else if (action == Canvas.DOWN) {
            onDown();
        } else if (Math.abs(keyCode) == 21 || action == 998) {
            onLeftSoftKey();
        } else if (Math.abs(keyCode) == 22 || action == 999) {
            onRightSoftKey();
        } else {
            // A key code of 23 or -23 that matched nothing above is handled like fire.
            if (Math.abs(keyCode) == 23) onFire();
        }
    }

    public void commandAction(final Command command, final Displayable topScreen) {
    }

    public void onLeft() {
    }

    public void onRight() {
    }

    public void onUp() {
    }

    public void onDown() {
    }

    public void onRightSoftKey() {
    }

    public void onLeftSoftKey() {
    }

    public void onFire() {
    }

    public final void repaintIfShown() {
        // Repaint requests are dropped while the screen is hidden.
        if (this.shown) this.canvas.repaint();
    }

    public final void serviceRepaintsIfShown() {
        if (this.shown) this.canvas.serviceRepaints();
    }

    public boolean isLoaded() {
        return true;
    }

    public void loadCollection() {
    }

}
