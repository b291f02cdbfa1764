/*
 * Builds a new browse menu of the collection's player cards each time it is performed. The menu
 * has an "All" entry plus one entry for each of three fixed set names, each labelled with owned
 * and total counts. Labels, commands and items are collected in three vectors kept matched by
 * index, then copied into arrays for a FootballMenuScreen. Every entry sends browsePlayers with a
 * Vector of its cards as the item. MainState maps browsePlayers to a ListUpdateAction on the
 * browse screen, and backCommand returns to the main menu.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Command;

public final class BrowseMenu extends Action
{
	private CardCollection state;
	private DisplayManager displayManager;
	private CommandRouter parent;
	
	public BrowseMenu(CardCollection state, DisplayManager displayManager, CommandRouter parent)
	{
		super("ShowBrowseMenu");
		this.state = state;
		this.displayManager = displayManager;
		this.parent = parent;
	}

	/**
	 * New vectors on every call mean the counts reflect the collection as it is when the menu
	 * opens.
	 */
	public final void perform(Object arg)
	{
		Vector labels = new Vector();
		Vector commands = new Vector();
		Vector items = new Vector();
		
		this.addAllEntry(labels, commands, items);
		this.addSetEntries(labels, commands, items);
		this.show(labels, commands, items);
	}

	private void show(Vector labels, Vector commands, Vector items)
	{
		String[] stringLabels = new String[labels.size()];
		labels.copyInto(stringLabels);
		Command[] stringCommands = new Command[commands.size()];
		commands.copyInto(stringCommands);
		Object[] stringItems = new Object[items.size()];
		items.copyInto(stringItems);
		
		FootballMenuScreen menu = new FootballMenuScreen(stringCommands, stringLabels, null, stringItems, MainState.backCommand);
		menu.navigator = this.parent;
		
		// The menu is not kept: each browse command builds and shows a new screen.
		this.displayManager.showGameScreen(menu);
	}

	private void addAllEntry(Vector labels, Vector commands, Vector items)
	{
		labels.addElement(this.allLabel());
		commands.addElement(MainState.browsePlayers);
		items.addElement(BrowseMenu.toVector(this.state.cards));
	}

	private String allLabel()
	{
		Player[] cards = this.state.cards;
		int total = cards.length;
		int current = BrowseMenu.countOwned(cards);
		
		return "All " + current + "/" + total;
	}

	/**
	 * A card counts as owned when hasSwaps is true. For example, three cards with one of them
	 * having swaps give 1.
	 */
	private static int countOwned(Player[] cards)
	{
		int current = 0;
		for (int i = 0; i < cards.length; i++)
		{
			Player card = cards[i];
			if (card.hasSwaps())
			{
				current++;
			}
		}
		return current;
	}

	private void addSetEntries(Vector labels, Vector commands, Vector items)
	{
		this.addSetEntry("2006", labels, commands, items);
		this.addSetEntry("1966", labels, commands, items);
		this.addSetEntry("Legends", labels, commands, items);
	}

	/**
	 * For example, set "1966" with four matching cards, two owned, gives the label "1966 2/4". A
	 * set with no matches gives "0/0" and an empty vector.
	 */
	private void addSetEntry(String set, Vector labels, Vector commands, Vector items)
	{
		Player[] cards = this.cardsInSet(set);
		int total = cards.length;
		int current = BrowseMenu.countOwned(cards);
		
		labels.addElement(set + " " + current + "/" + total);
		commands.addElement(MainState.browsePlayers);
		items.addElement(BrowseMenu.toVector(cards));
	}

	private Player[] cardsInSet(String set)
	{
		Vector cards = new Vector();
		Player[] all = this.state.cards;
		
		for (int i = 0; i < all.length; i++)
		{
			Player card = all[i];
			// The team must equal the set name exactly; cards in none of the three sets appear
			// only under "All".
			if (card.team.equals(set))
			{
				cards.addElement(card);
			}
		}
		
		Player[] result = new Player[cards.size()];
		cards.copyInto(result);
		return result;
	}

	/**
	 * A new Vector holding the same Player references, because the menu items are passed as
	 * Vectors.
	 */
	private static Vector toVector(Player[] items)
	{
		Vector result = new Vector(items.length);
		
		for (int i = 0; i < items.length; i++)
		{
			result.addElement(items[i]);
		}
		
		return result;
	}
}
