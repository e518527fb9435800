/*
 * Keeps one glyph's sizes in final fields. The pixel array is stored as passed, not copied, so
 * later changes by its owner show through.
 */
package s80.com.nokia.phone.sdk.concept.util.font;

/**
 * The image of one character: its size, its ascent and its ARGB pixels, row by row.
 */
public class Glyph {

    public final int width;

    public final int height;

    public final int ascent;

    public final int[] rgb;

    public Glyph(int width, int height, int ascent, int[] rgb) {
        this.width = width;
        this.height = height;
        this.ascent = ascent;
        this.rgb = rgb;
    }
}
