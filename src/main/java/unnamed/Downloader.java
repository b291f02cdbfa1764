package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * The current card full screen, from memory or the record store. Without an image, the right soft
 * key downloads it; with one, it opens the stats page. The left soft key goes back to the grid.
 */
public final class Downloader extends CardBrowseScreen implements ItemSource {
    public boolean downloading;
    private Command downloadCommand;
    private Command statsCommand;
    private Command backCommand;

    public Downloader(Command downloadCommand, Command statsCommand, Command backCommand) {
        this.downloadCommand = downloadCommand;
        this.statsCommand = statsCommand;
        this.backCommand = backCommand;
    }

    private boolean hasImage() {
        CardImage image = getCardImage();
        if (!image.hasImage()) {
            image.loadImage();
        }
        return image.hasImage();
    }

    public final void paintContent(Graphics g) {
        g.setColor(getTextColor());
        g.setFont(getTitleFont());
        if (hasImage()) {
            drawImageCentered(g, getCardImage().toImage());
        } else {
            String text = downloading ? "Downloading..." : "Press Download to view it.";
            g.drawString(text, getCenterX(), getCenterY(), Graphics.BASELINE | Graphics.HCENTER);
        }
    }

    public final CardImage getCardImage() {
        return currentCard().cardImage;
    }

    public final void refresh() {
        downloading = false;
        repaintIfShown();
    }

    public final String getTitle() {
        return currentCard().displayName;
    }

    public final String getRightText() {
        if (hasImage()) {
            return "Stats";
        }
        return downloading ? "" : "Download";
    }

    public final void onRightSoftKey() {
        if (hasImage()) {
            navigator.dispatch(statsCommand, this);
        } else if (!downloading) {
            downloading = true;
            navigator.dispatch(downloadCommand, currentCard().swaps.elementAt(0));
            repaintIfShown();
        }
    }

    public final void onLeftSoftKey() {
        navigator.dispatch(backCommand, this);
    }

    // One card at a time: stepping is the grid's.
    public final void onLeft() {
    }

    public final void onRight() {
    }
}
