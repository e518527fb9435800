/*
 * Lets the MIDlet side wait on the AWT event thread without freezing it. pumpEvents enters a
 * secondary loop that keeps dispatching events, while a watcher thread polls the condition and
 * exits the loop once it turns false.
 */
package s80.com.nokia.phone.sdk.concept.event;

import java.awt.EventQueue;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;

/**
 * The handler of the device's events on the MIDlet side. The device hands its
 * events over on its event thread; a wait on that thread must keep the events
 * coming, which pumpEvents does.
 */
public class CoreEventHandler {

    /**
     * @return whether the calling thread is the one that delivers the device's events
     */
    public boolean isDispatchThread() {
        return EventQueue.isDispatchThread();
    }

    /**
     * Delivers events on the calling event thread for as long as the condition holds.
     */
    public void pumpEvents(final Conditional condition) {
        final SecondaryLoop loop = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
        final Thread watcher = new Thread() {
            public void run() {
                // Polled every 20 ms, so the loop exits up to about 20 ms after the condition
                // becomes false; an interrupt of the watcher ends the wait early.
                while (condition.evaluate()) {
                    try {
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                loop.exit();
            }
        };
        // started from inside the loop, so that its exit cannot come before the loop is entered
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                watcher.start();
            }
        });
        // Blocks here, still dispatching events, until the watcher calls exit.
        loop.enter();
    }
}
