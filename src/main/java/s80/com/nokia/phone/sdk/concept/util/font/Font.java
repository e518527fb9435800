/*
 * Bitmap font whose glyph array is indexed from character 32. getGlyph maps a character code to
 * its slot for subclasses and the package.
 */
package s80.com.nokia.phone.sdk.concept.util.font;

/**
 * A bitmap font: one glyph for each character, the first glyph for character 32.
 */
public class Font implements DeviceFont {

    protected String name;

    protected Glyph[] glyphs;

    protected int height;

    protected int ascent;

    public Font() {
    }

    public Font(String name, Glyph[] glyphs, int height, int ascent) {
        this.name = name;
        this.glyphs = glyphs;
        this.height = height;
        this.ascent = ascent;
    }

    protected Glyph getGlyph(int charCode) {
        // Example: 'A' (65) gives index 33. Codes below 32, or past the last glyph, give null
        // instead of throwing.
        int index = charCode - 32;
        if (index < 0 || index >= glyphs.length)
            return null;
        return glyphs[index];
    }
}
