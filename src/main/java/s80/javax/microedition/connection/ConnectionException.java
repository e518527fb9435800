/*
 * IOException subtype for connection failures, plus a global static flag that Connector and
 * ConnectionUtil read to choose branches.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public class ConnectionException extends IOException
{

    public static boolean enabled = false;
    
    public ConnectionException()
    {
    }

    public ConnectionException(String s)
    {
        super(s);
    }
}
