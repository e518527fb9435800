/*
 * Common parent of the displayables whose content is drawn here; it only passes the title on.
 */
package s80.javax.microedition.lcdui;

/**
 * A displayable whose contents the implementation draws: Form, List, TextBox and Alert.
 */
public abstract class Screen extends Displayable {

    Screen(String title) {
        super(title);
    }
}
