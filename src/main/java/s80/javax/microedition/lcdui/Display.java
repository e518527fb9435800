/*
 * Keeps one Display per MIDlet and tracks which Displayable is current on it. showCurrent is the
 * only path that changes the current displayable: it swaps the field under LCDUILock, notifies the
 * old and new displayables, makes this display the DeviceGateway receiver unless its MIDlet is
 * destroyed, then pushes commands and paints. Device events arrive through the UIEventListener
 * methods and go to whatever is current at that moment. Serial calls and command listeners run
 * while holding calloutLock, and anything they throw goes to handleThrowable.
 */
package s80.javax.microedition.lcdui;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import s80.com.nokia.phone.sdk.concept.ui.Device;
import s80.com.nokia.phone.sdk.concept.ui.UIEventListener;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.javax.microedition.midlet.MIDlet;

/**
 * The manager of the display: shows one displayable at a time and hands the
 * device's key, pointer and command events to it.
 */
public class Display implements UIEventListener {

    /** The lock that guards the state of the lcdui objects. */
    static final Object LCDUILock = new Object();

    /** The lock held while the application's callbacks run. */
    static final Object calloutLock = new Object();

    /** Event types of keyEvent and pointerEvent. */
    private static final int PRESSED = 1;
    private static final int RELEASED = 2;
    private static final int REPEATED_OR_DRAGGED = 3;

    /** Runs the serial calls of all displays, one after another. */
    private static Timer serialThread;

    /** The display of each MIDlet. */
    private static final Hashtable displays = new Hashtable();

    /**
     * Written only by showCurrent under LCDUILock; the event methods read it once into a local, so
     * one event is handled by one displayable even if the current one changes meanwhile.
     */
    private Displayable current;
    /**
     * FIFO queue of pending serial calls, guarded by its own monitor rather than by LCDUILock.
     */
    private final Vector serialCalls = new Vector();
    /**
     * Guarded by LCDUILock; while it is set, repaint(Displayable) paints nothing.
     */
    private boolean paintingSuspended;
    /** Set once the MIDlet of this display is destroyed. */
    private boolean destroyed;

    Display() {
    }

    /** Returns the display of the MIDlet, the same one at each call. */
    public static Display getDisplay(MIDlet m) {
        if (m == null) {
            throw new NullPointerException();
        }
        // The get and the put happen under one lock, so two threads asking for the same MIDlet at
        // once still receive one shared Display.
        synchronized (displays) {
            Display display = (Display) displays.get(m);
            if (display == null) {
                display = new Display();
                displays.put(m, display);
            }
            return display;
        }
    }

    /**
     * Called when the MIDlet is destroyed: its display receives no more device
     * events, and showing a displayable on it does not register it again.
     */
    public static void midletDestroyed(MIDlet m) {
        Display display;
        synchronized (displays) {
            display = (Display) displays.get(m);
        }
        if (display == null) {
            return;
        }
        DeviceGateway gateway = DeviceGateway.getInstance();
        // showCurrent takes the same gateway monitor around its destroyed check, so a show racing
        // with destruction either registers before this clears the receiver or sees destroyed and
        // does not register.
        synchronized (gateway) {
            display.destroyed = true;
            // The receiver is cleared only if it is this display, so another MIDlet's display
            // keeps its events.
            if (gateway.getReceiver() == display) {
                gateway.setReceiver(null);
            }
        }
    }

    public Displayable getCurrent() {
        return current;
    }

    /**
     * Makes the displayable current. An alert shows over the current displayable
     * and returns to it when it is dismissed. null asks for the MIDlet to go to the
     * background: what is shown stays.
     */
    public void setCurrent(Displayable next) {
        if (next == null) {
            return;
        }
        // If the current displayable is itself an alert, the new alert returns to that alert's
        // return screen: with screen S shown, alert A1 returns to S, and a second alert A2 shown
        // over A1 also returns to S, not to A1.
        if (next instanceof Alert) {
            Displayable back = current;
            ((Alert) next).setReturnScreen(back instanceof Alert ? ((Alert) back).getReturnScreen() : back);
        }
        showCurrent(next);
    }

    /**
     * Shows the alert; when it is dismissed or times out, next becomes current.
     */
    public void setCurrent(Alert alert, Displayable next) {
        if (alert == null || next == null) {
            throw new NullPointerException();
        }
        // Rejecting an alert here means the return screen set below is never an alert.
        if (next instanceof Alert) {
            throw new IllegalArgumentException();
        }
        alert.setReturnScreen(next);
        showCurrent(alert);
    }

    /** Called when the alert is dismissed: the screen it returns to becomes current. */
    void clearAlert(Displayable returnScreen) {
        showCurrent(returnScreen);
    }

    /**
     * Makes the displayable current: the previous one is told that it is hidden,
     * the new one that it is shown, and it is painted.
     */
    void showCurrent(Displayable next) {
        Displayable old;
        synchronized (LCDUILock) {
            old = current;
            current = next;
        }
        // Showing the displayable that is already current skips the hide notification.
        if (old != null && old != next) {
            old.callHideNotify(this);
        }
        // this display now receives the device's command and pointer events
        DeviceGateway gateway = DeviceGateway.getInstance();
        synchronized (gateway) {
            if (!destroyed) {
                gateway.setReceiver(this);
            }
        }
        // callShowNotify records this display in the displayable, and updateCommandSet pushes
        // commands only when isShown is true, which needs that display, so this call must come
        // first.
        next.callShowNotify(this);
        next.updateCommandSet();
        repaint(next);
    }

    /** Hands the current displayable's commands to the command set. */
    void updateCommandSet() {
        Displayable d = current;
        if (d != null) {
            d.updateCommandSet();
        }
    }

    /** Paints the displayable if it is current. */
    void repaint(Displayable d) {
        synchronized (LCDUILock) {
            // Only the current displayable is painted, and nothing is painted while painting is
            // suspended; the check is made under the lock, but painting runs outside it.
            if (d != current || paintingSuspended) {
                return;
            }
        }
        // the device-side handle of the screen is not known on this side
        GDIGraphics screen = new GDIGraphics((short) Device.getDisplayWidth(), (short) Device.getDisplayHeight(), 0);
        // A fresh Graphics is built for each paint, so every paint starts with the default font;
        // the whole displayable is painted with a null target.
        d.callPaint(new Graphics(screen), null);
    }

    public void callSerially(Runnable r) {
        if (r == null) {
            throw new NullPointerException();
        }
        synchronized (serialCalls) {
            serialCalls.addElement(r);
        }
        // The shared Timer is created on first use under the class lock and is a daemon. One Timer
        // serves every display, so the serial calls of all MIDlets run one at a time on its
        // thread.
        synchronized (Display.class) {
            if (serialThread == null) {
                serialThread = new Timer(true);
            }
            // Each call schedules one task, and each task drains the whole queue, so a later task
            // may find the queue already empty and return at once.
            serialThread.schedule(new TimerTask() {
                public void run() {
                    callSerially();
                }
            }, 0);
        }
    }

    /** Runs the serial calls that are waiting. */
    public void callSerially() {
        while (true) {
            Runnable r;
            // The runnable is removed under the queue lock but run outside it, so a runnable can
            // enqueue further serial calls without blocking; those run in this same loop.
            synchronized (serialCalls) {
                if (serialCalls.isEmpty()) {
                    return;
                }
                r = (Runnable) serialCalls.elementAt(0);
                serialCalls.removeElementAt(0);
            }
            try {
                synchronized (calloutLock) {
                    r.run();
                }
            } catch (Throwable t) {
                handleThrowable(t);
            }
        }
    }

    /**
     * Finds the current displayable's command with the id that the device sent and
     * hands it to the displayable's command listener.
     */
    public void commandAction(int id) {
        Displayable d = current;
        if (d == null) {
            return;
        }
        // Internal commands, such as the commands of a form's focused item, are matched first and
        // handled by the displayable itself; they never reach the command listener.
        Command command = findCommand(d.getInternalCommands(), id);
        if (command != null) {
            d.launchInternalCommand(command);
            return;
        }
        command = findCommand(d.getCommands(), id);
        CommandListener listener = d.getCommandListener();
        // An id not found among the displayable's commands, or a missing listener, drops the
        // event.
        if (command == null || listener == null) {
            return;
        }
        try {
            synchronized (calloutLock) {
                listener.commandAction(command, d);
            }
        } catch (Throwable t) {
            handleThrowable(t);
        }
    }

    private static Command findCommand(Command[] commands, int id) {
        if (commands == null) {
            return null;
        }
        // Returns the first command whose id matches; null entries are skipped, and a null array
        // yields null.
        for (int i = 0; i < commands.length; i++) {
            if (commands[i] != null && commands[i].id == id) {
                return commands[i];
            }
        }
        return null;
    }

    public void keyEvent(int keyCode, int type) {
        Displayable d = current;
        if (d == null) {
            return;
        }
        // a window shown over the displayable (a dialog, a popup) takes the keys first
        if (WindowManager.getInstance().handleKey(keyCode, type)) {
            return;
        }
        // Event types other than pressed, released and repeated are ignored.
        switch (type) {
            case PRESSED:
                d.callKeyPressed(keyCode);
                break;
            case RELEASED:
                d.callKeyReleased(keyCode);
                break;
            case REPEATED_OR_DRAGGED:
                d.callKeyRepeated(keyCode);
                break;
        }
    }

    /**
     * Unlike keys, pointer events are not offered to WindowManager first.
     */
    public void pointerEvent(int type, int x, int y) {
        Displayable d = current;
        if (d == null) {
            return;
        }
        switch (type) {
            case PRESSED:
                d.callPointerPressed(x, y);
                break;
            case RELEASED:
                d.callPointerReleased(x, y);
                break;
            case REPEATED_OR_DRAGGED:
                d.callPointerDragged(x, y);
                break;
        }
    }

    public void inputMethodEvent(String buffer) {
        Displayable d = current;
        if (d == null || buffer == null) {
            return;
        }
        // Each character is offered to WindowManager on its own, and only the characters it does
        // not take reach the displayable; an empty buffer does nothing.
        for (int i = 0; i < buffer.length(); i++) {
            if (!WindowManager.getInstance().handleKeyTyped(buffer.charAt(i))) {
                d.callKeyTyped(buffer.charAt(i));
            }
        }
    }

    /**
     * The rectangle and the caller are ignored; the whole current displayable is repainted.
     */
    public void repaint(int x, int y, int width, int height, Object caller) {
        Displayable d = current;
        if (d != null) {
            repaint(d);
        }
    }

    public void callInvalidate(Item sender) {
        Displayable d = current;
        if (d != null) {
            d.callInvalidate(sender);
        }
    }

    public void callItemStateChanged(Item sender) {
        Displayable d = current;
        if (d != null) {
            d.callItemStateChanged(sender);
        }
    }

    public void suspendPainting() {
        synchronized (LCDUILock) {
            paintingSuspended = true;
        }
    }

    /**
     * Clearing the flag alone would leave missed paints undone, so the current displayable is
     * repainted at once.
     */
    public void resumePainting() {
        synchronized (LCDUILock) {
            paintingSuspended = false;
        }
        Displayable d = current;
        if (d != null) {
            repaint(d);
        }
    }

    /**
     * Returns the game action of a key code: the navigation keys -1 to -4 move up,
     * down, left and right, the selection key -5 fires; 0 for any other key.
     */
    static int getGameAction(int keyCode) {
        // For example, keyCode -3 gives 2, which Form and Gauge treat as left; any positive key
        // code gives 0.
        switch (keyCode) {
            case -1:
                return 1;
            case -2:
                return 6;
            case -3:
                return 2;
            case -4:
                return 5;
            case -5:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Returns the system key (power, send, end, clear) that a key code stands for,
     * 0 if none: the keys that the device sends, -1 to -5, are none of them.
     */
    static int getSystemKey(int keyCode) {
        // Always returns 0, whatever the key code.
        return 0;
    }

    /**
     * Plays the sound of an alert type. The device has no sound request on the
     * mirror connection, so nothing is played.
     */
    void playAlertSound(AlertType type) {
    }

    /** Reports an exception thrown by the application's code. */
    static void handleThrowable(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
