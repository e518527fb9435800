/*
 * Describes the Gauge class to a visual designer through the JavaBeans BeanInfo interface. The
 * constructor fills inherited tables: the bean class, cached in a static field, a list of named
 * attributes, and rows of property metadata. getPropertyDescriptors turns each metadata row into a
 * PropertyDescriptor, resolving accessors by reflection when a row names a property type. getIcon
 * builds a resource name from the requested icon kind and passes it to the inherited image loader.
 * String constants pass through decodeString before use.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class GaugeBeanInfo extends DesignerBeanInfo
{

    public GaugeBeanInfo()
    {
        // The first instance stores Gauge.class in the static cachedClass, and later instances
        // reuse that value.
        beanClass = cachedClass == null ? (cachedClass = Gauge.class) : cachedClass;
        // Each attribute row pairs a name with a value; the single row here carries Boolean.FALSE.
        namedAttributes = (new Object[][] {
            {
                decodeString(""), Boolean.FALSE
            }
        });
        // getPropertyDescriptors reads each row by position: 0 is the name, 1 the short
        // description, 2 and 3 the read and write method names, 4 the editor class name, 5 the
        // expert flag, 6 the hidden flag and 7 the property type name. The first row has eight
        // entries, so it takes the explicit-type path; the other two rows have seven entries.
        propertyDescriptors = (new String[][] {
            new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString(""), decodeString("")
            }, new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }, new String[] {
                decodeString(""), "", "", "", null, decodeString(""), decodeString("")
            }
        });
    }

    public java.awt.Image getIcon(int iconKind)
    {
        String iconName = decodeString("");
        // An icon kind outside the four cases adds no kind-specific part, so the name is just the
        // base plus the trailing part.
        switch(iconKind)
        {
        case BeanInfo.ICON_COLOR_16x16:
            iconName = iconName + decodeString("");
            break;

        case BeanInfo.ICON_COLOR_32x32:
            iconName = iconName + decodeString("");
            break;

        case BeanInfo.ICON_MONO_16x16:
            iconName = iconName + decodeString("");
            break;

        case BeanInfo.ICON_MONO_32x32:
            iconName = iconName + decodeString("");
            break;
        }
        // The resource name is built as base, then the kind-specific part, then a trailing part,
        // and is loaded by the inherited loadImage.
        return super.loadImage(iconName + decodeString(""));
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Returning null follows the BeanInfo convention that the Introspector should fall back to
        // its own reflection.
        if(propertyDescriptors == null)
        {
            return null;
        }
        try
        {
            PropertyDescriptor descriptors[] = new PropertyDescriptor[propertyDescriptors.length];
            // Serves as a second attempt when Class.forName cannot find a property editor class.
            ClassLoader classLoader = getClass().getClassLoader();
            for(int i = 0; i < descriptors.length; i++)
            {
                // An eighth entry names the property type; accessors are then looked up explicitly
                if(propertyDescriptors[i].length > 7 && propertyDescriptors[i][7] != null)
                {
                    // The accessor suffix comes from normalizeName, which cuts the name at a
                    // marker and upper-cases its first letter.
                    String propertyName = normalizeName(propertyDescriptors[i][0]);
                    Method setter = null;
                    Method getter = null;
                    Class propertyType = null;
                    try
                    {
                        String typeName = propertyDescriptors[i][7];
                        // A type name that contains the marker is checked against each primitive
                        // prefix in turn, and the first match wins. A name that matches none of
                        // them is resolved with Class.forName.
                        if(typeName.indexOf(decodeString("")) != -1)
                        {
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Integer.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Short.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Long.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Byte.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Float.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Double.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Character.TYPE;
                            } else
                            if(typeName.indexOf(decodeString("")) == 0)
                            {
                                propertyType = Boolean.TYPE;
                            } else
                            {
                                propertyType = Class.forName(typeName);
                            }
                        } else
                        if(typeName.indexOf(decodeString("")) == 0)
                        {
                            // This branch maps the type name to String[].
                            propertyType = new String[0].getClass();
                        } else
                        {
                            propertyType = Class.forName(typeName);
                        }
                        // A failure to resolve the type or to find the setter is swallowed and
                        // leaves setter null, which makes the property read-only. If the type
                        // itself did not resolve, propertyType also stays null, so the
                        // boolean-style getter below is not tried.
                        setter = beanClass.getMethod(decodeString("") + propertyName, new Class[] {
                            propertyType
                        });
                    }
                    catch(Exception e) { }
                    // Boolean properties try the boolean-style getter prefix first; other types go
                    // straight to the general getter lookup.
                    if(propertyType == Boolean.TYPE)
                    {
                        try
                        {
                            getter = beanClass.getMethod(decodeString("") + propertyName, new Class[0]);
                        }
                        catch(Exception e) { }
                    }
                    if(getter == null)
                    {
                        try
                        {
                            getter = beanClass.getMethod(decodeString("") + propertyName, new Class[0]);
                        }
                        catch(Exception e)
                        {
                            // When no getter exists, the row is reported on standard error and
                            // skipped, which leaves descriptors[i] null in the returned array.
                            System.err.println(decodeString("") + beanClass.getName() + " " + propertyDescriptors[i][0] + decodeString(""));
                            continue;
                        }
                    }
                    descriptors[i] = new PropertyDescriptor(propertyDescriptors[i][0], getter, setter);
                } else
                if(propertyDescriptors[i][2] != null && propertyDescriptors[i][2].length() == 0 && propertyDescriptors[i][3] != null && propertyDescriptors[i][3].length() == 0)
                {
                    // When both accessor names are empty strings, the two-argument constructor
                    // derives the standard is/get and set method names from the property name.
                    descriptors[i] = new PropertyDescriptor(propertyDescriptors[i][0], beanClass);
                } else
                {
                    // Otherwise the read and write method names from entries 2 and 3 are used as
                    // given; a null name leaves that side absent.
                    descriptors[i] = new PropertyDescriptor(propertyDescriptors[i][0], beanClass, propertyDescriptors[i][2], propertyDescriptors[i][3]);
                }
                if(propertyDescriptors[i][1] != null)
                {
                    descriptors[i].setShortDescription(propertyDescriptors[i][1]);
                }
                // The length checks let shorter rows leave out their trailing optional columns.
                if(propertyDescriptors[i].length > 4 && propertyDescriptors[i][4] != null)
                {
                    Class editorClass;
                    try
                    {
                        editorClass = Class.forName(propertyDescriptors[i][4]);
                    }
                    catch(ClassNotFoundException e)
                    {
                        // If the loader also fails, the ClassNotFoundException leaves the loop,
                        // and the outer handler prints it and returns null for the whole array.
                        editorClass = classLoader.loadClass(propertyDescriptors[i][4]);
                    }
                    descriptors[i].setPropertyEditorClass(editorClass);
                }
                if(propertyDescriptors[i].length > 5 && propertyDescriptors[i][5] != null)
                {
                    // The flag is true only when the lower-cased entry equals the decoded
                    // constant; any other text gives false.
                    descriptors[i].setExpert(propertyDescriptors[i][5].toLowerCase().equals(decodeString("")));
                }
                if(propertyDescriptors[i].length > 6 && propertyDescriptors[i][6] != null)
                {
                    descriptors[i].setHidden(propertyDescriptors[i][6].toLowerCase().equals(decodeString("")));
                }
                // Attributes are matched to descriptors by row index. This constructor does not
                // set propertyDescriptorAttributes, so rows beyond its length, or every row when
                // it is null, get no attribute.
                if(propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length && propertyDescriptorAttributes[i] != null)
                {
                    descriptors[i].setValue(propertyDescriptorAttributes[i][0].toString(), propertyDescriptorAttributes[i][1]);
                }
            }
            return descriptors;
        }
        catch(ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch(IntrospectionException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    static String normalizeName(String s)
    {
        // Returning early on an empty name also keeps chars[0] below from indexing an empty array.
        if(s.length() == 0)
        {
            return s;
        }
        if(s.indexOf(decodeString("")) != -1)
        {
            s = s.substring(0, s.indexOf(""));
        }
        char chars[] = s.toCharArray();
        chars[0] = Character.toUpperCase(chars[0]);
        return new String(chars);
    }

    /**
     * Turns a missing class into NoClassDefFoundError, which is unchecked, so callers need no try
     * block.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key
    private static String decodeString(String s)
    {
        char chars[] = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length)
        {
            int key;
            switch(index % 5)
            {
            case 0:
                key = 45;
                break;

            case 1:
                key = 45;
                break;

            case 2:
                key = 29;
                break;

            case 3:
                key = 44;
                break;

            default:
                key = 38;
                break;
            }
            // XOR is its own inverse, so applying the same key sequence twice returns the original
            // characters.
            chars[index] = (char)(chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }

    /**
     * Set on the first construction and shared by every later GaugeBeanInfo instance.
     */
    static Class cachedClass;
}
