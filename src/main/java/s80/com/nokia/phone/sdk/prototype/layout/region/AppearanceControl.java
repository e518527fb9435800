/*
 * Mutable region whose Point and Size are created with it and never replaced; setRegion writes all
 * four values together.
 */
package s80.com.nokia.phone.sdk.prototype.layout.region;

import s80.com.nokia.phone.sdk.prototype.core.geometry.Point;
import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;

/**
 * The region of an item's content: its position and size in the coordinates
 * that the content is painted in, set when the form lays the item out.
 */
public class AppearanceControl {

    private final Point position = new Point();
    private final Size size = new Size();

    /**
     * Returns the live objects, not copies, so holders see later setRegion changes, and writes
     * through them change the region.
     */
    public Point getPosition() {
        return position;
    }

    public Size getSize() {
        return size;
    }

    public void setRegion(int x, int y, int width, int height) {
        position.x = x;
        position.y = y;
        size.width = width;
        size.height = height;
    }
}
