/*
 * Combines the readable and writable connection contracts into one two-way connection type.
 */
package s80.javax.microedition.connection;

public interface Duplex extends ReadableConnection, WritableConnection {

}
