/*
 * Declares how a player's video is shown and measured. The mode passed to initDisplayMode picks
 * what carries the video, either a returned item or the canvas argument. The location, size,
 * visibility and full-screen methods act on that display, while the source size and getSnapshot
 * read the video itself.
 */
package s80.javax.microedition.media.control;

import s80.javax.microedition.media.Control;
import s80.javax.microedition.media.MediaException;

/**
 * Shows a player's video, as an item of a form or on a canvas.
 */
public interface VideoControl extends Control {

    /** The video is shown by an item that initDisplayMode returns. */
    public static final int USE_GUI_PRIMITIVE = 0;

    /** The video is drawn on the canvas handed to initDisplayMode. */
    public static final int USE_DIRECT_VIDEO = 1;

    public Object initDisplayMode(int mode, Object arg);

    public void setDisplayLocation(int x, int y);

    public int getDisplayX();

    public int getDisplayY();

    public void setVisible(boolean visible);

    public void setDisplaySize(int width, int height) throws MediaException;

    public void setDisplayFullScreen(boolean fullScreen) throws MediaException;

    public int getSourceWidth();

    public int getSourceHeight();

    public int getDisplayWidth();

    public int getDisplayHeight();

    public byte[] getSnapshot(String imageType) throws MediaException;
}
