/*
 * Stores both sides of the frame together, twice the per-side border in each direction, so 2 gives
 * 4 by 4. getFrameSize returns a copy that callers may grow.
 */
package s80.com.nokia.phone.sdk.prototype.ui.items;

import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;

/**
 * The raised button frame around an image shown as a button.
 */
public class ButtonFrame {

    private final Size size;

    ButtonFrame(int border) {
        size = new Size(2 * border, 2 * border);
    }

    /** The room that the frame takes, both sides together. */
    public Size getFrameSize() {
        return new Size(size.width, size.height);
    }
}
