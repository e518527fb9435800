/*
 * Closed set of five types. The private constructor allows no other instances, so types compare by
 * reference, and getType gives the package their number, 1 to 5.
 */
package s80.javax.microedition.lcdui;

/**
 * The type of an alert; the type selects the alert's default image and label.
 */
public class AlertType {

    public static final AlertType INFO = new AlertType(1);
    public static final AlertType WARNING = new AlertType(2);
    public static final AlertType ERROR = new AlertType(3);
    public static final AlertType ALARM = new AlertType(4);
    public static final AlertType CONFIRMATION = new AlertType(5);

    private final int type;

    private AlertType(int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }
}
