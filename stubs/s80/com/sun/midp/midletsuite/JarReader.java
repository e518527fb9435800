/*
 * Stand-in for the Java ME reference implementation's JAR reader, which this
 * program names under the obfuscated s80.com.sun package and which cannot be
 * had: reads one entry of a JAR file.
 */
package s80.com.sun.midp.midletsuite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import s80.com.sun.midp.security.SecurityToken;

public class JarReader {

    /** The bytes of the entry, or null when the JAR has no such entry. */
    public static byte[] readEntry(SecurityToken token, String jarPath, String entryName)
            throws IOException {
        ZipFile jar = new ZipFile(jarPath);
        try {
            ZipEntry entry = jar.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            InputStream in = jar.getInputStream(entry);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            jar.close();
        }
    }
}
