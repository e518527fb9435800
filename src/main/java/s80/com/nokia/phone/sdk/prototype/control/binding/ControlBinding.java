/*
 * Keeps a final reference to the captioned control it was made for; the reference cannot be
 * replaced after construction.
 */
package s80.com.nokia.phone.sdk.prototype.control.binding;

import s80.com.nokia.phone.sdk.prototype.controls.CaptionedControl;

/**
 * Binds an editing control to the captioned control of its item.
 */
public class ControlBinding {

    private final CaptionedControl context;

    public ControlBinding(CaptionedControl context) {
        this.context = context;
    }
}
