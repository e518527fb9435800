/*
 * Disposable object that can create a two-way Duplex connection, possibly failing with
 * IOException.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface ConnectionOpener
    extends Disposable
{

    public abstract Duplex openConnection()
        throws IOException;
}
