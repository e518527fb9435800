/*
 * Splits a suite's MIDlet attribute at its first two commas into a name, an icon and a class,
 * trimming each part.
 */
package s80.com.nokia.phone.sdk.concept.midlet;

/**
 * One MIDlet entry of a suite: the value "name, icon, class name".
 */
public class MidletEntry {

    /** The name shown to the user. */
    public String name;

    /** The icon's resource path, or null when the entry has none. */
    public String icon;

    /** The MIDlet's class. */
    public String className;

    /**
     * Parses an entry attribute.
     *
     * @throws IllegalArgumentException when the value has no class name
     */
    public MidletEntry(String value) {
        int first = value.indexOf(',');
        // For "Game, /i.png, a.Game" first is 4 and second is 12, giving the name Game, the icon
        // /i.png and the class a.Game.
        int second = (first < 0) ? -1 : value.indexOf(',', first + 1);
        if (second < 0) {
            throw new IllegalArgumentException(value);
        }
        name = value.substring(0, first).trim();
        icon = value.substring(first + 1, second).trim();
        // Everything after the second comma is the class name, any further commas included.
        className = value.substring(second + 1).trim();
        // An empty icon becomes null, while an empty name is kept.
        if (icon.length() == 0) {
            icon = null;
        }
        if (className.length() == 0) {
            throw new IllegalArgumentException(value);
        }
    }
}
