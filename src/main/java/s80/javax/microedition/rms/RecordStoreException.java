/*
 * Checked exception whose message is the store name or the record id that was not found.
 */
package s80.javax.microedition.rms;

/**
 * Thrown when a record store operation fails: the store does not exist, or a
 * record id is not in it.
 */
public class RecordStoreException extends Exception {

    public RecordStoreException(String message) {
        super(message);
    }
}
