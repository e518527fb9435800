/*
 * Keeps records in one memory file per store name, appending each as a four-byte big-endian length
 * followed by its bytes. Ids are not stored: a record's id is its 1-based position in the file, so
 * every lookup and every count walks the records from the start.
 */
package s80.javax.microedition.rms;

import java.io.File;

import s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.RandomAccessMemory;
import s80.com.nokia.phone.sdk.concept.mirrors.j2me.storage.StorageFile;

/**
 * A record store of the MIDlet suite: records numbered from 1, each kept in the
 * store's file as its length followed by its bytes. The file is held in memory
 * and written out when the simulator stops.
 */
public class RecordStore {

    /**
     * The memory file is also the lock for every read and append, because seek moves a single
     * position that all of them share.
     */
    private final RandomAccessMemory file;

    private RecordStore(RandomAccessMemory file) {
        this.file = file;
    }

    /**
     * Opens the named record store.
     *
     * @param createIfNecessary whether a store that does not exist is created
     * @throws RecordStoreException when the store does not exist and is not to be created
     */
    public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
            throws RecordStoreException {
        // The file path is the storage root, then the name, then .rms; for example, the name
        // scores gives root + scores.rms.
        String path = s80.com.sun.midp.io.j2me.storage.File.getStorageRoot() + recordStoreName + ".rms";
        // Without creation, the store must already exist either on disk or among the files
        // StorageFile holds in memory, such as one created earlier in this run and not yet saved.
        if (!createIfNecessary && !new File(path).exists()
                && !StorageFile.getAllFiles().containsKey(path)) {
            throw new RecordStoreException(recordStoreName);
        }
        return new RecordStore(StorageFile.open(path));
    }

    /**
     * Adds a record.
     *
     * @return the id of the new record
     */
    public int addRecord(byte[] data, int offset, int numBytes) {
        // Big-endian length: numBytes 300 gives the bytes 0, 0, 1, 44, which lengthAt reads back
        // as 300.
        byte[] length = { (byte) (numBytes >>> 24), (byte) (numBytes >>> 16),
                (byte) (numBytes >>> 8), (byte) numBytes };
        synchronized (file) {
            // Counting and appending under one lock keeps two adds from taking the same id. With
            // records of 3 and 5 bytes, the file is 4+3+4+5 = 16 long, count returns 2, and the
            // new record gets id 3 with its header at 16.
            int id = count() + 1;
            file.seek(file.length());
            file.write(length, 0, 4);
            file.write(data, offset, numBytes);
            return id;
        }
    }

    /**
     * @return a copy of the record's data
     * @throws RecordStoreException when there is no record with that id
     */
    public byte[] getRecord(int recordId) throws RecordStoreException {
        synchronized (file) {
            int position = 0;
            // Walks header by header: record 1 starts at 0 and record 2 at 4 plus the first
            // length. An id below 1 or past the last record ends the loop and reaches the
            // exception, whose message is the id.
            for (int id = 1; position < file.length(); id++) {
                int length = lengthAt(position);
                if (id == recordId) {
                    byte[] data = new byte[length];
                    file.seek(position + 4);
                    file.read(data, 0, length);
                    return data;
                }
                position += 4 + length;
            }
        }
        throw new RecordStoreException(String.valueOf(recordId));
    }

    private int count() {
        int count = 0;
        // Each step jumps over one header and its data, so the count is correct only when the file
        // ends exactly on a record boundary.
        for (int position = 0; position < file.length(); count++) {
            position += 4 + lengthAt(position);
        }
        return count;
    }

    private int lengthAt(int position) {
        byte[] b = new byte[4];
        file.seek(position);
        file.read(b, 0, 4);
        // Masking with 0xff keeps a negative byte from spreading its sign; the bytes 0, 0, 1, 0x80
        // give 384 rather than a negative number.
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }
}
