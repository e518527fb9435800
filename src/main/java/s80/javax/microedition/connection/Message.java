/*
 * Buffer-like message that is both DataInput and DataOutput. It offers text and byte views, a
 * length, and a current position for seeking, and it can append from another message or be
 * cleared.
 */
package s80.javax.microedition.connection;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Message extends DataInput, DataOutput
{

    public abstract String getText();

    public abstract byte[] toBytes();

    public abstract int getLength();

    public abstract int getPosition();

    public abstract void writeString(String s)
        throws IOException;

    public abstract void appendFrom(Message message);

    public abstract void seek(int i);

    public abstract void writeBytes(byte abyte0[], int i, int j);

    public abstract void clear();
}
