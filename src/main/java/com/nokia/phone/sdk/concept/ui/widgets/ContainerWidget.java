/*
 * Draws a vertical frame and an inner bar from a shared set of static images, tiling 32-pixel
 * middle pieces between a top cap and a bottom cap. Before each draw, drawContents asks a remote
 * mirror target, through queryBounds, for the bar's offset and length, sending the values stored
 * by setDimensions. Two WidgetRow children carry the corner images: layout pins one to the top
 * edge and one to the bottom edge, and addChild hands each listener to both rows. paint narrows
 * the clip to the widget's bounds while drawing and puts the caller's clip back afterwards.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class ContainerWidget extends WidgetContainer {
	/**
	 * Mirror target named in every queryBounds request.
	 */
	private static String targetName = decodeString("");
	public static final int BACKGROUND_COLOR = -65281;
	public static short[] limits = new short[0];
	public static int spacing;
	/**
	 * Shared by all instances, and each constructor sets it to 167.
	 */
	public static int baseWidth;
	
	/**
	 * These images are loaded once in the static initializer and shared by every instance, each
	 * with BACKGROUND_COLOR as its third argument.
	 */
	private static GDIImage middleImage;
	private static GDIImage topLeftImage;
	private static GDIImage topRightImage;
	private static GDIImage bottomLeftImage;
	private static GDIImage bottomRightImage;
	private static GDIImage leftCapImage;
	private static GDIImage rightCapImage;
	private static GDIImage barImage;
	private static GDIImage barCapImage;
	private static GDIImage topCapImage;
	private static GDIImage bottomCapImage;

	static {
		topCapImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		bottomCapImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		middleImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		topLeftImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		topRightImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		bottomLeftImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		bottomRightImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		leftCapImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		rightCapImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		barImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
		barCapImage = new GDIImage(decodeString(""), false, BACKGROUND_COLOR);
	}

	private static final int[] originOffset = new int[] { 0, 0 };
	private static final int[] originSize = new int[] { 0, 0 };
	private static final int capHeight = 8;
	/**
	 * Only index 1 of these pairs is read, as a vertical size in pixels: the bar starts 8 pixels
	 * below its offset and tiles in 32-pixel steps.
	 */
	private static final int[] topInset = new int[] { 10, 8 };
	private static final int[] segmentStep = new int[] { 10, 32 };
	private static final int segmentHeight = 32;
	private static final int[] bottomInset = new int[] { 10, 8 };
	private static final int[] paddingStep = new int[] { 10, 32 };
	private static final int[] minSize = new int[] { 10, 16 };
	/**
	 * Set by setDimensions; totalHeight sizes the frame, and all three values are sent to
	 * queryBounds.
	 */
	private int totalHeight;
	private int offsetY;

	private int offsetX;
	private WidgetRow topRow = new WidgetRow();
	private WidgetRow bottomRow;
	private int mode;

	public ContainerWidget() {
		this.topRow.setImages(topLeftImage, topRightImage);
		// bottomRow is created before any addChild call, because the override in this class
		// forwards to both rows.
		this.bottomRow = new WidgetRow();
		this.bottomRow.setImages(bottomLeftImage, bottomRightImage);
		addChild(this.topRow);
		addChild(this.bottomRow);
		this.mode = 1;
		baseWidth = 167;
	}

	public void addChild(WidgetListener listener) {
		this.topRow.addChild(listener);
		this.bottomRow.addChild(listener);
	}

	public WidgetRow getTopRow() {
		return this.topRow;
	}

	public WidgetRow getBottomRow() {
		return this.bottomRow;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setDimensions(int offsetX, int totalHeight, int offsetY) {
		this.totalHeight = totalHeight;
		this.offsetY = offsetY;
		this.offsetX = offsetX;
	}

	public void paint(GDIGraphics graphics) {
		// The caller's clip is saved so it can be restored after drawing; otherwise widgets
		// painted later would stay clipped to this one.
		short clipX = graphics.getClipX();
		short clipY = graphics.getClipY();
		short clipWidth = graphics.getClipWidth();
		short clipHeight = graphics.getClipHeight();
		graphics.setClip(getAbsoluteX(), getAbsoluteY(), getWidth(), getHeight());
		drawContents(graphics);
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public void layout() {
		super.layout();
		this.topRow.setBounds(0, 0, this.topRow.getPreferredWidth(), this.topRow.getPreferredHeight());
		// The bottom row sits flush with the lower edge: with a height of 100 and a row height of
		// 16, its y is 84.
		this.bottomRow.setBounds(0, getHeight() - this.bottomRow.getPreferredHeight(), this.bottomRow.getPreferredWidth(), this.bottomRow.getPreferredHeight());
	}

	public int getPreferredWidth() {
		return barCapImage.getWidth();
	}

	public int getPreferredHeight() {
		// Leaves room for the top and bottom rows plus one bar cap.
		return topLeftImage.getHeight() + bottomLeftImage.getHeight() + barCapImage.getHeight();
	}

	public void drawContents(GDIGraphics graphics) {
		int flag = BaseWidget.flag;
		// bounds[0] is the bar's offset from the widget's top and bounds[1] is its length.
		int[] bounds = queryBounds(this.offsetY, this.totalHeight, this.offsetY, this.offsetX);
		int barOffset = bounds[0];
		int barLength = bounds[1];
		int top = getAbsoluteY();
		graphics.drawImage(topCapImage, getAbsoluteX(), top, 20);
		int y = top + 32;
		// This is the space between the 32-pixel top and bottom caps. With totalHeight 150,
		// remaining is 86 and tiles go at top+32 and top+64, leaving 22. The pull-back then moves
		// y to top+86, so the last tile ends at top+118, where the bottom cap is drawn.
		int remaining = this.totalHeight - 32 - 32;
		int adjusted = 0;
		int length;
		while (true) {
			if (remaining > 0) {
				graphics.drawImage(middleImage, getAbsoluteX(), y, 20);
				y += 32;
				remaining -= 32;
				if (remaining - 32 >= 0) {
					continue;
				}
				if (flag != 0) {
					length = adjusted;
					break;
				}
				// pull the last, partial tile back once so it fits the space left
				if ((adjusted == 0) && (remaining != 0)) {
					y += (remaining - 32);
					adjusted = 1;
				}
				continue;
			}
			graphics.drawImage(bottomCapImage, getAbsoluteX(), getAbsoluteY() + (this.totalHeight - 32), 20);
			length = barLength;
			break;
		}
		int threshold = 100;
		if (flag == 0) {
			// a length of 100 is taken as the full height
			if (length == threshold) {
				barLength = this.totalHeight;
			}
			length = barLength;
			// With BaseWidget.flag 0 the threshold becomes 32 + 8 + 8 = 48, the smallest length
			// with room for one middle tile between the two insets.
			threshold = segmentStep[1] + topInset[1] + bottomInset[1];
		}
		if (flag == 0) {
			if (length < threshold) {
				// too short for a middle part: only the two caps are drawn
				graphics.drawImage(leftCapImage, getAbsoluteX(), getAbsoluteY() + barOffset, 20);
				graphics.drawImage(rightCapImage, getAbsoluteX(), getAbsoluteY() + barOffset + 8, 20);
				return;
			}
			graphics.drawImage(leftCapImage, getAbsoluteX(), getAbsoluteY() + barOffset, 20);
			// The bar tiles fill barLength minus both 8-pixel insets, starting 8 below the offset.
			// For example, barLength 80 leaves 64, so tiles at offset+8 and offset+40 fill it
			// exactly, and there is no pull-back because nothing is left over.
			length = barLength - topInset[1];
			threshold = bottomInset[1];
		}
		int barRemaining = length - threshold;
		int barY = getAbsoluteY() + barOffset + topInset[1];
		int barAdjusted = 0;
		int barEnd;
		while (true) {
			if (barRemaining > 0) {
				graphics.drawImage(barImage, getAbsoluteX(), barY, 20);
				barY += segmentStep[1];
				barRemaining -= segmentStep[1];
				if (barRemaining - segmentStep[1] >= 0) {
					continue;
				}
				if (flag != 0) {
					barEnd = barAdjusted;
					break;
				}
				if ((barAdjusted == 0) && (barRemaining != 0)) {
					barY += (barRemaining - segmentStep[1]);
					barAdjusted = 1;
				}
				continue;
			}
			// barEnd is where the right cap's lower edge would fall if it were drawn at barY.
			barEnd = barY + rightCapImage.getHeight();
			break;
		}
		// limits[3] is the lowest y the right cap's lower edge may reach; limits needs at least
		// four entries by this point.
		int limit = limits[3];
		if (flag == 0) {
			// Past the limit, the cap is moved up so its bottom lies exactly on limits[3].
			if (barEnd > limit) {
				barY = limits[3] - rightCapImage.getHeight();
			}
		} else {
			barY = barEnd - limit;
		}
		graphics.drawImage(rightCapImage, getAbsoluteX(), barY, 20);
	}

	/**
	 * Writes the target and then the four ints in argument order on pool connection 1, and reads
	 * back an int array once the response header shows no error. An Exception during the exchange
	 * is printed and {0, 0} is returned, so drawing still goes ahead with a zero offset and a zero
	 * length.
	 */
	public static int[] queryBounds(int offsetY, int totalHeight, int position, int offsetX) {
		int[] result = new int[] { 0, 0 };
		MirrorConnection connection = MEMirrorConnectionPool.getInstance().getConnection(1);
		// reserve holds the connection for this exchange, and release runs after the response is
		// read or when an Error escapes.
		connection.reserve();
		try {
			try {
				MirrorOutputStream mirrorOutput = connection.getMirrorOutput();
				MirrorInputStream mirrorInput = connection.getMirrorInput();
				mirrorOutput.write(MirrorOutputStream.mirrorTargetToBytes(targetName, decodeString(""), false));
				mirrorOutput.writeInt(offsetY);
				mirrorOutput.writeInt(totalHeight);
				mirrorOutput.writeInt(position);
				mirrorOutput.writeInt(offsetX);
				mirrorOutput.flush();
				mirrorInput.readResponseHeader();
				if (BaseWidget.flag != 0) {
					return result;
				}
				// On an error response the result stays {0, 0}.
				if (!mirrorInput.isError()) {
					result = mirrorInput.readIntArray();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		} catch (Throwable throwable) {
			connection.release();
			throw throwable;
		}
		connection.release();
		return result;
	}

	// XOR every character with a repeating five-value key
	private static String decodeString(String encoded) {
		// The key is chosen by index % 5, so index 7 uses 119; because XOR undoes itself, applying
		// the method twice returns the input.
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int index = 0;
		while (index < length) {
			char c = chars[index];
			int key;
			switch (index % 5) {
			case 0:
				key = 76;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 119;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 40;
			}
			chars[index] = ((char) (c ^ key));
			index++;
		}
		return new String(chars);
	}
}
