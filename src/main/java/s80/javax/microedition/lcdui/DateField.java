/*
 * Keeps the input mode fixed at construction. Only modes 1 to 3 pass, so 0 or 4 throw
 * IllegalArgumentException, and by then the Item constructor has already run.
 */
package s80.javax.microedition.lcdui;

/**
 * An item for a date, a time, or both, as its input mode says.
 */
public class DateField extends Item {

    private static final int DATE = 1;
    private static final int DATE_TIME = 3;

    private final int mode;

    public DateField(String label, int mode) {
        super(label);
        if (mode < DATE || mode > DATE_TIME) {
            throw new IllegalArgumentException();
        }
        this.mode = mode;
    }

    public int getInputMode() {
        return mode;
    }
}
