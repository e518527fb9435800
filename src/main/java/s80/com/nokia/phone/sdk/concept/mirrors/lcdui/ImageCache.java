/*
 * Decodes image bytes with ImageIO, wraps each result in an ImageIcon and stores it under a
 * handle. Handles come from a counter that starts at 1 and only grows, so they stay unique even
 * after cleanAll. Creation returns the handle together with the size for the caller to keep, and
 * getImage looks the handle up later.
 */
package s80.com.nokia.phone.sdk.concept.mirrors.lcdui;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;

/**
 * The device side images, kept under integer handles. An image is created
 * from encoded data or from a resource, and read back by its handle.
 */
public class ImageCache {

	private static Hashtable images = new Hashtable();

	private static int nextHandle = 1;

	/**
	 * Decodes an image.
	 * @param data The encoded image (PNG, GIF or JPEG).
	 * @return the handle, the width and the height of the image.
	 */
	public static int[] createImmutableImage(byte[] data) {
		return store(decode(data));
	}

	/**
	 * Loads an icon resource; its pixels of the mask colour become transparent.
	 * @param name The name of the resource.
	 * @param maskColor The ARGB colour to make transparent.
	 * @return the handle, the width and the height of the icon.
	 */
	public static int[] createMaskedIcon(String name, int maskColor) {
		// Compares whole ARGB values, so the mask colour must carry the alpha too, for example
		// 0xFFFFFFFF for opaque white. A matching pixel becomes 0, which is fully transparent.
		BufferedImage image = decode(ResourceLoader.loadResource(name, ImageCache.class, true));
		if (image != null) {
			// Copies into an ARGB image so the pixels can hold transparency whatever the source
			// image type.
			BufferedImage masked = new BufferedImage(image.getWidth(), image.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < image.getHeight(); y++) {
				for (int x = 0; x < image.getWidth(); x++) {
					int argb = image.getRGB(x, y);
					masked.setRGB(x, y, argb == maskColor ? 0 : argb);
				}
			}
			image = masked;
		}
		return store(image);
	}

	/**
	 * @return the image of the handle; its image is null if the data could not be decoded.
	 */
	public static synchronized ImageIcon getImage(int handle) {
		return (ImageIcon) images.get(new Integer(handle));
	}

	/**
	 * Forgets all images.
	 */
	public static synchronized void cleanAll() {
		images.clear();
	}

	/**
	 * ImageIO.read returns null for an unrecognised format, and any exception, such as one from
	 * null data, also gives null.
	 */
	private static BufferedImage decode(byte[] data) {
		try {
			return ImageIO.read(new ByteArrayInputStream(data));
		} catch (Exception e) {
			return null;
		}
	}

	private static synchronized int[] store(BufferedImage image) {
		// Undecodable data still takes a handle, and that handle maps to an empty icon with a size
		// of 0 by 0.
		int handle = nextHandle++;
		if (image == null) {
			images.put(new Integer(handle), new ImageIcon());
			return new int[] { handle, 0, 0 };
		}
		images.put(new Integer(handle), new ImageIcon(image));
		return new int[] { handle, image.getWidth(), image.getHeight() };
	}
}
