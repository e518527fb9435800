/*
 * Immutable label, type and priority, plus a package-visible id. The constructor validates its
 * input, then takes the next id from a class-wide counter. The static initializer runs before the
 * first Command exists and registers one Access object with CommandSet and CommandRegistry, so
 * they can read and overwrite ids and ask about soft-key placement.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.concept.ui.CommandAccess;
import s80.com.nokia.phone.sdk.concept.ui.CommandRegistry;
import com.nokia.phone.sdk.concept.ui.widgets.CommandSet;

/**
 * The semantic information of an action: a label, a type and a priority.
 * The command set and the device refer to a command by its id.
 */
public class Command {

    public static final int SCREEN = 1;
    public static final int BACK = 2;
    public static final int CANCEL = 3;
    public static final int OK = 4;
    public static final int HELP = 5;
    public static final int STOP = 6;
    public static final int EXIT = 7;
    public static final int ITEM = 8;

    /**
     * Starts at 0, so the first command gets id 1; it is read and written only under the
     * Command.class lock.
     */
    private static int nextId;

    private final String shortLabel;
    private final String longLabel;
    private final int commandType;
    private final int priority;

    /** The id under which the device knows this command. */
    int id;

    public Command(String label, int commandType, int priority) {
        this(label, null, commandType, priority);
    }

    public Command(String shortLabel, String longLabel, int commandType, int priority) {
        // Only the short label is required; a null long label is kept as it is.
        if (shortLabel == null) {
            throw new NullPointerException();
        }
        // Types run from SCREEN (1) to ITEM (8). A value such as 0 or 9 is rejected before an id
        // is taken, so failed constructions use up no ids.
        if (commandType < SCREEN || commandType > ITEM) {
            throw new IllegalArgumentException();
        }
        this.shortLabel = shortLabel;
        this.longLabel = longLabel;
        this.commandType = commandType;
        this.priority = priority;
        synchronized (Command.class) {
            id = ++nextId;
        }
    }

    public String getLabel() {
        return shortLabel;
    }

    public String getLongLabel() {
        return longLabel;
    }

    public int getCommandType() {
        return commandType;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * The access that the command set reads; no displayable locks a command to a
     * side of the soft keys, so none is forced there.
     */
    private static class Access implements CommandAccess {

        public int getID(Command command) {
            return command.id;
        }

        public void setID(Command command, int id) {
            // Replaces the id assigned at construction, so whoever holds the access object may
            // change a command's id later.
            command.id = id;
        }

        public boolean isForcedRight(Command command) {
            return false;
        }

        public boolean isForcedMiddle(Command command) {
            return false;
        }
    }

    static {
        Access access = new Access();
        CommandSet.setCommandAccess(access);
        CommandRegistry.register(Command.class, access);
    }
}
