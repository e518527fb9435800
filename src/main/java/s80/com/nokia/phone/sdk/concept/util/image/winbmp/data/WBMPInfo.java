/*
 * Reads the 40-byte BMP info header in file order, all little-endian: three 4-byte ints, two
 * 2-byte shorts, then six 4-byte ints. Its size field lets WBMPData skip extra header fields.
 * bitCount, compression and colorsUsed drive palette reading and pixel decoding.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.IOException;

import s80.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPInfo
{
	/**
	 * These values are compared against compression to choose the decoding path. COMPRESSION_RGB
	 * reads bytes directly, and any other value takes the RLE path. Within RLEInputStream, RLE8
	 * and RLE4 differ only in how absolute blocks are padded.
	 */
	public static final int COMPRESSION_RGB = 0;
	public static final int COMPRESSION_RLE8 = 1;
	public static final int COMPRESSION_RLE4 = 2;
	public int size;
	public int width;
	public int height;
	public int planes;
	public int bitCount;
	public int compression;
	public int imageSize;
	public int xPelsPerMeter;
	public int yPelsPerMeter;
	public int colorsUsed;
	public int colorsImportant;

	public void readHeader(MSDataInputStream dataIn)
			throws IOException
	{
		// size counts the header's own bytes, 40 for this layout, so a larger value means trailing
		// fields that this reader skips.
		this.size = dataIn.readIntLE();
		this.width = dataIn.readIntLE();
		this.height = dataIn.readIntLE();
		this.planes = dataIn.readShortLE();
		// A bitCount above 8 means there is no palette and samples hold colour directly; 8 or less
		// means samples index the palette.
		this.bitCount = dataIn.readShortLE();
		this.compression = dataIn.readIntLE();
		this.imageSize = dataIn.readIntLE();
		this.xPelsPerMeter = dataIn.readIntLE();
		this.yPelsPerMeter = dataIn.readIntLE();
		this.colorsUsed = dataIn.readIntLE();
		this.colorsImportant = dataIn.readIntLE();
	}

	public String toString()
	{
		String buf = unscramble("");
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.size).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.width).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.height).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.planes).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.bitCount).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.compression).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.imageSize).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.xPelsPerMeter).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.yPelsPerMeter).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.colorsUsed).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.colorsImportant).append("\n").toString();
		return buf;
	}

	/**
	 * Uses the same repeating five-character XOR as the other data classes, with its own key.
	 */
	private static String unscramble(String str)
	{
		char[] buf = str.toCharArray();
		int i = 0;
		while (i < buf.length)
		{
			buf[i] = ((char)(buf[i] ^ "\017V\013$>".charAt(i % 5)));
			i++;
		}
		return new String(buf);
	}
}
