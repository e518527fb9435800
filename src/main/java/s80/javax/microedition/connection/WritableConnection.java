/*
 * Disposable connection that supplies output, either as a raw OutputStream or a DataOutputStream;
 * Duplex merges it with the readable counterpart.
 */
package s80.javax.microedition.connection;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public interface WritableConnection
    extends Disposable
{

    public abstract OutputStream openOutputStream()
        throws IOException;

    public abstract DataOutputStream openDataOutputStream()
        throws IOException;
}
