/*
 * Read-only description of a connection: its name, description, identifier and any error details
 * as an ErrorDetails.
 */
package s80.javax.microedition.connection;

import s80.javax.microedition.error.ErrorDetails;

public interface ConnectionInfo
{

    public abstract ErrorDetails getDetails();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getIdentifier();
}
