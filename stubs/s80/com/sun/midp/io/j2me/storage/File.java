/*
 * Stand-in for the Java ME reference implementation's storage directory, which
 * this program names under the obfuscated s80.com.sun package and which cannot be
 * had. Written from the callers: the storage root, and the files in it whose
 * names start with a prefix. The root is the folder "appdb" under the working
 * directory, or the folder the system property midp.storage names; it is made
 * when it is asked for.
 */
package s80.com.sun.midp.io.j2me.storage;

import java.util.Vector;

import s80.com.sun.midp.security.SecurityToken;

public class File {

    public File(SecurityToken token) {
    }

    /** The storage root, ending in the file separator; the folder exists. */
    public static String getStorageRoot() {
        java.io.File root = new java.io.File(System.getProperty("midp.storage", "appdb"));
        root.mkdirs();
        return root.getAbsolutePath() + java.io.File.separator;
    }

    /** The paths of the files whose paths start with the prefix. */
    public Vector getFilesStartingWith(String prefix) {
        Vector found = new Vector();
        java.io.File start = new java.io.File(prefix).getAbsoluteFile();
        java.io.File dir = start.isDirectory() ? start : start.getParentFile();
        java.io.File[] files = (dir == null) ? null : dir.listFiles();
        String absolute = start.getPath();
        for (int i = 0; files != null && i < files.length; i++) {
            String path = files[i].getPath();
            if (files[i].isFile() && path.startsWith(absolute)) {
                found.addElement(path);
            }
        }
        return found;
    }
}
