/*
 * Stand-in for the Java ME reference implementation's localized-text lookup,
 * which this program names under the obfuscated s80.com.sun package and which
 * cannot be had. There are no translations here: a text is its own key.
 */
package s80.com.sun.midp.lcdui;

public class LocalizedText {

    public static String getText(String key) {
        return key;
    }
}
