/*
 * Holds the state every screen shares: title, ticker, command list and command listener, plus
 * hooks that Display calls on show, hide, paint and input, which do nothing here. Whether it is
 * shown is decided by the display it was last shown on. A ticker may belong to several
 * displayables, and its activity count tracks how many of them are shown, so the ticker runs only
 * while at least one of them is shown.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;
import s80.com.nokia.phone.sdk.concept.ui.Device;

/**
 * An object that can be placed on the display: it has a title, a ticker, commands
 * and a command listener.
 */
public abstract class Displayable {

    /** The display that shows this displayable, once it has been shown. */
    Display currentDisplay;

    private String title;
    private Ticker ticker;
    /**
     * Guarded by LCDUILock; a command already present is not added again.
     */
    private final Vector commands = new Vector();
    private CommandListener listener;

    Displayable(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Ticker getTicker() {
        return ticker;
    }

    public void setTicker(Ticker ticker) {
        // removeOwner and addOwner keep the ticker's owner list; a ticker is started or stopped
        // here only when this displayable is shown, matching the counts that callShowNotify and
        // callHideNotify keep.
        synchronized (Display.LCDUILock) {
            Ticker old = this.ticker;
            // Setting the same ticker again changes nothing, so the activity count is not raised
            // twice.
            if (old == ticker) {
                return;
            }
            boolean shown = isShown();
            if (old != null) {
                old.removeOwner(this);
                if (shown) {
                    stopTicker(old);
                }
            }
            this.ticker = ticker;
            if (ticker != null) {
                ticker.addOwner(this);
                if (shown) {
                    startTicker(ticker);
                }
            }
        }
    }

    /**
     * currentDisplay is set on the first show and not cleared on hide, so the display's current
     * displayable must also be this one.
     */
    public boolean isShown() {
        Display display = currentDisplay;
        return display != null && display.getCurrent() == this;
    }

    public int getWidth() {
        return Device.getDisplayWidth();
    }

    public int getHeight() {
        return Device.getDisplayHeight();
    }

    public void addCommand(Command command) {
        if (command == null) {
            throw new NullPointerException();
        }
        addCommandImpl(command);
    }

    public void removeCommand(Command command) {
        removeCommandImpl(command);
    }

    public void setCommandListener(CommandListener listener) {
        this.listener = listener;
    }

    CommandListener getCommandListener() {
        return listener;
    }

    void addCommandImpl(Command command) {
        synchronized (Display.LCDUILock) {
            if (commands.contains(command)) {
                return;
            }
            commands.addElement(command);
        }
        // The command set is pushed outside the lock and only when this displayable is shown,
        // since only the shown displayable's commands are on the device.
        if (isShown()) {
            updateCommandSet();
        }
    }

    void removeCommandImpl(Command command) {
        boolean removed;
        synchronized (Display.LCDUILock) {
            removed = commands.removeElement(command);
        }
        // Removing a command that was not present leaves the device's command set alone.
        if (removed && isShown()) {
            updateCommandSet();
        }
    }

    int getCommandCount() {
        return commands.size();
    }

    Command[] getCommands() {
        // Returns a copy taken under the lock, so callers can iterate it without holding LCDUILock
        // while other threads change the list.
        synchronized (Display.LCDUILock) {
            Command[] result = new Command[commands.size()];
            commands.copyInto(result);
            return result;
        }
    }

    /** The commands that this displayable handles itself; null if none. */
    Command[] getInternalCommands() {
        return null;
    }

    /** Handles one of the commands that getInternalCommands() returns. */
    void launchInternalCommand(Command command) {
    }

    /** Hands the displayable's commands to the command set that the device shows. */
    void updateCommandSet() {
        if (isShown()) {
            // Only the commands array is passed; the other arguments are always null or 0 here.
            CommandSet.updateCommandSet(getCommands(), null, null, 0, null, 0);
        }
    }

    /**
     * Records the display so that isShown and callRepaint can find it.
     */
    void callShowNotify(Display display) {
        currentDisplay = display;
        if (ticker != null) {
            startTicker(ticker);
        }
    }

    void callHideNotify(Display display) {
        if (ticker != null) {
            stopTicker(ticker);
        }
    }

    void callPaint(Graphics g, Object target) {
    }

    /** Paints this displayable again if it is shown. */
    void callRepaint() {
        Display display = currentDisplay;
        if (display != null && display.getCurrent() == this) {
            display.repaint(this);
        }
    }

    void repaintContents() {
        callRepaint();
    }

    void callKeyPressed(int keyCode) {
    }

    void callKeyReleased(int keyCode) {
    }

    void callKeyRepeated(int keyCode) {
    }

    void callKeyTyped(char c) {
    }

    void callPointerPressed(int x, int y) {
    }

    void callPointerReleased(int x, int y) {
    }

    void callPointerDragged(int x, int y) {
    }

    void callInvalidate(Item item) {
    }

    void callItemStateChanged(Item item) {
    }

    void commitPendingInteraction() {
    }

    private static void startTicker(Ticker ticker) {
        // Counts shown owners: the ticker starts when the count goes from 0 to 1, so a ticker
        // shared by two shown displayables is started once.
        if (ticker.activity++ == 0) {
            ticker.start();
        }
    }

    private static void stopTicker(Ticker ticker) {
        // Stops the ticker when the last shown owner hides; a count already at 0 stays at 0
        // instead of going negative.
        if (ticker.activity > 0 && --ticker.activity == 0) {
            ticker.cancel();
        }
    }
}
