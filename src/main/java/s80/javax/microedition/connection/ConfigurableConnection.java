/*
 * Connection contract on top of Duplex. The byte keys KEY_A to KEY_E select attributes that are
 * set and read as ints, and further queries give a profile, a status, a label and flags; any of
 * these may fail with IOException.
 */
package s80.javax.microedition.connection;

import java.io.IOException;

public interface ConfigurableConnection
    extends Duplex
{

    public static final byte KEY_A = 0;
    public static final byte KEY_B = 1;
    public static final byte KEY_C = 2;
    public static final byte KEY_D = 3;
    public static final byte KEY_E = 4;

    public abstract void setAttribute(byte key, int value)
        throws IllegalArgumentException, IOException;

    public abstract int getAttribute(byte key)
        throws IllegalArgumentException, IOException;

    public abstract String getProfile()
        throws IOException;

    public abstract int getStatus()
        throws IOException;

    public abstract String getLabel()
        throws IOException;

    public abstract int getFlags()
        throws IOException;
}
