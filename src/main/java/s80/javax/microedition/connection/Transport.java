/*
 * Message-based disposable channel that reports an available count and a state code and sends and
 * receives Message objects. It creates messages either from an int or from a byte array plus an
 * int, in each case optionally with a string argument.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface Transport extends Disposable
{

    public abstract int available()
        throws IOException;

    public abstract int getState()
        throws IOException;

    public abstract void send(Message message)
        throws IOException;

    public abstract void receive(Message message)
        throws IOException;

    /**
     * Factory methods let the transport build the Message instances that send and receive
     * exchange.
     */
    public abstract Message newMessage(int i)
        throws IOException;

    public abstract Message newMessage(int i, String s)
        throws IOException;

    public abstract Message newMessageFrom(byte abyte0[], int i)
        throws IOException;

    public abstract Message newMessageFrom(byte abyte0[], int i, String s)
        throws IOException;
}
