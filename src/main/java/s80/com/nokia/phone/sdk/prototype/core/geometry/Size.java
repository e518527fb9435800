/*
 * Mutable width-and-height pair; add builds a new Size and changes neither operand.
 */
package s80.com.nokia.phone.sdk.prototype.core.geometry;

/**
 * A width and a height.
 */
public class Size {

    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Returns a new size that is the sum of the two. */
    public static Size add(Size a, Size b) {
        // Example: (3, 4) plus (2, 2) gives (5, 6). A null operand throws NullPointerException.
        return new Size(a.width + b.width, a.height + b.height);
    }
}
