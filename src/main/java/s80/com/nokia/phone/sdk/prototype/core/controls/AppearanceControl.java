package s80.com.nokia.phone.sdk.prototype.core.controls;

/**
 * The control that shows an item's content in one of its appearances.
 */
public abstract class AppearanceControl {

    private boolean active;

    /** Makes the control ready to be shown. */
    public void activate() {
        active = true;
    }

    public boolean isActive() {
        return active;
    }
}
