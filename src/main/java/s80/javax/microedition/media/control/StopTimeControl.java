/*
 * Sets and reads one stop time as a long, the same type as the RESET constant it is compared with.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;

/**
 * Stops the player at a preset media time.
 */
public interface StopTimeControl extends Control {

    /** The stop time that means none is set. */
    public static final long RESET = Long.MAX_VALUE;

    public void setStopTime(long stopTime);

    public long getStopTime();
}
