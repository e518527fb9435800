/*
 * Stand-in for the Java ME reference implementation's security token, which this
 * program names under the obfuscated s80.com.sun package and which cannot be had.
 * Written from the callers: a token holds a permission table (see Permissions)
 * and answers permission checks from it. There is no user to ask here, so a
 * permission at the USER level is refused.
 */
package s80.com.sun.midp.security;

public final class SecurityToken {

    /** Answer of the launch question: denied. */
    private static final int DENIED = 64;

    private final byte[][] levels;

    public SecurityToken(SecurityToken parent, byte[][] levels) {
        this.levels = levels;
    }

    /** Throws SecurityException unless the permission is granted. */
    public void checkPermission(int permission) {
        if (levels == null || levels[1][permission] != Permissions.ALLOWED) {
            throw new SecurityException(Permissions.getName(permission));
        }
    }

    /**
     * Checks a permission that may need the user's answer; the question, label,
     * resource and protocol are what the user would be shown.
     */
    public void checkPermission(int permission, String name, String question, String label,
            String resource, String protocol) throws InterruptedException {
        if (levels == null || levels[1][permission] != Permissions.ALLOWED) {
            throw new SecurityException(name + " " + resource);
        }
    }

    /** 1 when the named permission is granted, 0 when it is not, -1 when the name is unknown. */
    public int getPermissionStatus(String permissionName) {
        int index = Permissions.indexOf(permissionName);
        if (index < 0) {
            return -1;
        }
        return (levels != null && levels[1][index] == Permissions.ALLOWED) ? 1 : 0;
    }

    /**
     * Asks the user whether one suite may start another; there is no user to
     * ask, so the answer is always DENIED.
     */
    public static int askLaunchPermission(SecurityToken token, String question, String target,
            String targetName, String callerName, String detail, int defaultAnswer,
            int level) throws InterruptedException {
        return DENIED;
    }
}
