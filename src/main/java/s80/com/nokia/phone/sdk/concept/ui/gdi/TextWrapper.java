/*
 * Measures text only through the font's charsWidth, growing a prefix for truncation and scanning
 * line by line for wrapping.
 */
package s80.com.nokia.phone.sdk.concept.ui.gdi;

/**
 * Fits text to a width in a given font.
 */
public class TextWrapper {

    /**
     * Returns the longest start of the text that fits in the width.
     */
    public static String truncate(char[] text, GDIFont font, int width) {
        // Adds one character at a time while the prefix still fits: with 6-pixel characters and
        // width 20, "hello" stops at 3 characters and returns "hel". If the first character is too
        // wide, the result is empty.
        int length = 0;
        while (length < text.length && font.charsWidth(text, 0, length + 1) <= width) {
            length++;
        }
        return new String(text, 0, length);
    }

    /**
     * Returns the text with the space before each word that would pass the width
     * replaced by a line break, so that each line fits; a character keeps its index.
     */
    public static String wrapText(char[] text, GDIFont font, int width) {
        // Works on a copy, so the caller's array is left unchanged.
        char[] wrapped = new char[text.length];
        System.arraycopy(text, 0, wrapped, 0, text.length);
        int lineStart = 0;
        int lastSpace = -1;
        for (int i = 0; i < wrapped.length; i++) {
            if (wrapped[i] == '\n') {
                lineStart = i + 1;
                lastSpace = -1;
                continue;
            }
            if (wrapped[i] == ' ') {
                lastSpace = i;
            } else if (lastSpace >= 0 && font.charsWidth(wrapped, lineStart, i + 1 - lineStart) > width) {
                wrapped[lastSpace] = '\n';
                lineStart = lastSpace + 1;
                lastSpace = -1;
            }
        }
        return new String(wrapped);
    }
}
