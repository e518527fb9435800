/*
 * Mutable position whose public x and y start at zero.
 */
package s80.com.nokia.phone.sdk.prototype.core.geometry;

/**
 * A position.
 */
public class Point {

    public int x;
    public int y;
}
