/*
 * Static helpers that draw rectangular frames and bevelled button shapes on a graphics object from
 * lines and rectangles. Every method sets its own colour first and leaves it changed afterwards;
 * the two border methods also set the stroke style, and only the dotted one puts it back to 0.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import s80.com.nokia.phone.sdk.concept.ui.UIConstants;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.javax.microedition.lcdui.Graphics;

public class BorderPainter {

    /**
     * Each pass moves one pixel in on every side: with x=10, w=50, nest=3 the left edges are 10,
     * 11, 12 and the widths 50, 48, 46. A nest of 0 or less draws nothing, and the short casts
     * wrap values outside the short range.
     */
    public static void drawNestedRect(final GDIGraphics graphics, final int colour, final int nest, final int x, final int y, final int w, final int h) {
        graphics.setColor(colour);
        for (int i = 0; i < nest; i++) {
            graphics.drawRect(
                (short)(x + i),
                (short)(y + i),
                (short)(w - (i << 1)),
                (short)(h - (i << 1))
            );
            // A non-zero ControlFlags.flag stops the loop after the first rectangle.
            if(ControlFlags.flag != 0) break;
        }
    }

    /**
     * Edges start two pixels from one corner and stop two short of the other, so the corners keep
     * the fill colour: with x=0, w=10 the top edge runs from 2 to 7.
     */
    public static void drawRaisedButton(final GDIGraphics graphics, final int x, final int y, final int w, final int h) {
        graphics.setColor(0xffc2c2cc);
        graphics.fillRect(x, y, w, h);
        graphics.setColor(UIConstants.WHITE);
        graphics.drawLine(x + 2, y, x + w - 3, y);
        graphics.drawLine(x, y + 2, x, y + h - 3);
        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1);
        graphics.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3);
    }

    public static void drawSunkenButton(final GDIGraphics graphics, final int x, final int y, final int w, final int h) {
        graphics.setColor(0xffc2c2cc);
        // The fill starts two pixels in but reaches the same right and bottom as drawRaisedButton,
        // and only the bottom and right edges are then drawn.
        graphics.fillRect(x + 2, y + 2, w - 2, h - 2);
        graphics.setColor(UIConstants.WHITE);
        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1);
        graphics.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3);
    }

    /**
     * Top and left edges are two pixels thick, bottom and right one; zero-length lines draw single
     * dots inside the bottom-left, bottom-right and top-right corners.
     */
    public static void drawBevelBox(final Graphics graphics, final int x, final int y, final int w, final int h) {
        graphics.setColor(0xffc2c2cc);
        graphics.fillRect(x, y, w, h);

        graphics.setColor(UIConstants.WHITE);
        graphics.drawLine(x + 2, y, x + w - 3, y);
        graphics.drawLine(x + 1, y + 1, x + w - 2, y + 1);
        graphics.drawLine(x, y + 2, x, y + h - 3);
        graphics.drawLine(x + 1, y + 2, x + 1, y + h - 3);

        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1);
        graphics.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3);
        graphics.drawLine(x + 1, y + h - 2, x + 1, y + h - 2);
        graphics.drawLine(x + w - 2, y + h - 2, x + w - 2, y + h - 2);
        graphics.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);
    }

    /**
     * Unfilled outline, one pixel on every side, with edges stopping two pixels short of each
     * corner and a dot drawn just inside all four corners.
     */
    public static void drawSolidBorder(final GDIGraphics graphics, final int x, final int y, final int w, final int h) {
        graphics.setStrokeStyle(0);

        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y, x + w - 3, y);
        graphics.drawLine(x + 1, y + 1, x + 1, y + 1);
        graphics.drawLine(x, y + 2, x, y + h - 3);

        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1);
        graphics.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3);
        graphics.drawLine(x + 1, y + h - 2, x + 1, y + h - 2);
        graphics.drawLine(x + w - 2, y + h - 2, x + w - 2, y + h - 2);
        graphics.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);
    }

    public static void drawDottedBorder(final GDIGraphics graphics, final int x, final int y, final int w, final int h) {
        graphics.setStrokeStyle(1);

        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y, x + w - 3, y);
        graphics.drawLine(x + 1, y + 1, x + 1, y + 1);
        graphics.drawLine(x, y + 2, x, y + h - 3);

        graphics.setColor(0xff000000);
        graphics.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1);
        graphics.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3);
        graphics.drawLine(x + 1, y + h - 2, x + 1, y + h - 2);
        graphics.drawLine(x + w - 2, y + h - 2, x + w - 2, y + h - 2);
        graphics.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);

        // Resets the style so later drawing with the same object is not left in style 1.
        graphics.setStrokeStyle(0);
    }

    public static void drawDoubleRect(final GDIGraphics graphics, final int colour1, final int colour2, final int x, final int y, final int w, final int h) {
        graphics.setColor(colour2);
        // With w=20 the outer width argument is 19 and the inner 17, so the inner frame sits one
        // pixel inside the outer on each side.
        graphics.drawRect((short) (x + 1), (short) (y + 1), (short) (w - 3), (short) (h - 3));
        graphics.setColor(colour1);
        graphics.drawRect((short) x, (short) y, (short) (w - 1), (short) (h - 1));
    }

}
