/*
 * Creates MIDlets by reflection and invokes their protected life-cycle methods, which Scheduler
 * uses to start and destroy them; call unwraps reflection errors so callers see the MIDlet's own
 * exception.
 */
package s80.com.nokia.phone.sdk.concept.midlet;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import s80.javax.microedition.midlet.MIDlet;

/**
 * Creates MIDlets and moves them through their life cycle.
 */
public class MIDletState {

    /**
     * Creates a MIDlet of the given class.
     *
     * @throws ClassNotFoundException when there is no such class
     * @throws InstantiationException when the class is not a MIDlet or cannot be created
     * @throws IllegalAccessException when its constructor is not public
     */
    public static MIDlet createMIDlet(String className)
        throws ClassNotFoundException, InstantiationException, IllegalAccessException
    {
        Class midletClass = Class.forName(className);
        // Checked before instantiation, so no constructor of a non-MIDlet class ever runs.
        if (!MIDlet.class.isAssignableFrom(midletClass)) {
            throw new InstantiationException(className);
        }
        // newInstance needs a no-argument constructor, and exceptions that constructor throws pass
        // through unwrapped.
        return (MIDlet) midletClass.newInstance();
    }

    /**
     * Calls one of the protected life-cycle methods of a MIDlet
     * (startApp, pauseApp, or destroyApp with its argument).
     */
    static void call(MIDlet midlet, String method, Boolean unconditional) throws Exception
    {
        // A null argument selects the no-argument form, as for startApp; a Boolean selects the
        // boolean form, as for destroyApp(true).
        Method m = (unconditional == null)
            ? MIDlet.class.getDeclaredMethod(method, new Class[0])
            : MIDlet.class.getDeclaredMethod(method, new Class[] { boolean.class });
        // Needed because the methods are protected and are looked up on MIDlet itself.
        m.setAccessible(true);
        try {
            m.invoke(midlet, (unconditional == null) ? new Object[0] : new Object[] { unconditional });
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            // An Exception thrown by the MIDlet is rethrown as it is, while an Error stays wrapped
            // in the InvocationTargetException.
            throw (cause instanceof Exception) ? (Exception) cause : e;
        }
    }
}
