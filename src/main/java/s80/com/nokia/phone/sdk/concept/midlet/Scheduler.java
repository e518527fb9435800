/*
 * Singleton holding the running suite and the list of MIDlets. schedule adds a MIDlet and calls
 * its startApp on a new thread, and a start that fails destroys it unconditionally. destroy
 * removes a MIDlet from the list before calling destroyApp, so through this class each MIDlet is
 * destroyed at most once, and Display learns of every destruction.
 */
package s80.com.nokia.phone.sdk.concept.midlet;

import java.util.Vector;

import s80.javax.microedition.lcdui.Display;
import s80.javax.microedition.midlet.MIDlet;

/**
 * Runs the MIDlets of the suite: each scheduled MIDlet is started on a thread
 * of its own, and all of them are destroyed when the VM stops.
 */
public class Scheduler {

    private static Scheduler scheduler = new Scheduler();

    private MIDletSuite suite;

    /**
     * MIDlets scheduled and not yet destroyed, oldest first.
     */
    private final Vector midlets = new Vector();

    private Scheduler() {
    }

    public static Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * @return the suite whose MIDlets run, or null before one is started
     */
    public MIDletSuite getMIDletSuite() {
        return suite;
    }

    /**
     * Starts a suite: creates its first MIDlet and schedules it.
     */
    public void startSuite(MIDletSuite suite, String className) throws Exception {
        this.suite = suite;
        schedule(MIDletState.createMIDlet(className));
    }

    /**
     * Starts a MIDlet on a thread of its own.
     */
    public void schedule(final MIDlet midlet) {
        // Added before its thread starts, so a destroyAll that races the start still finds it.
        midlets.addElement(midlet);
        new Thread(new Runnable() {
            public void run() {
                try {
                    MIDletState.call(midlet, "startApp", null);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A start that throws destroys the MIDlet with unconditional set to true.
                    destroy(midlet, true);
                }
            }
        }).start();
    }

    /**
     * Called when a MIDlet says that it is destroyed.
     */
    public void midletDestroyed(MIDlet midlet) {
        // Removes the MIDlet without calling destroyApp; a later destroy of it then returns early.
        midlets.removeElement(midlet);
        Display.midletDestroyed(midlet);
    }

    /**
     * Destroys every running MIDlet, unconditionally.
     */
    public void destroyAll() {
        while (!midlets.isEmpty()) {
            // Destroys the newest first; each pass removes the last element, so the loop ends once
            // the list is empty.
            destroy((MIDlet) midlets.lastElement(), true);
        }
    }

    private void destroy(MIDlet midlet, boolean unconditional) {
        // A MIDlet already removed, for example by midletDestroyed, is left alone, so destroyApp
        // is never called twice here.
        if (!midlets.removeElement(midlet)) {
            return;
        }
        try {
            // Failures of destroyApp are only printed; Display is told of the destruction either
            // way.
            MIDletState.call(midlet, "destroyApp", Boolean.valueOf(unconditional));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Display.midletDestroyed(midlet);
    }
}
