package s80.javax.microedition.connection;

/**
 * A connection that a mirror session hands out and describes.
 */
public interface SessionConnection
{
}
