/*
 * Keeps a final reference to one layout region; CaptionedControl.addControl collects such wrappers
 * in its list.
 */
package s80.com.nokia.phone.sdk.prototype.controls.adapter;

import s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl;

/**
 * Wraps an item's own content region so that its captioned control holds it as a child.
 */
public class ControlWrapper {

    private final AppearanceControl control;

    public ControlWrapper(AppearanceControl control) {
        this.control = control;
    }
}
