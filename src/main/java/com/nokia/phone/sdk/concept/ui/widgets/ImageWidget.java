/*
 * Paints an optional image with its top left at the widget's absolute position, and reports a
 * preferred size taken from the insets pair rather than from the image, so a layout sees {0, 0}
 * until setInsets is called.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * Shows an image at its top left corner, within the size it asks for.
 */
public class ImageWidget extends BaseWidget {

    private GDIImage image;

    /** The size the widget asks for: {width, height}. */
    private int[] insets = { 0, 0 };

    public ImageWidget(GDIImage image) {
        this.image = image;
    }

    public void setImage(GDIImage image) {
        this.image = image;
    }

    public GDIImage getImage() {
        return image;
    }

    /**
     * The array is kept as given and must hold at least two values, or the preferred size getters
     * throw.
     */
    public void setInsets(int[] insets) {
        this.insets = insets;
    }

    public int getPreferredWidth() {
        return insets[0];
    }

    public int getPreferredHeight() {
        return insets[1];
    }

    public void paint(GDIGraphics g) {
        if (image != null) {
            // 20 is 0x10 | 0x04, the anchor TextModel uses by default for its lines.
            g.drawImage(image, getAbsoluteX(), getAbsoluteY(), 20);
        }
    }
}
