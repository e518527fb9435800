/*
 * Writes one suite's trust record as a small binary file named by the suite id, relative to the
 * working directory, replacing any existing file of that name.
 */
package s80.com.nokia.phone.sdk.concept.suite;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import s80.com.sun.midp.security.SecurityToken;

/**
 * The stored settings of the installed suites.
 */
public class SuiteStorage {

    public static boolean branchFlag;

    /**
     * Writes a suite's trust settings where StoredMIDletSuite reads them: a
     * version byte (1), the trusted flag, the trust level, then the suite's
     * permission levels and the domain's, each with its length first.
     */
    public static void storeSuiteSettings(SecurityToken token, String suiteId,
            byte trustLevel, byte[][] keys, boolean trusted) throws IOException {
        // Runs the token check before the file is opened, so nothing is created if the check
        // throws.
        token.checkPermission(0);
        DataOutputStream out = new DataOutputStream(new FileOutputStream(suiteId));
        try {
            out.writeByte(1);
            out.writeBoolean(trusted);
            out.writeByte(trustLevel);
            // writeByte keeps only the low eight bits, so each array must be at most 255 bytes
            // long for its length to read back correctly.
            out.writeByte(keys[1].length);
            out.write(keys[1]);
            out.writeByte(keys[0].length);
            out.write(keys[0]);
        } finally {
            out.close();
        }
    }
}
