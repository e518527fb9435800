/*
 * Tracks the drawing state of one image: the colour, stroke style and font set on it, an
 * accumulated translation, and a clip held in image coordinates. setClip and clipRect take
 * translated coordinates, add the translation, and then clamp or intersect. The clip getters
 * subtract the current translation again, so a later translate changes the reported clip without
 * moving the clip itself.
 */
package s80.com.nokia.phone.sdk.concept.ui.gdi;

/**
 * Graphics context of the MIDlet side, bound to a device-side image by its handle.
 * <p>
 * The drawing itself is done by the device side; the names of the mirror targets that
 * would carry these requests are not known on this side, so the drawing members send
 * nothing. The context keeps its own state (colour, font, stroke, clip, translation),
 * which its getters return.
 */
public class GDIGraphics {

    /**
     * Selects the alternative branches of the image code; false on the normal path.
     */
    public static boolean flowFlag;

    /**
     * Kept as shorts; they bound every clip set through setClip.
     */
    private final short width;
    private final short height;
    private final int handle;

    /**
     * Starts as opaque black in ARGB.
     */
    private int color = 0xff000000;
    private int strokeStyle;
    private GDIFont font;
    /**
     * Translations add up, so translate(5, 0) twice leaves translateX at 10.
     */
    private int translateX;
    private int translateY;
    /**
     * The clip is stored in image coordinates and does not change when the translation changes.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    /**
     * Creates a context covering the whole image.
     *
     * @param width the image width
     * @param height the image height
     * @param handle the device-side handle of the image
     */
    public GDIGraphics(short width, short height, int handle) {
        this.width = width;
        this.height = height;
        this.handle = handle;
        // The clip starts as the whole image at the origin, since clipX and clipY default to 0.
        this.clipWidth = width;
        this.clipHeight = height;
    }

    public void setColor(int argb) {
        color = argb;
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }

    public GDIFont getFont() {
        return font;
    }

    public void setStrokeStyle(int style) {
        strokeStyle = style;
    }

    public void translate(int x, int y) {
        translateX += x;
        translateY += y;
    }

    /**
     * Sets the clip, given in translated coordinates, kept within the image.
     */
    public void setClip(int x, int y, int w, int h) {
        // With a 176 by 208 image and a translation of (10, 20), setClip(-20, 0, 100, 300) gives
        // clip x 0, y 20, width 90 and height 188, and getClipX then reports -10.
        int left = Math.max(0, x + translateX);
        int top = Math.max(0, y + translateY);
        int right = Math.min(width, x + translateX + w);
        int bottom = Math.min(height, y + translateY + h);
        clipX = left;
        clipY = top;
        clipWidth = Math.max(0, right - left);
        clipHeight = Math.max(0, bottom - top);
    }

    /**
     * Intersects the clip with the given rectangle, in translated coordinates.
     */
    public void clipRect(int x, int y, int w, int h) {
        // Only ever shrinks the clip. A rectangle that misses it leaves a width or height of 0:
        // with clip 0, 0, 100, 100, clipRect(150, 0, 10, 10) gives x 150 and width 0.
        int left = Math.max(clipX, x + translateX);
        int top = Math.max(clipY, y + translateY);
        int right = Math.min(clipX + clipWidth, x + translateX + w);
        int bottom = Math.min(clipY + clipHeight, y + translateY + h);
        clipX = left;
        clipY = top;
        clipWidth = Math.max(0, right - left);
        clipHeight = Math.max(0, bottom - top);
    }

    public short getClipX() {
        // The short cast wraps values that lie outside the short range.
        return (short) (clipX - translateX);
    }

    public short getClipY() {
        return (short) (clipY - translateY);
    }

    public short getClipWidth() {
        return (short) clipWidth;
    }

    public short getClipHeight() {
        return (short) clipHeight;
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
    }

    public void drawRect(int x, int y, int w, int h) {
    }

    public void fillRect(int x, int y, int w, int h) {
    }

    public void drawRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcWidth, int arcHeight) {
    }

    public void drawArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
    }

    public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
    }

    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
    }

    public void drawString(String str, int x, int y, int anchor) {
    }

    public void drawSubstring(String str, int offset, int len, int x, int y, int anchor) {
    }

    public void drawChar(char ch, int x, int y, int anchor) {
    }

    public void drawChars(char[] data, int offset, int length, int x, int y, int anchor) {
    }

    public void drawImage(GDIImage image, int x, int y, int anchor) {
    }

    public void drawRegion(GDIImage src, int xSrc, int ySrc, int w, int h, int transform,
            int xDest, int yDest, int anchor) {
    }

    public void copyArea(int xSrc, int ySrc, int w, int h, int xDest, int yDest, int anchor) {
    }

    public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h,
            boolean processAlpha) {
    }
}
