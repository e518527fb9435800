/*
 * Checks that DisplayManager.preemptDisplay shows a modal Form on the display of the current
 * MIDlet in place of the shown Form. It then checks that donePreempting with the returned token
 * brings the earlier Form back. An empty anonymous MIDlet serves to obtain the Display.
 */
package s80.com.nokia.phone.sdk.concept.ui;

import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;
import s80.javax.microedition.lcdui.Display;
import s80.javax.microedition.lcdui.Form;
import s80.javax.microedition.midlet.MIDlet;

public class DisplayManagerTest {

    @BeforeClass
    public static void openChannel() {
        DialogWindowTest.openChannel();
    }

    @Test
    public void preemptingShowsTheDisplayableOnTheDisplayInFrontUntilDone() {
        Display display = Display.getDisplay(new MIDlet() {
            protected void startApp() {
            }

            protected void pauseApp() {
            }

            protected void destroyApp(boolean unconditional) {
            }
        });
        Form shown = new Form("shown");
        display.setCurrent(shown);
        Form modal = new Form("modal");
        DisplayManager manager = DisplayManagerBin.getDisplayManager();
        // The returned token identifies this preemption and must be handed back to donePreempting
        // to end it.
        Object token = manager.preemptDisplay(null, null, modal, true);
        assertSame(modal, display.getCurrent());
        manager.donePreempting(token);
        assertSame(shown, display.getCurrent());
    }
}
