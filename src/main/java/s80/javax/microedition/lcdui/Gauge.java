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

    /** The alert that shows this gauge as its indicator; null if none. */
    private Alert alert;

    public Gauge(String label, boolean interactive, int maxValue, int initialValue) {
        super(label);
        this.interactive = interactive;
        setMaxValueImpl(maxValue);
        setValue(initialValue);
    }

    public void setValue(int value) {
        synchronized (Display.LCDUILock) {
            if (maxValue == INDEFINITE) {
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

    /** Left and right change the value of an interactive gauge; the form is told of the change. */
    void callKeyPressed(int keyCode) {
        int action = Display.getGameAction(keyCode);
        if (interactive && (action == 2 || action == 5)) {
            setValue(value + (action == 2 ? -1 : 1));
            if (iForm != null) {
                iForm.callItemStateChanged(this);
            }
            return;
        }
        super.callKeyPressed(keyCode);
    }

    /** Draws the bar: its frame and the part filled up to the value. */
    void callPaint(Graphics g, int w, int h) {
        super.callPaint(g, w, h);
        int filled = maxValue > 0 ? (w - 2) * value / maxValue : 0;
        g.setColor(0xff000000);
        g.drawRect(0, 0, w - 1, h - 1);
        g.fillRect(1, 1, filled, h - 2);
    }
}
