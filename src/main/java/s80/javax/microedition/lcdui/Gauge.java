/*
 * Keeps a value within its maximum, draws it as a bar of fixed content size, and passes each
 * change on to an alert when it is that alert's gauge. In a form, its first traversal after
 * gaining the focus only marks it as entered; later left and right traversals step an interactive
 * gauge's value and report the change to the form.
 */
package s80.javax.microedition.lcdui;

/**
 * A bar graph of a value between zero and a maximum. An indefinite gauge (maximum -1)
 * has one of the states 0 to 3 as its value. An interactive gauge changes its value
 * with the left and right keys.
 */
public class Gauge extends Item {

    private static final int INDEFINITE = -1;

    /** The content size of the bar. */
    private static final int BAR_WIDTH = 232;
    private static final int BAR_HEIGHT = 23;

    private final boolean interactive;
    private int maxValue;
    private int value;

    /** Whether the focus has come in; set by the first traversal. */
    private boolean traversedIn;

    /** The alert that shows this gauge as its indicator; null if none. */
    private Alert alert;

    public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
        super(label);
        this.interactive = interactive;
        // interactive is assigned first because the check on the maximum depends on it; the
        // maximum is set before the value so that the value is clamped against it.
        setMaxValueImpl(maxValue);
        setValue(initialValue);
    }

    public void setValue(int value) {
        synchronized (Display.LCDUILock) {
            if (maxValue == INDEFINITE) {
                // An indefinite gauge accepts only states 0 to 3, while a definite one clamps:
                // with maximum 10, 15 becomes 10 and -3 becomes 0.
                if (value < 0 || value > 3) {
                    throw new IllegalArgumentException();
                }
                this.value = value;
            } else {
                this.value = Math.max(0, Math.min(value, maxValue));
            }
        }
        if (alert != null) {
            alert.callSetGaugeValue(this.value);
        }
        RefreshL();
    }

    public int getValue() {
        return value;
    }

    public void setMaxValue(int maxValue) {
        synchronized (Display.LCDUILock) {
            setMaxValueImpl(maxValue);
            // Switching to indefinite resets the value to 0; a smaller maximum pulls the value
            // down: value 8 with new maximum 5 becomes 5.
            if (maxValue == INDEFINITE) {
                value = 0;
            } else if (value > maxValue) {
                value = maxValue;
            }
        }
        if (alert != null) {
            alert.callSetGaugeMaxValue(maxValue);
        }
        RefreshL();
    }

    public boolean isInteractive() {
        return interactive;
    }

    private void setMaxValueImpl(int maxValue) {
        // A maximum of zero or below is rejected, except -1 for a gauge that is not interactive.
        if (maxValue <= 0 && !(maxValue == INDEFINITE && !interactive)) {
            throw new IllegalArgumentException();
        }
        this.maxValue = maxValue;
    }

    void SetParent(Alert alert) {
        this.alert = alert;
    }

    /** The alert or the form that holds the gauge; null if none. */
    Screen getOwner() {
        return alert != null ? alert : (Screen) iForm;
    }

    boolean IsSelectable() {
        return interactive || super.IsSelectable();
    }

    void ComputeContentMinimumSize() {
        minimumContentSize.width = BAR_WIDTH;
        minimumContentSize.height = BAR_HEIGHT;
    }

    void ComputeContentPreferredSizeL() {
        preferredContentSize.width = BAR_WIDTH;
        preferredContentSize.height = BAR_HEIGHT;
    }

    /**
     * Once the gauge has the focus, left and right change the value of an interactive
     * gauge and the form is told of the change; the traversal that brings the focus
     * in changes nothing.
     */
    boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int[] visRect) {
        // The traversal that moveFocus makes on focusing lands here and changes nothing.
        if (!traversedIn) {
            traversedIn = true;
            return true;
        }
        // Up and down return false so the form moves the focus on; left lowers and right raises
        // the value by one, clamped by setValue.
        if (interactive && (dir == 2 || dir == 5)) {
            setValue(value + (dir == 2 ? -1 : 1));
            if (iForm != null) {
                iForm.callItemStateChanged(this);
            }
            return true;
        }
        return false;
    }

    void callTraverseOut() {
        traversedIn = false;
    }

    /** Draws the bar: its frame and the part filled up to the value. */
    void callPaint(Graphics g, int w, int h) {
        super.callPaint(g, w, h);
        // The fill is scaled to the inner width: w 232, value 5 and maximum 10 give 115 pixels; an
        // indefinite gauge has maximum -1 and gets no fill.
        int filled = maxValue > 0 ? (w - 2) * value / maxValue : 0;
        g.setColor(0xff000000);
        // The frame is drawn in opaque black inside w by h, and the fill starts inside it, so a
        // full bar of w - 2 pixels fits exactly between the borders.
        g.drawRect(0, 0, w - 1, h - 1);
        g.fillRect(1, 1, filled, h - 2);
    }
}
