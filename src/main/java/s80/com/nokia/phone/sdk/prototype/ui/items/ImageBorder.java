/*
 * Stores both sides of the border together, twice the per-side border in each direction, so 2
 * gives 4 by 4. getBorderSize returns a copy.
 */
package s80.com.nokia.phone.sdk.prototype.ui.items;

import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;

/**
 * The focus border around a selectable image.
 */
public class ImageBorder {

    private final Size size;

    ImageBorder(int border) {
        size = new Size(2 * border, 2 * border);
    }

    /** The room that the border takes, both sides together. */
    public Size getBorderSize() {
        return new Size(size.width, size.height);
    }
}
