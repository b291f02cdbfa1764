/*
 * A card browser for picking up to three cards to offer in a swap. Firing on the current card
 * takes the next unused swap record of that player, removes the card from the browsed list, loads
 * its image, and draws the picks in a row below the card. The left key undoes the last pick, or
 * leaves the tray when nothing is picked. The right key dispatches shareBack, which MainState maps
 * to building the recipient list, and getSelected then gives the picks as an array.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardTray extends CardBrowseScreen
{
	/**
	 * selected holds SwapCard objects and images holds their images at the same indexes; every add
	 * and remove changes both together.
	 */
	private Vector selected;
	private Vector images;
	
	public CardTray()
	{
		this.reset();
	}

	public final void onShow()
	{
		super.onShow();
	}

	public final void paintContent(Graphics g)
	{
		super.paintContent(g);
		this.drawSelectedCards(g);
	}

	public final int getMargin()
	{
		return -20;
	}

	private void drawSelectedCards(Graphics g)
	{
		// Three x positions a quarter of the width apart. For example, a width of 240 with center
		// 120 gives 60, 120 and 180. canSwap caps the picks at three, so index i stays within the
		// array.
		int spacing = this.getWidth() / 4;
		int[] xValues =
		{
			this.getCenterX() - spacing,
			this.getCenterX(),
			this.getCenterX() + spacing,
		};
		// Drawn from the vertical middle, pushed down by the star image height.
		int y = this.getHeight() / 2 + starImage.getHeight();
		
		for (int i = 0; i < this.selected.size(); i++)
		{
			Image image = (Image)this.images.elementAt(i);
			int x = xValues[i];
			g.drawImage(image, x, y, Graphics.HCENTER | Graphics.TOP);
		}
	}

	public final String getRightText()
	{
		return "Continue";
	}

	public final String getTitle()
	{
		String title = "";
		if (this.canSwap())
		{
			title = "Swap";
		}
		return title;
	}

	public final String getLeftText()
	{
		String text;
		if (this.selected.isEmpty())
		{
			text = super.getLeftText();
		}
		else
		{
			text = "Remove";
		}
		return text;
	}

	/**
	 * Allows another pick only while fewer than three are chosen and the current card exists and
	 * has swaps; the "Swap" title follows the same test.
	 */
	private boolean canSwap()
	{
		return this.selected.size() < 3 && this.currentCard() != null && this.currentCard().hasSwaps();
	}

	public final void onFire()
	{
		if (this.canSwap())
		{
			Player card = this.currentCard();
			// The number of swaps of this player already picked is used as the index of the next
			// swap. For example, with one picked, elementAt(1) takes the second, so the same swap
			// record is not chosen twice.
			int matches = this.countMatching(card);
			Object swapCard = card.swaps.elementAt(matches);
			this.selected.addElement(swapCard);
			this.cards.removeElementAt(this.cardIndex);
			// Keeps the index inside the shortened list. For example, removing index 2 from a list
			// of three leaves size 2, and the index becomes 1.
			if (this.cardIndex > this.cards.size() - 1)
			{
				this.cardIndex--;
			}
			Image image = CardTray.loadImage(card.imageUrl);
			this.images.addElement(image);

			this.repaintIfShown();
		}
	}

	private int countMatching(Player card)
	{
		int count = 0;
		for (int i = 0; i < this.selected.size(); i++)
		{
			SwapCard swapCard = (SwapCard)this.selected.elementAt(i);
			Player item = swapCard.player;
			if (item.equals(card))
			{
				count++;
			}
		}
		
		return count;
	}

	public final void onRightSoftKey()
	{
		this.navigator.dispatch(MainState.shareBack, this);
	}

	public final SwapCard[] getSelected()
	{
		SwapCard[] result = new SwapCard[this.selected.size()];
		this.selected.copyInto(result);
		return result;
	}

	public final void onLeftSoftKey()
	{
		if (this.selected.isEmpty() == false)
		{
			// The last pick is dropped from both vectors, and its player goes back at the end of
			// cards, not at its old position.
			int end = this.selected.size() - 1;
			SwapCard card = (SwapCard)this.selected.elementAt(end);
			this.selected.removeElementAt(this.selected.size() - 1);
			this.images.removeElementAt(this.images.size() - 1);
			this.cards.addElement(card.player);
			this.repaintIfShown();
		}
		else
		{
			// With nothing picked, the left key leaves through the swap command, and reset clears
			// the tray for the next visit.
			this.navigator.dispatch(MainState.swap, this);
			this.reset();
		}
	}

	/**
	 * The constructor calls reset, so both vectors exist before any key or paint call. Capacity 3
	 * matches the pick limit.
	 */
	public final void reset()
	{
		this.selected = new Vector();
		this.images = new Vector(3);
	}
}
