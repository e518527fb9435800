/*
 * Per-item state for a form item: a region fixed at construction, a growing list of wrapped
 * content controls, an optional appearance control that can be set, replaced or removed, an
 * optional binding, and three focus-related flags. Callers set state through the setters and read
 * back the region, the appearance control, focusability and focus. No method here synchronizes.
 */
package s80.com.nokia.phone.sdk.prototype.controls;

import java.util.Vector;

import s80.com.nokia.phone.sdk.prototype.control.binding.ControlBinding;
import s80.com.nokia.phone.sdk.prototype.controls.adapter.ControlWrapper;
import s80.com.nokia.phone.sdk.prototype.core.controls.AppearanceControl;

/**
 * The control of an item on a form: the item's content region, the controls that
 * show its content, and its focus state.
 */
public class CaptionedControl {

    /**
     * The type is fully qualified to tell the layout-region class apart from the imported
     * core-controls class that has the same simple name.
     */
    private final s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl region;
    private final Vector controls = new Vector();
    private AppearanceControl appearanceControl;
    private ControlBinding binding;
    /**
     * All three flags start false, so a new item is neither focusable, selectable nor focused.
     */
    private boolean focusable;
    private boolean selectable;
    private boolean focused;

    public CaptionedControl(s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl region) {
        this.region = region;
    }

    /** The region of the item's content on its form. */
    public s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl getAppearance() {
        return region;
    }

    public void addControl(ControlWrapper control) {
        controls.addElement(control);
    }

    public void setBinding(ControlBinding binding) {
        this.binding = binding;
    }

    public AppearanceControl getAppearanceControl() {
        return appearanceControl;
    }

    public void setAppearanceControl(AppearanceControl control) {
        appearanceControl = control;
    }

    /**
     * After this call, getAppearanceControl returns null until another control is set.
     */
    public void removeAppearanceControl() {
        appearanceControl = null;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    public boolean isFocused() {
        return focused;
    }
}
