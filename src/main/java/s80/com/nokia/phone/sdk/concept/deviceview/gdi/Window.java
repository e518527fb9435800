/*
 * Base of device windows: keeps bounds, an open flag and whether the display behind is dimmed.
 * setVisible and repaint invalidate the window's area in the WindowManager. handlePointerEvent
 * splits pointer events into press and release hooks, which subclasses override along with the key
 * hooks and paint. Each hook returns whether it took the event.
 */
package s80.com.nokia.phone.sdk.concept.deviceview.gdi;

import java.awt.Rectangle;

/**
 * A device side window (such as a menu popup) that the window manager paints
 * over the display and hands the key and pointer events to.
 */
public abstract class Window {

	protected Window parent;

	protected int x, y, width, height;

	private boolean open;

	/**
	 * Defaults to true, so a new window dims the display behind it unless told otherwise.
	 */
	private boolean backgroundFaded = true;

	public Window() {
	}

	/**
	 * Only stores the bounds and repaints nothing, so a caller that moves a visible window must
	 * call repaint.
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Rectangle getBounds() {
		return new Rectangle(x, y, width, height);
	}

	public void setParent(Window parent) {
		this.parent = parent;
	}

	public Window getParent() {
		return parent;
	}

	public void setVisible(boolean visible) {
		// Hiding also invalidates the window's area, so that area is refreshed without the window.
		open = visible;
		repaint();
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * @param faded true to dim the display behind this window.
	 */
	public void setBackgroundFaded(boolean faded) {
		backgroundFaded = faded;
	}

	public boolean isBackgroundFaded() {
		return backgroundFaded;
	}

	/**
	 * Asks the window manager to repaint the area of this window.
	 */
	public void repaint() {
		WindowManager.getInstance().invalidate(getBounds());
	}

	/**
	 * Hands a pointer event to this window.
	 * @param type 1 pressed, 2 released
	 */
	public boolean handlePointerEvent(int type, int x, int y) {
		if (type == 1) {
			return handlePointerPress(x, y);
		}
		if (type == 2) {
			return handlePointerRelease(x, y);
		}
		// Any other type is ignored and reported as not handled.
		return false;
	}

	public boolean handlePointerPress(int x, int y) {
		return false;
	}

	public boolean handlePointerRelease(int x, int y) {
		return false;
	}

	public boolean handleKeyPress(int key) {
		return false;
	}

	public boolean handleKeyRelease(int key) {
		return false;
	}

	public boolean handleBackKey(int key) {
		return false;
	}

	public abstract void paint(GDIGraphics g);
}
