/*
 * Connection opener that also reports a remote address and port, each of which may throw
 * IOException.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface Addressable
    extends ConnectionOpener
{

    public abstract String getAddress()
        throws IOException;

    public abstract int getPort()
        throws IOException;
}
