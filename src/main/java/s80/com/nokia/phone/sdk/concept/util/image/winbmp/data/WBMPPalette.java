/*
 * Holds the colour table for images of 8 bits per pixel or fewer, mapping sample indexes to
 * 0xRRGGBB values.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.IOException;

import s80.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPPalette
{
	public int[] colors;

	public int getColor(int index)
	{
		// An out-of-range index prints a message and returns 0, which the decoder turns into
		// opaque black.
		if (index < 0)
		{
			System.out.println(unscramble(""));
			return 0;
		}
		if (index >= this.colors.length)
		{
			System.out.println(unscramble(""));
			return 0;
		}
		return this.colors[index];
	}

	public void readPalette(MSDataInputStream dataIn, int bitCount, int colorsUsed)
			throws IOException
	{
		// For true-colour images colors stays null, and getColor is reached only for 8 bits or
		// fewer.
		if (bitCount > 8) return;

		if (colorsUsed == 0)
		{
			// For example, 8 bits gives 256 entries, which take 1024 bytes of table.
			colorsUsed = 1 << bitCount;
		}

		this.colors = new int[colorsUsed];

		// entries are stored as blue, green, red, reserved
		for (int i = 0; i < this.colors.length; i++)
		{
			int b = dataIn.readByteUnsigned();
			int g = dataIn.readByteUnsigned();
			int r = dataIn.readByteUnsigned();
			dataIn.readByteUnsigned();

			// For example, b 0x10, g 0x20 and r 0x30 give 0x302010.
			this.colors[i] = (r << 16 | g << 8 | b);
		}
	}

	public String toString()
	{
		String buf = unscramble("");
		if (this.colors != null)
		{
			buf = new StringBuffer().append(buf).append(unscramble("")).append(this.colors.length).append("\n").toString();
		}
		else
		{
			buf = new StringBuffer().append(buf).append(unscramble("")).toString();
		}

		return buf;
	}

	private static String unscramble(String str)
	{
		char[] buf = str.toCharArray();
		int i = 0;
		while (i < buf.length)
		{
			buf[i] = ((char)(buf[i] ^ "\r\003Wg[".charAt(i % 5)));
			i++;
		}
		return new String(buf);
	}
}
