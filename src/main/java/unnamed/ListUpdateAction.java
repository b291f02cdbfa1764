/*
 * Loads cards into a browse screen, then shows it. A Vector payload replaces the cards, starts at
 * the first card and calls reset on a CardTray. A CardBrowseScreen payload copies its cards and
 * position.
 */
package unnamed;

import java.util.Vector;

public final class ListUpdateAction extends ShowScreenAction {
    private CardBrowseScreen screen;

    public ListUpdateAction(DisplayManager display, CardBrowseScreen target) {
        super(display, target);
        screen = target;
    }

    public final void perform(Object data) {
        if (data instanceof Vector) {
            Vector newList = (Vector) data;
            // An empty list returns early, so the screen keeps its old cards and is not shown.
            if (newList.isEmpty()) return;
            screen.cards = newList;
            screen.cardIndex = 0;
            if (screen instanceof CardTray) {
                ((CardTray) screen).reset();
            }
        } else if (data instanceof CardBrowseScreen) {
            CardBrowseScreen source = (CardBrowseScreen) data;
            screen.cards = source.cards;
            screen.cardIndex = source.cardIndex;
        }
        super.perform(data);
    }
}
