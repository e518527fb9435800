/*
 * Builds an FNTFont in memory by filling its frame array the way a raw font image is laid out,
 * then checks the glyphs that initialize derives from it. The helper sets the header fields
 * directly, writes a two-entry glyph table at the position for the chosen version, and appends the
 * bitmaps one byte column after another. The tests compare decoded pixels for both table layouts
 * and check lookup below, inside and past the glyph range.
 */
package s80.com.nokia.phone.sdk.concept.util.font.fnt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.util.font.Glyph;

public class FNTFontTest {

	private static final int X = 0xFF000000, o = 0x00FFFFFF;

	/**
	 * An FNT image with glyphs 'A' (3 wide) and 'B' (10 wide, two byte columns), 2 rows high:
	 * the glyph table at 0x76 (version 2: width and 16-bit offset) or 0x94 (version 3: width and 32-bit offset),
	 * the bitmaps stored one byte column after the other.
	 */
	private static FNTFont font(int version) {
		boolean v3 = version == 0x0300;
		int table = v3 ? 0x94 : 0x76;
		// Each table entry is a 2-byte width followed by the offset. The offset takes 2 bytes in
		// version 2 (entry size 4) and 4 bytes in version 3 (entry size 6). frame holds one byte
		// per element, so only the low byte of each field is written.
		int entry = v3 ? 6 : 4;
		// The bitmaps start right after the two entries: 0x76 + 8 = 0x7E for version 2, 0x94 + 12
		// = 0xA0 for version 3.
		int data = table + 2 * entry;
		FNTFont font = new FNTFont();
		font.version = version;
		font.pixelHeight = 2;
		font.ascent = 2;
		font.first_char = 'A';
		font.default_char = 'A';
		font.num_glyphs = 2;
		font.frame = new int[data + 6];
		int[] widths = { 3, 10 };
		// 'A' is 3 wide, so it is one byte column of 2 rows (2 bytes). 'B' starts at data + 2 and
		// is 10 wide, so it is two byte columns of 2 rows (4 bytes). That is 6 bytes in all,
		// matching the frame length of data + 6.
		int[] offsets = { data, data + 2 };
		for (int i = 0; i < 2; i++) {
			font.frame[table + entry * i] = widths[i];
			font.frame[table + entry * i + 2] = offsets[i];
		}
		// 'A' is 0xA0, 0x40, giving X o X / o X o. 'B' has column one 0xFF, 0x00 and column two
		// 0x80, 0x40, so row 0 reads 11111111 10 (nine X, then o) and row 1 reads 00000000 01
		// (nine o, then X).
		int[] bitmaps = { 0xA0, 0x40, 0xFF, 0x00, 0x80, 0x40 };
		System.arraycopy(bitmaps, 0, font.frame, data, bitmaps.length);
		// initialize reads the header fields and the frame, so it has to run after both are filled
		// in.
		font.initialize();
		return font;
	}

	@Test
	public void buildsGlyphsFromTheFontImage() {
		FNTFont font = font(0x0200);
		Glyph a = font.getGlyph('A');
		assertEquals(3, a.width);
		assertEquals(2, a.height);
		assertEquals(2, a.ascent);
		assertArrayEquals(new int[] { X, o, X, o, X, o }, a.rgb);
		assertArrayEquals(new int[] { X, X, X, X, X, X, X, X, X, o, o, o, o, o, o, o, o, o, o, X }, font.getGlyph('B').rgb);
	}

	@Test
	public void version3TableHasWideOffsets() {
		assertArrayEquals(new int[] { X, X, X, X, X, X, X, X, X, o, o, o, o, o, o, o, o, o, o, X }, font(0x0300).getGlyph('B').rgb);
	}

	@Test
	public void characterLookup() {
		FNTFont font = font(0x0200);
		assertNull(font.getGlyph('@'));
		// '@' lies below first_char and gives null. 'Z' lies past the table and returns the same
		// Glyph object as default_char 'A'. 0x100 gives null.
		assertSame(font.getGlyph('A'), font.getGlyph('Z'));
		assertNull(font.getGlyph(0x100));
		// the euro sign is the built-in glyph 127
		assertEquals(8, font.getGlyph(0x20AC).width);
	}
}
