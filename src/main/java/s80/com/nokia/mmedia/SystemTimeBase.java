/*
 * Reports the wall clock in microseconds at millisecond resolution, so 1500 ms reads as 1,500,000.
 */
package s80.com.nokia.mmedia;

import s80.javax.microedition.media.TimeBase;

/**
 * The time base of the system clock, shared by the players.
 */
public class SystemTimeBase implements TimeBase {

    /**
     * @return the system time in microseconds
     */
    public long getTime() {
        return System.currentTimeMillis() * 1000L;
    }
}
