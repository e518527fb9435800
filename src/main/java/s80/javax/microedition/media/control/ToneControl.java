/*
 * Declares a single method, setSequence, which takes the whole sequence as one byte array. The
 * codes are byte constants so they can be written straight into that array. The structural codes
 * and SILENCE are distinct negative values, while C4 is positive.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;

/**
 * Plays a tone sequence; the constants are the sequence's event codes.
 */
public interface ToneControl extends Control {

    public static final byte VERSION = -2;
    public static final byte TEMPO = -3;
    public static final byte RESOLUTION = -4;
    public static final byte BLOCK_START = -5;
    public static final byte BLOCK_END = -6;
    public static final byte PLAY_BLOCK = -7;
    public static final byte SET_VOLUME = -8;
    public static final byte REPEAT = -9;
    public static final byte C4 = 60;
    public static final byte SILENCE = -1;

    public void setSequence(byte[] sequence);
}
