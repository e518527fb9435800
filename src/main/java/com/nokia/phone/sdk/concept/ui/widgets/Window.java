/*
 * A top-level container whose repaint requests go to the window manager instead of a parent.
 * Showing it lays it out and repaints its area, while hiding only clears the flag; the manager
 * skips hidden windows when painting and routing keys. Every input handler returns false here, so
 * a window passes events on unless a subclass overrides the handler.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * A window: a top-level container that the {@link WindowManager} shows over the current
 * displayable. The window manager tells it when it comes to the front or goes behind another;
 * input reaches it through the handle methods, which return true when they use the event.
 */
public class Window extends WidgetContainer {

    private boolean shown;
    protected boolean interactive = true;

    public void setVisible(boolean visible) {
        shown = visible;
        if (visible) {
            refresh(this);
        }
    }

    public boolean isVisible() {
        return shown;
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Lays the window out again and repaints it.
     *
     * @param source what asks for the refresh
     */
    public void refresh(Object source) {
        // Layout comes first, so the repaint uses the updated child positions.
        layout();
        forwardBounds(x, y, width, height);
    }

    /**
     * A window has no parent: the area is repainted by the window manager.
     */
    public void forwardBounds(int x, int y, int width, int height) {
        // refresh passes the window's own x, y, width and height, so only that area is repainted.
        WindowManager.getInstance().repaint(x, y, width, height);
    }

    /**
     * Called by WindowManager when this window becomes the front one; it does nothing here.
     */
    public void windowForegroundNotify() {
    }

    public void windowBackgroundNotify() {
    }

    public boolean handleKeyPress(int keyCode) {
        return false;
    }

    public boolean handleKeyRelease(int keyCode) {
        return false;
    }

    public boolean handleKeyRepeated(int keyCode) {
        return false;
    }

    public boolean handleKeyTyped(char keyChar) {
        return false;
    }

    public boolean handlePointerPress(int x, int y) {
        return false;
    }

    public boolean handlePointerReleased(int x, int y) {
        return false;
    }

    public boolean handlePointerDragged(int x, int y) {
        return false;
    }

    public boolean handleAction(int actionId, int dataId, int wParam) {
        return false;
    }

    public boolean handleCommandEvent(int command) {
        return false;
    }
}
