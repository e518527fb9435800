/*
 * Turns lcdui font constants into an AWT font and its metrics, which GDIGraphics uses to measure
 * and place text.
 */
package s80.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * A device side font over <code>java.awt.Font</code>, given by the face,
 * style and size constants of the lcdui <code>Font</code>.
 */
public class GDIFont {

	private Font font;

	private FontMetrics metrics;

	/**
	 * @param face 0 system, 32 monospace, 64 proportional
	 * @param style 0 plain, or the bits 1 bold, 2 italic
	 * @param size 0 medium, 8 small, 16 large
	 */
	public GDIFont(int face, int style, int size) {
		// Small maps to 10 points and large to 16; medium, or any other size, maps to 12.
		int points = size == 8 ? 10 : size == 16 ? 16 : 12;
		// Only monospace gets Monospaced, while system and proportional both use SansSerif; style
		// & 3 keeps only the bold and italic bits, which match AWT's BOLD and ITALIC values.
		font = new Font(face == 32 ? "Monospaced" : "SansSerif", style & 3, points);
		metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);
	}

	public Font getFont() {
		return font;
	}

	public int stringWidth(String string) {
		return metrics.stringWidth(string);
	}

	public int getHeight() {
		return metrics.getHeight();
	}

	public int getBaselinePosition() {
		// The ascent is the baseline's distance from the top of the text.
		return metrics.getAscent();
	}
}
