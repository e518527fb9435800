/*
 * Describes one content type by its name and MIME types and matches lookups against them. It
 * writes or reads itself as a UTF name, an int count and that many UTF strings.
 */
package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A content type known to the players: its name (which protocols and players
 * refer to, and which a locator's file extension is looked up by) and its
 * MIME types, the first of which is the one a data source reports.
 */
public class ContentTypeConfig {

    /** The name of the content type. */
    public String name;

    /** The MIME types of the content. */
    public String[] contentTypes;

    public ContentTypeConfig() {
        this("", new String[0]);
    }

    public ContentTypeConfig(String name, String[] contentTypes) {
        this.name = name;
        this.contentTypes = contentTypes;
    }

    public boolean matchesName(String otherName) {
        // Name matching is case-sensitive, while MIME matching ignores case.
        return name.equals(otherName);
    }

    public boolean matchesMime(String mime) {
        for (int i = 0; i < contentTypes.length; i++) {
            if (contentTypes[i].equalsIgnoreCase(mime)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads/write support
     */

    public void writeObj(DataOutputStream dos) throws IOException {
        dos.writeUTF(name);
        // The count goes before the strings so readObj knows how many to read back, and both
        // methods must keep this order.
        dos.writeInt(contentTypes.length);
        for (int i = 0; i < contentTypes.length; i++) {
            dos.writeUTF(contentTypes[i]);
        }
    }

    public void readObj(DataInputStream dis) throws IOException {
        name = dis.readUTF();
        // A negative count from the stream makes the array allocation throw
        // NegativeArraySizeException.
        contentTypes = new String[dis.readInt()];
        for (int i = 0; i < contentTypes.length; i++) {
            contentTypes[i] = dis.readUTF();
        }
    }
}
