package s80.com.nokia.phone.sdk.concept.launcher;

import java.io.IOException;
import java.util.Vector;

class DescriptorUrl
{
    /** The URL this entry was created from. */
    String source;
            
    /** The URL derived from the source by replacing its last three
        characters. */
    String target;

    /** A work variable. Starts out as the target. */
    String current;
        
    DescriptorUrl(String source, String target)
    {
        this.source = source;
        this.target = this.current = target;
    }

    /** Build the list of descriptor URLs for the given URL. The list
        is empty if the URL does not have the expected ending, and
        holds one entry otherwise. */
    static Vector toDescriptorUrls(String url) throws IOException
    {
        Vector result = new Vector();

        String target = url;
        if (!target.endsWith(decodeString(""))) {
            return result;
        }
        target = url.substring(0, url.length() - 3)
            + decodeString("");
        result.addElement(new DescriptorUrl(url, target));
        return result;
    }

    private static String decodeString(final String ss)
    {
        final char[] chars = ss.toCharArray();
        final int len = chars.length;
        int i = 0;

        // Each character is XORed with a key that repeats every five
        // characters.
        while (i < len) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 47;
                break;
            case 1:
                key = 9;
                break;
            case 2:
                key = 3;
                break;
            case 3:
                key = 107;
                break;
            default:
                key = 90;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
