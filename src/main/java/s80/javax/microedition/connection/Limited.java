/*
 * Two-way connection with an integer limit that can be read and adjusted.
 */
package s80.javax.microedition.connection;

public interface Limited extends Duplex
{

    public abstract int getLimit();

    public abstract int adjustLimit(int i);
}
