/*
 * Implements the MMCreator factory, so media code can build these lcdui objects without referring
 * to their classes; each method constructs one package class. The untyped locker is cast to
 * MirrorControls for the image and the item, so anything else fails with ClassCastException. The
 * interceptor ignores the locker and receives the frame image as an Object cast to Image.
 */
package s80.javax.microedition.lcdui;

import com.nokia.mmedia.control.MMCreator;
import com.nokia.mmedia.control.MirrorControls;
import com.nokia.mmedia.control.SVideoControl;
import s80.com.nokia.phone.sdk.concept.ui.UIInterceptor;

/**
 * Creates for the video control the lcdui parts that show a player's video:
 * the image that the device side draws the frames into, the item that shows
 * it in a form, and the interceptor that paints it and follows the player.
 */
public class VideoFrameCreator implements MMCreator {

    public Image createVideoFrameImage(int playerId, Object locker) {
        return new VideoFrameImage(playerId, (MirrorControls) locker);
    }

    public Item createVideoFrameItem(Image frameImage, Object locker) {
        return new VideoFrameItem(frameImage, (MirrorControls) locker);
    }

    public UIInterceptor createLCDUIInterceptor(Object frameImage, SVideoControl videoControl, Object locker) {
        return new VideoFrameInterceptor((Image) frameImage, videoControl);
    }
}
