package s80.javax.microedition.connection;

import java.io.IOException;

public interface Control2
    extends Duplex
{

    public static final byte KEY_A = 0;
    public static final byte KEY_B = 1;
    public static final byte KEY_C = 2;
    public static final byte KEY_D = 3;
    public static final byte KEY_E = 4;

    public abstract void setAttribute(byte byte0, int i)
        throws IllegalArgumentException, IOException;

    public abstract int getAttribute(byte byte0)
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
