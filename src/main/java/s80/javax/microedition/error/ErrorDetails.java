/*
 * Describes an error through URI-style parts (scheme, host, path, query, fragment), plus a size, a
 * timestamp and a message.
 */
package s80.javax.microedition.error;

public interface ErrorDetails
{

    String getScheme();

    String getHost();

    String getPath();

    String getQuery();

    String getFragment();

    long getSize();

    long getTimestamp();

    String getMessage();
}
