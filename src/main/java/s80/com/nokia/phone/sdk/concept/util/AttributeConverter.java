/*
 * Splits a string on commas with StringTokenizer and builds an int or String array. It chooses by
 * the item type, or by the array's component type when an array class is passed.
 */
package s80.com.nokia.phone.sdk.concept.util;

import java.util.StringTokenizer;

/**
 * Converts a comma separated attribute value into an array.
 */
public class AttributeConverter {

    /**
     * Splits a comma separated value into its items, trimmed.
     *
     * @param value the attribute value, for example "0,0,176,208".
     * @param type the item type (<code>int.class</code> or <code>String.class</code>),
     *        or the array type (<code>String[].class</code>).
     * @return an <code>int[]</code> or a <code>String[]</code> holding the items.
     */
    public static Object convert(String value, Class type) {
        Class itemType = type.isArray() ? type.getComponentType() : type;
        StringTokenizer tokens = new StringTokenizer(value, ",");
        // StringTokenizer skips empty items, so "1,,2" gives two items, not three.
        int count = tokens.countTokens();
        if (itemType == Integer.TYPE) {
            int[] result = new int[count];
            for (int i = 0; i < count; i++) {
                // A non-numeric item makes parseInt throw NumberFormatException; "0, 0,176" parses
                // as {0, 0, 176} after trimming.
                result[i] = Integer.parseInt(tokens.nextToken().trim());
            }
            return result;
        }
        if (itemType == String.class) {
            String[] result = new String[count];
            for (int i = 0; i < count; i++) {
                result[i] = tokens.nextToken().trim();
            }
            return result;
        }
        // Any other item type, such as long.class, is rejected with the type's name.
        throw new IllegalArgumentException(type.getName());
    }
}
