/*
 * Loads media from a locator or from a caller-supplied stream, and offers it both as one byte
 * array and as a positioned stream. connect calls open, which takes a content type from the
 * locator's file extension through the current configuration. open then picks a loader by locator
 * prefix: a Connector connection used as an HttpConnection, a class resource, a record store
 * entry, or a stream-less placeholder. Eager loaders keep the bytes in data through toByteArray,
 * while read, seek and tell work on input and the bytesRead counter. The static flowState, shared
 * with BasicDataSource, switches several methods to alternate paths, and read can raise it.
 */
package s80.com.nokia.mmedia.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import s80.com.nokia.mmedia.MMAConfigAccess;
import s80.com.nokia.mmedia.config.ContentTypeConfig;
import s80.com.nokia.phone.sdk.prototype.common.control.AppearanceControl;
import s80.javax.microedition.connection.Connector;
import s80.javax.microedition.connection.HttpConnection;
import s80.javax.microedition.media.protocol.ContentDescriptor;
import s80.javax.microedition.media.protocol.SourceStream;
import s80.javax.microedition.rms.RecordStore;

public class CommonDataSource extends BasicDataSource
    implements SourceStream
{

    public CommonDataSource()
    {
        // A content length of -1 means unknown.
        contentLength = -1L;
    }

    /**
     * Marks the source connected, so connect will not call open. With the locator cleared, a
     * failed reset in resetStream rethrows instead of reopening.
     */
    public void setInputStream(InputStream stream)
    {
        connected = true;
        super.setLocator(null);
        input = stream;
        contentLength = -1L;
    }

    /**
     * While flowState is zero, only the first successful call opens; if open throws, connected
     * stays false and a later call retries.
     */
    public void connect()
        throws IOException
    {
        if(flowState == 0)
        {
            if(connected)
                return;
            open();
        }
        connected = true;
    }

    /**
     * Fills contentType and either input or data from the locator, and throws IOException when no
     * branch succeeds.
     */
    private void open()
        throws IOException
    {
        int state = flowState;
        boolean opened = false;
        String s = locator;
        if(state == 0)
        {
            if(s == null)
                throw new IOException(this + decodeString(""));
            contentType = null;
            // The scheme is removed so the extension is read from the path alone: "x:dir/clip.mid"
            // becomes "dir/clip.mid", which gives "mid".
            s = stripProtocol(locator);
        }
        int i = s.lastIndexOf('.');
        if(i != -1)
        {
            s = s.substring(i + 1).toLowerCase();
            // The lowercased extension is looked up and the first configured type wins; while
            // flowState is zero, an unknown extension leaves contentType null.
            ContentTypeConfig contenttypeconfig = MMAConfigAccess.getCurrentConfig().getContentTypeByName(s);
            if(state == 0)
                contentType = contenttypeconfig != null ? contenttypeconfig.contentTypes[0] : null;
            else
                contentType = contenttypeconfig.contentTypes[0];
        }
        s = contentType;
        if(state == 0)
        {
            // With no type taken from the extension, a fixed default is stored, and the HTTP
            // branch later compares against that same value.
            if(contentType == null)
                contentType = decodeString("");
            s = locator;
        }
        try
        {
            if(state != 0)
            {
                // alternate path: only the content type is tested
                opened = s.startsWith(decodeString(""));
            } else
            if(s.startsWith(decodeString("")))
            {
                HttpConnection httpconnection = (HttpConnection)Connector.open(locator);
                i = httpconnection.getResponseCode();
                // A status of 400 or above closes the connection and leaves opened false, so the
                // IOException at the end names the locator.
                if(i >= 400)
                {
                    httpconnection.close();
                    opened = false;
                } else
                {
                    input = httpconnection.openInputStream();
                    contentLength = httpconnection.getContentLength();
                    String reportedType = httpconnection.getContentType();
                    // The server's type replaces the default only when the extension gave none; it
                    // is lowercased and may be null.
                    if(contentType.equals(decodeString("")))
                    {
                        if(reportedType != null)
                            reportedType = reportedType.toLowerCase();
                        contentType = reportedType;
                    }
                    // The whole body is read into data before the connection closes.
                    data = toByteArray();
                    httpconnection.close();
                    opened = true;
                }
            } else
            if(locator.startsWith(decodeString("")))
            {
                // Locators with this prefix are refused; the catch below wraps this exception
                // again.
                throw new IOException(decodeString(""));
            } else
            if(locator.startsWith(decodeString("")))
            {
                // The first nine characters are dropped and the rest is loaded through this
                // class's getResourceAsStream; a missing resource leaves opened false.
                String resourceName = locator.substring(9);
                input = getClass().getResourceAsStream(resourceName);
                if(input != null)
                {
                    data = toByteArray();
                    contentLength = -1L;
                    opened = true;
                }
            } else
            if(locator.startsWith(decodeString("")))
            {
                // locator ends in .../<store name>/<record id>/<content type with '.' for '/'>
                String recordType = locator.substring(locator.lastIndexOf('/') + 1, locator.length());
                // For ".../songs/3/audio.midi" this gives type "audio/midi", record id "3" and
                // store "songs".
                recordType = recordType.replace('.', '/');
                String recordPath = locator.substring(0, locator.lastIndexOf('/'));
                String recordId = recordPath.substring(recordPath.lastIndexOf('/') + 1, recordPath.length());
                String storePath = recordPath.substring(0, recordPath.lastIndexOf('/'));
                String storeName = storePath.substring(storePath.lastIndexOf('/') + 1, storePath.length());
                try
                {
                    // The type is set before the store opens, so it stays even if the lookup
                    // fails. The store is not created, and a missing store, a bad id or a
                    // non-numeric id all end with opened false.
                    setContentType(recordType);
                    RecordStore recordstore = RecordStore.openRecordStore(storeName, false);
                    data = recordstore.getRecord(Integer.parseInt(recordId));
                    opened = true;
                }
                catch(Exception exception)
                {
                    opened = false;
                }
            } else
            if(locator.equals(decodeString("")) || locator.equals(decodeString("")))
            {
                // These two exact locators succeed with neither a stream nor data.
                input = null;
                contentLength = -1L;
                opened = true;
            }
        }
        catch(Exception exception)
        {
            // Any exception, the ones thrown above included, becomes an IOException with the
            // original message appended.
            throw new IOException(decodeString("") + exception.getMessage());
        }
        // Reached when no prefix matched, the HTTP status failed, the resource was missing or the
        // record lookup failed.
        if(!opened)
            throw new IOException(decodeString("") + locator);
    }

    /**
     * Counterpart of getProtocol: returns the text after the first colon, so "a:b:c" gives "b:c",
     * or an empty string when there is no colon.
     */
    private static String stripProtocol(String locator)
    {
        String rest = "";
        int i = locator.indexOf(':');
        if(i != -1)
            rest = locator.substring(i + 1);
        return rest;
    }

    /**
     * While flowState is zero, this does nothing when not connected, and otherwise closes input
     * before clearing the flag.
     */
    public synchronized void disconnect()
    {
        if(flowState == 0)
        {
            if(!connected)
                return;
            closeStream();
        }
        connected = false;
    }

    public void start()
        throws IOException
    {
    }

    public void stop()
    {
    }

    public s80.javax.microedition.media.protocol.SourceStream[] getStreams()
    {
        // The source itself is its only stream.
        return (new SourceStream[] {
            this
        });
    }

    public long j()
    {
        return -1L;
    }

    /**
     * Drains input in 2048-byte chunks until read returns a negative count, and returns null when
     * there is no input. With a non-zero flowState the loop stops after one chunk. Neither
     * bytesRead nor input is touched.
     */
    public byte[] toByteArray()
        throws IOException
    {
        int state = flowState;
        if(input == null)
            return null;
        ByteArrayOutputStream bytearrayoutputstream = null;
        try
        {
            bytearrayoutputstream = new ByteArrayOutputStream();
            byte buffer[] = new byte[BUFFER_SIZE];
            do
            {
                int count = input.read(buffer);
                if(count < 0)
                {
                    bytearrayoutputstream.flush();
                    break;
                }
                bytearrayoutputstream.write(buffer, 0, count);
            } while(state == 0);
        }
        catch(Exception exception)
        {
            // Read failures are printed and rethrown as an IOException that carries only the
            // message.
            exception.printStackTrace();
            throw new IOException(exception.getMessage());
        }
        return bytearrayoutputstream.toByteArray();
    }

    /**
     * Only open sets this, so it is null until open has loaded bytes.
     */
    public byte[] getData()
    {
        return data;
    }

    public ContentDescriptor getContentDescriptor()
    {
        return null;
    }

    public int getTransferSize()
    {
        return -1;
    }

    /**
     * Keeps reading until len bytes arrive or the stream ends, yielding between partial reads and
     * adding every byte to bytesRead.
     */
    public int read(byte b[], int off, int len)
        throws IOException
    {
        int state = flowState;
        int remaining = len;
        int offset = off;
        do
        {
            int count = input.read(b, offset, remaining);
            if(count == -1)
            {
                // With len 100, a read of 60 then end of stream returns 60; when nothing was read,
                // -1 signals end of stream.
                int total = len - remaining;
                if(state == 0 && total <= 0)
                    total = -1;
                return total;
            }
            bytesRead += count;
            remaining -= count;
            offset += count;
            if(state == 0)
            {
                if(remaining != 0)
                {
                    Thread.yield();
                } else
                {
                    // A full read while AppearanceControl.flowCounter is non-zero sets the shared
                    // flowState to one, which switches later calls of every method that tests it.
                    if(AppearanceControl.flowCounter != 0)
                        flowState = state + 1;
                    return len;
                }
            }
        } while(true);
    }

    /**
     * While flowState is zero, the target is clamped to zero and to contentLength when that is
     * known, and a forward target is reached by skipping. At 500, seeking 800 skips 300, while
     * seeking 200 resets and skips 200. getSeekType always returns RANDOM_ACCESSIBLE here, so both
     * type checks pass.
     */
    public long seek(long where)
        throws IOException
    {
        int state = flowState;
        int seekType = getSeekType();
        long position;
        if(state == 0)
        {
            if(seekType == NOT_SEEKABLE)
                throw new IOException(decodeString(""));
            if(where < 0L)
                where = 0L;
            if(seekType == SEEKABLE_TO_START && where != 0L)
                throw new IOException(decodeString(""));
            if(contentLength > 0L && where > contentLength)
                where = contentLength;
            position = bytesRead;
            if(where < position)
            {
                resetStream();
                // bytesRead takes what skipping really achieved, which can fall short of the
                // target.
                bytesRead = skipBytes(input, where);
            } else
            {
                long skipped = skipBytes(input, where - position);
                bytesRead = position + skipped;
            }
        } else
        {
            // This path touches no stream and only recomputes bytesRead.
            position = seekType > 0 ? where : bytesRead;
            bytesRead = position + where;
        }
        return bytesRead;
    }

    /**
     * Tries InputStream.reset first. When that fails, a source with a locator closes input and
     * reopens through open, while a caller-supplied stream rethrows. bytesRead is left for the
     * caller, as seek does.
     */
    public void resetStream()
        throws IOException
    {
        int state = flowState;
        try
        {
            input.reset();
        }
        catch(IOException ioexception)
        {
            if(state == 0 && getLocator() == null)
                throw ioexception;
            if(state == 0 && input != null)
            {
                input.close();
                input = null;
            }
            open();
        }
    }

    public long tell()
    {
        return bytesRead;
    }

    /**
     * Close errors are ignored; input is cleared only after a successful close.
     */
    public synchronized void closeStream()
    {
        InputStream inputstream = input;
        if(flowState == 0 && inputstream == null)
            return;
        try
        {
            inputstream.close();
            input = null;
        }
        catch(Exception exception) { }
    }

    public long getContentLength()
    {
        return contentLength;
    }

    /**
     * Calls skip until count is used up or skip returns 0, and returns the amount skipped: for
     * 1000, skips of 600 then 0 give 600. A non-zero flowState returns the first result.
     */
    private long skipBytes(InputStream inputstream, long count)
        throws IOException
    {
        int state = flowState;
        long remaining = count;
        while(remaining > 0L)
        {
            long skipped = inputstream.skip(remaining);
            if(state != 0)
                return skipped;
            if(skipped == 0L)
                break;
            remaining -= skipped;
        }
        return count - remaining;
    }

    public int getSeekType()
    {
        return RANDOM_ACCESSIBLE;
    }

    /**
     * Returns a copy of s with each character XORed with a key picked by its index modulo 5, so
     * the keys repeat every five characters; the flag only interleaves the bounds check with each
     * step.
     */
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        int i = ac.length;
        int j = 0;
        boolean flag;
        if (i == 1)
            flag = false;
        else
            flag = true;
        for(;;)
        {
            if(flag)
            {
                if(j >= i)
                    return new String(ac);
                flag = false;
                continue;
            }
            char c = ac[j];
            int k;
            switch(j % 5)
            {
            default:
                k = 31;
                break;

            case 0: // '\0'
                k = 1;
                break;

            case 1: // '\001'
                k = 25;
                break;

            case 2: // '\002'
                k = 17;
                break;

            case 3: // '\003'
                k = 94;
                break;
            }
            ac[j] = (char)(c ^ k);
            j++;
            flag = true;
        }
    }

    /**
     * Stream used by read, seek and toByteArray; null for placeholder locators and after
     * closeStream.
     */
    private InputStream input;
    private byte data[];
    private long contentLength;
    private static final int BUFFER_SIZE = 2048;
    private static final boolean debug = false;
    /**
     * Stream position kept by read and seek and reported by tell.
     */
    private long bytesRead;
}
