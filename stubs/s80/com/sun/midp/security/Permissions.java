/*
 * Stand-in for the Java ME reference implementation's permission tables, which
 * this program names under the obfuscated s80.com.sun package and which cannot
 * be had. Written from the callers: a table of permission levels for each
 * protection domain, and the name and question of each permission.
 */
package s80.com.sun.midp.security;

public final class Permissions {

    /** Level of a permission: never granted. */
    public static final byte NEVER = 0;

    /** Level of a permission: granted only when the user says so. */
    public static final byte USER = 1;

    /** Level of a permission: granted. */
    public static final byte ALLOWED = 2;

    /** Domain whose tokens hold every permission, the internal one included. */
    public static final String MANUFACTURER = "manufacturer";

    /** Domain of trusted third-party suites. */
    public static final String TRUSTED = "trusted";

    /** Permission names; index 0 is the internal permission of the runtime itself. */
    private static final String[] NAMES = {
        "com.sun.midp",
        "javax.microedition.io.Connector.http",
        "javax.microedition.io.Connector.https",
        "javax.microedition.io.Connector.socket",
        "javax.microedition.io.Connector.ssl",
        "javax.microedition.io.Connector.serversocket",
        "javax.microedition.io.Connector.datagram",
        "javax.microedition.io.Connector.datagramreceiver",
        "javax.microedition.io.Connector.comm",
        "javax.microedition.io.PushRegistry",
        "javax.microedition.midlet.launch",
        "javax.microedition.media.control.RecordControl",
        "javax.microedition.media.control.VideoControl.getSnapshot"
    };

    private Permissions() {
    }

    /**
     * The permission table of a domain: row 0 the highest level each permission
     * may reach, row 1 the level in force when a suite is installed. A domain
     * that is not known gets the untrusted table.
     */
    public static byte[][] forDomain(SecurityToken token, String domain) {
        byte[][] table = { emptyRow(), emptyRow() };
        byte max;
        byte dflt;
        if (MANUFACTURER.equals(domain)) {
            max = ALLOWED;
            dflt = ALLOWED;
        } else if (TRUSTED.equals(domain)) {
            max = ALLOWED;
            dflt = USER;
        } else {
            max = USER;
            dflt = USER;
        }
        for (int i = 1; i < NAMES.length; i++) {
            table[0][i] = max;
            table[1][i] = dflt;
        }
        if (MANUFACTURER.equals(domain)) {
            table[0][0] = ALLOWED;
            table[1][0] = ALLOWED;
        }
        return table;
    }

    /** An empty row: every permission at NEVER. */
    public static byte[] emptyRow() {
        return new byte[NAMES.length];
    }

    /** The name of a permission. */
    public static String getName(int permission) {
        return NAMES[permission];
    }

    /** The question put to the user for a permission. */
    public static String getQuestion(int permission) {
        return "Allow " + NAMES[permission] + "?";
    }

    /** The index of a permission name, or -1. */
    static int indexOf(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
