package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

/**
 * A {@link Window} that has a border. The {@link WidgetContainer} contained in this object is
 * called <i>content</i>. The content is laid out using the {@link #layout()} method, which uses
 * this {@link BorderedWidget}'s border sizes.
 */
public class BorderedWidget extends Window {

    /**
     * Mask color for our border
     */
    public static final int MASK_COLOR = 0xffff00ff;
    /**
     * The border's content portion.
     */
    protected WidgetContainer content;
    /**
     * The border sizes.
     */
    public int[] borderSizes = new int[4];
    /**
     * A top border element index in {@link #borderSizes}.
     */
    public static final int BORDER_TOP = 0;
    /**
     * A left border element index in {@link #borderSizes}.
     */
    public static final int BORDER_LEFT = 1;
    /**
     * A bottom border element index in {@link #borderSizes}.
     */
    public static final int BORDER_BOTTOM = 2;
    /**
     * A right border element index in {@link #borderSizes}.
     */
    public static final int BORDER_RIGHT = 3;
    /**
     * The border's top right corner.
     */
    public static GDIImage topRightCorner = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's top left corner.
     */
    public static GDIImage topLeftCorner = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's bottom left corner.
     */
    public static GDIImage bottomLeftCorner = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's bottom right corner.
     */
    public static GDIImage bottomRightCorner = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's top edge.
     */
    public static GDIImage topEdge = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's bottom edge.
     */
    public static GDIImage bottomEdge = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's left edge.
     */
    public static GDIImage leftEdge = new GDIImage(decodeString(""), false, MASK_COLOR);
    /**
     * The border's right edge.
     */
    public static GDIImage rightEdge = new GDIImage(decodeString(""), false, MASK_COLOR);
    public static int count;

    /**
     * Constructs a {@link BorderedWidget} and initializes its border sizes and content object.
     */
    public BorderedWidget() {
        // Initialize our border sizes
        // The container will use these to draw the border and
        // layout its content
        this.borderSizes[BORDER_TOP] = Math.max(topLeftCorner.getHeight(),
                topEdge.getHeight());
        this.borderSizes[BORDER_LEFT] = Math.max(topLeftCorner.getWidth(),
                leftEdge.getWidth());
        this.borderSizes[BORDER_BOTTOM] = bottomEdge.getHeight();
        this.borderSizes[BORDER_RIGHT] = Math.max(topRightCorner.getWidth(),
                topEdge.getWidth());

        // Create a content object and add it to the container
        content = new WidgetContainer();
        content.setParent(this);

    }

    public void setBorderSizes(int top, int left, int bottom, int right) {
        // Initialize our border sizes
        // The container will use these to draw the border and
        // layout its content
        this.borderSizes[BORDER_TOP] = Math.max(topLeftCorner.getHeight(),
                top);
        this.borderSizes[BORDER_LEFT] = Math.max(topLeftCorner.getWidth(),
                left);
        this.borderSizes[BORDER_BOTTOM] = Math.max(bottomRightCorner
                .getHeight(), bottom);
        this.borderSizes[BORDER_RIGHT] = Math.max(topRightCorner.getWidth(),
                right);
    }

    /**
     * Renders the border using the given {@link GDIGraphics} context.
     */
    public void drawBorder(GDIGraphics g) {
        // Draw the border edges
        drawLeftEdge(g);
        drawRightEdge(g);
        drawTopEdge(g);
        drawBottomEdge(g);
    }

    /**
     * Draws the top border edge. If the horizontal border edge is too small to fill the space
     * between left and right corners, multiple instances of the edge are drawn from left to right
     * edges. The last instance is moved to fit between left and right corners if necessary.
     */
    public void drawTopEdge(GDIGraphics g) {

        int flag = RuntimeFlags.flag;

        // Draw the top left corner
        int left = x;
        int top = y;
        g.drawImage(topLeftCorner, left, top, 20);

        // Draw the top edge, from left to right
        int pos = left + topLeftCorner.getWidth();

        int edgeEnd = x + width - topRightCorner.getWidth();
        int edgeWidth = topEdge.getWidth();

        while (pos < edgeEnd && edgeWidth > 0) {
            if (flag != 0) {
                return;
            }
            // adjust the last instance to align with the right corner
            if (pos + edgeWidth > edgeEnd) {
                pos = edgeEnd - edgeWidth;
            }
            g.drawImage(topEdge, pos, top, 20);
            pos += edgeWidth;
        }
        // Draw the top right corner
        g.drawImage(topRightCorner, x + width - topRightCorner.getWidth(), top, 20);
    }

    /**
     * Draws the bottom border edge. If the horizontal border edge is too small to fill the space
     * between left and right corners, multiple instances of the edge are drawn from left to right
     * edges. The last instance is moved to fit between left and right corners if necessary.
     */
    public void drawBottomEdge(GDIGraphics g) {

        int flag = RuntimeFlags.flag;
        // Draw the bottom left corner
        int left = x;
        int cornerY = (y + height) - bottomRightCorner.getHeight();
        int eDepth = (y + height) - bottomEdge.getHeight();
        g.drawImage(bottomLeftCorner, left, cornerY, 20);

        int pos = left + bottomLeftCorner.getWidth();
        int edgeEnd = (x + width) - bottomRightCorner.getWidth();

        int edgeDW = bottomEdge.getWidth();

        while (pos < edgeEnd && edgeDW > 0) {
            if (flag != 0) {
                return;
            }
            // adjust the last instance to align with the right corner
            if (pos + edgeDW > edgeEnd) {
                pos = edgeEnd - edgeDW;
            }
            g.drawImage(bottomEdge, pos, eDepth, 20);
            pos += edgeDW;
        }
        // Draw the bottom right corner
        g.drawImage(bottomRightCorner, (x + width)
                - bottomRightCorner.getWidth(), cornerY, 20);
    }

    /**
     * Draws the left border edge. If the vertical border edge is too small to fill the space
     * between top and bottom corners, multiple instances of the edge are drawn from top to bottom
     * edges. The last instance is moved to fit between top and bottom corners if necessary.
     */
    public void drawLeftEdge(GDIGraphics g) {

        int flag = RuntimeFlags.flag;
        // Draw the left edge, from top to bottom
        int left = x;
        int pos = y + borderSizes[BORDER_TOP];

        int end = (y + height) - bottomLeftCorner.getHeight();

        int eHeight = leftEdge.getHeight();
        while (pos < end && eHeight > 0) {
            if (flag != 0) {
                break;
            }
            // adjust the end to align with the bottom
            if (pos + eHeight > end) {
                pos = end - eHeight;
            }
            g.drawImage(leftEdge, left, pos, 20);
            pos += eHeight;
        }
    }

    /**
     * Draws the right border edge. If the vertical border edge is too small to fill the space
     * between top and bottom corners, multiple instances of the edge are drawn from top to bottom
     * edges. The last instance is moved to fit between top and bottom corners if necessary.
     */
    public void drawRightEdge(GDIGraphics g) {

        int flag = RuntimeFlags.flag;
        // Draw the right edge, from top to bottom
        int left = (x + width) - rightEdge.getWidth();
        int pos = y + borderSizes[BORDER_TOP];

        int end = (y + height) - bottomRightCorner.getHeight();

        int edgeH = rightEdge.getHeight();

        while (pos < end && edgeH > 0) {
            if (flag != 0) {
                break;
            }
            // adjust the end to align with the bottom
            if (pos + edgeH > end) {
                pos = end - edgeH;
            }
            g.drawImage(rightEdge, left, pos, 20);
            pos += edgeH;
        }

    }

    /**
     * Paints this bordered object. First the background of the object is filled with opaque white
     * color, then the border is drawn on top of it. The content is painted last.
     */
    public void paint(GDIGraphics g) {

        // Get the clipping rect
        short clipX = g.getClipX();
        short clipY = g.getClipY();
        short clipW = g.getClipWidth();
        short clipH = g.getClipHeight();

        // Set the clip rect to the size of this object
        g.setClip(x, y, width, height);

        // Fill the background with solid white
        g.setColor(0xffffffff);
        g.fillRoundRect((x + leftEdge.getWidth()), (y + topEdge.getHeight()),
                (width - leftEdge.getWidth() - rightEdge.getWidth()),
                (height - topEdge.getHeight() - bottomEdge.getHeight()), 30,
                30);

        // Draw our border edges
        drawBorder(g);

        // Paint the content
        content.paint(g);

        // Reset the clipping rect back to its original values
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Sets the the bordered object's position. Implementation just calls {@link #setBounds}.
     */
    public void setPosition(int aX, int aY) {
        setBounds(aX, aY, this.width, this.height);
    }

    /**
     * Sets the size and position of the bordered object and lays out its content, see
     * {@link #layout()}.
     */
    public void setBounds(int aX, int aY, int aWidth, int aHeight) {
        super.setBounds(aX, aY, aWidth, aHeight);
        layout();
    }

    /**
     * Raw key press. Delegates implementation to a content object.
     */
    public boolean handleKeyPress(int keyCode) {
        return content.onKeyPressed(keyCode);
    }

    /**
     * Raw key release. Delegates implementation to a content object.
     */
    public boolean handleKeyRelease(int keyCode) {
        return content.onKeyReleased(keyCode);
    }

    /**
     * Raw key repeat. Delegates implementation to a content object.
     */
    public boolean handleKeyRepeated(int keyCode) {
        return content.onKeyRepeated(keyCode);
    }

    /**
     * Unicode key character. Delegates implementation to a content object.
     */
    public boolean handleKeyTyped(char keyChar) {
        return content.onCharTyped(keyChar);
    }

    /**
     * An action. Calls the parent's implementation and always returns <code>true</code>.
     */
    public boolean handleAction(int actionId, int dataId, int wParam) {
        super.handleAction(actionId, dataId, wParam);
        return true;
    }

    /**
     * Pointer press. Delegates implementation to a content object.
     */
    public boolean handlePointerPress(int x, int y) {
        return content.onPointerPressed(x - content.getX(),
                y - content.getY());
    }

    /**
     * Pointer release. Delegates implementation to a content object.
     */
    public boolean handlePointerReleased(int x, int y) {
        return content.onPointerReleased(x - content.getX(),
                y - content.getY());
    }

    /**
     * Pointer drag. Delegates implementation to a content object.
     */
    public boolean handlePointerDragged(int x, int y) {
        return content.onPointerDragged(x - content.getX(),
                y - content.getY());
    }

    /**
     * Resizes this bordered object to fit its content. The border sizes are added to the content
     * width and height to arrive at the total size of this component. Then {@link #setBounds} is used
     * to change the size.
     */
    public void fitToContent() {
        // Calculate the width and height of this object.
        int combo_width = content.getPreferredWidth();
        combo_width += borderSizes[BORDER_LEFT] + borderSizes[BORDER_RIGHT];

        int combo_height = content.getPreferredHeight();
        combo_height += borderSizes[BORDER_TOP]
                + borderSizes[BORDER_BOTTOM];

        setBounds(x, y, combo_width,
                combo_height);
    }

    /**
     * Lays out the content inside the border.
     */
    public void layout() {
        // Calculate the content's position and bounds
        content.setBounds(borderSizes[BORDER_LEFT],
                borderSizes[BORDER_TOP], (width - borderSizes[BORDER_LEFT]
                        - borderSizes[BORDER_RIGHT]),
                (height - borderSizes[BORDER_TOP]
                        - borderSizes[BORDER_BOTTOM]));
    }

    private static String decodeString(String in) {
        // Simple XOR decoding of the embedded strings
        int i = 0;
        char[] inc = in.toCharArray();
        int iterations = inc.length;

        while (i < iterations) {
            int xor;
            switch (i % 5) {
                case 0:
                    xor = 11;
                    break;
                case 1:
                    xor = 93;
                    break;
                case 2:
                    xor = 91;
                    break;
                case 3:
                    xor = 56;
                    break;
                default:
                    xor = 99;
                    break;
            }
            inc[i] ^= xor;
            i++;
        }

        return new String(inc);

    }


}
