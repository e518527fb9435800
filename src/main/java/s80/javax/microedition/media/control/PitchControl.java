/*
 * Sets and reads the pitch shift as an int, and getMaxPitch and getMinPitch give the range of that
 * value.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;

/**
 * Raises or lowers the pitch of the played audio, in milli-semitones.
 */
public interface PitchControl extends Control {

    public int setPitch(int millisemitones);

    public int getPitch();

    public int getMaxPitch();

    public int getMinPitch();
}
