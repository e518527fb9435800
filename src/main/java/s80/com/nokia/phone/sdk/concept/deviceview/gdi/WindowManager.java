/*
 * Singleton that keeps device windows in registration order, the last one on top. Windows report
 * their areas through invalidate, which grows one dirty rectangle and asks the DisplayRefresher to
 * refresh all of it. The display calls updateDirtyRegions once it has painted, and paintOverlays
 * to draw the open windows. The refresher is always called after the lock is let go.
 */
package s80.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

/**
 * Keeps the device side windows, paints them over the display and tells the
 * display which areas to refresh.
 */
public class WindowManager {

	private static WindowManager instance;

	/**
	 * Registration order is stacking order: index 0 is the bottom window.
	 */
	private Vector windows = new Vector();

	private DisplayRefresher refresher;

	/**
	 * Union of every area invalidated since the last updateDirtyRegions, or null when nothing is
	 * pending.
	 */
	private Rectangle dirty;

	public static synchronized WindowManager getInstance() {
		if (instance == null) {
			instance = new WindowManager();
		}
		return instance;
	}

	public synchronized void setDisplayRefresher(DisplayRefresher refresher) {
		this.refresher = refresher;
	}

	public void registerWindow(Window window) {
		synchronized (this) {
			// A window registered twice keeps its first place in the stack.
			if (!windows.contains(window)) {
				windows.addElement(window);
			}
		}
		regionChanged(window.getBounds());
	}

	public void unregisterWindow(Window window) {
		synchronized (this) {
			windows.removeElement(window);
		}
		regionChanged(window.getBounds());
	}

	/**
	 * @return the topmost open window, or null.
	 */
	public synchronized Window getActiveWindow() {
		for (int i = windows.size() - 1; i >= 0; i--) {
			Window window = (Window) windows.elementAt(i);
			if (window.isOpen()) {
				return window;
			}
		}
		return null;
	}

	/**
	 * Adds an area to the dirty region and asks the display to refresh the
	 * whole region not yet painted.
	 */
	void invalidate(Rectangle area) {
		DisplayRefresher r;
		Rectangle d;
		synchronized (this) {
			// The union grows the region: (0,0,10,10) and then (20,0,10,10) give (0,0,30,10), so
			// each refresh covers everything still unpainted.
			dirty = dirty == null ? new Rectangle(area) : dirty.union(area);
			r = refresher;
			d = dirty;
		}
		// The refresher is called after the lock is let go, using the copies taken under it.
		if (r != null) {
			r.refresh(d.x, d.y, d.width, d.height);
		}
	}

	/**
	 * Takes the dirty region as painted by the display.
	 */
	public synchronized void updateDirtyRegions() {
		dirty = null;
	}

	/**
	 * Paints the open windows, bottom first, over the display.
	 */
	public void paintOverlays(Graphics g) {
		Vector v;
		synchronized (this) {
			// A copy is painted, so windows registered or removed meanwhile do not disturb the
			// loop, and the lock is not held while windows paint.
			v = (Vector) windows.clone();
		}
		for (int i = 0; i < v.size(); i++) {
			Window window = (Window) v.elementAt(i);
			if (!window.isOpen()) {
				continue;
			}
			// Each faded window dims the whole clip with black at alpha 0x50 before it paints, so
			// stacked faded windows darken what lies below them further.
			if (window.isBackgroundFaded()) {
				Rectangle clip = g.getClipBounds();
				g.setColor(new Color(0x50000000, true));
				if (clip != null) {
					g.fillRect(clip.x, clip.y, clip.width, clip.height);
				}
			}
			window.paint(new GDIGraphics(g));
		}
	}

	private void regionChanged(Rectangle area) {
		DisplayRefresher r;
		synchronized (this) {
			r = refresher;
		}
		// The area is invalidated before the refresher hears of the region change.
		invalidate(area);
		if (r != null) {
			r.onRegionChanged(area);
		}
	}
}
