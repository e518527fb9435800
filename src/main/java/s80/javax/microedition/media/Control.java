package s80.javax.microedition.media;

/**
 * A control of a player or a data source: the object through which one of
 * its functions is used.
 */
public interface Control {
}
