/*
 * Loads StoredMIDletSuite records through SuiteStore.load from temporary descriptor files. It
 * checks properties, MIDlet entries, the main class, the suite id, and how permissions depend on
 * the security domain. descriptor is public and static, so LauncherMidletTest writes its
 * descriptors the same way. The failure cases cover a missing file, a line with no colon and an
 * entry that has only a name.
 */
package s80.com.nokia.phone.sdk.concept.suite;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;

import s80.com.nokia.phone.sdk.concept.midlet.MidletEntry;
import s80.com.sun.midp.security.Permissions;
import s80.com.sun.midp.security.SecurityToken;

/**
 * The suite record read from a descriptor, and its trust for a domain.
 */
public class SuiteStoreTest {

    /**
     * Every load receives this one token, which holds the manufacturer domain's permissions; the
     * suite's own domain comes from the last argument of load.
     */
    private static final SecurityToken TOKEN =
        new SecurityToken(null, Permissions.forDomain(null, Permissions.MANUFACTURER));

    /** getMainClassName asks the device side first, as the start lets it. */
    @BeforeClass
    public static void openChannel() {
        DialogWindowTest.openChannel();
    }

    /** The MIDlet entry keys are the entry numbers behind a hidden prefix. */
    public static File descriptor(String text) throws IOException {
        // The file is written as UTF-8 and deleted when the JVM exits.
        File file = File.createTempFile("suite", ".jad");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    private static StoredMIDletSuite load(String domain) throws IOException {
        File file = descriptor("1: First, /first.png, test.First\n2: Second, , test.Second\n");
        // The arguments are the token, the descriptor path, the main class name, the suite name
        // and the domain, where null gives an untrusted suite.
        return (StoredMIDletSuite) SuiteStore.load(TOKEN, file.getPath(), "test.Main", "suite", domain);
    }

    @Test
    public void propertiesAndEntriesComeFromTheDescriptor() throws Exception {
        StoredMIDletSuite suite = load(null);
        assertEquals(2, suite.getSize());
        // The blank icon field of the second entry comes back as null, while its name and class
        // name are parsed from the same line.
        MidletEntry second = new MidletEntry(suite.getProperty("2"));
        assertEquals("Second", second.name);
        assertNull(second.icon);
        assertEquals("test.Second", second.className);
        assertNull(suite.getProperty("3"));
        assertEquals("test.Main", suite.getMainClassName());
        // The last six characters of the id are the file separator plus the suite name "suite".
        assertEquals(File.separator + "suite", suite.getSuiteId().substring(suite.getSuiteId().length() - 6));
    }

    @Test
    public void trustAndPermissionsFollowTheDomain() throws Exception {
        StoredMIDletSuite untrusted = load(null);
        // An untrusted suite gets 0 for permission 1, and checkForPermission throws
        // SecurityException for it.
        assertEquals(0, untrusted.queryPermission(Permissions.getName(1)));
        try {
            untrusted.checkForPermission(1, "http://localhost/");
            fail("an untrusted suite is granted a user permission with no user to ask");
        } catch (SecurityException expected) {
        }
        assertFalse(untrusted.isAllowed("http://localhost/"));

        StoredMIDletSuite manufacturer = load(Permissions.MANUFACTURER);
        assertTrue(manufacturer.isTrusted());
        assertEquals(1, manufacturer.queryPermission(Permissions.getName(1)));
        manufacturer.checkForPermission(1, "http://localhost/");
        assertTrue(manufacturer.isAllowed("http://localhost/"));
        // An unknown permission name gives -1, which is distinct from the 0 of a denied
        // permission.
        assertEquals(-1, manufacturer.queryPermission("no.such.permission"));
    }

    @Test
    public void missingFileMalformedDescriptorAndEntryFail() throws Exception {
        try {
            SuiteStore.load(TOKEN, "no/such/suite.jad", "test.Main", "suite", null);
            fail();
        } catch (IOException expected) {
        }
        try {
            // A line with no colon is rejected as a MalformedDescriptorException.
            SuiteStore.load(TOKEN, descriptor("no colon here\n").getPath(), "test.Main", "suite", null);
            fail();
        } catch (s80.com.sun.midp.midletsuite.MalformedDescriptorException expected) {
        }
        try {
            // An entry string with no separated fields cannot be split into name, icon and class.
            new MidletEntry("Name only");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /** With the shared branch flag set, the loops over the MIDlet entries still end. */
    @Test(timeout = 5000)
    public void entryLoopsEndWithTheBranchFlagSet() throws Exception {
        StoredMIDletSuite suite = load(null);
        // branchFlag is a static field shared by every suite, so it is cleared in finally; the
        // timeout fails the test if either loop never ends.
        SuiteStorage.branchFlag = true;
        try {
            assertFalse(suite.hasMIDletClass("no.Such"));
            assertNull(suite.findMainClass("no.Such"));
        } finally {
            SuiteStorage.branchFlag = false;
        }
    }
}
