/*
 * Lays out a fixed string for display. The text is wrapped to the view's width when a font is set
 * and split at newlines into rows spaced textSize apart; the background and rows are then painted
 * relative to a caller-given origin. Height queries use the same wrapping, so the font and bounds
 * should be set before asking for the content height.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.TextWrapper;

/**
 * A read-only text with the way it is shown: font, colours, alignment, the height of a line
 * (the text size) and the view it is laid out in. The text is wrapped to the view's width.
 */
public class TextStyle {

    private String text = "";
    private GDIFont font;
    /**
     * Used as the distance between rows, in pixels.
     */
    private int textSize;
    private int foregroundColor = 0xff000000;
    private int backgroundColor = 0xffffffff;
    private int alignment;
    private int[] bounds = new int[4];

    public void setText(String text) {
        // Null is stored as the empty string, so the layout never has to test for it.
        this.text = text == null ? "" : text;
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setForegroundColor(int color) {
        foregroundColor = color;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    /**
     * @param alignment the horizontal anchor the lines are drawn with, 0 for the left
     */
    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setBounds(short x, short y, short width, short height) {
        bounds = new int[] { x, y, width, height };
    }

    /**
     * @return the height of the view the text is shown in
     */
    public int getViewHeight() {
        return bounds[3];
    }

    /**
     * @return the height of the whole wrapped text
     */
    public int getContentHeight() {
        String[] lines = getLines();
        // Empty text reports 0 even though it splits into one empty row. Otherwise the height is
        // rows times the text size, so 3 rows at 18 give 54.
        return text.length() == 0 ? 0 : lines.length * textSize;
    }

    private String[] getLines() {
        String wrapped = font == null ? text : TextWrapper.wrapText(text.toCharArray(), font, bounds[2]);
        int count = 1;
        for (int i = 0; i < wrapped.length(); i++) {
            if (wrapped.charAt(i) == '\n') {
                count++;
            }
        }
        String[] lines = new String[count];
        int start = 0;
        for (int i = 0; i < count; i++) {
            // Each row ends at the next newline or at the end of the string, and the newline
            // itself is skipped.
            int end = wrapped.indexOf('\n', start);
            if (end < 0) {
                end = wrapped.length();
            }
            lines[i] = wrapped.substring(start, end);
            start = end + 1;
        }
        return lines;
    }

    /**
     * Paints the background of the view and the lines of text, the view placed at (x, y).
     */
    public void paint(GDIGraphics g, int x, int y) {
        g.setColor(backgroundColor);
        g.fillRect(x + bounds[0], y + bounds[1], bounds[2], bounds[3]);
        g.setColor(foregroundColor);
        if (font != null) {
            g.setFont(font);
        }
        String[] lines = getLines();
        for (int i = 0; i < lines.length; i++) {
            // Every row is anchored at the view's left x with 0x10 combined with the alignment,
            // using 0x04 when the alignment is 0.
            g.drawString(lines[i], x + bounds[0], y + bounds[1] + i * textSize, 0x10 | (alignment == 0 ? 0x04 : alignment));
        }
    }
}
