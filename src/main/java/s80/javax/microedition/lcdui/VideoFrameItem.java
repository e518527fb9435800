/*
 * Form item that shows a video frame image. Its size comes from the UIInterceptor registered for
 * this item, or from the image when there is none.
 */
package s80.javax.microedition.lcdui;

import com.nokia.mmedia.control.MirrorControls;
import s80.com.nokia.phone.sdk.concept.ui.InterceptorManager;
import s80.com.nokia.phone.sdk.concept.ui.UIInterceptor;

final class VideoFrameItem extends CustomItem
{

    public VideoFrameItem(Image frame, MirrorControls mirror)
    {
        super("");
        frameImage = frame;
    }

    protected void paint(Graphics g, int w, int h)
    {
        // Draws the whole image at the content area's origin and ignores w and h.
        g.drawImage(frameImage, 0, 0, 20);
    }

    protected int getPrefContentHeight(int hHint)
    {
        // The preferred size ignores the hint and equals the minimum, so the item asks for exactly
        // its content size.
        return getMinContentHeight();
    }

    protected int getPrefContentWidth(int wHint)
    {
        return getMinContentWidth();
    }

    protected int getMinContentWidth()
    {
        UIInterceptor interceptor = InterceptorManager.getInstance().getUIInterceptor(this);
        // With no interceptor, the image's own width is used.
        if(interceptor == null)
            return frameImage.getWidth();
        else
            return interceptor.getWidth();
    }

    protected int getMinContentHeight()
    {
        UIInterceptor interceptor = InterceptorManager.getInstance().getUIInterceptor(this);
        if(interceptor == null)
            return frameImage.getHeight();
        else
            return interceptor.getHeight();
    }

    private Image frameImage;
}
