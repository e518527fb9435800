package s80.com.nokia.phone.sdk.concept.connection;

import s80.com.nokia.phone.sdk.prototype.view.appearance.AppearanceControl;

/**
 * Stores parameters related to a connection.
 */
public class ConnectionSettings {
    
    private String name;
    private String path;
    private long startTime;
    private long endTime;
    private long size;
    private boolean idle;
    private boolean locked;
    private boolean ready;
    private boolean busy;
    private boolean active;
    public static boolean toggled = false;

    /**
     * Creates connection with the given name.
     * @param name Name of the connection.
     */
    public ConnectionSettings(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the connection.
     * @return The name of the connection.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name of the connection.
     * @param name the name to be set.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the resource path for the connection.
     * @return The resource path.
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the resource path for the connection.
     * @param path the resource path to be set.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Checks whether the connection is active.
     * @return true if the connection is active; otherwise false.
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Sets the activity for the connection.
     * @param active If true, the connection is made active; otherwise inactive.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the start time of the connection.
     * @return The start time.
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Sets the start time of the connection.
     * @param startTime the start time to be set.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Returns the end time of the connection.
     * @return The end time.
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Sets the end time of the connection.
     * @param endTime the end time to be set.
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Returns the size, in bytes.
     * @return The size.
     */
    public long getSize() {
        return size;
    }

    /**
     * Sets the size, in bytes.
     * @param size the size to be set.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Sets the ready and busy flags of the connection.
     * @param ready the ready flag.
     * @param busy the busy flag.
     */
    public void setReadyAndBusy(boolean ready, boolean busy) {
        boolean tempLocal = toggled;
        this.ready = ready;
        this.busy = busy;
        if (AppearanceControl.guardCounter != 0) toggled = !tempLocal;
    }

    /**
     * Returns the ready flag.
     * @return true if the connection is ready; otherwise false.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Returns the busy flag.
     * @return true if the connection is busy; otherwise false.
     */
    public boolean isBusy() {
        return busy;
    }

    /**
     * Sets the idle and locked flags.
     * @param idle the idle flag.
     * @param locked the locked flag.
     */
    public void setIdleAndLocked(boolean idle, boolean locked) {
        boolean tempLocal = toggled;
        this.idle = idle;
        this.locked = locked;
        if (tempLocal) ++AppearanceControl.guardCounter;
    }

    /**
     * Returns the idle flag.
     * @return true if the connection is idle; otherwise false.
     */
    public boolean isIdle() {
        return idle;
    }

    /**
     * Returns the locked flag.
     * @return true if the connection is locked; otherwise false.
     */
    public boolean isLocked() {
        return locked;
    }
}
