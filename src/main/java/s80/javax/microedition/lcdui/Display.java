package s80.javax.microedition.lcdui;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import com.nokia.phone.sdk.concept.ui.widgets.WindowManager;
import s80.com.nokia.phone.sdk.concept.ui.UIEventListener;

/**
 * The manager of the display: shows one displayable at a time and hands the
 * device's key, pointer and command events to it.
 */
public class Display implements UIEventListener {

    /** The lock that guards the state of the lcdui objects. */
    static final Object LCDUILock = new Object();

    /** The lock held while the application's callbacks run. */
    static final Object calloutLock = new Object();

    /** The size of the display. */
    static final int WIDTH = 640;
    static final int HEIGHT = 200;

    /** Event types of keyEvent and pointerEvent. */
    private static final int PRESSED = 1;
    private static final int RELEASED = 2;
    private static final int REPEATED_OR_DRAGGED = 3;

    /** Runs the serial calls of all displays, one after another. */
    private static Timer serialThread;

    private Displayable current;
    private final Vector serialCalls = new Vector();
    private boolean paintingSuspended;

    Display() {
    }

    public Displayable getCurrent() {
        return current;
    }

    public void setCurrent(Displayable next) {
        showCurrent(next);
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
        if (old != null && old != next) {
            old.callHideNotify(this);
        }
        if (next == null) {
            CommandSet.clearCommands();
        } else {
            next.callShowNotify(this);
            next.updateCommandSet();
            repaint(next);
        }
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
            if (d != current || paintingSuspended) {
                return;
            }
        }
        d.callPaint(new Graphics(), null);
    }

    public void callSerially(Runnable r) {
        if (r == null) {
            throw new NullPointerException();
        }
        synchronized (serialCalls) {
            serialCalls.addElement(r);
        }
        synchronized (Display.class) {
            if (serialThread == null) {
                serialThread = new Timer(true);
            }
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
        Command command = findCommand(d.getInternalCommands(), id);
        if (command != null) {
            d.launchInternalCommand(command);
            return;
        }
        command = findCommand(d.getCommands(), id);
        CommandListener listener = d.getCommandListener();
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
        for (int i = 0; i < buffer.length(); i++) {
            if (!WindowManager.getInstance().handleKeyTyped(buffer.charAt(i))) {
                d.callKeyTyped(buffer.charAt(i));
            }
        }
    }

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
     * Returns the game action of a key code: the arrow keys and the keys 2, 4, 6, 8
     * move, the select key and 5 fire, 1, 3, 7 and 9 are the game keys A to D.
     *
     * @return the game action, or -1 if the key has none
     */
    static int getGameAction(int keyCode) {
        switch (keyCode) {
            case -1:
            case '2':
                return 1;
            case -2:
            case '8':
                return 6;
            case -3:
            case '4':
                return 2;
            case -4:
            case '6':
                return 5;
            case -5:
            case '5':
                return 8;
            case '1':
                return 9;
            case '3':
                return 10;
            case '7':
                return 11;
            case '9':
                return 12;
            default:
                return -1;
        }
    }

    /** Reports an exception thrown by the application's code. */
    static void handleThrowable(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }
}
