/*
 * Stand-in for the Java ME reference implementation's descriptor properties,
 * which this program names under the obfuscated s80.com.sun package and which
 * cannot be had. Written from the callers: reads "name: value" lines of a suite
 * descriptor (a line that starts with a space continues the one before), keeps
 * them in order, and looks them up by name.
 */
package s80.com.sun.midp.midletsuite;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class DescriptorAttributes {

    private final Vector names = new Vector();

    private final Vector values = new Vector();

    /** Reads a descriptor in UTF-8. */
    public void load(InputStream in) throws IOException {
        load(in, null);
    }

    /** Reads a descriptor in the given encoding (UTF-8 when null). */
    public void load(InputStream in, String encoding) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[256];
        int count;
        while ((count = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, count);
        }
        String text = bytes.toString(encoding == null || encoding.length() == 0 ? "UTF-8" : encoding);
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            start = end + 1;
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (line.startsWith(" ") && names.size() > 0) {
                int last = values.size() - 1;
                values.setElementAt(values.elementAt(last) + line.substring(1), last);
                continue;
            }
            if (line.trim().length() == 0) {
                continue;
            }
            int colon = line.indexOf(':');
            if (colon <= 0) {
                throw new MalformedDescriptorException("invalid descriptor line: " + line);
            }
            addValue(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
        }
    }

    /** The value of a property, or null. */
    public String getValue(String name) {
        int index = names.indexOf(name);
        return (index < 0) ? null : (String) values.elementAt(index);
    }

    /** Sets a property, replacing the value it had. */
    public void setValue(String name, String value) {
        int index = names.indexOf(name);
        if (index < 0) {
            addValue(name, value);
        } else {
            values.setElementAt(value, index);
        }
    }

    /** Adds a property at the end. */
    public void addValue(String name, String value) {
        names.addElement(name);
        values.addElement(value);
    }
}
