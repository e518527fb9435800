/*
 * Transport that also exposes a reason string and a timeout value, each of which may throw
 * IOException.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface Exchange extends Transport
{

    public abstract String getReason()
        throws IOException;

    public abstract int getTimeout()
        throws IOException;
}
