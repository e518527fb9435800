/*
 * Stand-in for the Java ME reference implementation's protocol hook (relocated under s80.com.sun), which cannot
 * be had: the interface that each protocol class loaded by Connector implements.
 */
package s80.com.sun.cldc.io;

import java.io.IOException;

import s80.javax.microedition.connection.Disposable;

public interface ConnectionBaseInterface
{

    /**
     * Opens a connection of this protocol.
     * @param name the connection name after the protocol and its colon
     * @param mode the access mode (Connector.MODE_READ, MODE_WRITE or MODE_READ_WRITE)
     * @param timeouts whether the caller wants timeout exceptions
     * @return the open connection
     */
    public abstract Disposable openPrim(String name, int mode, boolean timeouts)
        throws IOException;
}
