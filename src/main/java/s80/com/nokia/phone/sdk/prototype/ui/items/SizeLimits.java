/*
 * Builds a new 16 by 16 Size on every call, so a caller may change its result without affecting
 * others.
 */
package s80.com.nokia.phone.sdk.prototype.ui.items;

import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;

/**
 * The limits of the sizes that items take on a form.
 */
public class SizeLimits {

    /** The smallest room that an image item shrinks its image to: an icon's size. */
    public static Size minimumSizeLimit() {
        return new Size(16, 16);
    }
}
