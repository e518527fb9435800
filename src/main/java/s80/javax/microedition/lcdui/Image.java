package s80.javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

/**
 * An image: immutable when it is made from image data, mutable when it is made blank.
 */
public class Image {

    private final int width;
    private final int height;
    private final boolean mutable;

    /** The name that the designer tool gives the image. */
    private String name;

    Image(int width, int height, boolean mutable) {
        this.width = width;
        this.height = height;
        this.mutable = mutable;
    }

    public static Image createImage(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException();
        }
        return new Image(width, height, true);
    }

    public static Image createImage(Image source) {
        return new Image(source.width, source.height, false);
    }

    public static Image createImage(String name) throws IOException {
        throw new IOException();
    }

    public static Image createImage(InputStream stream) throws IOException {
        throw new IOException();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public boolean isMutable() {
        return mutable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
