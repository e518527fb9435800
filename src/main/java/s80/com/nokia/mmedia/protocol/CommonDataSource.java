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
        contentLength = -1L;
    }

    public void setInputStream(InputStream inputstream)
    {
        connected = true;
        super.setLocator(null);
        input = inputstream;
        contentLength = -1L;
    }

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

    private void open()
        throws IOException
    {
        int state = flowState;
        boolean flag = false;
        String s = locator;
        if(state == 0)
        {
            if(s == null)
                throw new IOException(this + decodeString(""));
            contentType = null;
            s = stripProtocol(locator);
        }
        int i = s.lastIndexOf('.');
        if(i != -1)
        {
            s = s.substring(i + 1).toLowerCase();
            ContentTypeConfig contenttypeconfig = MMAConfigAccess.getCurrentConfig().getContentTypeByName(s);
            if(state == 0)
                contentType = contenttypeconfig != null ? contenttypeconfig.contentTypes[0] : null;
            else
                contentType = contenttypeconfig.contentTypes[0];
        }
        s = contentType;
        if(state == 0)
        {
            if(contentType == null)
                contentType = decodeString("");
            s = locator;
        }
        try
        {
            if(state != 0)
            {
                // alternate path: only the content type is tested
                flag = s.startsWith(decodeString(""));
            } else
            if(s.startsWith(decodeString("")))
            {
                HttpConnection httpconnection = (HttpConnection)Connector.open(locator);
                i = httpconnection.getResponseCode();
                if(i >= 400)
                {
                    httpconnection.close();
                    flag = false;
                } else
                {
                    input = httpconnection.openInputStream();
                    contentLength = httpconnection.getContentLength();
                    String s1 = httpconnection.getContentType();
                    if(contentType.equals(decodeString("")))
                    {
                        if(s1 != null)
                            s1 = s1.toLowerCase();
                        contentType = s1;
                    }
                    data = toByteArray();
                    httpconnection.close();
                    flag = true;
                }
            } else
            if(locator.startsWith(decodeString("")))
            {
                throw new IOException(decodeString(""));
            } else
            if(locator.startsWith(decodeString("")))
            {
                String s3 = locator.substring(9);
                input = getClass().getResourceAsStream(s3);
                if(input != null)
                {
                    data = toByteArray();
                    contentLength = -1L;
                    flag = true;
                }
            } else
            if(locator.startsWith(decodeString("")))
            {
                // locator ends in .../<store name>/<record id>/<content type with '.' for '/'>
                String s1 = locator;
                String s4 = s1.substring(s1.lastIndexOf('/') + 1, s1.length());
                s4 = s4.replace('.', '/');
                String s2 = s1.substring(0, s1.lastIndexOf('/'));
                String s5 = s2.substring(s2.lastIndexOf('/') + 1, s2.length());
                String s7 = s2.substring(0, s2.lastIndexOf('/'));
                String s8 = s7.substring(s7.lastIndexOf('/') + 1, s7.length());
                try
                {
                    setContentType(s4);
                    RecordStore recordstore = RecordStore.openRecordStore(s8, false);
                    data = recordstore.getRecord(Integer.parseInt(s5));
                    flag = true;
                }
                catch(Exception exception)
                {
                    flag = false;
                }
            } else
            if(locator.equals(decodeString("")) || locator.equals(decodeString("")))
            {
                input = null;
                contentLength = -1L;
                flag = true;
            }
        }
        catch(Exception exception)
        {
            throw new IOException(decodeString("") + exception.getMessage());
        }
        if(!flag)
            throw new IOException(decodeString("") + locator);
    }

    private static String stripProtocol(String s)
    {
        String s1 = "";
        int i = s.indexOf(':');
        if(i != -1)
            s1 = s.substring(i + 1);
        return s1;
    }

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
        return (new SourceStream[] {
            this
        });
    }

    public long j()
    {
        return -1L;
    }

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
            byte abyte0[] = new byte[2048];
            do
            {
                int i = input.read(abyte0);
                if(i < 0)
                {
                    bytearrayoutputstream.flush();
                    break;
                }
                bytearrayoutputstream.write(abyte0, 0, i);
            } while(state == 0);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            throw new IOException(exception.getMessage());
        }
        return bytearrayoutputstream.toByteArray();
    }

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

    public int read(byte abyte0[], int i, int j)
        throws IOException
    {
        int state = flowState;
        int k = j;
        int l = i;
        do
        {
            int i1 = input.read(abyte0, l, k);
            if(i1 == -1)
            {
                int j1 = j - k;
                if(state == 0 && j1 <= 0)
                    j1 = -1;
                return j1;
            }
            bytesRead += i1;
            k -= i1;
            l += i1;
            if(state == 0)
            {
                if(k != 0)
                {
                    Thread.yield();
                } else
                {
                    if(AppearanceControl.flowCounter != 0)
                        flowState = state + 1;
                    return j;
                }
            }
        } while(true);
    }

    public long seek(long l)
        throws IOException
    {
        int state = flowState;
        int i = getSeekType();
        long l3;
        if(state == 0)
        {
            if(i == 0)
                throw new IOException(decodeString(""));
            if(l < 0L)
                l = 0L;
            if(i == 1 && l != 0L)
                throw new IOException(decodeString(""));
            if(contentLength > 0L && l > contentLength)
                l = contentLength;
            l3 = bytesRead;
            if(l < l3)
            {
                resetStream();
                bytesRead = skipBytes(input, l);
            } else
            {
                long l2 = skipBytes(input, l - l3);
                bytesRead = l3 + l2;
            }
        } else
        {
            l3 = i > 0 ? l : bytesRead;
            bytesRead = l3 + l;
        }
        return bytesRead;
    }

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

    private long skipBytes(InputStream inputstream, long l)
        throws IOException
    {
        int state = flowState;
        long l1 = l;
        while(l1 > 0L)
        {
            long l2 = inputstream.skip(l1);
            if(state != 0)
                return l2;
            if(l2 == 0L)
                break;
            l1 -= l2;
        }
        return l - l1;
    }

    public int getSeekType()
    {
        return 2;
    }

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

    private InputStream input;
    private byte data[];
    private long contentLength;
    private static final int BUFFER_SIZE = 2048;
    private static final boolean debug = false;
    private long bytesRead;
}
