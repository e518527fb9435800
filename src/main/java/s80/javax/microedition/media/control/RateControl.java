/*
 * Sets and reads the rate as an int, with getMaxRate and getMinRate giving its bounds;
 * TempoControl builds on it.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;

/**
 * Sets the playback rate, in thousandths of the normal rate.
 */
public interface RateControl extends Control {

    public int setRate(int millirate);

    public int getRate();

    public int getMaxRate();

    public int getMinRate();
}
