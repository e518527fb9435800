/*
 * Exercises Alert through a Display on an opened device channel. It covers timed alerts that give
 * way to the next displayable, and commands sent as device events that either dismiss the alert or
 * reach an application listener. It also covers the rule against returning to an alert, and the
 * effect of long text, a zero timeout and a gauge indicator. Timeouts run on their own timer, so
 * the tests poll the display instead of checking it once.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;

public class AlertTest {

    @BeforeClass
    public static void channel() {
        DialogWindowTest.openChannel();
    }

    /**
     * Checks every 20 ms for up to 5 s until the display shows d, then asserts it, so a late timer
     * fails the test instead of hanging it.
     */
    static void waitForCurrent(Display display, Displayable d) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (display.getCurrent() != d && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertSame(d, display.getCurrent());
    }

    @Test
    public void alertTimesOutAndReturnsToNext() throws Exception {
        Display display = new Display();
        Form before = new Form("before");
        Form next = new Form("next");
        display.setCurrent(before);
        Image image = Image.createImage(10, 10);
        Alert alert = new Alert("title", "text", image, AlertType.INFO);
        assertEquals("text", alert.getString());
        assertSame(AlertType.INFO, alert.getType());
        // The image comes from createImage(10, 10), which is mutable, yet the alert holds an
        // immutable image.
        assertFalse(alert.getImage().isMutable());
        alert.setTimeout(200);

        display.setCurrent(alert, next);
        assertSame(alert, display.getCurrent());
        // Showing the alert makes its dialog visible and the window manager's active window.
        assertTrue(alert.dialog.isVisible());
        assertSame(alert.dialog, WindowManager.getInstance().getActiveWindow());

        waitForCurrent(display, next);
        assertFalse(alert.dialog.isVisible());
        // Once the 200 ms timeout has passed, the dialog is hidden and is no longer the active
        // window.
        assertNotSame(alert.dialog, WindowManager.getInstance().getActiveWindow());
    }

    @Test
    public void alertCommandDismissesItOrReachesTheListener() throws Exception {
        Display display = new Display();
        Form next = new Form("next");
        Alert alert = new Alert("t", "s", null, null);
        alert.setTimeout(Alert.FOREVER);
        Command yes = new Command("yes", Command.OK, 1);
        alert.addCommand(yes);

        // no listener: the command dismisses the alert
        display.setCurrent(alert, next);
        // sendEvent(0, 3, id) delivers a command by its id. With no listener set, the alert moves
        // to next before the call returns, so the check follows at once.
        DeviceGateway.getInstance().sendEvent(0, 3, yes.id);
        assertSame(next, display.getCurrent());

        // the application's listener gets the command, each time the alert shows
        final Vector got = new Vector();
        alert.setCommandListener(new CommandListener() {
            public void commandAction(Command c, Displayable d) {
                got.addElement(c);
            }
        });
        for (int i = 1; i <= 2; i++) {
            display.setCurrent(alert, next);
            DeviceGateway.getInstance().sendEvent(0, 3, yes.id);
            assertEquals(i, got.size());
            // With a listener set, the alert stays current, so the test switches to next itself
            // before the alert can be shown again.
            assertSame(alert, display.getCurrent());
            display.setCurrent(next);
        }
        assertSame(yes, got.elementAt(0));
    }

    @Test
    public void setCurrentAlertReturnsToTheCurrentDisplayable() throws Exception {
        Display display = new Display();
        Form form = new Form("f");
        display.setCurrent(form);
        Alert alert = new Alert("t", "s", null, AlertType.ERROR);
        alert.setTimeout(100);
        display.setCurrent(alert);
        waitForCurrent(display, form);
        try {
            // setCurrent(alert) alone returns to the displayable that was current before, and
            // naming an alert as the next displayable is refused.
            display.setCurrent(alert, alert);
            fail("an alert does not return to an alert");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void longTextSetWhileShownKeepsTheAlertUp() throws Exception {
        Display display = new Display();
        Form next = new Form("next");
        Alert alert = new Alert("t", "short", null, null);
        alert.setTimeout(300);
        display.setCurrent(alert, next);
        // Setting long text while the alert is shown switches it to FOREVER. The 600 ms sleep is
        // twice the old 300 ms timeout, so a timer still running would have dismissed the alert.
        alert.setString("0123456789012345678901234567890123456789012345678901234567890");
        assertEquals(Alert.FOREVER, alert.getTimeout());
        assertTrue(alert.dialog.isVisible());
        Thread.sleep(600);
        assertSame(alert, display.getCurrent());
        display.setCurrent(next);
    }

    @Test
    public void alertTimeoutAndIndicatorRules() {
        Alert alert = new Alert("t");
        // A new alert starts with the default timeout.
        assertEquals(alert.getDefaultTimeout(), alert.getTimeout());
        try {
            alert.setTimeout(0);
            fail("zero is no timeout");
        } catch (IllegalArgumentException expected) {
        }
        // a long text or two commands make the user dismiss the alert
        alert.setString("0123456789012345678901234567890123456789012345678901234567890");
        assertEquals(Alert.FOREVER, alert.getTimeout());

        try {
            alert.setIndicator(new Gauge(null, true, 10, 0));
            fail("an interactive gauge is no indicator");
        } catch (IllegalArgumentException expected) {
        }
        Gauge gauge = new Gauge(null, false, 10, 0);
        alert.setIndicator(gauge);
        // Setting the indicator makes the alert the gauge's owner. A gauge can have only one
        // owner, and setIndicator(null) clears the ownership.
        assertSame(alert, gauge.getOwner());
        try {
            new Alert("u").setIndicator(gauge);
            fail("the gauge belongs to an alert already");
        } catch (IllegalArgumentException expected) {
        }
        alert.setIndicator(null);
        assertNull(gauge.getOwner());
    }
}
