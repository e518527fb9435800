/*
 * Wraps an InputStream and counts each byte fetched through read(), so the inherited bulk read and
 * skip also advance getPosition. The multi-byte readers rely on left-to-right evaluation:
 * readIntLE of bytes 36 00 00 00 gives 54.
 */
package s80.com.nokia.phone.sdk.concept.util.image.winbmp;

import java.io.IOException;
import java.io.InputStream;

public class MSDataInputStream extends InputStream
{
	private InputStream source;
	private int position;

	public MSDataInputStream(InputStream source)
	{
		this.source = source;
	}

	public int getPosition()
	{
		return this.position;
	}

	public int readShortBE() throws IOException
	{
		return read() << 8 | read();
	}

	public int read() throws IOException
	{
		int val = this.source.read();
		this.position += 1;
		return val;
	}

	public int readIntLE() throws IOException
	{
		return read() | read() << 8 | read() << 16 | read() << 24;
	}

	public int readShortLE() throws IOException
	{
		return read() | read() << 8;
	}

	public int readByteUnsigned() throws IOException
	{
		return read();
	}
}
