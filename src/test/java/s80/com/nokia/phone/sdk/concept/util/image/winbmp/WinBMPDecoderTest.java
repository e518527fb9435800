/*
 * Builds small Windows BMP files in memory and checks the pixels WinBMPDecoder returns, as opaque
 * ARGB ints with the top row first. The bmp helper writes the 14-byte file header and the 40-byte
 * info header little-endian, then the palette and the pixel data. v5 stretches the info header to
 * 124 bytes to check that the decoder skips it by its size field. The cases cover 24- and 32-bit
 * samples with row padding, the palette size when colorsUsed is 0, RLE8 and RLE4 codes, and
 * truncated input.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class WinBMPDecoderTest
{
	/**
	 * Palette entries are written with a zero top byte but are expected back opaque, so the
	 * decoder supplies the alpha.
	 */
	private static final int R = 0xFFFF0000, G = 0xFF00FF00, B = 0xFF0000FF, K = 0xFF000000, W = 0xFFFFFFFF;

	private static final int[] PALETTE = { 0x000000, 0xFF0000, 0x00FF00, 0x0000FF };

	/** A BMP file as a writer lays it out: file header, 40-byte info header, BGR0 palette, pixel data. */
	private static byte[] bmp(int w, int h, int bits, int compression, int[] palette, int colorsUsed, int[] data)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Pixel data begins after 14 + 40 header bytes plus 4 bytes per palette entry; for the
		// four-colour palette that is 54 + 16 = 70.
		int offset = 54 + palette.length * 4;
		out.write('B');
		out.write('M');
		le(out, offset + data.length, 4);
		le(out, 0, 4);
		le(out, offset, 4);
		le(out, 40, 4);
		le(out, w, 4);
		le(out, h, 4);
		le(out, 1, 2);
		le(out, bits, 2);
		le(out, compression, 4);
		le(out, data.length, 4);
		// Eight zero bytes fill the horizontal and vertical resolution fields.
		le(out, 0, 8);
		le(out, colorsUsed, 4);
		le(out, 0, 4);
		for (int i = 0; i < palette.length; i++)
		{
			// An entry 0x00RRGGBB written little-endian is stored as B, G, R, 0, the order a BMP
			// palette uses.
			le(out, palette[i], 4);
		}
		for (int i = 0; i < data.length; i++)
		{
			out.write(data[i]);
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int value, int bytes)
	{
		for (int i = 0; i < bytes; i++)
		{
			// Bytes past the fourth are written as zero so that one int can fill an 8-byte field;
			// in Java a shift of 32 or more wraps around to a smaller shift.
			out.write(i < 4 ? value >> (8 * i) : 0);
		}
	}

	/** The same small file with a version 5 info header: 84 more header bytes that the decoder does not read. */
	private static byte[] v5(byte[] file)
	{
		byte[] longer = new byte[file.length + 84];
		System.arraycopy(file, 0, longer, 0, 54);
		System.arraycopy(file, 54, longer, 138, file.length - 54);
		// Only the low bytes of the file size, data offset and header size are changed, which
		// works while these small files stay below 256 bytes (for example 70 + 84 = 154).
		longer[2] += 84;
		longer[10] += 84;
		longer[14] = 124;
		return longer;
	}

	private static int[] decode(byte[] file)
	{
		WinBMPDecoder decoder = new WinBMPDecoder();
		decoder.setSourceData(file);
		return decoder.decode();
	}

	@Test
	public void decodesTrueColourRowsBottomUpWithPadding()
	{
		// 2x2, BGR samples, each 6-byte row padded to 8; the first row in the file is the bottom one
		int[] data = { 0, 0, 255, 0, 255, 0, 0, 0, 255, 0, 0, 255, 255, 255, 0, 0 };
		// The file's first row (red, green) is the bottom row, so it comes last in the output.
		assertArrayEquals(new int[] { B, W, R, G }, decode(bmp(2, 2, 24, 0, new int[0], 0, data)));
	}

	@Test
	public void decodesTrueColour32BitSamples()
	{
		// 2x1, each sample blue, green, red and an unused byte; no palette
		int[] data = { 0, 0, 255, 0, 255, 0, 0, 0 };
		assertArrayEquals(new int[] { R, B }, decode(bmp(2, 1, 32, 0, new int[0], 0, data)));
	}

	@Test
	public void longerInfoHeaderIsSkipped()
	{
		int[] data = { 0, 0, 255, 0, 255, 0, 0, 0, 255, 0, 0, 255, 255, 255, 0, 0 };
		assertArrayEquals(new int[] { B, W, R, G }, decode(v5(bmp(2, 2, 24, 0, new int[0], 0, data))));
		// For 8 bits, indices 1 and 2 are red and green; the 2-byte row is padded to 4.
		assertArrayEquals(new int[] { R, G }, decode(v5(bmp(2, 1, 8, 0, PALETTE, 4, new int[] { 1, 2, 0, 0 }))));
	}

	@Test(timeout = 5000)
	public void truncatedFilesFail()
	{
		// RLE8 data that ends before its end-of-bitmap code
		assertNull(decode(bmp(2, 1, 8, 1, PALETTE, 4, new int[] { 2, 1 })));
		// 30 bytes end inside the info header, so setSourceData itself rejects the data.
		byte[] header = new byte[30];
		System.arraycopy(bmp(2, 1, 8, 1, PALETTE, 4, new int[] { 2, 1, 0, 1 }), 0, header, 0, header.length);
		try
		{
			new WinBMPDecoder().setSourceData(header);
			fail();
		}
		catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void colourCountZeroMeansFullPaletteForBitCount()
	{
		// 1-bit, colorsUsed 0: two palette entries, then 9 pixels in two bytes of a padded row
		int[] data = { 0xA5, 0x80, 0, 0 };
		// 0xA5 = 10100101 and the top bit of 0x80 give indices 1,0,1,0,0,1,0,1,1; entry 1 is white
		// and entry 0 is black.
		int[] expected = { W, K, W, K, K, W, K, W, W };
		assertArrayEquals(expected, decode(bmp(9, 1, 1, 0, new int[] { 0x000000, 0xFFFFFF }, 0, data)));
	}

	@Test
	public void decodesRle8RunsAbsoluteBlocksAndDeltas()
	{
		int[] data = {
			0, 3, 1, 2, 3, 0, // bottom row: absolute block of 3, padded to a word
			5, 0, // run of 5 of colour 0
			0, 0, // end of line
			2, 1, // top row: run of 2 red
			0, 2, 3, 0, // delta: 3 pixels right, left unset
			3, 2, // run of 3 green
			0, 1 }; // end of bitmap
		// Bottom row: the absolute block gives R G B, the pad byte is skipped, a run of 5 of
		// colour 0 gives K, then end of line. Top row: two R, a delta that skips three pixels and
		// leaves them 0, then three G. The output lists the top row first.
		int[] expected = { R, R, 0, 0, 0, G, G, G, R, G, B, K, K, K, K, K };
		assertArrayEquals(expected, decode(bmp(8, 2, 8, 1, PALETTE, 4, data)));
	}

	@Test
	public void rle4RunsOfOddLengthEndInsideAByte()
	{
		// run of 5 alternating 1,2; absolute block of 3 in two bytes (no padding); end of bitmap
		int[] data = { 5, 0x12, 0, 3, 0x31, 0x20, 0, 1 };
		// The run of 5 on 0x12 alternates the high nibble 1 and the low nibble 2, giving R G R G
		// R. The absolute nibbles 3, 1, 2 give B R G. The two bytes already end on a word
		// boundary.
		assertArrayEquals(new int[] { R, G, R, G, R, B, R, G }, decode(bmp(8, 1, 4, 2, PALETTE, 4, data)));
	}
}
