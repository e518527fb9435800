/*
 * Sends a MIDlet's command set and command events to the native side, writing each request over
 * mirror connection 1 from MEMirrorConnectionPool. Every request follows the same steps: reserve
 * the connection, write a prebuilt target header, write the payload, flush, then release in a
 * finally block. updateCommandSet builds the menu by sending one add request per distinct command
 * and then a refresh request. setCommandAccess must run before any path that reads or writes
 * command IDs, because those paths dereference the shared commandAccess. Failures are printed and
 * swallowed, so callers never see an exception from a request.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

import java.util.Vector;

import com.nokia.phone.sdk.concept.gateway.MEMirrorConnectionPool;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorConnection;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorInputStream;
import s80.com.nokia.phone.sdk.concept.gateway.mirror.MirrorOutputStream;
import s80.com.nokia.phone.sdk.concept.ui.CommandAccess;
import s80.javax.microedition.lcdui.Command;

/**
 *
 * Allows the MIDlet to manage the command set normally triggered
 * by one of the Menu or softkeys.
 *
 */
public class CommandSet {
    /**
     * Mode values for setCommandMode, which writes the int as-is without any range check.
     */
    public final static int MODE_MENU = 0;
    public final static int MODE_SOFTKEYS = 1;
    public final static int MODE_BOTH = 2;
    
    /* String constants */
    private static String mirrorTarget = decodeString("");
    /**
     * Replaces a null short or long label in addCommandData, so every add request carries two
     * strings.
     */
    private static String emptyLabel = "";

    /* Commands stuff */
    private static CommandAccess commandAccess;

    /* Cached bytes for the mirror streams */
    private static byte[] addCommandBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    /**
     * Like addCommandBytes, these request headers are built once when the class loads and reused
     * on every write. paintMenu, dismissMenu, refreshMenu and getCommandIds build their headers
     * again on each call.
     */
    private static byte[] clearCommandsBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    private static byte[] removeCommandBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    private static byte[] selectCommandBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    private static byte[] activateCommandBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    private static byte[] setModeBytes =
    	MirrorOutputStream.mirrorTargetToBytes(mirrorTarget, decodeString(""), true);
    
    public static boolean menuVisible;
    
    /**
     * Must be called before updateCommandSet or any notify method gets a non-null command, or
     * those calls throw NullPointerException.
     */
    public static void setCommandAccess(CommandAccess access) {
    	commandAccess = access;
    }

    /**
     * Updates the command set.<br>
     *
     * @param commands
     * Commands to add
     *
     * @param priorityCommands
     * Commands to add at top of menu
     *
     * @param lockRightCommands
     *     Commands that are locked on the right side
     *
     * @param lockRight
     *     The number of right locked commands
     *
     * @param lockMiddleCommands
     *     Commands that are locked in the middle;
     *
     *
     * @param lockMiddle
     *     The number of middle locked commands
     *
     */
    public static void updateCommandSet(Command[] commands,
	Command[] priorityCommands,
	Command[] lockRightCommands, int lockRight,
	Command[] lockMiddleCommands, int lockMiddle) {

	// Tracks the commands already sent so that each command goes out once, at its first position.
	// For example, priority [A], commands [A, B], one right-locked [C] and no middle ones send A
	// (priority true), B (false), C (true), then a refresh.
	Vector commandsAdded = new Vector(10);

	// Add high priority commands first
	if (priorityCommands != null) {
	    for (int i = 0; i < priorityCommands.length; i++) {
		if (!commandsAdded.contains(priorityCommands[i])) {
		    commandsAdded.addElement(priorityCommands[i]);
		    addCommandData(priorityCommands[i], true);
		}
	    }
	}

	// Add low priority
	if (commands != null) {
	    for (int i = 0; i < commands.length; i++) {
		if (!commandsAdded.contains(commands[i])) {
		    commandsAdded.addElement(commands[i]);
		    addCommandData(commands[i], false);
		}
	    }
	}

	// Add the forced commands last
	for (int i = 0; i < lockRight; i++) {
	    // lockRight counts entries, not the array length: a null array with lockRight above zero,
	    // or lockRight above the length, throws before the refresh is sent.
	    if (!commandsAdded.contains(lockRightCommands[i])) {
		commandsAdded.addElement(lockRightCommands[i]);
		addCommandData(lockRightCommands[i], true);
	    }
	}
	for (int i = 0; i < lockMiddle; i++) {
	    if (!commandsAdded.contains(lockMiddleCommands[i])) {
		commandsAdded.addElement(lockMiddleCommands[i]);
		// Middle-locked commands are sent with the priority flag false, unlike right-locked ones.
		addCommandData(lockMiddleCommands[i], false);
	    }
	}

	// Sent after all add requests so the native side rebuilds the menu once for the whole set.
	refreshMenu();
    }

    /**
     * Notify the native part that a command has been selected.
     */
    public static void notifyCommandSelected(Command command) {
	String text = "";
	if (command != null) {
	    // The ID is set before getID is read below, so the int written is whatever commandAccess
	    // reports after this call.
	    commandAccess.setID(command, -6);
	    text = command.getLabel();
	}
    	// A command may have a null label; writeUTF is always given a string.
    	if (text == null) {
    	    text = "";
    	}

	// All requests in this class share connection 1, so reserve and release keep one request's
	// bytes together on the stream.
	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	MirrorOutputStream mirrorOut;

	try {
	    connection.reserve();
	    mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(selectCommandBytes);
	    mirrorOut.writeUTF(text);
	    // -100 is sent when there is no command
	    mirrorOut.writeInt(command != null ? commandAccess.getID(command) :
		-100);
	    // Payload order is header, label, then ID, and must match what the native side reads.
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    // Runs even when reserve or a write fails, so the connection is always returned to the
	    // pool.
	    connection.release();
	}
    }

    /**
     * Notify the native part the command can perform its action.
     */
    public static void notifyCommandActivated(Command command) {
	String text = "";
	if (command != null) {
	    // Same steps as notifyCommandSelected, differing only in the ID set and the header
	    // written.
	    commandAccess.setID(command, -5);
	    text = command.getLabel();
	}
    	if (text == null) {
    	    text = "";
    	}

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	MirrorOutputStream mirrorOut;

	try {
	    connection.reserve();

	    // Send command details to native
	    mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(activateCommandBytes);
	    mirrorOut.writeUTF(text);
	    mirrorOut.writeInt(command != null ? commandAccess.getID(command) :
		-100);
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /**
     * Notify a command is no longer used.
     */
    public static void notifyCommandRemoved(Command command) {
	String text = "";
	if (command != null) {
	    // Same steps again, with the removal header.
	    commandAccess.setID(command, -7);
	    text = command.getLabel();
	}

    	if (text == null) {
    	    text = "";
    	}

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	MirrorOutputStream mirrorOut;

	try {
	    connection.reserve();

	    // Send command details to native
	    mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(removeCommandBytes);
	    mirrorOut.writeUTF(text);
	    mirrorOut.writeInt(command != null ? commandAccess.getID(command) :
		-100);
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /**
     * Set the command mode for the MIDlet.<br>
     *
     * @param mode
     */
    public static void setCommandMode(int mode) {
	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	MirrorOutputStream mirrorOut;

	try {
	    connection.reserve();
	    mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(setModeBytes);
	    // The header is followed by only the mode int, with no label.
	    mirrorOut.writeInt(mode);
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /**
     * Clear the command set.
     */
    public static void clearCommands() {
	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	MirrorOutputStream mirrorOut;

	try {
	    connection.reserve();
	    mirrorOut = connection.getMirrorOutput();
	    // A clear request is the header alone, with no payload.
	    mirrorOut.write(clearCommandsBytes);
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /**
     * Paint / show the menu.
     * For internal use only.
     */
    public static void paintMenu() {

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	connection.reserve();

	try {
	    MirrorOutputStream mirrorOut = connection.getMirrorOutput();
	    // The header is built on each call rather than cached.
	    mirrorOut.write(MirrorOutputStream.mirrorTargetToBytes(
		mirrorTarget, decodeString(""), true));
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /**
     * Dismiss the menu (close the opened menu).
     * For internal use only.
     */
    public static void dismissMenu() {

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	connection.reserve();
	try {
	    MirrorOutputStream mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(MirrorOutputStream.mirrorTargetToBytes(
	       mirrorTarget, decodeString(""), true));
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /**
     * Gets the command IDs from the native Command Manager.
     * @return an int array with the IDs
     */
    public static int[] getCommandIds(int id) {
	// Returned unchanged when the native side reports an error or the request throws, so callers
	// get an empty array instead of null.
	int[] result = new int[0];

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	connection.reserve();

	try {
	    MirrorOutputStream mirrorOut = connection.getMirrorOutput();
	    MirrorInputStream mirrorIn = connection.getMirrorInput();
	    mirrorOut.write(MirrorOutputStream.mirrorTargetToBytes(
		mirrorTarget, decodeString(""), false));
	    // The only request here that reads a reply. It passes false as the last header argument
	    // where every other request passes true.
	    mirrorOut.flush();

	    // Wait for reply
	    mirrorIn.readResponseHeader();
	    // The int array is read only after a header without an error flag.
	    if (!mirrorIn.isError()) {
		result = mirrorIn.readIntArray();
	    }
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}

	return result;
    }

    private static void addCommandData(Command command, boolean priority) {
	// getLabel and getLongLabel are each called twice, once for the null test and once for the
	// value.
	String shortLabel = command.getLabel() != null ? command.getLabel() :
	    emptyLabel;
	String longLabel = command.getLongLabel() != null ?
	    command.getLongLabel() : emptyLabel;

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
 	MirrorOutputStream mirrorOut;

	try {
 	    connection.reserve();
 	    mirrorOut = connection.getMirrorOutput();
 	    // Field order (short label, long label, type, priority, ID, priority flag, forced right,
 	    // forced middle) must match what the native side reads.
 	    mirrorOut.write(addCommandBytes);
 	    mirrorOut.writeUTF(shortLabel);
 	    mirrorOut.writeUTF(longLabel);
 	    mirrorOut.writeInt(command.getCommandType());
 	    mirrorOut.writeInt(command.getPriority());
 	    mirrorOut.writeInt(commandAccess.getID(command));
 	    // True for priority and right-locked commands, false for normal and middle-locked ones.
 	    mirrorOut.writeBoolean(priority);
 	    mirrorOut.writeBoolean(commandAccess.isForcedRight(command));
 	    mirrorOut.writeBoolean(commandAccess.isForcedMiddle(command));
 	    mirrorOut.flush();
 	}
 	catch (Exception e) {
     	    e.printStackTrace();
 	}
 	finally {
 	    connection.release();
	}
    }

    /**
     * Sent once at the end of updateCommandSet, after every add request.
     */
    private static void refreshMenu() {

	MirrorConnection connection = MEMirrorConnectionPool.getInstance().
	    getConnection(1);
	connection.reserve();
	try {
	    MirrorOutputStream mirrorOut = connection.getMirrorOutput();
	    mirrorOut.write(MirrorOutputStream.mirrorTargetToBytes(
		mirrorTarget, decodeString(""), true));
	    mirrorOut.flush();
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	finally {
	    connection.release();
	}
    }

    /* Each character is XORed with a key cycling over five values */
    private static String decodeString (String scrambledString) {
    	// toCharArray gives a new array, so changing chars leaves the argument untouched. An empty
    	// input returns an empty string.
    	char[] chars = scrambledString.toCharArray ();
        int length = chars.length;
        int i = 0;

        while (i < length) {
            int key;
            // The key depends only on the character's position modulo 5. For example, index 7
            // gives 7 % 5 = 2 and key 119.
            switch (i % 5) {
            case 0:
                key = 94;
                break;
            case 1:
                key = 17;
                break;
            case 2:
                key = 119;
                break;
            case 3:
                key = 74;
                break;
            default:
                key = 51;
                break;
            }
            // XOR with the same key undoes itself, so applying this method twice returns the
            // input.
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
     
        return new String (chars);
    }

} // end CommandSet class
