/*
 * Holds a parsed BMP file: the two headers, the palette and the raw pixel bytes. read consumes the
 * stream in file order and uses the stream position to skip any header fields and gaps it does not
 * parse.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp.data;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import s80.com.nokia.phone.sdk.concept.util.image.winbmp.MSDataInputStream;

public class WBMPData
{
	public WBMPFileHeader fileHeader = new WBMPFileHeader();
	public WBMPInfo info = new WBMPInfo();
	public WBMPPalette palette = new WBMPPalette();
	public byte[] data;

	public void read(MSDataInputStream dataIn) throws IOException
	{
		this.fileHeader.readHeader(dataIn);
		this.info.readHeader(dataIn);
		// a longer info header (version 4 or 5) has fields that are not read
		dataIn.skip(14 + this.info.size - dataIn.getPosition());
		this.palette.readPalette(dataIn, this.info.bitCount, this.info.colorsUsed);
		// the pixel data starts where the file header says
		dataIn.skip(this.fileHeader.offBits - dataIn.getPosition());
		readData(dataIn);
	}

	public void readData(MSDataInputStream dataIn) throws IOException
	{
		int position = dataIn.getPosition();
		int count = this.fileHeader.size - position;
		if (count < 0)
		{
			throw new IOException("invalid file size");
		}

		// The initial capacity is capped so a large declared size does not preallocate memory; the
		// loop stops early if the stream ends first.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(count, 8192));
		byte[] chunk = new byte[4096];
		int remaining = count;
		while (remaining > 0)
		{
			int n = dataIn.read(chunk, 0, Math.min(chunk.length, remaining));
			if (n < 0) break;
			out.write(chunk, 0, n);
			remaining -= n;
		}
		this.data = out.toByteArray();
	}

	public String toString()
	{
		String buf = unscramble("");
		buf = new StringBuffer().append(buf).append(this.fileHeader.toString()).append("\n").toString();
		buf = new StringBuffer().append(buf).append(this.info.toString()).append("\n").toString();
		buf = new StringBuffer().append(buf).append(this.palette.toString()).append("\n").toString();
		buf = new StringBuffer().append(buf).append(unscramble("")).append(this.data.length).toString();
		return buf;
	}

	/**
	 * XORs each character with the key character at the same index modulo 5, so applying it twice
	 * gives the input back.
	 */
	private static String unscramble(String str)
	{
		char[] buf = str.toCharArray();
		int i = 0;
		while (i < buf.length)
		{
			buf[i] = ((char)(buf[i] ^ "QJ'-\n".charAt(i % 5)));
			i++;
		}
		return new String(buf);
	}
}
