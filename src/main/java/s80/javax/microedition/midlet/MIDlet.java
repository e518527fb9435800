/*
 * Base class of an application run by the scheduler. Subclasses supply the three life-cycle
 * callbacks. The two final methods go through the global scheduler: one reads a property of the
 * loaded suite, the other reports that this application has ended.
 */
package s80.javax.microedition.midlet;

import s80.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;

/**
 * A MIDlet: an application of the suite, run by the scheduler through
 * its life-cycle methods.
 */
public abstract class MIDlet {

    protected MIDlet() {
    }

    /** Called when the MIDlet is started. */
    protected abstract void startApp();

    /** Called when the MIDlet is paused. */
    protected abstract void pauseApp();

    /** Called when the MIDlet is destroyed. */
    protected abstract void destroyApp(boolean unconditional);

    /**
     * @return the value of an application property of the suite, or null
     */
    public final String getAppProperty(String key) {
        // The suite comes from the scheduler singleton, and with no suite loaded the result is
        // null.
        MIDletSuite suite = Scheduler.getScheduler().getMIDletSuite();
        return (suite == null) ? null : suite.getProperty(key);
    }

    /**
     * Tells the runtime that the MIDlet has destroyed itself.
     */
    public final void notifyDestroyed() {
        // Passes this instance to the scheduler as ended; destroyApp is not called from here.
        Scheduler.getScheduler().midletDestroyed(this);
    }
}
