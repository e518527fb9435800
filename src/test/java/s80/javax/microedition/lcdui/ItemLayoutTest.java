/*
 * Tests how custom and image items size themselves, how a Form places them, and how a Display
 * routes keys, focus moves and pointer presses to the focused or touched item. Probe answers the
 * size queries from four mutable fields and appends a short string to its calls Vector each time
 * the form or display reaches one of its callbacks, so each test asserts on what arrived, not on
 * internal state. Appending to a Form already drives size negotiation. Display.setCurrent gives
 * the first item the focus. Later key and pointer events go through the display.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIImage;

public class ItemLayoutTest {

    /**
     * Runs once before any test here, so every Form and Display in this class shares the channel
     * it opens.
     */
    @BeforeClass
    public static void channel() {
        DialogWindowTest.openChannel();
    }

    /** A custom item that records what reaches its overridden methods. */
    static class Probe extends CustomItem {
        /**
         * Content sizes reported to the form: 20x10 minimum and 100x40 preferred are the numbers
         * the size assertions expect, and change() rewrites only the preferred pair.
         */
        int minW = 20, minH = 10, prefW = 100, prefH = 40;
        /**
         * Holds strings such as "size 100x40" or "press 7,3". Tests use contains or count, so only
         * presence or number matters, never order.
         */
        final Vector calls = new Vector();

        Probe(String label) {
            super(label);
        }

        protected int getMinContentWidth() { return minW; }
        protected int getMinContentHeight() { return minH; }
        protected int getPrefContentWidth(int h) { return prefW; }
        protected int getPrefContentHeight(int w) { return prefH; }
        protected void paint(Graphics g, int w, int h) { calls.addElement("paint " + w + "x" + h); }
        protected void sizeChanged(int w, int h) { calls.addElement("size " + w + "x" + h); }
        /**
         * Returning false tells the form the item has nothing to traverse internally. That is why
         * a down key moves the focus on to the next item.
         */
        protected boolean traverse(int dir, int vw, int vh, int[] rect) {
            calls.addElement("traverse " + dir);
            return false;
        }
        protected void traverseOut() { calls.addElement("out"); }
        protected void keyPressed(int k) { calls.addElement("key " + k); }
        protected void pointerPressed(int x, int y) { calls.addElement("press " + x + "," + y); }
        protected void pointerDragged(int x, int y) { calls.addElement("drag " + x + "," + y); }
        protected void pointerReleased(int x, int y) { calls.addElement("release " + x + "," + y); }
        protected void showNotify() { calls.addElement("show"); }
        protected void hideNotify() { calls.addElement("hide"); }
        /**
         * Without invalidate the form would keep the old sizes and sizeChanged would not report
         * the new pair.
         */
        void change(int w, int h) { prefW = w; prefH = h; invalidate(); }
    }

    @Test
    public void customItemNegotiatesItsSizeWithTheForm() {
        Probe probe = new Probe(null);
        Form form = new Form("f");
        form.append(probe);
        // With no label, the Item sizes equal the Probe's content sizes.
        assertEquals(20, probe.getMinimumWidth());
        assertEquals(10, probe.getMinimumHeight());
        assertEquals(100, probe.getPreferredWidth());
        assertEquals(40, probe.getPreferredHeight());
        // Appending alone already delivers sizeChanged at the preferred 100x40.
        assertTrue(probe.calls.contains("size 100x40"));

        probe.change(150, 60);
        assertTrue(probe.calls.contains("size 150x60"));

        // a locked size wins, but never below the minimum
        probe.setPreferredSize(5, 200);
        // The locked width 5 is below the minimum 20, so 20 is reported. The locked height 200 is
        // above the minimum 10, so it is kept.
        assertEquals(20, probe.getPreferredWidth());
        assertEquals(200, probe.getPreferredHeight());
        // -1 unlocks both, so the width falls back to the content preference of 150 set by change.
        probe.setPreferredSize(-1, -1);
        assertEquals(150, probe.getPreferredWidth());

        // wider than the form: the form's width
        probe.change(5000, 60);
        // A content width of 5000 is clipped to the form's width.
        assertEquals(form.getWidth(), probe.getPreferredWidth());

        // a label takes a row above the content
        Probe labelled = new Probe("label");
        form.append(labelled);
        // The label row adds LABEL_HEIGHT on top of the 40 content pixels.
        assertEquals(40 + Item.LABEL_HEIGHT, labelled.getPreferredHeight());
    }

    @Test
    public void customItemGetsKeysTraversalAndPointerOfItsForm() {
        Probe first = new Probe(null);
        Probe second = new Probe(null);
        Form form = new Form("f");
        form.append(first);
        form.append(second);
        Display display = new Display();
        display.setCurrent(form);
        // Direction 0 is Canvas.NONE in MIDP, the direction used for the initial focus.
        assertTrue(first.calls.contains("traverse 0"));

        // The character 'a' arrives at the focused item as key code 97.
        display.keyEvent('a', 1);
        assertTrue(first.calls.contains("key 97"));

        // down: the item does not move within itself, so the focus goes on
        display.keyEvent(-2, 1);
        // Direction 6 is Canvas.DOWN. Because first returns false, it gets traverseOut and second
        // receives the same direction.
        assertTrue(first.calls.contains("traverse 6"));
        assertTrue(first.calls.contains("out"));
        assertTrue(second.calls.contains("traverse 6"));
        display.keyEvent('b', 1);
        assertTrue(second.calls.contains("key 98"));

        // the pointer reaches the item under it, in its own coordinates
        display.pointerEvent(1, 7, 3);
        assertTrue(first.calls.contains("press 7,3"));
        display.pointerEvent(3, 9, 4);
        display.pointerEvent(2, 9, 5);
        assertTrue(first.calls.contains("drag 9,4"));
        assertTrue(first.calls.contains("release 9,5"));
        // The second item starts at y 40, so the form point (7,43) becomes (7,3) in its own
        // coordinates.
        display.pointerEvent(1, 7, 43);
        assertTrue(second.calls.contains("press 7,3"));
    }

    @Test
    public void focusMovesNotifyACustomItemOnlyWhenItsVisibilityChanges() {
        Probe first = new Probe(null);
        Probe second = new Probe(null);
        Form form = new Form("f");
        form.append(first);
        form.append(second);
        Display display = new Display();
        display.setCurrent(form);
        // The baseline is taken after setCurrent, since showing the form may already have sent
        // show.
        int shows = count(first.calls, "show");
        // down, up, down: both items stay on the screen
        display.keyEvent(-2, 1);
        display.keyEvent(-1, 1);
        display.keyEvent(-2, 1);
        assertEquals(shows, count(first.calls, "show"));
        assertEquals(0, count(first.calls, "hide"));
    }

    /**
     * Counts elements equal to call. equals is called on call, so null elements are skipped rather
     * than failing.
     */
    private static int count(Vector calls, String call) {
        int n = 0;
        for (int i = 0; i < calls.size(); i++) {
            if (call.equals(calls.elementAt(i))) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void defaultCommandRunsOnSelectKey() {
        Probe probe = new Probe(null);
        final Vector got = new Vector();
        Command cmd = new Command("go", Command.ITEM, 1);
        probe.setDefaultCommand(cmd);
        probe.setItemCommandListener(new ItemCommandListener() {
            public void commandAction(Command c, Item item) {
                got.addElement(c);
            }
        });
        // The item is on no form, so no display is needed. Key -5 with a default command and a
        // listener goes to the listener, and keyPressed is never reached.
        probe.callKeyPressed(-5);
        assertEquals(1, got.size());
        assertSame(cmd, got.elementAt(0));
        assertFalse(probe.calls.contains("key -5"));
    }

    @Test
    public void imageItemSizeFollowsItsImageAndAppearance() {
        Image image = Image.createImage(30, 20);
        ImageItem plain = new ImageItem(null, image, 0, "alt");
        // the image with its border; the minimum shrinks the image to an icon
        assertEquals(34, plain.getPreferredWidth());
        assertEquals(24, plain.getPreferredHeight());
        // The minimum is 20x20, independent of the 30x20 image.
        assertEquals(20, plain.getMinimumWidth());
        assertEquals(20, plain.getMinimumHeight());

        // a button with a command: at least the whole image on one line
        ImageItem button = new ImageItem(null, image, 3, "alt", 2);
        button.addCommand(new Command("c", Command.ITEM, 1));
        assertEquals(34, button.getMinimumWidth());
        assertEquals(24, button.getMinimumHeight());
        assertEquals(3, button.getLayout());

        ImageItem empty = new ImageItem(null, null, 0, null);
        // With no image there is nothing to size, so the width is 0.
        assertEquals(0, empty.getPreferredWidth());

        try {
            new ImageItem(null, image, 0x10000, null);
            fail("a layout outside the defined bits");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new ImageItem(null, image, 0, null, 3);
            fail("an appearance mode outside 0..2");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void imageSetOnAnItemWithoutOneIsPainted() {
        final Vector drawn = new Vector();
        // The anonymous GDIGraphics records each GDIImage handed to drawImage instead of drawing
        // it.
        Graphics g = new Graphics(new GDIGraphics((short) 40, (short) 40, 0) {
            public void drawImage(GDIImage image, int x, int y, int anchor) {
                drawn.addElement(image);
            }
        });
        Image image = Image.createImage(30, 20);
        ImageItem item = new ImageItem(null, null, 0, null);
        item.setImage(image);
        // Painting at the preferred 34x24 must draw exactly the image given by setImage, not the
        // null one from construction.
        item.callPaint(g, 34, 24);
        assertEquals(1, drawn.size());
        assertSame(image.getImpl(), drawn.elementAt(0));
    }

    @Test
    public void formPlacesItemsByTheirAlignment() {
        Form form = new Form("f");
        Probe left = new Probe(null);
        Probe centre = new Probe(null);
        // Layout 3 centres and 2 right-aligns, while left keeps the default.
        centre.setLayout(3);
        Probe right = new Probe(null);
        right.setLayout(2);
        form.append(left);
        form.append(centre);
        form.append(right);
        int width = form.getWidth();
        assertEquals(0, left.position.x);
        // The centre item is 100 wide, so it is offset by half the spare width. Its y of 40 is the
        // height of the left item's row, which puts it on a new row.
        assertEquals((width - 100) / 2, centre.position.x);
        assertEquals(40, centre.position.y);
        assertEquals(width - 100, right.position.x);
    }
}
