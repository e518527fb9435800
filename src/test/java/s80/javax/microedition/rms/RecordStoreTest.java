/*
 * Checks that records added through RecordStore are written by SimulatorBase into a file under the
 * storage root named by the midp.storage property. The test first shows that opening without
 * create fails. It then adds two records, reads one back through a second open, and requests an id
 * that does not exist. Finally it reads the saved file: each record appears as a four-byte length
 * followed by its bytes.
 */
package s80.javax.microedition.rms;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;

import com.nokia.phone.sdk.concept.SimulatorBase;

/**
 * Records written through RecordStore reach the file that the simulator saves
 * at shutdown, under a storage root that does not exist beforehand (window test:
 * run under Xvfb).
 */
public class RecordStoreTest {

    @Test
    public void recordsAreSavedAtShutdownAndReadBack() throws Exception {
        // Creating and then deleting a temporary file gives a unique path that does not exist.
        File root = File.createTempFile("appdb", "");
        root.delete();
        // the storage root does not exist yet: it is made when it is asked for
        System.setProperty("midp.storage", root.getPath());
        try {
            RecordStore.openRecordStore("scores", false);
            fail("a store that does not exist is opened without being created");
        } catch (RecordStoreException expected) {
        }
        RecordStore store = RecordStore.openRecordStore("scores", true);
        // Record ids start at 1 and grow by one with each add.
        assertEquals(1, store.addRecord("first".getBytes(), 0, 5));
        // Offset 1 and length 6 of "xsecondx" store "second".
        assertEquals(2, store.addRecord("xsecondx".getBytes(), 1, 6));
        // A second open of the same name sees the records already added.
        assertEquals("second", new String(RecordStore.openRecordStore("scores", false).getRecord(2)));
        try {
            // Only ids 1 and 2 exist, so 3 throws.
            store.getRecord(3);
            fail();
        } catch (RecordStoreException expected) {
        }

        new SimulatorBase().saveRecordStorageFiles();
        File saved = new File(root, "scores.rms");
        byte[] bytes = new byte[(int) saved.length()];
        FileInputStream in = new FileInputStream(saved);
        in.read(bytes);
        in.close();
        // ISO-8859-1 maps each byte to one character. Record "first" is stored as 0,0,0,5 followed
        // by its five bytes, and "second" as 0,0,0,6 followed by its six.
        assertEquals("\0\0\0\005first\0\0\0\006second", new String(bytes, "ISO-8859-1"));
    }
}
