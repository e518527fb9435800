/*
 * Supplies pixel bytes, either straight from the source for uncompressed data or by expanding BMP
 * run-length codes. BMPSampleInputStream calls read once per chunk, countRowByte once per byte,
 * advance once per pixel and alignRow after each uncompressed row. The run and absolute-block
 * fields carry state between those calls. Escapes come back as the negative constants, so they
 * cannot be confused with a byte from 0 to 255.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import s80.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPInfo;

public class RLEInputStream extends InputStream
{
	public static final int END_OF_LINE = -15728640;
	public static final int END_OF_BITMAP = -14680064;
	public static final int DELTA = -13631488;
	private InputStream source;
	private int compression;
	private boolean absoluteMode;
	private boolean needsPadding;
	private int absoluteCount;
	private int runRemaining;
	private int runValue;
	private int rowBytes;

	public RLEInputStream(InputStream source, int compression, int width)
	{
		this.source = source;
		this.compression = compression;
		this.absoluteMode = false;
		this.needsPadding = false;
		this.absoluteCount = 0;
		this.runRemaining = 0;
	}

	public int read() throws IOException
	{
		if (this.compression == WBMPInfo.COMPRESSION_RGB)
		{
			return readByte();
		}
		return readEncoded();
	}

	// Skips the padding that aligns each row to 4 bytes.
	public void alignRow() throws IOException
	{
		// With 5 bytes read, padBytes is 3; with 8 bytes it is 4, which the modulo test treats as
		// no padding.
		int padBytes = 4 - this.rowBytes % 4;
		if (padBytes % 4 > 0)
		{
			for (int i = 0; i < padBytes; i++)
			{
				this.source.read();
			}
		}
		this.rowBytes = 0;
	}

	public void countRowByte()
	{
		this.rowBytes += 1;
	}

	// Counts one pixel; true when it ends a run or an absolute block.
	public boolean advance() throws IOException
	{
		if (this.absoluteMode)
		{
			this.absoluteCount -= 1;
			if (this.absoluteCount == 0)
			{
				this.absoluteMode = false;
				if (this.needsPadding)
				{
					readByte();
				}
				this.needsPadding = false;
				return true;
			}
			return false;
		}
		this.runRemaining -= 1;
		return this.runRemaining == 0;
	}

	public int readEncoded() throws IOException
	{
		// Count 3 with value 7 yields 7 three times; in RLE4 the sample stream splits a run byte
		// 0xAB into A, B, A for count 3.
		if (this.runRemaining > 0) return this.runValue;
		if (this.absoluteMode) return readByte();

		int count = readByte();
		if (count == 0)
		{
			// escape code: end of line, end of bitmap, delta or absolute run
			count = readEscape();
			if (count < 0) return count;
		}

		if (!this.absoluteMode)
		{
			this.runRemaining = count;
			this.runValue = readByte();
		}
		return read();
	}

	private int readEscape() throws IOException
	{
		this.runRemaining = 0;
		this.absoluteCount = 0;
		this.absoluteMode = false;
		this.needsPadding = false;

		int code = readByte();
		switch (code)
		{
			case 0:
				return END_OF_LINE;
			case 1:
				return END_OF_BITMAP;
			case 2:
				int dx = readByte();
				int dy = readByte();
				return DELTA | dy << 8 | dx;
		}

		this.absoluteMode = true;
		this.absoluteCount = code;

		if (this.compression == WBMPInfo.COMPRESSION_RLE8)
		{
			// Absolute blocks end on an even byte count: RLE4 packs two pixels per byte, so 5
			// pixels take 3 bytes plus one pad byte.
			this.needsPadding = (this.absoluteCount % 2 > 0);
		}
		else
		{
			this.needsPadding = ((this.absoluteCount + 1) / 2 % 2 > 0);
		}
		return 0;
	}

	private int readByte() throws IOException
	{
		int val = this.source.read();
		// End of stream raises EOFException, so truncated data stops decoding instead of yielding
		// -1 as a byte.
		if (val < 0) throw new EOFException();
		return val;
	}
}
