/*
 * Configurable connection that can also report a ConnectionInfo describing itself.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface ExtendedConnection
    extends ConfigurableConnection
{

    public abstract ConnectionInfo getConnectionInfo()
        throws IOException;
}
