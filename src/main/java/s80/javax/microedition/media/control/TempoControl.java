/*
 * Adds tempo to RateControl, so every tempo control also offers the rate methods.
 */
package s80.javax.microedition.media.control;

/**
 * Sets the tempo of a song, in milli-beats per minute.
 */
public interface TempoControl extends RateControl {

    public int setTempo(int millitempo);

    public int getTempo();
}
