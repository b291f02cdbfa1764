/*
 * Draws a carousel over a Vector of Player cards: the current card centred, up to three neighbours
 * on each side at stepped offsets, its number and name, a star row and arrows. Left and right move
 * cardIndex within bounds and repaint. The soft keys dispatch to other states and drop the image
 * cache. Owned cards show images from a small most-recently-used cache filled through loadImage,
 * and unowned cards share a placeholder. onShow must run before painting, because it creates the
 * cache vectors.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CardBrowseScreen extends BaseScreen {

    /**
     * Images and star positions are static and loaded on the first paint, so every instance shares
     * them and they are sized from the first screen's centre.
     */
    public static Image starImage;
    private static Image uncollectedThumb;
    public static Image leftArrow;
    private static Image rightArrow;
    private static int[] starXs;
    private int[] rowYs;
    private int[] columnXs;
    public Vector cards;
    public int cardIndex;
    private Vector imageCache;
    private Vector imageKeys;

	public CardBrowseScreen() {
        super(0xcc191d);
	}

	public void onShow() {
        super.onShow();
        imageCache = new Vector(7);
        imageKeys = new Vector(7);
	}

	public void paintContent(Graphics g) {
        if(starImage == null) {
            starImage = loadImage("/star.png");
            uncollectedThumb = loadImage("/uncollected_thumb.png");
            leftArrow = loadImage("/left_arrow.png");
            rightArrow = loadImage("/right_arrow.png");
            // Stars sit one image width plus 2 pixels apart, across six slots that run from three
            // widths left of centre to two widths right.
            int starWidth = starImage.getWidth() + 2;
            starXs = new int[]{
                getCenterX() - starWidth * 3,
                getCenterX() - starWidth * 2,
                getCenterX() - starWidth,
                getCenterX(),
                getCenterX() + starWidth,
                getCenterX() + starWidth * 2
            };
        }
        // Index 0 is never read by drawNeighbourCards, which uses indices 3 down to 1, and index 3
        // is the farthest card at the margin. On a 240-pixel-wide screen columnWidth is 48, so x
        // offsets are 82, 58, 34 and 10 for indices 0 to 3.
        if(columnXs == null) {
            int margin = getMargin();
            int columnWidth = getWidth() / 5;
            int rowHeight = getHeight() / 5;
            columnXs = new int[]{columnWidth + columnWidth / 2 + 10,
                                      columnWidth + 10,
                                      columnWidth / 2 + 10, 10
                                     };
            rowYs = new int[]{rowHeight + rowHeight / 2 + margin,
                                   rowHeight + margin,
                                   rowHeight / 2 + margin,
                                   margin};
        }
        g.setColor(0xffffff);
        int margin = getMargin();
        drawNeighbourCards(g);
        // Layout runs downward from just above centre: the card, then the title an eighth of the
        // height lower, then the stars after the title font height plus 10 pixels.
        int mainRowY = getCenterY() + margin - 15;
        drawCurrentCard(g, mainRowY);

        mainRowY += getHeight() / 8;
        drawTitle(g, mainRowY);

        mainRowY += getNameFont().getHeight() + 5;

        mainRowY += 5;
        drawStars(g, mainRowY);
        drawArrows(g, getCenterY());
    }

    public final void drawArrows(Graphics g, int rowY) {
        if(previousIndex() != -1) {
            g.drawImage(leftArrow, 0, rowY, Graphics.VCENTER | Graphics.LEFT);
        }
        if(nextIndex() != -1) {
            g.drawImage(rightArrow, getWidth(), rowY, Graphics.VCENTER | Graphics.RIGHT);
        }
    }

    /**
     * Returns -1 at the last card or on an empty list; drawArrows and moveToNext treat -1 as no
     * move.
     */
    public int nextIndex() {
        if(cardIndex < cards.size() - 1) {
            return cardIndex + 1;
        } else {
            return -1;
        }
    }

    public int previousIndex() {
        if(cardIndex > 0) {
            return cardIndex - 1;
        } else {
            return -1;
        }
    }

	/**
	 * Only owned cards with 3 to 6 stars get a row. Odd counts centre their stars on the slots,
	 * and even counts anchor them left so the row straddles the centre. For 5 stars, slots 1 and 5
	 * are added to slots 2 to 4. For 4 stars, slots 1 to 4 are drawn.
	 */
	public final void drawStars(Graphics g, int rowY) {
		Player card = currentCard();
        if(card == null || !card.hasSwaps()) {
            return;
        }
        int stars = card.stars;
        if(stars == 3 || stars == 5) {
            drawStar(g, starXs[2], rowY, Graphics.VCENTER | Graphics.HCENTER);
            drawStar(g, starXs[3], rowY, Graphics.VCENTER | Graphics.HCENTER);
            drawStar(g, starXs[4], rowY, Graphics.VCENTER | Graphics.HCENTER);
        } else if(stars == 4 || stars == 6) {
            drawStar(g, starXs[1], rowY, Graphics.VCENTER | Graphics.LEFT);
            drawStar(g, starXs[2], rowY, Graphics.VCENTER | Graphics.LEFT);
            drawStar(g, starXs[3], rowY, Graphics.VCENTER | Graphics.LEFT);
            drawStar(g, starXs[4], rowY, Graphics.VCENTER | Graphics.LEFT);
        } else {
            return;
        }
        if (stars == 5) {
            drawStar(g, starXs[1], rowY, Graphics.VCENTER | Graphics.HCENTER);
            drawStar(g, starXs[5], rowY, Graphics.VCENTER | Graphics.HCENTER);
        } else if (stars == 6) {
            drawStar(g, starXs[0], rowY, Graphics.VCENTER | Graphics.LEFT);
            drawStar(g, starXs[5], rowY, Graphics.VCENTER | Graphics.LEFT);
        }
	}

	private static void drawStar(Graphics g, int x, int y, int anchor) {
        g.drawImage(starImage, x, y, anchor);
	}

	/**
	 * Far neighbours are drawn first so nearer ones paint over them. Left cards anchor at their
	 * left edge, and right cards mirror the same offsets from the right edge.
	 */
	private void drawNeighbourCards(Graphics g) {
        for(int i = 3; i > 0; i--) {
            Player card = cardAt(-i);
			drawCardImage(g, card, columnXs[i], rowYs[i], Graphics.TOP | Graphics.LEFT);
            card = cardAt(i);
			drawCardImage(g, card, getWidth() - columnXs[i], rowYs[i], Graphics.TOP | Graphics.RIGHT);
		}
	}

	private void drawCurrentCard(Graphics g, int rowY) {
		drawCardImage(g, currentCard(), getCenterX(), rowY, Graphics.VCENTER | Graphics.HCENTER);
	}

	public String getLeftText() {
		return "Back";
	}

	public int getMargin() {
		return 10;
	}

	public String getRightText() {
		return "";
	}

	/**
	 * Requires a current card, so the list must not be empty; onRightSoftKey has the same need.
	 */
	public String getTitle() {
		if(currentCard().hasSwaps()) {
			return "View";
		} else {
			return "";
		}
	}

	public final void drawCardImage(Graphics g, Player card, int x, int y, int anchor) {
		if (card != null) {
			Image cardImage;
            if(card.hasSwaps()) {
                // Recently used images sit at the end of the cache; the oldest is dropped once it holds seven.
                Image cachedImage = null;
                Integer lookUpKey = new Integer(card.id);
                // A hit moves the image and its key to the end of both vectors, so the two vectors
                // stay index-aligned.
                for(int i = 0; i < imageKeys.size(); i++) {
                    Integer imageId = (Integer) imageKeys.elementAt(i);
                    if(imageId.equals(lookUpKey)) {
                        cachedImage = (Image) imageCache.elementAt(i);
                        imageCache.removeElementAt(i);
                        imageKeys.removeElementAt(i);
                        imageCache.insertElementAt(cachedImage, imageCache.size());
                        imageKeys.insertElementAt(lookUpKey, imageKeys.size());
                    }
                }
                if(cachedImage == null) {
                    cachedImage = loadImage(card.imageUrl);
                    // With seven entries held, the oldest at index 0 is evicted before the new one
                    // is added, so the cache never holds more than seven.
                    if(imageCache.size() > 6) {
                        imageCache.removeElementAt(0);
                        imageKeys.removeElementAt(0);
                    }
                    imageCache.insertElementAt(cachedImage, imageCache.size());
                    imageKeys.insertElementAt(lookUpKey, imageKeys.size());
                }
				cardImage = cachedImage;
			} else {
				cardImage = uncollectedThumb;
			}
			g.drawImage(cardImage, x, y, anchor);
		}
	}

	/**
	 * The position is relative to cardIndex; out of range gives null, which drawCardImage skips.
	 */
	private Player cardAt(int position) {
		int index = cardIndex + position;
		if (index >= cards.size() || index < 0) {
			return null;
		}
		return (Player) cards.elementAt(index);
	}

	public final void drawTitle(Graphics g, int rowY) {
        g.setFont(getNameFont());
		Player card = currentCard();
		if (card != null) {
			// Titles number cards from 1, because id is the zero-based load order.
			int number = card.id + 1;
			String title = number + ". " + card.displayName;
			g.drawString(title, getCenterX(), rowY, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public static Font getNameFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
	}

	public void onLeft() {
		moveToPrevious();
		repaintIfShown();
	}

	public void onRight() {
		moveToNext();
		repaintIfShown();
	}

    public void moveToPrevious() {
        int previousIndex = previousIndex();
        if(previousIndex != -1) {
            setCardIndex(previousIndex);
        }
    }

    public void moveToNext() {
        int nextIndex = nextIndex();
        if(nextIndex != -1) {
            setCardIndex(nextIndex);
        }
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public final Player currentCard() {
		return cardAt(0);
	}

	/**
	 * The cache is cleared after dispatch, so onShow must run again to recreate it before an owned
	 * card is painted.
	 */
	public void onRightSoftKey() {
		if (currentCard().hasSwaps()) {
			navigator.dispatch(MainState.fullScreenBrowse, this);
            imageCache = null;
            imageKeys = null;
		}
	}

	public void onLeftSoftKey() {
		navigator.dispatch(MainState.browse, this);
        imageCache = null;
        imageKeys = null;
	}

	/**
	 * Fire acts like the right soft key.
	 */
	public void onFire() {
		onRightSoftKey();
	}

}
