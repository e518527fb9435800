/*
 * Declares a player's volume as a Control: a mute flag and a level, where setLevel returns an int.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;

/**
 * Sets the output volume (0..100) and mutes it.
 */
public interface VolumeControl extends Control {

    public void setMute(boolean mute);

    public boolean isMuted();

    public int setLevel(int level);

    public int getLevel();
}
