/*
 * Builds a four-entry menu over the squad's cards and shows it on the game display, with the
 * router as navigator. The entries appear in the order Swaps, Need, Got, All. Each label carries
 * the size of its list, so the counts are worked out when the menu opens. The three vectors stay
 * aligned by index because every add method appends exactly one element to each.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

/**
 * Builds the swap menu. Its four entries each pair a label showing a count, the swapBack command
 * and the card list that entry opens.
 */
public final class SwapMenuAction extends Action {
    private CardCollection squad;
    private DisplayManager display;
    private CommandRouter router;

    public SwapMenuAction(CardCollection squad, DisplayManager display, CommandRouter router) {
        super("ShowSwapMenu");
        this.squad = squad;
        this.display = display;
        this.router = router;
    }

    public final void perform(Object data) {
        Vector labels = new Vector();
        Vector commands = new Vector();
        Vector items = new Vector();

        addSwapItems(labels, commands, items);
        addNeededItems(labels, commands, items);
        addGotItems(labels, commands, items);
        addAllItems(labels, commands, items);

        showItemList(labels, commands, items);
    }

    private void addGotItems(Vector labels, Vector commands, Vector items) {
        // Owned cards come from the squad itself, not from the swap counts.
        Vector got = squad.getOwnedCards();
        labels.addElement(new StringBuffer().append("Got (").append(got.size()).append(")").toString());
        commands.addElement(MainState.swapBack);
        items.addElement(got);
    }

    private void addNeededItems(Vector labels, Vector commands, Vector items) {
        Vector needed = getNeededItems();
        labels.addElement(new StringBuffer().append("Need (").append(needed.size()).append(")").toString());
        commands.addElement(MainState.swapBack);
        items.addElement(needed);
    }

    /**
     * A card counts as needed when its player has no SwapCard entries at all.
     */
    private Vector getNeededItems() {
        Vector needed = new Vector();
        Player[] cards = squad.cards;
        for (int i = 0; i < cards.length; i++) {
            Player card = cards[i];
            if (!card.hasSwaps()) {
                needed.addElement(card);
            }
        }
        return needed;
    }

    private void addAllItems(Vector labels, Vector commands, Vector items) {
        Vector all = getAllItems();
        labels.addElement(new StringBuffer().append("All (").append(all.size()).append(")").toString());
        commands.addElement(MainState.swapBack);
        items.addElement(all);
    }

    /**
     * All lists a player once for each SwapCard entry, so a player with 3 entries adds 3 rows and
     * one with none adds none.
     */
    private Vector getAllItems() {
        Vector all = new Vector();
        Player[] cards = squad.cards;
        for (int i = 0; i < cards.length; i++) {
            Player card = cards[i];
            Vector swaps = card.swaps;
            for (int j = 0; j < swaps.size(); j++) {
                all.addElement(card);
            }
        }
        return all;
    }

    private void addSwapItems(Vector labels, Vector commands, Vector items) {
        Vector swaps = getSwapItems();
        labels.addElement(new StringBuffer().append("Swaps (").append(swaps.size()).append(")").toString());
        commands.addElement(MainState.swapBack);
        items.addElement(swaps);
    }

    /**
     * The spare copies: with entry counts 3, 1 and 0, this list gets 2 rows for the first player
     * and none for the others, while Need gets only the third.
     */
    private Vector getSwapItems() {
        Vector swaps = new Vector();
        Player[] cards = squad.cards;
        for (int i = 0; i < cards.length; i++) {
            Player card = cards[i];
            Vector swapList = card.swaps;
            // one entry for every copy beyond the first
            for (int j = 1; j < swapList.size(); j++) {
                swaps.addElement(card);
            }
        }
        return swaps;
    }

    private void showItemList(Vector labels, Vector commands, Vector items) {
        String[] labelsArray = new String[labels.size()];
        labels.copyInto(labelsArray);
        Command[] commandsArray = new Command[commands.size()];
        commands.copyInto(commandsArray);
        Object[] itemsArray = new Object[items.size()];
        items.copyInto(itemsArray);
        // The arrays are copied out in the same order, so labelsArray[i], commandsArray[i] and
        // itemsArray[i] describe one entry. The third argument is passed as null.
        FootballMenuScreen menu = new FootballMenuScreen(commandsArray, labelsArray, null, itemsArray,
                MainState.backCommand);
        // Set before showing, so the menu's handlers can dispatch through the router.
        menu.navigator = router;
        display.showGameScreen(menu);
    }
}
