package s80.javax.microedition.c;

/**
 * A connection that a mirror session hands out and describes.
 */
public interface c
{
}
