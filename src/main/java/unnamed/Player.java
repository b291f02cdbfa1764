/*
 * Data holder for one player card: display fields, stats and a Vector of SwapCard entries.
 * hasSwaps reports at least one entry, which browse and swap screens use to filter cards. toString
 * returns displayName, so lists show the name.
 */
package unnamed;

import java.util.Vector;

public final class Player {
    public int id;
    public CardImage cardImage;
    public String imageUrl;
    public String displayName;
    public String starCardImagePath;
    public String nationality;
    public String team;
    public String bio;
    public int goals;
    public int caps;
    public String quote;
    public int stars;
    public Vector swaps = new Vector();

    public final void addSwap(SwapCard swap) {
        swaps.addElement(swap);
    }

    public final boolean hasSwaps() {
        return !swaps.isEmpty();
    }

    public final String toString() {
        return displayName;
    }

    public final void setImage(String url) {
        imageUrl = url;
        // The card image is rebuilt each time the URL is set.
        cardImage = new CardImage(this);
    }
}
