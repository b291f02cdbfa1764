package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A page of text: the title at the top, the body wrapped to the screen width below it. Up and down
 * scroll the body; select or the right soft key goes on with the ok command.
 */
public final class TextScreen extends BaseScreen {
    public String text;
    private String title;
    private PagedText body = new PagedText();

    public TextScreen(String title, Command okCommand) {
        super(0xcc191d);
        this.title = title;
        this.defaultCommand = okCommand;
    }

    public final void paintContent(Graphics g) {
        Font titleFont = getTitleFont();
        g.setColor(getTextColor());
        g.setFont(titleFont);
        g.drawString(title, getCenterX(), 2, Graphics.TOP | Graphics.HCENTER);
        // The body stops above the bottom bar, where the soft key labels stand.
        int top = titleFont.getHeight() + 6;
        g.setClip(0, top, getWidth(), getHeight() - top - titleFont.getHeight() - 4);
        body.draw(text, Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), getWidth() - 4, g, 2, top,
                getTextColor(), Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, getWidth(), getHeight());
    }

    public final String getRightText() {
        return "Continue";
    }

    public final void onUp() {
        body.previousPage();
        repaintIfShown();
    }

    public final void onDown() {
        body.nextPage();
        repaintIfShown();
    }

    public final void onFire() {
        goBack();
    }

    public final void onRightSoftKey() {
        goBack();
    }
}
