/*
 * Wraps a GDIGraphics and passes each drawing call straight to it, adding only argument checks and
 * conversion of colours and fonts. Colour, stroke, clip, translation and font all live in the
 * GDIGraphics, so two Graphics over the same impl share them.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;

/**
 * Draws on the display or on a mutable image through the GDIGraphics bound to it,
 * which keeps the colour, stroke, clip and translation.
 */
public class Graphics {

    public static final int SOLID = 0;
    public static final int DOTTED = 1;

    private final GDIGraphics impl;

    Graphics(GDIGraphics impl) {
        this.impl = impl;
        // Every new Graphics starts with the default font, replacing whatever font the impl had.
        impl.setFont(Font.getDefaultFont().getImpl());
    }

    GDIGraphics getImpl() {
        return impl;
    }

    /**
     * The translation accumulates in the impl; Form.callPaint undoes it with the negated offsets.
     */
    public void translate(int x, int y) {
        impl.translate(x, y);
    }

    /** Sets the colour; the colour is opaque. */
    public void setColor(int RGB) {
        // The top byte of RGB is overwritten with all ones, so any alpha the caller passes is
        // discarded.
        impl.setColor(0xff000000 | RGB);
    }

    public void setColor(int red, int green, int blue) {
        // OR-ing the three components detects any negative one through the sign bit; valid
        // components are packed as 0xRRGGBB, so 255, 128 and 0 give 0xFF8000.
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException();
        }
        setColor((red << 16) | (green << 8) | blue);
    }

    public void setGrayScale(int value) {
        // The same range check applies, so the value must be 0 to 255; 128 gives 0x808080.
        setColor(value, value, value);
    }

    public void setStrokeStyle(int style) {
        // Only SOLID and DOTTED pass, and their values go to the impl unchanged.
        if (style != SOLID && style != DOTTED) {
            throw new IllegalArgumentException();
        }
        impl.setStrokeStyle(style);
    }

    public void setFont(Font font) {
        // A null font selects the default font rather than failing.
        impl.setFont((font == null ? Font.getDefaultFont() : font).getImpl());
    }

    public int getClipX() {
        return impl.getClipX();
    }

    public int getClipY() {
        return impl.getClipY();
    }

    public void clipRect(int x, int y, int width, int height) {
        impl.clipRect(x, y, width, height);
    }

    public void setClip(int x, int y, int width, int height) {
        impl.setClip(x, y, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        impl.drawLine(x1, y1, x2, y2);
    }

    public void fillRect(int x, int y, int width, int height) {
        impl.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        impl.drawRect(x, y, width, height);
    }

    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        impl.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        impl.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
    }

    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        impl.fillArc(x, y, width, height, startAngle, arcAngle);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        impl.drawArc(x, y, width, height, startAngle, arcAngle);
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
        impl.fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public void drawString(String str, int x, int y, int anchor) {
        impl.drawString(str, x, y, anchor);
    }

    public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {
        impl.drawSubstring(str, offset, len, x, y, anchor);
    }

    public void drawChar(char character, int x, int y, int anchor) {
        impl.drawChar(character, x, y, anchor);
    }

    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
        impl.drawChars(data, offset, length, x, y, anchor);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        // The image's own GDI object is drawn; a null image fails with NullPointerException.
        impl.drawImage(img.getImpl(), x, y, anchor);
    }

    public void drawRegion(Image src, int x_src, int y_src, int width, int height, int transform,
            int x_dest, int y_dest, int anchor) {
        impl.drawRegion(src.getImpl(), x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
    }

    public void copyArea(int x_src, int y_src, int width, int height, int x_dest, int y_dest, int anchor) {
        impl.copyArea(x_src, y_src, width, height, x_dest, y_dest, anchor);
    }

    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height,
            boolean processAlpha) {
        // This class checks none of these arguments.
        impl.drawRGB(rgbData, offset, scanlength, x, y, width, height, processAlpha);
    }
}
