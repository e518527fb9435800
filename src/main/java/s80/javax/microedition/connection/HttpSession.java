/*
 * HTTP connection that also exposes its peer's ConnectionInfo; getResponseCode is redeclared with
 * the same signature.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface HttpSession extends HttpConnection
{

    public abstract ConnectionInfo getPeer()
        throws IOException;

    public abstract int getResponseCode();
}
