/*
 * Checks that showing a ModalAlert on the AWT event thread blocks until the alert is dismissed. A
 * daemon timer thread samples ModalWaitTask.evaluate while the alert is up and then dismisses it.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModalWaitTaskTest {

    @BeforeClass
    public static void openChannel() {
        DialogWindowTest.openChannel();
    }

    @Test(timeout = 10000)
    public void modalAlertOnTheEventThreadWaitsUntilDismissed() throws Exception {
        final ModalAlert alert = new ModalAlert("title");
        final ModalWaitTask task = new ModalWaitTask(alert);
        final boolean[] waitingWhileShown = new boolean[1];
        // After 300 ms the timer thread records evaluate while the alert still shows, then
        // dismisses it so that show can return.
        new Timer(true).schedule(new TimerTask() {
            public void run() {
                waitingWhileShown[0] = task.evaluate();
                alert.dismiss();
            }
        }, 300);
        EventQueue.invokeAndWait(new Runnable() {
            public void run() {
                alert.show();
            }
        });
        assertTrue("show returned before the dismissal", waitingWhileShown[0]);
        assertFalse(task.evaluate());
    }
}
