/*
 * Supplies JavaBeans metadata for DateField to a designer tool. It fills the same inherited tables
 * as CommandBeanInfo: two property rows and one attribute row. Icons are chosen by kind, and
 * strings are unscrambled with this class's own five-value key.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

public class DateFieldBeanInfo extends DesignerBeanInfo {

    public DateFieldBeanInfo() {
        if (beanType == null) {
            beanType = DateField.class;
        }
        beanClass = beanType;
        namedAttributes = new Object[][] {
{ unscramble(""), Boolean.FALSE }};
        // The first row names an editor class at index 4. The second row has only seven entries,
        // so it carries no type class name.
        propertyDescriptors = new String[][] {
new String[] { unscramble(""), "", "", "", unscramble(""), unscramble(""), unscramble(""), unscramble("") },
new String[] { unscramble(""), "", "", "", null, unscramble(""), unscramble("") },
        };
        // Only the second property carries an attribute, and its value array is in groups of
        // three: a string, an Integer (1, 3, then 2), and another string.
        propertyDescriptorAttributes = new Object[][] {
null,
new Object[] {
unscramble(""),
new Object[] {   unscramble(""),   new Integer( 1 ),   unscramble(""),   unscramble(""),   new Integer( 3 ),   unscramble(""),   unscramble(""),   new Integer( 2 ),   unscramble("")}
}
        };
    }
    
    /**
     * Returns the icon for the bean
     */
    
    public java.awt.Image getIcon( int iconKind ) {
        String iconName = unscramble("");
        switch( iconKind ) {
            case java.beans.BeanInfo.ICON_COLOR_16x16: iconName += unscramble("");  break;
            case java.beans.BeanInfo.ICON_COLOR_32x32: iconName += unscramble("");  break;
            case java.beans.BeanInfo.ICON_MONO_16x16:  iconName += unscramble("");  break;
            case java.beans.BeanInfo.ICON_MONO_32x32:  iconName += unscramble("");  break;
        }
        // An unmatched icon kind adds no suffix before the final string is appended.
        return loadImage(iconName + unscramble(""));
    }
    
    static Class beanType;
    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, so callers need no catch clause.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Descrambles a string by XOR-ing each character with a repeating five-value key.
    private static String unscramble( String data ) {
        char[] c = data.toCharArray();
        int len = c.length;
        int i = 0;

        while( i < len ) {
            // Characters five positions apart share one key value, and XOR makes the operation its
            // own inverse.
            c[i] = (char) (c[i] ^ ((i % 5 == 0) ? 58 : ((i % 5 == 1) ? 19 : ((i % 5 == 2) ? 13 : ((i % 5 == 3) ? 25 : 111)))));
            i++;
        }

        return new String( c );
    }
}
