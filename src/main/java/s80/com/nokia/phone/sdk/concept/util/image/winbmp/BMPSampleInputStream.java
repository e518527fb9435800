/*
 * Splits the byte stream from RLEInputStream into pixel samples of bitsPerPixel bits. Depths up to
 * 8 use one byte per chunk, and higher depths use several bytes per chunk. bitOffset marks the
 * next sample inside the current chunk, and a negative value forces a refill.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

public class BMPSampleInputStream extends InputStream
{
	private RLEInputStream rleStream;
	private int bitsPerPixel;
	private int bitOffset;
	private int mask;
	private int chunkBits;
	private int buffer;

	public BMPSampleInputStream(RLEInputStream rleStream, int bitsPerPixel)
	{
		this.rleStream = rleStream;
		this.bitsPerPixel = bitsPerPixel;
		this.chunkBits = (this.bitsPerPixel <= 8)?8:this.bitsPerPixel;
		this.bitOffset = -1;
		this.mask = (int)(Math.pow(2.0D, this.bitsPerPixel) - 1.0D);
	}

	public void nextRow() throws IOException {
		resetBits();
		this.rleStream.alignRow();
	}

	public void resetBits() throws IOException
	{
		this.bitOffset = -1;
	}

	public int read() throws IOException
	{
		if (this.bitOffset < 0)
		{
			fillBuffer();
			if (this.buffer < 0) return this.buffer;
			// For 4 bits per pixel, a byte 0xAB sets bitOffset to 4, so reads return 0xA and then
			// 0xB, and the offset of -4 that follows triggers the next byte.
			this.bitOffset = (this.chunkBits - this.bitsPerPixel);
		}

		int val = this.buffer >> this.bitOffset & this.mask;

		this.bitOffset -= this.bitsPerPixel;

		// a run that ends inside a byte leaves the rest of that byte unused
		if (this.rleStream.advance()) resetBits();

		return val;
	}

	// Reads as many bytes as one chunk holds, most significant first.
	private void fillBuffer() throws IOException
	{
		this.buffer = 0;
		for (int bits = 0; bits < this.chunkBits; bits += 8)
		{
			this.buffer <<= 8;
			this.buffer |= this.rleStream.read();
			// Each byte is counted so that alignRow knows how much padding ends the row.
			this.rleStream.countRowByte();
		}
	}
}
