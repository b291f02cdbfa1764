/*
 * Draws one player card on a card-browse screen: the name and an optional quoted line at the top,
 * then the star rating and the player's image left of centre. Below them come a short stats block
 * (team, nationality, caps, goals) and the long bio, which up and down page through. Next and
 * previous card skip players with no swaps. Fire sends backCommand and the left soft key sends
 * infoCommand through the navigator.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BrowseCanvas extends CardBrowseScreen {
    private Command backCommand;
    private Command infoCommand;
    /**
     * Pages the short stats block, and its page count sets where the long bio starts.
     */
    private PagedText bioText;
    /**
     * Pages the long bio; its page index goes back to 0 when the screen is shown or the card
     * changes, so each card opens at its first page.
     */
    private PagedText scrollText;

    public BrowseCanvas(Command backCmd, Command infoCmd) {
        super();
        backCommand = backCmd;
        infoCommand = infoCmd;
        bioText = new PagedText();
        scrollText = new PagedText();
    }

    public final void onShow() {
        scrollText.pageIndex = 0;
    }

    public final void paintContent(Graphics g) {
        paintNameAndQuote(g);
        // bioY grows downward. It starts at the title line plus 5
        // px, adds the quote line when there is one, then a 10 px gap above the stars.
        int bioY = getNameFont().getHeight() + 5;
        if (hasQuote()) {
            bioY += getTitleFont().getHeight();
        }
        Player card = currentCard();
        StringBuffer bio = new StringBuffer();
        bioY += 10;

        drawStars(g, bioY);
        Image playerImg = loadImage(card.imageUrl);
        // Moves down by half the star image height plus 5 px, so the player image starts partway
        // down the star row.
        bioY += starImage.getHeight() / 2 + 5;
        // The image's right edge sits 5 px left of centre.
        g.drawImage(playerImg, getCenterX() - 5, bioY, Graphics.RIGHT | Graphics.TOP);

        bio.append(card.team).append("\n");
        bio.append(card.nationality).append("\n");
        bio.append("Caps: ").append(card.caps).append("\n");
        bio.append("Goals: ").append(card.goals).append("\n");

        // The stats start 10 px below the image top, with 20 px line spacing.
        paintBio(bio.toString(), g, bioY + 10, 20);
        paintBottom(g);
    }

    private void paintBio(String bio, Graphics g, int y, int lineHeight) {
        Font font;
        bioText.draw(bio, font = getQuoteFont(), getCenterX(), g, getCenterX(), y, 0xFFFFFF, lineHeight);
        // The long bio starts below the stats. With a 12 px font and 2 stats pages, nameY = y + 24
        // + 5.
        int nameY = y + font.getHeight() * bioText.getPageCount() + 5;
        Player card = currentCard();
        // Drawn from x=2 across the full screen width, 2 px above nameY, in white with 20 px
        // lines.
        scrollText.draw(card.bio, font,
                getWidth(),
                g, 2, nameY - 2, 0xFFFFFF, 20);
    }

    private void paintNameAndQuote(Graphics g) {
        g.setFont(getNameFont());
        g.setColor(0xFFFFFF);
        // The name's baseline is one title-font height down, and
        // the quote's baseline sits one quote-font height lower.
        g.drawString(currentCard().displayName, getCenterX(), getNameFont().getHeight(),
                Graphics.HCENTER | Graphics.BASELINE);
        if (hasQuote()) {
            g.setFont(getQuoteFont());
            g.drawString(new StringBuffer().append("\"").append(currentCard().quote).append("\"").toString(),
                    getCenterX(), getNameFont().getHeight() + getQuoteFont().getHeight(),
                    Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    private boolean hasQuote() {
        String quote = currentCard().quote;
        // A quote of only spaces counts as absent, so neither the quote line nor its extra height
        // is used.
        return (quote != null) && (!quote.trim().equals(""));
    }

    private static Font getQuoteFont() {
        return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public final String getRightText() {
        return "";
    }

    public final void onRightSoftKey() {
    }

    public final void onLeftSoftKey() {
        navigator.dispatch(infoCommand, this);
    }

    public final String getTitle() {
        return "Browse";
    }

    public final void onUp() {
        if (scrollText != null) {
            scrollText.previousPage();
            repaintIfShown();
        }
    }

    public final void onDown() {
        if (scrollText != null) {
            scrollText.nextPage();
            repaintIfShown();
        }
    }

    public final void onFire() {
        navigator.dispatch(backCommand, this);
    }

    public final int nextIndex() {
        int index = cardIndex;
        index++;
        // Stops at the first later card whose player has at least one swap, and returns -1 when
        // none is left. With swap counts [1,0,0,2] and cardIndex 0 the result is 3.
        while ((index < cards.size()) && (!((Player) cards.elementAt(index)).hasSwaps())) {
            index += 1;
        }
        if (index < cards.size()) {
            return index;
        }
        return -1;
    }

    public final void setCardIndex(int index) {
        super.setCardIndex(index);
        scrollText.pageIndex = 0;
    }

    public final int previousIndex() {
        int index = cardIndex;
        index -= 1;
        // Walks back the same way: from index 3 with the same counts it returns 0.
        while ((index >= 0) && (!((Player) cards.elementAt(index)).hasSwaps())) {
            index -= 1;
        }
        if (index >= 0) {
            return index;
        }
        return -1;
    }

    // Dark red, so the white bar text reads on it.
    private static final int barColor = 0x660000;

    public final void paintBars(Graphics g) {
        g.setColor(barColor);
        int y = getHeight();
        // The bar covers the bottom 5 px plus one title-font height and is filled before the base
        // bars are drawn on top.
        g.fillRect(0, y - 5 - getTitleFont().getHeight(),
                getWidth(), 5 + getTitleFont().getHeight());
        super.paintBars(g);
    }

    private void paintBottom(Graphics g) {
        int smallFooterY = getCenterY() / 2;
        super.drawArrows(g, smallFooterY);
    }
}
