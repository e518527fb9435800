/*
 * Stand-in for the Java ME reference implementation's storage stream, which this
 * program names under the obfuscated s80.com.sun package and which cannot be had.
 * Written from the callers: opens a file of the storage (a path as File.getStorageRoot() gives
 * it, or any path), reads it, tells its size, closes it.
 */
package s80.com.sun.midp.io.j2me.storage;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import s80.com.sun.midp.security.SecurityToken;

public class RandomAccessStream {

    /** Open mode: read only. */
    public static final int READ = 1;

    /** Open mode: read and write. */
    public static final int READ_WRITE = 3;

    private RandomAccessFile file;

    public RandomAccessStream(SecurityToken token) {
    }

    /** Opens the named file; a file that does not exist cannot be opened to read. */
    public void open(String name, int mode) throws IOException {
        if (file != null) {
            throw new IOException("already open");
        }
        file = new RandomAccessFile(name, mode == READ ? "r" : "rw");
    }

    /** Reads up to length bytes; -1 at the end. */
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return openFile().read(buffer, offset, length);
    }

    /** Closes the file; closing a closed stream does nothing. */
    public void close() throws IOException {
        if (file != null) {
            RandomAccessFile f = file;
            file = null;
            f.close();
        }
    }

    /** The size of the open file in bytes. */
    public int getSize() throws IOException {
        return (int) openFile().length();
    }

    /** A data stream that reads the open file from its current position. */
    public DataInputStream openDataInputStream() throws IOException {
        final RandomAccessFile f = openFile();
        return new DataInputStream(new InputStream() {
            public int read() throws IOException {
                return f.read();
            }

            public int read(byte[] b, int off, int len) throws IOException {
                return f.read(b, off, len);
            }
        });
    }

    private RandomAccessFile openFile() throws IOException {
        if (file == null) {
            throw new IOException("not open");
        }
        return file;
    }
}
