/*
 * Keeps one shared stack of windows with the last element in front, guarded by the instance's
 * monitor. Adding and removing keep the foreground and background notices paired. Key input goes
 * only to the front window, and only while it is visible. repaint draws every visible window back
 * to front into one display-sized graphics object.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.Device;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Keeps the windows shown over the current displayable of the MIDlet side, the last added
 * in front. The front window is told when it comes to the front and when it goes behind.
 */
public class WindowManager {

    private static WindowManager instance = new WindowManager();

    private Vector windows = new Vector();

    /** The display the windows are painted on. */
    private GDIGraphics screen = new GDIGraphics((short) Device.getDisplayWidth(),
            (short) Device.getDisplayHeight(), 0);

    public static WindowManager getInstance() {
        return instance;
    }

    public synchronized void addWindow(Window window) {
        Window front = getActiveWindow();
        if (front == window) {
            // Re-adding the front window sends no notices.
            return;
        }
        windows.removeElement(window);
        // Removing first moves a window already in the stack to the front instead of listing it
        // twice. With [A, B], addWindow(A) gives [B, A], then B is told it went behind and A that
        // it came forward.
        windows.addElement(window);
        if (front != null) {
            front.windowBackgroundNotify();
        }
        window.windowForegroundNotify();
    }

    public synchronized void removeWindow(Window window) {
        // Whether the window was in front is taken before removal, because the last element
        // changes once it is gone.
        boolean wasFront = getActiveWindow() == window;
        if (!windows.removeElement(window)) {
            return;
        }
        // The removed window always gets the background notice, even when it was not in front. The
        // new front gets a foreground notice only when the removed window had been in front.
        window.windowBackgroundNotify();
        Window front = getActiveWindow();
        if (wasFront && front != null) {
            front.windowForegroundNotify();
        }
    }

    /**
     * @return the front window, or null when no window is shown
     */
    public synchronized Window getActiveWindow() {
        return windows.isEmpty() ? null : (Window) windows.lastElement();
    }

    /**
     * Hands a key event to the front window, if one is shown.
     *
     * @param type 1 pressed, 2 released, 3 repeated
     * @return whether the window used the key
     */
    public boolean handleKey(int keyCode, int type) {
        Window front = getActiveWindow();
        // A hidden front window consumes nothing, and windows behind it are not asked.
        if (front == null || !front.isVisible()) {
            return false;
        }
        switch (type) {
            case 1:
                return front.handleKeyPress(keyCode);
            case 2:
                return front.handleKeyRelease(keyCode);
            case 3:
                return front.handleKeyRepeated(keyCode);
            default:
                return false;
        }
    }

    /**
     * Hands a typed character to the front window, if one is shown.
     *
     * @return whether the window used it
     */
    public boolean handleKeyTyped(char ch) {
        Window front = getActiveWindow();
        return front != null && front.isVisible() && front.handleKeyTyped(ch);
    }

    /**
     * Repaints the area of the display: the visible windows, back to front.
     */
    public void repaint(int x, int y, int width, int height) {
        Window[] shown;
        synchronized (this) {
            // The stack is copied under the lock, so painting runs without it and windows may be
            // added or removed meanwhile.
            shown = new Window[windows.size()];
            windows.copyInto(shown);
        }
        // The clip limits drawing to the requested area, but every visible window is still asked
        // to paint.
        screen.setClip(x, y, width, height);
        for (int i = 0; i < shown.length; i++) {
            if (shown[i].isVisible()) {
                shown[i].paint(screen);
            }
        }
    }
}
