/*
 * Caches one Font per combination of face, style and size, so getFont returns the same instance
 * for equal arguments, and each instance builds its GDIFont once; width measurement goes to that
 * GDIFont.
 */
package s80.javax.microedition.lcdui;

import java.util.Hashtable;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIFont;

/**
 * A font: a face, a style and a size. Its metrics come from the device font
 * that its GDIFont stands for.
 */
public final class Font {

    private static final Hashtable fonts = new Hashtable();
    private static Font defaultFont;

    private final int face;
    private final int style;
    private final int size;
    private final GDIFont impl;

    Font(int face, int style, int size) {
        this.face = face;
        this.style = style;
        this.size = size;
        impl = new GDIFont(face, style, size);
    }

    /**
     * Returns the font of a face (0 system, 32 monospace, 64 proportional), a style
     * (bits 1 bold, 2 italic, 4 underlined) and a size (8 small, 0 medium, 16 large).
     */
    public static Font getFont(int face, int style, int size) {
        // Any other face or size, or a style with bits above the low three, is rejected before the
        // cache is touched.
        if ((face != 0 && face != 32 && face != 64) || (style & ~7) != 0
                || (size != 0 && size != 8 && size != 16)) {
            throw new IllegalArgumentException();
        }
        // After validation each field fits in one byte, so the packed key is unique: face 64,
        // style 1 and size 16 give 0x400110.
        Integer key = new Integer((face << 16) | (style << 8) | size);
        synchronized (fonts) {
            Font font = (Font) fonts.get(key);
            if (font == null) {
                font = new Font(face, style, size);
                fonts.put(key, font);
            }
            return font;
        }
    }

    /**
     * Created lazily under the class monitor; it is the same object that getFont(0, 0, 0) returns.
     */
    public static synchronized Font getDefaultFont() {
        if (defaultFont == null) {
            defaultFont = getFont(0, 0, 0);
        }
        return defaultFont;
    }

    public int getFace() {
        return face;
    }

    public int getStyle() {
        return style;
    }

    public int getSize() {
        return size;
    }

    public int stringWidth(String str) {
        return impl.stringWidth(str);
    }

    GDIFont getImpl() {
        return impl;
    }
}
