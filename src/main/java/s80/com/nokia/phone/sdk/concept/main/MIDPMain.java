/*
 * Brings up the MIDlet side. start builds one security token with manufacturer permissions and
 * hands it to the mirror store and to modal alerts. It then registers a stop handler with the
 * device gateway, loads the suite from the descriptor with the default launcher as its main class,
 * and schedules that launcher. The singleton also serves the core event handler through
 * getEventHandler.
 */
package s80.com.nokia.phone.sdk.concept.main;

import java.io.File;

import com.nokia.phone.sdk.concept.SimulatorBase;
import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.ui.widgets.ModalAlert;
import s80.com.nokia.phone.sdk.concept.event.CoreEventHandler;
import s80.com.nokia.phone.sdk.concept.launcher.DefaultLauncher;
import s80.com.nokia.phone.sdk.concept.midlet.MIDletSuite;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s80.com.nokia.phone.sdk.concept.mirror.MirrorStore;
import s80.com.nokia.phone.sdk.concept.suite.SuiteStore;
import s80.com.sun.midp.security.Permissions;
import s80.com.sun.midp.security.SecurityToken;

/**
 * The start of the MIDlet side: loads the suite, registers with the device
 * gateway and hands the launcher to the scheduler.
 */
public class MIDPMain {

    /**
     * Created when the class loads, so getEventDispatcher never returns null.
     */
    private static MIDPMain eventDispatcher = new MIDPMain();

    private final CoreEventHandler coreEventHandler = new CoreEventHandler();

    private MIDPMain() {
    }

    /**
     * @return the dispatcher of the device's events on the MIDlet side
     */
    public static MIDPMain getEventDispatcher() {
        return eventDispatcher;
    }

    /**
     * @return the event handler of the given kind; 0 is the core event handler
     */
    public Object getEventHandler(int kind) {
        // Any kind other than 0 gives null; kind 1, for example, returns null.
        return (kind == 0) ? coreEventHandler : null;
    }

    /**
     * Starts the MIDlet side with a suite descriptor: the launcher lists the
     * suite's MIDlets and starts the one chosen. When the VM stops, the running
     * MIDlets are destroyed and the simulator is told that the MIDlet side has stopped.
     */
    public static void start(String descriptorPath) throws Exception {
        // The mirror store and the alerts share this one token, so both act with the same
        // manufacturer-domain permissions.
        SecurityToken token = new SecurityToken(null, Permissions.forDomain(null, Permissions.MANUFACTURER));
        MirrorStore.setSecurityToken(token);
        ModalAlert.initSecurityToken(token);
        // registered first, so that the simulator stops even when the suite cannot be loaded
        DeviceGateway.getInstance().setStopHandler(new Runnable() {
            public void run() {
                // destroyAll runs first, so every MIDlet's destroyApp has been called before
                // signalStop.
                Scheduler.getScheduler().destroyAll();
                SimulatorBase.signalStop();
            }
        });
        // Loaded with the launcher's class name and the descriptor's bare file name, such as
        // app.jad for a path dir/app.jad; a load failure throws out of start after the stop
        // handler is already set.
        MIDletSuite suite = SuiteStore.load(token, descriptorPath,
                DefaultLauncher.class.getName(), new File(descriptorPath).getName(), null);
        // Whatever class the suite reports as its main class is created and started on its own
        // thread.
        Scheduler.getScheduler().startSuite(suite, suite.getMainClassName());
    }
}
