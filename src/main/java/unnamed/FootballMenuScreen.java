/*
 * A menu screen that draws fixed-position options on a background image, with a football marker
 * centred on the selected one. There are two layouts, chosen by whether there are exactly five
 * labels. The constructor picks the font, coordinate tables, text anchor and background for the
 * layout, and loads the two shared football images once. paintContent either repaints everything
 * or only covers the old marker. Key handlers move selectedIndex through commands or dispatch the
 * selected command via navigator.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FootballMenuScreen extends BaseScreen {

	private Command[] commands;

	private String[] labels;

	private String[] descriptions;

	private Object[] commandData;

	private Command backCommand;

	private Font font;

	private String backgroundPath;

	/**
	 * Indexes commands, commandData and the three position arrays in parallel.
	 */
	private int selectedIndex;

	/**
	 * Index of the marker drawn last; paintContent compares it with selectedIndex.
	 */
	private int previousIndex;

	private int[] xPositions;

	private int[] yPositions;

	private int[] labelXPositions;

	private int anchor;

	/**
	 * Shared by every instance and loaded by the first constructor call.
	 */
	private static Image footballImage;

	private static Image footballShapeImage;

	public FootballMenuScreen(Command[] commands, String[] labels, String[] descriptions,
			Object[] commandData, Command backCommand) {
		this.commands = commands;
		this.labels = labels;
		this.descriptions = descriptions;
		this.commandData = commandData;
		this.backCommand = backCommand;
		selectedIndex = 0;

		// Any label count other than five gets the six-entry tables.
		if (this.labels.length == 5) {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			xPositions = new int[] { 25, 37, 41, 39, 29 };
			yPositions = new int[] { 52, 76, 102, 129, 155 };
			labelXPositions = new int[] { 52, 62, 63, 61, 53 };
			anchor = Graphics.TOP | Graphics.LEFT;
			backgroundPath = "/menubg_five_options.png";
		}
		else {
			font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			xPositions = new int[] { 155, 144, 136, 135, 137, 145 };
			yPositions = new int[] { 36, 59, 79, 100, 126, 147 };
			labelXPositions = new int[] { 133, 123, 115, 111, 116, 124 };
			anchor = Graphics.TOP | Graphics.RIGHT;
			backgroundPath = "/menubg_six_options.png";
		}

		// Only footballImage is tested, so both images are loaded together.
		if (footballImage == null) {
			footballImage = loadImage("/football.png");
			footballShapeImage = loadImage("/football_shape_red.png");
		}
	}

	@Override
	public final void paintContent(Graphics g) {
		// full redraw only when the selection has not moved; otherwise just erase the old marker
		if (selectedIndex == previousIndex) {
			paintOptions(g);
		}
		else {
			clearPreviousSelection(g);
		}
		g.drawImage(footballImage, xPositions[selectedIndex], yPositions[selectedIndex],
				Graphics.HCENTER | Graphics.VCENTER);
		// Example: after onDown moves the selection from 0 to 1, the next paint sees 0 here,
		// covers marker 0 and draws marker 1.
		previousIndex = selectedIndex;
	}

	private void clearPreviousSelection(Graphics g) {
		// The shape image, drawn at the same centre, hides the football left at the old position.
		g.drawImage(footballShapeImage, xPositions[previousIndex], yPositions[previousIndex],
				Graphics.HCENTER | Graphics.VCENTER);

		// The five-option layout also whitens a bottom strip, title font height plus 5 pixels
		// tall, from x 15 and getWidth() minus 29 wide.
		if (labels.length == 5) {
			g.setColor(0xffffff);
			int padding = 5;
			int height = getTitleFont().getHeight() + padding;
			int y = getHeight() - height;
			int width = getWidth() - 29;
			g.fillRect(15, y, width, height);
		}
	}

	public final Font getTitleFont() {
		return Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	private void paintOptions(Graphics g) {
		// The background is reloaded on every full repaint.
		Image bgImg = loadImage(backgroundPath);
		g.drawImage(bgImg, getWidth() / 2, 0, Graphics.HCENTER | Graphics.TOP);
		g.setColor(0xffffff);
		g.setFont(font);
		for (int i = 0; i < labels.length; i++) {
			// Each label sits 10 pixels above its marker's y. It is left-anchored in the
			// five-option layout and right-anchored in the six-option one.
			g.drawString(labels[i], labelXPositions[i], yPositions[i] - 10, anchor);
		}
	}
	
	public final int getLeftMargin() {
		return 11;
	}
	
	public final int getRightMargin() {
		// Example: a 176-pixel-wide screen gives 165.
		return getWidth() - getLeftMargin();
	}

	@Override
	public final String getTitle() {
		if (labels.length == 5) {
			// Needs one description per option, because the title follows the selection.
			return descriptions[selectedIndex];
		}
		return super.getTitle();
	}

	@Override
	public final String getRightText() {
		if (labels.length != 5) {
			return "Select";
		}
		return super.getRightText();
	}

	@Override
	public final String getLeftText() {
		if (labels.length != 5) {
			return "Back";
		}
		return super.getLeftText();
	}

	@Override
	public final int getTextColor() {
		if (labels.length == 5) {
			return 0;
		}
		return super.getTextColor();
	}

	@Override
	public final void onDown() {
		// Wraps around; with five commands, index 4 goes to 0.
		selectedIndex = (selectedIndex < commands.length - 1) ? selectedIndex + 1 : 0;
		repaintIfShown();
	}

	@Override
	public final void onUp() {
		// Index 0 is first raised to commands.length so the decrement wraps; with six commands, 0
		// becomes 5.
		selectedIndex = (selectedIndex > 0) ? selectedIndex : commands.length;
		selectedIndex--;
		repaintIfShown();
	}

	@Override
	public final void onFire() {
		navigator.dispatch(commands[selectedIndex], commandData[selectedIndex]);
	}

	@Override
	public final void onRightSoftKey() {
		onFire();
	}

	@Override
	public final void onLeftSoftKey() {
		if (backCommand != null) {
			// Passes this screen itself as the command data.
			navigator.dispatch(backCommand, this);
		}
	}

}
