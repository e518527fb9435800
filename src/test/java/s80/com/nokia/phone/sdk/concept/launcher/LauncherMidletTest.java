/*
 * Starts the MIDlet side through MIDPMain with a two-entry descriptor and steers it with events
 * sent through DeviceGateway. The tests run in name order and share one started system. Test a
 * chooses the second entry and waits for it to replace the launcher. Test b stops the VM and
 * expects everything destroyed. Test c starts the launcher again and exits it with its own exit
 * command. Private fields of Scheduler, LauncherMidlet and Command are read by reflection to see
 * what runs.
 */
package s80.com.nokia.phone.sdk.concept.launcher;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;
import s80.com.nokia.phone.sdk.concept.main.MIDPMain;
import s80.com.nokia.phone.sdk.concept.midlet.Scheduler;
import s80.com.nokia.phone.sdk.concept.suite.SuiteStoreTest;
import s80.javax.microedition.lcdui.Command;
import s80.javax.microedition.lcdui.Display;
import s80.javax.microedition.midlet.MIDlet;

/**
 * The MIDlet side started as the simulator starts it: the launcher lists the
 * suite's MIDlets, starts the one chosen, and VM stop destroys what runs.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LauncherMidletTest {

    /**
     * Second declares its own static started field, which hides this one, so starting Second
     * leaves First.started false.
     */
    public static class First extends MIDlet {
        static volatile boolean started;

        protected void startApp() {
            started = true;
        }

        protected void pauseApp() {
        }

        protected void destroyApp(boolean unconditional) {
        }
    }

    public static class Second extends First {
        static volatile boolean started;
        static volatile boolean destroyedUnconditionally;

        protected void startApp() {
            started = true;
        }

        protected void destroyApp(boolean unconditional) {
            // Keeps the flag passed to destroyApp so test b can check that the VM stop destroyed
            // Second unconditionally.
            destroyedUnconditionally = unconditional;
        }
    }

    /**
     * Values passed to sendEvent: PRESSED and KEY lead a key press, COMMAND is the second argument
     * of a command event, and DOWN and SELECT are key codes.
     */
    private static final int PRESSED = 1, KEY = 1, COMMAND = 3, DOWN = -2, SELECT = -5;

    private static String descriptor;

    @BeforeClass
    public static void start() throws Exception {
        DialogWindowTest.openChannel();
        // Each entry line reads "number: name, icon, class", with the icon left blank here.
        descriptor = SuiteStoreTest.descriptor("1: First, , " + First.class.getName()
                + "\n2: Second, , " + Second.class.getName() + "\n").getPath();
        MIDPMain.start(descriptor);
    }

    private static MenuList shownList() {
        // The gateway's receiver is the Display, and its current screen is the launcher's list.
        return (MenuList) ((Display) DeviceGateway.getInstance().getReceiver()).getCurrent();
    }

    private static Vector running() throws Exception {
        // Scheduler keeps the running MIDlets in a private Vector named midlets, read here by
        // reflection.
        Field midlets = Scheduler.class.getDeclaredField("midlets");
        midlets.setAccessible(true);
        return (Vector) midlets.get(Scheduler.getScheduler());
    }

    interface Check {
        boolean holds() throws Exception;
    }

    private static void waitFor(String what, Check check) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, then asserts once more so a timeout
        // fails with the given message.
        for (int i = 0; i < 250 && !check.holds(); i++) {
            Thread.sleep(20);
        }
        assertTrue(what, check.holds());
    }

    @Test
    public void a_launcherListsBothEntriesAndStartsTheChosenOne() throws Exception {
        MenuList list = shownList();
        DeviceGateway gateway = DeviceGateway.getInstance();
        for (int i = 0; i < 3; i++) {
            gateway.sendEvent(PRESSED, KEY, DOWN);
        }
        // two entries: the selection stops at the second
        assertEquals(1, list.getSelectedIndex());
        gateway.sendEvent(PRESSED, KEY, SELECT);
        waitFor("the chosen MIDlet starts", new Check() {
            public boolean holds() {
                return Second.started;
            }
        });
        assertFalse(First.started);
        // the launcher exits once it has started a MIDlet
        waitFor("the launcher is destroyed", new Check() {
            public boolean holds() throws Exception {
                return running().size() == 1;
            }
        });
        assertTrue(running().elementAt(0) instanceof Second);
    }

    @Test
    public void b_vmStopDestroysTheRunningMIDlets() throws Exception {
        DeviceGateway.getInstance().sendVMStop();
        // No waiting here: sendVMStop is expected to have destroyed everything by the time it
        // returns.
        assertTrue(Second.destroyedUnconditionally);
        assertTrue(running().isEmpty());
    }

    @Test
    public void c_exitCommandDestroysTheLauncher() throws Exception {
        // Started again from the same descriptor, only the new launcher runs.
        MIDPMain.start(descriptor);
        assertEquals(1, running().size());
        // A COMMAND event carries the command's id, so the launcher's private exitCommand and the
        // command's private id are read by reflection.
        Field exit = LauncherMidlet.class.getDeclaredField("exitCommand");
        exit.setAccessible(true);
        Field id = Command.class.getDeclaredField("id");
        id.setAccessible(true);
        MIDlet launcher = (MIDlet) running().elementAt(0);
        Command exitCommand = (Command) exit.get(launcher);
        DeviceGateway.getInstance().sendEvent(0, COMMAND, id.getInt(exitCommand));
        assertTrue(running().isEmpty());

        // the destroyed launcher's list takes no more keys: a select chooses nothing
        DeviceGateway.getInstance().sendEvent(PRESSED, KEY, SELECT);
        Field selected = LauncherMidlet.class.getDeclaredField("selectedIndex");
        selected.setAccessible(true);
        // selectedIndex is still -1, so the select after destruction reached no list.
        assertEquals(-1, selected.getInt(launcher));
    }
}
