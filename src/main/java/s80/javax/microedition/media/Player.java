/*
 * Declares the contract for the players that Manager.createPlayer returns: lifecycle calls, media
 * time, time base, listeners and controls. Most lifecycle and time setters declare MediaException,
 * while deallocate and close do not. getState reports one of the state constants, and the states
 * are spaced well apart, with CLOSED set to 0.
 */
package s80.javax.microedition.media;

/**
 * Controls the rendering of media: a player moves through the states
 * UNREALIZED, REALIZED, PREFETCHED and STARTED, and ends CLOSED.
 */
public interface Player {

    public static final int UNREALIZED = 100;
    public static final int REALIZED = 200;
    public static final int PREFETCHED = 300;
    public static final int STARTED = 400;
    public static final int CLOSED = 0;
    /**
     * Declared long so that it can be compared with the long times returned by the media-time and
     * duration methods.
     */
    public static final long TIME_UNKNOWN = -1L;

    public void realize() throws MediaException;

    public void prefetch() throws MediaException;

    public void start() throws MediaException;

    public void stop() throws MediaException;

    public void deallocate();

    public void close();

    public void setTimeBase(TimeBase master) throws MediaException;

    public TimeBase getTimeBase();

    public long setMediaTime(long now) throws MediaException;

    public long getMediaTime();

    public int getState();

    public long getDuration();

    public String getContentType();

    public void setLoopCount(int count);

    public void addPlayerListener(PlayerListener playerListener);

    public void removePlayerListener(PlayerListener playerListener);

    public Control[] getControls();

    public Control getControl(String controlType);
}
