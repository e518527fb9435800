/*
 * Reads the 14-byte BMP file header: 2 signature bytes, then little-endian fields for the file
 * size, two reserved values and the pixel-data offset. toString lists the fields one per line.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.IOException;

import s80.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPFileHeader
{
	public int type;
	public int size;
	public int reserved1;
	public int reserved2;
	public int offBits;

	public void readHeader(MSDataInputStream dataIn) throws IOException
	{
		// The high byte is read first, so the two signature bytes keep their file order in the
		// value.
		this.type = (dataIn.readByteUnsigned() << 8 | dataIn.readByteUnsigned());

		this.size = dataIn.readIntLE();
		this.reserved1 = dataIn.readShortLE();
		this.reserved2 = dataIn.readShortLE();
		this.offBits = dataIn.readIntLE();
	}

	public String toString()
	{
		String buf = unscramble("");
		buf = new StringBuffer().append(buf).append(unscramble("")).append(Integer.toHexString(this.type)).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.size).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.reserved1).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.reserved2).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.offBits).append("\n").toString();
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
			buf[i] = ((char)(buf[i] ^ "H\025\013p ".charAt(i % 5)));
			i++;
		}
		return new String(buf);
	}
}
