package s80.javax.microedition.media;

/**
 * A source of time for the players that share it.
 */
public interface TimeBase {

    /**
     * @return the current time of this time base, in microseconds
     */
    public long getTime();
}
