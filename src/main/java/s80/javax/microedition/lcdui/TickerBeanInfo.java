/*
 * Describes the Ticker class to a visual designer. The constructor fills the inherited tables for
 * bean class, named attributes and property descriptors, and getIcon builds an image name from the
 * requested icon kind. All strings in these tables and icon names go through decodeString.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.beans.BeanInfo;

public class TickerBeanInfo extends DesignerBeanInfo
{

    public TickerBeanInfo()
    {
        // Caches the class object in a static field shared by all instances.
        super.beanClass = beanClassCache != null ? beanClassCache : (beanClassCache = Ticker.class);
        super.namedAttributes = (new Object[][] {
            new Object[] {
                decodeString(""), Boolean.FALSE
            }
        });
        // A single descriptor row: first, sixth and seventh entries decoded, second to fourth
        // literal empty strings, fifth null.
        super.propertyDescriptors = (new String[][] {
            new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }
        });
    }

    public java.awt.Image getIcon(int iconKind)
    {
        String iconName = decodeString("");
        // Icon kinds outside the four cases add no middle part to the name.
        switch(iconKind)
        {
        case BeanInfo.ICON_COLOR_16x16:
            iconName += decodeString("");
            break;

        case BeanInfo.ICON_MONO_16x16:
            iconName += decodeString("");
            break;

        case BeanInfo.ICON_MONO_32x32:
            iconName += decodeString("");
            break;

        case BeanInfo.ICON_COLOR_32x32:
            iconName += decodeString("");
            break;
        }
        return loadImage(iconName + decodeString(""));
    }

    /**
     * Rethrows a missing class as an unchecked NoClassDefFoundError with the same message.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Strings are XOR-masked with a repeating five-value key
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        int len = ac.length;
        int i = 0;
        while (i < len)
        {
            // Index 4 gives 4 % 5 = 4 and takes the default branch; index 5 starts the cycle again
            // at case 0.
            switch(i % 5)
            {
            case 0: // '\0'
                ac[i] = (char)(ac[i] ^ 0x79);
                break;

            case 1: // '\001'
                ac[i] = (char)(ac[i] ^ 0x40);
                break;

            case 2: // '\002'
                ac[i] = (char)(ac[i] ^ 0x1d);
                break;

            case 3: // '\003'
                ac[i] = (char)(ac[i] ^ 0x45);
                break;

            default:
                ac[i] = (char)(ac[i] ^ 0x26);
                break;
            }
            i++;
        }
        return new String(ac);
    }

    static Class beanClassCache;
}
