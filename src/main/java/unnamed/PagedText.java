/*
 * Wraps text into lines that fit a pixel width and draws them one below another, starting at
 * pageIndex. draw must run first, because it sets the font and rebuilds pages; nextPage,
 * previousPage and getPageCount then move through or report on that array. Wrapping first splits
 * on newlines, then breaks each line between words, measuring each character with the font.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PagedText {
    private Font font;
    public int pageIndex=0;
    /**
     * Each entry is one wrapped line; drawPage draws every entry from pageIndex to the end.
     */
    public String[] pages;

    private String[] wrapText(final String text, final int maxWidth) {
        Vector result = wrapLines(splitLines(text), maxWidth);
        String[] strings = new String[result.size()];
        result.copyInto(strings);
        return strings;
    }

    private Vector splitLines(final String text) {
        char[] chars = toChars(text);
        Vector result = new Vector();
        StringBuffer string = new StringBuffer(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            // Carriage returns are dropped and only newlines end a line, so "\r\n" and "\n" split
            // the same way.
            if (c != '\n' && c != '\r') {
                string.append(c);
            } else {
                if (c == '\n') {
                    result.addElement(string.toString());
                    string = new StringBuffer(chars.length - i);
                }
            }
        }
        // The text after the last newline is always added, so an empty string yields one empty
        // line and a trailing newline yields a final empty line.
        result.addElement(string.toString());
        return result;
    }

    private static char[] toChars(final String text) {
        char[] chars = new char[text.length()];
        text.getChars(0, text.length(), chars, 0);
        return chars;
    }

    private Vector wrapLines(final Vector lines, final int maxWidth) {
        Vector result = new Vector();
        for (int i = 0; i < lines.size(); i++) {
            // full lines are added by wrapLine, the remainder is added here
            result.addElement(wrapLine(toChars((String) lines.elementAt(i)), maxWidth, result));
        }
        return result;
    }

    private String wrapLine(final char[] lineChars, final int maxWidth, final Vector result) {
        int width = 0;
        StringBuffer lineBuffer = new StringBuffer();
        String word;
        // The step adds word.length() - 1 and then 1, so i jumps to the first character after the
        // current word.
        for (int i = 0; i < lineChars.length; i += word.length() - 1, i++) {
            word = nextWord(lineChars, i);
            int wordWidth = stringWidth(word);
            // An overflowing word starts a new line unless the line is still empty, so a single
            // word wider than maxWidth stays on its own line. Example with 5-pixel characters and
            // maxWidth 50: "hello " (30) plus "big " (20) gives 50, which fits; "world" (25) would
            // make 75, so "hello big" is emitted and "world" begins the next line.
            if (width + wordWidth > maxWidth && lineBuffer.length() > 0) {
                // Drops the trailing space that nextWord kept on the previous word.
                lineBuffer.deleteCharAt(lineBuffer.length() - 1);
                result.addElement(lineBuffer.toString());
                width = 0;
                lineBuffer = new StringBuffer();
            }
            lineBuffer.append(word);
            width += wordWidth;
        }
        return lineBuffer.toString();
    }

    private int charWidth(final char c) {
        return font.charWidth(c);
    }

    private int stringWidth(final String value) {
        int width = 0;
        for (int i = 0; i < value.length(); i++) {
            width += charWidth(value.charAt(i));
        }
        return width;
    }

    private static String nextWord(final char[] chars, final int start) {
        StringBuffer word = new StringBuffer(5);
        for (int index = start; index < chars.length; index ++) {
            char c = chars[index];
            // The space is kept as part of the word, so the width check includes it.
            if (c == ' ') {
                word.append(c);
                break;
            }
            word.append(c);
        }
        return word.toString();
    }

    public final void nextPage() {
        // pageIndex stays between 0 and pages.length - 1.
        if (pageIndex < pages.length - 1) {
            pageIndex++;
        }
    }

    public final void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    public final int getPageCount() {
        return pages.length;
    }

    public final void draw(String text, Font font, int maxWidth, Graphics graphics, int x, int y, int color, int anchor) {
        this.font = font;
        this.pages = wrapText(text, maxWidth);
        drawPage(graphics, x, y, color, anchor);
    }

    private void drawPage(Graphics graphics, int x, int y, int color, int anchor) {
        graphics.setFont(this.font);
        graphics.setColor(color);
        int spacing = this.font.getHeight();
        for (int index = pageIndex; index < pages.length; index++) {
            graphics.drawString(pages[index], x, y, anchor);
            y += spacing;
        }
    }
}
