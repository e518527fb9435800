/*
 * Two-way connection that also reports its content type, encoding and content length.
 */
package s80.javax.microedition.connection;

public interface Resource extends Duplex
{

    public abstract String getContentType();

    public abstract String getEncoding();

    public abstract long getContentLength();
}
