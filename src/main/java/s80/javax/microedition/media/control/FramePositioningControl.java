/*
 * Moves a video player by frame and converts between frame numbers, which are int, and media
 * times, which are long.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;

/**
 * Positions a video player on its frames.
 */
public interface FramePositioningControl extends Control {

    public int seek(int frameNumber);

    public int skip(int framesToSkip);

    public long mapFrameToTime(int frameNumber);

    public int mapTimeToFrame(long mediaTime);
}
