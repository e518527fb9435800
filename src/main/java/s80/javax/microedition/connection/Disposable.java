/*
 * Base close contract for the readable, writable, transport and opener interfaces; close may throw
 * IOException.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface Disposable
{

    public abstract void close()
        throws IOException;
}
