/*
 * Abstract image control. activate and setImage prepare it, and paint draws the image with its
 * corner BORDER pixels in from the origin, which leaves room for a frame that subclasses paint.
 */
package s80.com.nokia.phone.sdk.prototype.core.controls;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * The control that shows an item's image in one of its appearances, inside a
 * frame of BORDER pixels on each side.
 */
public abstract class AppearanceControl {

    /** The width of the frame on each side of the image. */
    protected static final int BORDER = 2;

    private boolean active;
    private GDIImage image;

    /** Makes the control ready to be shown. */
    public void activate() {
        active = true;
    }

    public void setImage(GDIImage image) {
        this.image = image;
    }

    protected GDIImage getImage() {
        return image;
    }

    /** Draws the image inside the frame; w and h are the size of the item's content. */
    public void paint(GDIGraphics g, int w, int h) {
        // Nothing is drawn until activate has run and an image is set; once active, the control
        // never becomes inactive again.
        if (active && image != null) {
            g.drawImage(image, BORDER, BORDER, 20);
        }
    }
}
