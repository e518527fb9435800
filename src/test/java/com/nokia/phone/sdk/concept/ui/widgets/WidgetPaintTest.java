/*
 * Checks what BorderedPanel, TitleBar and ScrollBarRenderer draw by painting into a Recorder.
 * Recorder is a GDIGraphics whose rectangle and image calls append a text trace, and the tests
 * compare that trace.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class WidgetPaintTest {

    @BeforeClass
    public static void openChannel() {
        DialogWindowTest.openChannel();
    }

    /** Writes down the rectangles and the handles of the images drawn. */
    static class Recorder extends GDIGraphics {
        StringBuffer calls = new StringBuffer();

        Recorder() {
            super((short) 200, (short) 200, 0);
        }

        public void drawRect(int x, int y, int w, int h) {
            calls.append("rect " + x + "," + y + "," + w + "," + h + ";");
        }

        public void fillRect(int x, int y, int w, int h) {
            calls.append("fill " + x + "," + y + "," + w + "," + h + ";");
        }

        public void drawImage(GDIImage image, int x, int y, int anchor) {
            calls.append("image " + image.getHandle() + ";");
        }
    }

    @Test
    public void borderedPanelDrawsItsThreeBorderLinesInsideItsBounds() {
        BorderedPanel panel = new BorderedPanel();
        panel.setBounds(0, 0, 100, 50);
        Recorder g = new Recorder();
        panel.paint(g);
        // The panel is filled, then outlined three times, each outline inset by one more pixel on
        // every side. drawRect takes the width minus one, 99 for 100, and the inside from 3,3 is
        // filled last.
        assertEquals("fill 0,0,100,50;rect 0,0,99,49;rect 1,1,97,47;rect 2,2,95,45;fill 3,3,94,44;",
                g.calls.toString());
    }

    @Test
    public void idleTitleBarTilesItsCentreWithTheIdleTile() {
        TitleBar bar = new TitleBar(null);
        // The tiles are static fields, so they stay set for any later test that paints a TitleBar.
        TitleBar.centerTile = new GDIImage(1, 10, 5);
        TitleBar.centerIdleTile = new GDIImage(2, 10, 5);
        bar.setBounds(0, 0, 100, 30);
        Recorder g = new Recorder();
        bar.paint(g);
        assertTrue(g.calls.toString(), g.calls.toString().indexOf("image 2;") >= 0);
        assertEquals(g.calls.toString(), -1, g.calls.toString().indexOf("image 1;"));
    }

    @Test
    public void scrollBarClearsTheBoundsItIsGiven() {
        // setBounds and clearBackground are static, so the bounds are shared state, and
        // clearBackground fills exactly those bounds.
        ScrollBarRenderer.setBounds(5, 6, 10, 100);
        Recorder g = new Recorder();
        ScrollBarRenderer.clearBackground(g);
        assertEquals("fill 5,6,10,100;", g.calls.toString());
    }
}
