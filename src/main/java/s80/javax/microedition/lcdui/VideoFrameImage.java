/*
 * Image for a video player's frame, with an id offset by idOffset and a size set from outside.
 */
package s80.javax.microedition.lcdui;

import com.nokia.mmedia.control.MirrorControls;

final class VideoFrameImage extends Image
{

    public VideoFrameImage(int playerId, MirrorControls mirror)
    {
        // A playerId of 3 becomes id 200003. Width and height stay 0 until setSize is called.
        super(idOffset + playerId);
        if(mirror == null)
            throw new NullPointerException();
    }

    public int getIMGHash()
    {
        return getImpl().getHandle();
    }

    public void setSize(int w, int h)
    {
        width = w;
        height = h;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    static int idOffset = 200000;
    private int width;
    private int height;

}
