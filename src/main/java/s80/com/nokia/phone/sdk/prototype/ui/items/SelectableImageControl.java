/*
 * Image control whose focus border follows its captioned control. After the base class draws the
 * image, paint asks the context for focus and draws a solid border around the whole area only when
 * it is focused.
 */
package s80.com.nokia.phone.sdk.prototype.ui.items;

import java.util.Vector;

import com.nokia.phone.sdk.concept.ui.widgets.BorderPainter;
import s80.com.nokia.phone.sdk.concept.ui.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.prototype.controls.CaptionedControl;
import s80.com.nokia.phone.sdk.prototype.core.controls.AppearanceControl;

/**
 * Shows an item's image as a plain image, with a border while the item has the focus.
 */
public class SelectableImageControl extends AppearanceControl {

    private final CaptionedControl context;
    private final ImageBorder border = new ImageBorder(BORDER);

    public SelectableImageControl(CaptionedControl context, Vector commands) {
        this.context = context;
    }

    public ImageBorder getImageBorder() {
        return border;
    }

    public void paint(GDIGraphics g, int w, int h) {
        super.paint(g, w, h);
        // The border is drawn after the image so it stays on top; a null context throws
        // NullPointerException here.
        if (context.isFocused()) {
            BorderPainter.drawSolidBorder(g, 0, 0, w, h);
        }
    }
}
