/*
 * Tests the WindowManager singleton and GDIGraphics. Two Box windows painting solid colours are
 * registered, shown and hidden while a DisplayRefresher records the last region asked to refresh.
 * paintOverlays then draws the window still visible into an image. The second test checks image
 * anchoring in drawImage and that font widths grow with the text.
 */
package s80.com.nokia.phone.sdk.concept.deviceview.gdi;

import static org.junit.Assert.*;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class WindowManagerTest {

    /**
     * A 10 by 10 window at the given x, filled with its colour; with background fading turned off,
     * the assertions can compare exact pixel colours.
     */
    static class Box extends Window {
        int color;

        Box(int color, int x) {
            this.color = color;
            setBounds(x, 0, 10, 10);
            setBackgroundFaded(false);
        }

        public void paint(GDIGraphics g) {
            g.setColor(color);
            g.fillRect(x, y, width, height);
        }
    }

    @Test
    public void openWindowsArePaintedOverTheDisplayAndTheTopmostIsActive() {
        WindowManager manager = WindowManager.getInstance();
        final Rectangle refreshed = new Rectangle();
        manager.setDisplayRefresher(new DisplayRefresher() {
            public void refresh(int x, int y, int width, int height) {
                refreshed.setBounds(x, y, width, height);
            }

            public void onRegionChanged(Rectangle region) {
            }
        });
        Box lower = new Box(0xff00ff00, 0);
        Box upper = new Box(0xff0000ff, 20);
        try {
            manager.registerWindow(lower);
            manager.registerWindow(upper);
            lower.setVisible(true);
            assertSame(lower, manager.getActiveWindow());
            upper.setVisible(true);
            assertSame(upper, manager.getActiveWindow());
            // Repaints not yet painted add up.
            assertEquals(new Rectangle(0, 0, 30, 10), refreshed);

            BufferedImage image = new BufferedImage(40, 10, BufferedImage.TYPE_INT_ARGB);
            Graphics g = image.getGraphics();
            // Clearing the pending regions first means that hiding upper refreshes only its own
            // area, 20 to 30.
            manager.updateDirtyRegions();
            upper.setVisible(false);
            manager.paintOverlays(g);
            assertEquals(new Rectangle(20, 0, 10, 10), refreshed);
            assertEquals(0xff00ff00, image.getRGB(5, 5));
            // Upper is hidden, so its area stays transparent (0) in the new ARGB image, while
            // lower's green shows at x 5.
            assertEquals(0, image.getRGB(25, 5));
            assertSame(lower, manager.getActiveWindow());
        } finally {
            // The manager is a singleton, so both windows and the refresher are removed even when
            // an assertion fails.
            manager.unregisterWindow(lower);
            manager.unregisterWindow(upper);
            manager.setDisplayRefresher(null);
        }
    }

    @Test
    public void stringsAndImagesAreAnchored() {
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_ARGB);
        GDIGraphics g = new GDIGraphics(image.getGraphics());
        BufferedImage dot = new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB);
        dot.setRGB(0, 0, 0xffff0000);
        dot.setRGB(3, 3, 0xff0000ff);
        // RIGHT | BOTTOM puts the image's bottom-right corner at (20, 20), so the 4 by 4 image
        // spans 16 to 19: its pixel (0, 0) lands at (16, 16) and (3, 3) at (19, 19).
        g.drawImage(dot, 20, 20, GDIGraphics.RIGHT | GDIGraphics.BOTTOM);
        assertEquals(0xffff0000, image.getRGB(16, 16));
        assertEquals(0xff0000ff, image.getRGB(19, 19));
        GDIFont font = new GDIFont(0, 0, 0);
        assertTrue(font.stringWidth("MMM") > font.stringWidth("M"));
    }
}
