/*
 * Disposable connection that supplies input, either as a raw InputStream or wrapped as a
 * DataInputStream, each possibly throwing IOException.
 */
package s80.javax.microedition.connection;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public interface ReadableConnection
    extends Disposable
{

    public abstract InputStream openInputStream()
        throws IOException;

    public abstract DataInputStream openDataInputStream()
        throws IOException;
}
