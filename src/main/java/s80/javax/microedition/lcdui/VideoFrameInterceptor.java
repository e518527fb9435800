/*
 * Hooks into a target's painting through InterceptorManager: notifyTargetChange registers this
 * interceptor for the new target and repaints it, and from then on paint draws the frame image
 * whenever visible is true. Outside full screen, the video control's display position is added to
 * the origin given by setUIPosition; in full screen the image goes to 0, 0. Every visibility, mode
 * and target change, and every player event, ends in repaint. repaint only acts on a Canvas or
 * Item target and ignores any other target, including null.
 */
package s80.javax.microedition.lcdui;

import com.nokia.mmedia.control.SVideoControl;
import s80.com.nokia.phone.sdk.concept.ui.Device;
import s80.com.nokia.phone.sdk.concept.ui.InterceptorManager;
import s80.com.nokia.phone.sdk.concept.ui.UIInterceptor;
import s80.javax.microedition.media.Player;
import s80.javax.microedition.media.PlayerListener;

/**
 * Paints a player's video frame on its target (the frame item or the canvas
 * of direct video) at the video control's display location, and repaints
 * the target when the player reports an event.
 */
final class VideoFrameInterceptor implements UIInterceptor, PlayerListener {

    private Image frameImage;
    private SVideoControl videoControl;
    private Object target;
    private boolean visible;
    private boolean fullScreen;
    private int width;
    private int originX;
    private int originY;

    VideoFrameInterceptor(Image frameImage, SVideoControl videoControl) {
        this.frameImage = frameImage;
        this.videoControl = videoControl;
        // The width starts as the frame image's width, but setWidth can change it later, while
        // getHeight always reads the image.
        width = frameImage.getWidth();
    }

    public void notifyTargetChange(Object target) {
        this.target = target;
        InterceptorManager.getInstance().setUIInterceptor(target, this);
        repaint();
    }

    public void paint(Graphics g) {
        // visible starts false, so a new interceptor paints nothing until setVisible(true).
        if (!visible) {
            return;
        }
        if (fullScreen) {
            g.drawImage(frameImage, 0, 0, 20);
        } else {
            // For example, with an origin of (10, 20) and a display location of (5, 5), the frame
            // is drawn at (15, 25).
            g.drawImage(frameImage, originX + videoControl.getDisplayX(),
                    originY + videoControl.getDisplayY(), 20);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        repaint();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        repaint();
    }

    /**
     * @return x, y, width and height of the display, which full screen video covers
     */
    public int[] getFullScreenCoords() {
        return new int[] { 0, 0, Device.getDisplayWidth(), Device.getDisplayHeight() };
    }

    public void repaint() {
        if (target instanceof Canvas) {
            ((Canvas) target).repaint();
        } else if (target instanceof Item) {
            ((Item) target).repaint();
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return frameImage.getHeight();
    }

    public int setWidth(int width) {
        // Only the stored width changes; paint does not read it and does not repaint.
        this.width = width;
        return width;
    }

    public void setUIPosition(int x, int y) {
        // Stored for paint, which adds it to the display location; no repaint is requested here.
        originX = x;
        originY = y;
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        repaint();
    }
}
