package s80.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Rectangle;

/**
 * The display that the window manager asks to repaint.
 */
public interface DisplayRefresher {

	/**
	 * Refresh the given area of the display as soon as possible.
	 */
	public void refresh(int x, int y, int width, int height);

	/**
	 * Called when the area covered by the windows has changed.
	 */
	public void onRegionChanged(Rectangle region);
}
