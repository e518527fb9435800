package s80.javax.microedition.lcdui;

/**
 * Draws on the display or on a mutable image.
 */
public class Graphics {

    public static final int SOLID = 0;
    public static final int DOTTED = 1;

    private int translateX;
    private int translateY;
    private int color;
    private int strokeStyle;
    private Font font;

    Graphics() {
    }

    public void translate(int x, int y) {
        translateX += x;
        translateY += y;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    public void setColor(int RGB) {
        color = RGB;
    }

    public void setColor(int red, int green, int blue) {
        if ((red | green | blue) < 0 || red > 255 || green > 255 || blue > 255) {
            throw new IllegalArgumentException();
        }
        setColor((red << 16) | (green << 8) | blue);
    }

    public int getColor() {
        return color;
    }

    public void setStrokeStyle(int style) {
        if (style != SOLID && style != DOTTED) {
            throw new IllegalArgumentException();
        }
        strokeStyle = style;
    }

    public void setFont(Font font) {
        this.font = font == null ? Font.getDefaultFont() : font;
    }

    public Font getFont() {
        return font;
    }

    public void fillRect(int x, int y, int width, int height) {
    }

    public void drawRect(int x, int y, int width, int height) {
    }

    public void drawString(String str, int x, int y, int anchor) {
    }

    public void drawImage(Image img, int x, int y, int anchor) {
    }
}
