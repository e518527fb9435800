/*
 * Wraps a GDIImage that does the real work, and the static createImage methods choose how it is
 * built: from a size, from another image, from a named resource or from a stream. The getters pass
 * straight through to the GDIImage. The decoding paths turn an IllegalArgumentException from the
 * GDIImage constructor into an IOException with the same message, so callers only have to handle
 * one checked failure. getGraphics hands out an ImageGraphics bound to this image only while it is
 * mutable, and getImpl lets the package's drawing code reach the GDIImage.
 */
package s80.javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * An image, held by the device side under the handle of its GDIImage: immutable
 * when it is made from image data, mutable when it is made blank.
 */
public class Image {

    /**
     * Final, so an Image refers to the same GDIImage for its whole life.
     */
    private final GDIImage impl;

    /** The name that the designer tool gives the image. */
    private String name;

    private Image(GDIImage impl) {
        this.impl = impl;
    }

    /** The image that the device side holds under the handle. */
    Image(int handle) {
        this(new GDIImage(handle));
    }

    public static Image createImage(int width, int height) {
        // A zero or negative dimension is rejected before any GDIImage is made; for example
        // createImage(0, 10) throws.
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        return new Image(new GDIImage(width, height));
    }

    /** Returns an immutable copy of a mutable image, and an immutable image itself. */
    public static Image createImage(Image source) {
        // An immutable source is returned as is instead of being copied, since nothing can draw
        // into it; a mutable source gets a new GDIImage built from the source's GDIImage.
        if (!source.isMutable()) {
            return source;
        }
        return new Image(new GDIImage(source.impl));
    }

    /**
     * Creates an immutable image from a resource.
     *
     * @throws IOException if the resource cannot be read or its data cannot be decoded
     */
    public static Image createImage(String name) throws IOException {
        // Null is rejected explicitly, so it never reaches the GDIImage constructor.
        if (name == null) {
            throw new NullPointerException();
        }
        try {
            return new Image(new GDIImage(name));
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Creates an immutable image from a stream.
     *
     * @throws IOException if the stream cannot be read or its data cannot be decoded
     */
    public static Image createImage(InputStream stream) throws IOException {
        try {
            return new Image(new GDIImage(stream));
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }

    /** Returns a graphics that draws into this image, which must be mutable. */
    public Graphics getGraphics() {
        // An immutable image refuses to hand out a graphics, so its pixels cannot be drawn into
        // after creation.
        if (!isMutable()) {
            throw new IllegalStateException();
        }
        return new ImageGraphics(this);
    }

    public int getWidth() {
        return impl.getWidth();
    }

    public int getHeight() {
        return impl.getHeight();
    }

    public boolean isMutable() {
        return impl.isMutable();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    GDIImage getImpl() {
        return impl;
    }
}
