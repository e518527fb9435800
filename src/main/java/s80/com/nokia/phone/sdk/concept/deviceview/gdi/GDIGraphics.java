/*
 * Wraps an AWT Graphics so device windows can draw with ARGB colours and lcdui-style anchors.
 * drawString and drawImage shift the given point by the anchor bits to find the top left before
 * drawing. Text uses the font set last, or the medium plain system font until setFont is called.
 */
package s80.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Device side graphics: draws on a <code>java.awt.Graphics</code> with ARGB
 * colours and the anchors of the lcdui <code>Graphics</code>.
 */
public class GDIGraphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int RIGHT = 8;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	private Graphics graphics;

	private GDIFont font = new GDIFont(0, 0, 0);

	public GDIGraphics(Graphics graphics) {
		this.graphics = graphics;
	}

	public void setColor(int argb) {
		// The true flag keeps the alpha byte, so 0x80FF0000 draws half-transparent red.
		graphics.setColor(new Color(argb, true));
	}

	public void setFont(GDIFont font) {
		this.font = font;
	}

	public void fillRect(int x, int y, int width, int height) {
		graphics.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		graphics.drawRect(x, y, width, height);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	/**
	 * Draws a string; the anchor places the given point on the text's box.
	 */
	public void drawString(String string, int x, int y, int anchor) {
		int width = font.stringWidth(string);
		// RIGHT wins over HCENTER and no horizontal bit means left; text 40 pixels wide, anchored
		// with HCENTER at x 100, starts at 80.
		if ((anchor & RIGHT) != 0) {
			x -= width;
		} else if ((anchor & HCENTER) != 0) {
			x -= width / 2;
		}
		// Turns y into the top of the text: BOTTOM subtracts the full height, BASELINE subtracts
		// the ascent, and otherwise y already is the top.
		if ((anchor & BOTTOM) != 0) {
			y -= font.getHeight();
		} else if ((anchor & BASELINE) != 0) {
			y -= font.getBaselinePosition();
		}
		graphics.setFont(font.getFont());
		// AWT draws from the baseline, so the ascent is added back to the top.
		graphics.drawString(string, x, y + font.getBaselinePosition());
	}

	/**
	 * Draws an image; the anchor places the given point on the image.
	 */
	public void drawImage(Image image, int x, int y, int anchor) {
		if ((anchor & RIGHT) != 0) {
			x -= image.getWidth(null);
		} else if ((anchor & HCENTER) != 0) {
			x -= image.getWidth(null) / 2;
		}
		if ((anchor & BOTTOM) != 0) {
			// BASELINE has no meaning for images and is ignored here; a 30 pixel tall image
			// anchored with VCENTER at y 50 is drawn from 35.
			y -= image.getHeight(null);
		} else if ((anchor & VCENTER) != 0) {
			y -= image.getHeight(null) / 2;
		}
		graphics.drawImage(image, x, y, null);
	}
}
