/*
 * Decoder contract. The format check, the MIME check and the image size are public; handing over
 * the bytes and decoding are protected, for subclasses and the package.
 */
package s80.com.nokia.phone.sdk.concept.util.image;

/**
 * Decodes one image format into ARGB pixels, row by row from the top.
 */
public abstract class ImageDecoder
{
	protected abstract void setSourceData(byte[] srcData);

	public abstract boolean supportsMIME(String mimeType);

	public abstract boolean supportsFormat(byte[] srcData);

	protected abstract int[] decode();

	public abstract int getWidth();

	public abstract int getHeight();
}
