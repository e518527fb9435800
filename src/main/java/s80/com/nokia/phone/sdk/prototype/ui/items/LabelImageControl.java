/*
 * Button-style image control. paint draws a raised button over the whole w by h area, then the
 * base class draws the image on top of it, inset by BORDER.
 */
package s80.com.nokia.phone.sdk.prototype.ui.items;

import java.util.Vector;

import com.nokia.phone.sdk.concept.ui.widgets.BorderPainter;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.prototype.controls.CaptionedControl;
import s80.com.nokia.phone.sdk.prototype.core.controls.AppearanceControl;
import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;

/**
 * Shows an item's image as a button: the image inside a raised frame.
 */
public class LabelImageControl extends AppearanceControl {

    private final ButtonFrame frame = new ButtonFrame(BORDER);

    public LabelImageControl(Vector commands, int style, CaptionedControl context) {
    }

    public ButtonFrame getButtonFrame() {
        return frame;
    }

    /** The size of the button when it shows the whole image on one line. */
    public Size getSingleLineSize() {
        // Example: BORDER 2 gives a 4 by 4 frame; a 20 by 10 image makes 24 by 14, and with no
        // image the size stays 4 by 4. Working on the copy from getFrameSize leaves the frame
        // unchanged.
        Size size = frame.getFrameSize();
        if (getImage() != null) {
            size.width += getImage().getWidth();
            size.height += getImage().getHeight();
        }
        return size;
    }

    public void paint(GDIGraphics g, int w, int h) {
        BorderPainter.drawRaisedButton(g, 0, 0, w, h);
        super.paint(g, w, h);
    }
}
