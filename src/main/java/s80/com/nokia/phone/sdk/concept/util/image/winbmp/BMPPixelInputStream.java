package s80.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

import s80.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPData;
import s80.com.nokia.phone.sdk.concept.util.image.winbmp.data.WBMPPalette;

public class BMPPixelInputStream extends InputStream
{
	private BMPSampleInputStream sampleStream;
	private WBMPData data;
	private int bitCount;
	private WBMPPalette palette;
	
	public BMPPixelInputStream(BMPSampleInputStream sampleStream, int bitCount, WBMPPalette palette)
	{
		this.sampleStream = sampleStream;
		this.bitCount = bitCount;
		this.palette = palette;
	}

	public void crlf() throws IOException
	{
		sampleStream.nextRow();
	}

	public int read() throws IOException
	{
		int val = this.sampleStream.read();
		// a 32-bit sample is blue, green, red and an unused byte
		if (this.bitCount == 32) val >>>= 8;
		if (val < 0) return val;
		
		if (this.bitCount > 8)
		{
			// true colour samples are stored as BGR, swap to RGB
			return (val & 0xFF) << 16 | (val & 0xFF00) | (val & 0xFF0000) >> 16;
		}
		return this.palette.getColor(val);
	}
}
