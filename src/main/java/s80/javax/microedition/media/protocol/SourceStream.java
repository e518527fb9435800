/*
 * Declares one readable stream of a data source: read fills part of a buffer, getTransferSize and
 * getContentLength size the reads, and getSeekType returns one of the three constants below to
 * tell how far seek and tell may be used.
 */
package s80.javax.microedition.media.protocol;

import java.io.IOException;

/**
 * One stream of media data of a data source.
 */
public interface SourceStream {

    /** The stream can only be read forward. */
    public static final int NOT_SEEKABLE = 0;

    /** The stream can go back to its start only. */
    public static final int SEEKABLE_TO_START = 1;

    /** The stream can seek to any position. */
    public static final int RANDOM_ACCESSIBLE = 2;

    public ContentDescriptor getContentDescriptor();

    public long getContentLength();

    public int read(byte[] b, int off, int len) throws IOException;

    public int getTransferSize();

    public long seek(long where) throws IOException;

    public long tell();

    public int getSeekType();
}
