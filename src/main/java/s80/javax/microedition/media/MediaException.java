/*
 * Checked exception for a failed media operation, with or without a reason.
 */
package s80.javax.microedition.media;

/**
 * Tells that a media operation could not be carried out.
 */
public class MediaException extends Exception {

    public MediaException() {
        super();
    }

    public MediaException(String reason) {
        super(reason);
    }
}
