/*
 * Paints a vertical scroll bar entirely from static state: setBounds fixes the shared track
 * rectangle, and paintScrollBar fills it, draws the top image and then the thumb. The thumb's
 * offset and length are not computed here but requested from a mirror target over pooled
 * connection 1 by getImageMetrics. The caller's clip is saved on entry and put back before each
 * return.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class ScrollBarRenderer {
	public static void setBounds(int x, int y, int width, int height) {
		// Mutates the shared bounds array in place, so every later paint and clearBackground uses
		// the new rectangle.
		bounds[0] = x;
		bounds[1] = y;
		bounds[2] = width;
		bounds[3] = height;

		trackWidth = width;
		trackHeight = height;
	}

	public static void paintScrollBar(GDIGraphics g, int top, int bottom, int topCoord, int bottomCoord, boolean clipDim) {
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// metrics[0] is the thumb's offset below the track top and metrics[1] is its length; both
		// are 0 when the query fails.
		int[] metrics = ScrollBarRenderer.getImageMetrics(bottom, top, bottom, topCoord);
		int imageSize = metrics[0];
		int calculatedImageSize = metrics[1];

		int thumbLength = 100;

		g.setColor(argbColor(255, 255, 255));

		if (clipDim) {
			g.setClip(bounds[0], bounds[1], bounds[2], bounds[3]);
		}
		g.fillRect(bounds[0], bounds[1], bounds[2], bounds[3]);
		g.drawImage(topImage, bounds[0], bounds[1],
				0x10 | 0x04);
		// A reported length of exactly 100 is replaced by the top argument.
		if (calculatedImageSize == thumbLength) {
			calculatedImageSize = top;
		}
		// a thumb no longer than the minimum size is drawn as a single image
		if (calculatedImageSize <= minThumbSizes[1]) {
			g.drawImage(thumbImage, bounds[0], bounds[1] + imageSize,
					0x10 | 0x04);

			// Restored here as well, because this branch returns early.
			g.setClip(clipX, clipY, clipW, clipH);
			return;
		}

		g.drawImage(
				ScrollBarRenderer.thumbTopImage, bounds[0], bounds[1] + imageSize,
				0x10 | 0x04);

 		// Length minus both 16-pixel caps is filled with 14-pixel middle tiles: a 60-pixel thumb
 		// leaves 28, which draws two tiles. When the remainder is not a multiple of 14, the last
 		// tile overhangs, and the bottom cap drawn afterwards covers it.
 		int remainingSize = calculatedImageSize - startCapSizes[1] - endCapSizes[1];
		int pos = bounds[1] + imageSize + startCapSizes[1];
		for (; remainingSize > 0;) {
			g.drawImage(
				ScrollBarRenderer.thumbMiddleImage, bounds[0], pos, 0x10 | 0x04);

			pos += stepSizes[1];
			remainingSize -= stepSizes[1];
		}
		g.drawImage(
				ScrollBarRenderer.thumbBottomImage, bounds[0], bounds[1] + imageSize + calculatedImageSize - endCapSizes[1], 0x10 | 0x04);
		g.setClip(clipX, clipY, clipW, clipH);
	}

	public static void paintScrollBarArea(GDIGraphics g, int bottomCoord, int topCoord, int bottom, int top) {
		// Forwards its four integers in the given order and always clips to the track.
		ScrollBarRenderer.paintScrollBar(g, bottomCoord, topCoord, bottom, top, true);
	}

	// Queries the mirror target for the thumb's offset and length
	public static int[] getImageMetrics(int top, int thumbLength, int bottom, int topCoord) {
		int[] metrics = {
				0, 0
		};
		MirrorConnection mirrorConnection = MEMirrorConnectionPool
				.getInstance().getConnection(1);
		// Reserved before the try, so the finally block releases it however the exchange ends.
		mirrorConnection.reserve();
		try {
			MirrorOutputStream out = mirrorConnection.getMirrorOutput();
			MirrorInputStream in = mirrorConnection.getMirrorInput();
			// The request is the target header followed by the four integers in order, and the
			// reply is read only after the flush.
			out.write(MirrorOutputStream.mirrorTargetToBytes(mirrorTarget,
					decodeString(""), false));
			out.writeInt(top);
			out.writeInt(thumbLength);
			out.writeInt(bottom);
			out.writeInt(topCoord);
			out.flush();
			in.readResponseHeader();
			if (!in.isError()) {
				metrics = in.readIntArray();
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			mirrorConnection.release();
		}
		return metrics;
	}

	public static void clearBackground(GDIGraphics g) {
		g.setColor(ScrollBarRenderer.argbColor(255, 255, 255));
		g.fillRect(bounds[0], bounds[1], bounds[2], bounds[3]);

	}

	private static int argbColor(int r, int g, int b) {
		// Alpha is fixed at 255 and each channel is expected in 0 to 255, so (255, 255, 255) gives
		// 0xFFFFFFFF.
		return (255 << 24) | (r << 16) | (g << 8) | b;
	}

	private static final int transparentColor = 0xffff00ff;
	/**
	 * Each image is created once, when the class loads, in field order.
	 */
	private static GDIImage topImage = new GDIImage(
			decodeString(""), false,
			transparentColor);
	private static GDIImage upperImage = new GDIImage(decodeString(""), false,
			transparentColor);
	private static GDIImage lowerImage = new GDIImage(decodeString(""), false,
			transparentColor);
	private static GDIImage thumbTopImage = new GDIImage(
			decodeString(""), false,
			transparentColor);
	private static GDIImage thumbBottomImage = new GDIImage(
			decodeString(""), false,
			transparentColor);
	private static GDIImage thumbMiddleImage = new GDIImage(
			decodeString(""), false,
			transparentColor);
	private static GDIImage thumbImage = new GDIImage(decodeString(""), false,
			transparentColor);
	public static int trackWidth = 10;
	public static int trackHeight = 168;

	private static String mirrorTarget = decodeString("");
	/**
	 * Shared x, y, width and height of the track, defaulting to a 10 by 168 strip at the origin.
	 */
	public static int[] bounds = {
			0, 0, 10, 168
	};

	public static final int[] originPoint = {
			0, 0
	};
	public static final int[] zeroPoint = {
			0, 0
	};
	/**
	 * Width and height pairs; paintScrollBar reads only the height at index 1.
	 */
	private static final int[] startCapSizes = {
			10, 16
	};
	private static final int[] stepSizes = {
			10, 14
	};
	private static final int[] endCapSizes = {
			10, 16
	};
	private static final int[] trackSizes = {
			10, 168
	};
	private static final int[] minThumbSizes = {
			10, 20
	};

	// XORs each character with a five-step key
	private static String decodeString(String value) {
		char tempString[] = value.toCharArray();
		int l = tempString.length;
		int i = 0;
		while (i < l) {
			char orChar;
			// Same index-modulo-5 cycling as the other widget helpers, but with its own key
			// values; XOR makes it self-inverse.
			switch (i % 5) {
				case 0:
					orChar = '8';
					break;
				case 1:
					orChar = 'b';
					break;
				case 2:
					orChar = '\026';
					break;
				case 3:
					orChar = '\022';
					break;
				default:
					orChar = '>';
			}
			tempString[i] = (char) (tempString[i] ^ orChar);
			i++;
		}
		return new String(tempString);
	}
}
