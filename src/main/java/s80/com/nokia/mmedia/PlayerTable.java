/*
 * Assigns each registered player a numeric handle and finds the player again by that handle,
 * through one shared table.
 */
package s80.com.nokia.mmedia;

import java.util.Hashtable;

/**
 * The players of the MIDlet side by their handles; a handle names the player
 * in its requests to the device side.
 */
public class PlayerTable {

    private static PlayerTable instance = new PlayerTable();

    private Hashtable players = new Hashtable();

    private int lastHandle;

    private PlayerTable() {
    }

    public static PlayerTable getInstance() {
        return instance;
    }

    /**
     * Gives the player the next free handle and keeps it under that handle.
     */
    public synchronized void addPlayer(SimulatorPlayer player) {
        // Incrementing first makes handles start at 1, so handle 0 is never issued and
        // getPlayer(0) returns null.
        lastHandle++;
        player.setHandle(lastHandle);
        players.put(new Integer(lastHandle), player);
    }

    /**
     * @return the player with the given handle, or null
     */
    public synchronized SimulatorPlayer getPlayer(int handle) {
        return (SimulatorPlayer) players.get(new Integer(handle));
    }
}
