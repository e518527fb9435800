/*
 * Caches one GDIFont per face, style and size in a shared table; cleanAll empties it, so later
 * lookups build new fonts.
 */
package s80.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.util.Hashtable;

import s80.com.nokia.phone.sdk.concept.deviceview.gdi.GDIFont;

/**
 * The device side fonts, one for each face, style and size of the lcdui
 * <code>Font</code>.
 */
public class Font {

	private static Hashtable fonts = new Hashtable();

	public static synchronized GDIFont getFont(int face, int style, int size) {
		// Packs the three values into one key: face 1, style 2 and size 3 give 0x010203. Style and
		// size must fit in eight bits to keep keys distinct.
		Integer key = new Integer((face << 16) | (style << 8) | size);
		GDIFont font = (GDIFont) fonts.get(key);
		if (font == null) {
			font = new GDIFont(face, style, size);
			fonts.put(key, font);
		}
		return font;
	}

	/**
	 * Forgets all fonts.
	 */
	public static synchronized void cleanAll() {
		fonts.clear();
	}
}
