/*
 * Package-private holder whose static init method does nothing.
 */
package s80.javax.microedition.lcdui;

final class DirectGraphicsAccessor {

    static void init() {
    }
}
