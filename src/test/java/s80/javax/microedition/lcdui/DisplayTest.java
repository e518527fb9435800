/*
 * Drives Display and its displayables the way the device side would: command events through
 * DeviceGateway, key and pointer events through Display. It checks where commands are delivered,
 * list selection, the order of callSerially, ticker activity and the range rules of Gauge.
 * Listener records each delivery as two vector entries, the command followed by its displayable.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;

public class DisplayTest {

    @BeforeClass
    public static void channel() {
        DialogWindowTest.openChannel();
    }

    /** Records the commands that reach it. */
    static class Listener implements CommandListener {
        final Vector got = new Vector();

        public void commandAction(Command c, Displayable d) {
            got.addElement(c);
            got.addElement(d);
        }
    }

    @Test
    public void deviceCommandReachesTheCurrentDisplayablesListener() {
        Display display = new Display();
        Form form = new Form("f");
        Command ok = new Command("ok", Command.OK, 1);
        Command back = new Command("back", Command.BACK, 1);
        form.addCommand(ok);
        form.addCommand(back);
        Listener listener = new Listener();
        form.setCommandListener(listener);
        display.setCurrent(form);

        // The listener is checked as soon as sendEvent returns, so delivery happens within the
        // call.
        DeviceGateway.getInstance().sendEvent(0, 3, back.id);
        assertEquals(2, listener.got.size());
        assertSame(back, listener.got.elementAt(0));
        assertSame(form, listener.got.elementAt(1));

        // a removed command, or one of another displayable, reaches nobody
        form.removeCommand(ok);
        // ok is no longer on the form, so the event is dropped and the count stays at one
        // delivery.
        DeviceGateway.getInstance().sendEvent(0, 3, ok.id);
        assertEquals(2, listener.got.size());
    }

    @Test
    public void implicitListHandsSelectCommandToItsListener() {
        Display display = new Display();
        // In MIDP's Choice constants, 3 is IMPLICIT and 1 is EXCLUSIVE; 4 (POPUP) is not allowed
        // for a List.
        List list = new List("l", 3);
        list.append("one", null);
        list.append("two", null);
        list.append("three", null);
        Listener listener = new Listener();
        list.setCommandListener(listener);
        display.setCurrent(list);
        assertEquals(0, list.getSelectedIndex());

        // -2 moves the selection down, -1 up and -5 fires. Three downs from row 0 go to 1, then 2,
        // then stay at the last row; one up gives 1, and fire then sends SELECT_COMMAND.
        display.keyEvent(-2, 1);
        display.keyEvent(-2, 1);
        display.keyEvent(-2, 1);
        assertEquals(2, list.getSelectedIndex());
        display.keyEvent(-1, 1);
        assertTrue(listener.got.isEmpty());
        display.keyEvent(-5, 1);
        assertEquals(1, list.getSelectedIndex());
        assertSame(List.SELECT_COMMAND, listener.got.elementAt(0));
        assertSame(list, listener.got.elementAt(1));

        // a press on the third row selects it
        display.pointerEvent(1, 10, 2 * 27 + 5);
        assertEquals(2, list.getSelectedIndex());
        assertEquals(4, listener.got.size());
    }

    @Test
    public void exclusiveListSelectsWithoutCommand() {
        List list = new List("l", 1);
        list.append("one", null);
        list.append("two", null);
        Listener listener = new Listener();
        list.setCommandListener(listener);
        // callKeyPressed reaches the list without a display. Down and then fire select index 1,
        // but an exclusive list sends no command.
        list.callKeyPressed(-2);
        list.callKeyPressed(-5);
        assertEquals(1, list.getSelectedIndex());
        assertTrue(listener.got.isEmpty());
        try {
            new List("l", 4);
            fail("no such list type");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void callSeriallyRunsInOrder() throws Exception {
        Display display = new Display();
        final Vector order = new Vector();
        // Each runnable keeps its own Integer. They run on another thread, so the test waits on
        // order for up to 5 s before comparing.
        for (int i = 0; i < 3; i++) {
            final Integer n = new Integer(i);
            display.callSerially(new Runnable() {
                public void run() {
                    synchronized (order) {
                        order.addElement(n);
                        order.notifyAll();
                    }
                }
            });
        }
        synchronized (order) {
            long end = System.currentTimeMillis() + 5000;
            while (order.size() < 3 && System.currentTimeMillis() < end) {
                order.wait(100);
            }
        }
        assertEquals("[0, 1, 2]", order.toString());
    }

    @Test
    public void tickerRunsWhileItsDisplayableIsShown() {
        Display display = new Display();
        Ticker ticker = new Ticker("news\nnow");
        assertEquals("news\nnow", ticker.getString());
        Form form = new Form("f");
        form.setTicker(ticker);
        display.setCurrent(form);
        // activity is 1 while the ticker's form is current and drops to 0 once another form
        // replaces it.
        assertEquals(1, ticker.activity);
        ticker.setString("later");
        assertEquals("later", ticker.getString());
        display.setCurrent(new Form("g"));
        assertEquals(0, ticker.activity);
        try {
            ticker.setString(null);
            fail("a ticker needs a string");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void gaugeKeepsItsValueWithinItsRange() {
        Gauge gauge = new Gauge(null, true, 10, 4);
        // setValue clamps to 0..max: 12 becomes 10 and -3 becomes 0. Lowering the maximum to 5
        // clamps the current 8 to 5.
        gauge.setValue(12);
        assertEquals(10, gauge.getValue());
        gauge.setValue(-3);
        assertEquals(0, gauge.getValue());
        gauge.setValue(8);
        gauge.setMaxValue(5);
        assertEquals(5, gauge.getValue());

        // focused in a form on a display, an interactive gauge moves with left and right
        Display display = new Display();
        Form form = new Form("f");
        form.append(gauge);
        Gauge next = new Gauge(null, true, 10, 2);
        form.append(next);
        display.setCurrent(form);
        // -3 (left) takes the focused gauge from 5 to 4. The two -4 (right) presses that follow
        // stop at the maximum of 5.
        display.keyEvent(-3, 1);
        assertEquals(4, gauge.getValue());
        display.keyEvent(-4, 1);
        display.keyEvent(-4, 1);
        assertEquals(5, gauge.getValue());
        // down moves the focus; the traversal that brings it in changes nothing
        display.keyEvent(-2, 1);
        display.keyEvent(-4, 1);
        assertEquals(5, gauge.getValue());
        assertEquals(3, next.getValue());

        // an indefinite gauge holds one of its four states
        Gauge busy = new Gauge(null, false, -1, 2);
        assertEquals(2, busy.getValue());
        try {
            busy.setValue(4);
            fail("not an indefinite state");
        } catch (IllegalArgumentException expected) {
        }
        try {
            new Gauge(null, true, -1, 0);
            fail("an interactive gauge needs a maximum");
        } catch (IllegalArgumentException expected) {
        }
    }
}
