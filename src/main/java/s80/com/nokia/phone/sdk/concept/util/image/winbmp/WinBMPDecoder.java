/*
 * Decodes a BMP byte array into ARGB pixels. setSourceData must run first: it parses the headers,
 * palette and pixel bytes into a WBMPData that decode, getWidth and getHeight read. decode then
 * stacks RLEInputStream, BMPSampleInputStream and BMPPixelInputStream over the pixel bytes and
 * fills rows from the bottom up.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import s80.com.nokia.phone.sdk.concept.util.image.ImageDecoder;
import s80.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;
import s80.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPInfo;

public class WinBMPDecoder extends ImageDecoder
{
	private WBMPData data;

	protected void setSourceData(byte[] srcData)
	{
		try
		{
			InputStream in = new ByteArrayInputStream(srcData);

			this.data = new WBMPData();
			this.data.read(new MSDataInputStream(in));
		}
		catch (Exception e)
		{
			throw new IllegalArgumentException(e.toString());
		}
	}

	public boolean supportsMIME(String mimeType)
	{
		return (mimeType != null) && (mimeType.equals("image/bmp"));
	}

	public boolean supportsFormat(byte[] srcData)
	{
		if ((srcData == null) || (srcData.length < 2)) return false;

		// "BM" signature
		return (srcData[0] == 66) && (srcData[1] == 77);
	}

	protected int[] decode()
	{
		InputStream in = new ByteArrayInputStream(this.data.data);

		RLEInputStream rle = new RLEInputStream(in, this.data.info.compression, this.data.info.width);

		BMPSampleInputStream sampleIn = new BMPSampleInputStream(rle, this.data.info.bitCount);

		BMPPixelInputStream pixelIn = new BMPPixelInputStream(sampleIn, this.data.info.bitCount, this.data.palette);
		int[] result;
		try
		{
			if (this.data.info.compression == WBMPInfo.COMPRESSION_RGB)
				result = decodeRGB(pixelIn);
			else
			{
				result = decodeRLE(pixelIn);
			}

		}
		catch (Exception e)
		{
			// Any exception during decoding, such as an EOFException on truncated data or an index
			// outside the pixel array, makes decode return null.
			result = null;
		}
		return result;
	}

	public int getWidth()
	{
		return this.data.info.width;
	}

	public int getHeight()
	{
		return this.data.info.height;
	}

	private int[] allocatePixels()
	{
		// Multiplying as long rejects a size such as 70000 by 70000 (4.9 billion) instead of
		// letting it wrap; negative sizes are rejected too.
		long count = (long) getWidth() * (long) getHeight();
		if (getWidth() < 0 || getHeight() < 0 || count > Integer.MAX_VALUE)
		{
			throw new IllegalArgumentException("image dimensions out of range");
		}
		return new int[(int) count];
	}

	private int[] decodeRLE(BMPPixelInputStream pixelIn) throws Exception
	{
		int[] pixels = allocatePixels();

		int x = 0;
		int y = getHeight() - 1;
		int w = getWidth();

		while (true)
		{
			int op = pixelIn.read();

			if (op == RLEInputStream.END_OF_LINE)
			{
				y--;
				x = 0;
			}
			else if ((op & ~0xCFFFFF) == RLEInputStream.DELTA)
			{
				// The mask above keeps exactly DELTA's bits, so any packed offset matches, while
				// END_OF_LINE and END_OF_BITMAP each lack one of those bits and do not; dy 1 and
				// dx 3 arrive as DELTA | 0x0103.
				int dy = op >> 8 & 0xFF;
				int dx = op & 0xFF;
				y -= dy;
				x += dx;
			}
			else
			{
				if (op == RLEInputStream.END_OF_BITMAP) break;
				// Palette and true-colour values are 0xRRGGBB, so OR-ing in 0xFF000000 makes them
				// opaque.
				pixels[(y * w + x)] = (0xFF000000 | op);
				x++;
			}

		}

		return pixels;
	}

	private int[] decodeRGB(BMPPixelInputStream pixelIn) throws Exception
	{
		int[] pixels = allocatePixels();

		int w = getWidth();
		int lastRow = getHeight() - 1;

		// rows are stored bottom-up
		for (int y = lastRow; y >= 0; y--)
		{
			for (int x = 0; x < w; x++)
			{
				pixels[(y * w + x)] = (0xFF000000 | pixelIn.read());
			}
			// crlf drops the leftover bits of a part-used byte and skips the row padding, so the
			// next row starts on a 4-byte boundary.
			pixelIn.crlf();
		}
		return pixels;
	}
}
