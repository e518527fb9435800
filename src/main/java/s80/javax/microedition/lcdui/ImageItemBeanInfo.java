/*
 * Describes ImageItem to a JavaBeans design tool. The constructor fills inherited tables: named
 * attributes, one string row per property and one optional attribute pair per row.
 * getPropertyDescriptors turns each row into a PropertyDescriptor, reading its entries by index: 0
 * is the name, 1 the short description, 2 and 3 the read and write method names, 4 the editor
 * class, 5 and 6 the expert and hidden flags, and 7 the argument type. A row with a type is
 * resolved by looking up its setter and getter through reflection, and normalizeName builds the
 * method names. getIcon builds a resource name for each icon kind and loads it.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

public class ImageItemBeanInfo extends DesignerBeanInfo {

    // Class of the target bean.
    static Class <?> cachedClass;

    // Constructor for this class.
    public ImageItemBeanInfo() {

        // Define the class of the target bean.
        beanClass = cachedClass == null ?
            (cachedClass = ImageItem.class) : cachedClass;

        // Initialize the superclass with this information.
        super.namedAttributes = new Object[][] {
        
          {
            decode(""),
            Boolean.FALSE
          }
        };
        // The first and third rows have eight entries, so they take the reflective path. The
        // second has seven entries and empty read and write names, so it takes the plain
        // introspection constructor.
        super.propertyDescriptors = new String[][] {
            { decode(""),
              "",
              "",
              "",
              null,
              decode(""),
              decode(""),
              decode("")
            },
            { decode(""),
              "",
              "",
              "",
              null,
              decode(""),
              decode("")
            },
            { decode(""),
              "",
              "",
              "",
              decode(""),
              decode(""),
              decode(""),
              decode("")
            }
        };
        // Parallel to the rows by index. Only the first row gets a key with a value array, made of
        // three groups in which an Integer 0, 1 or 2 sits between strings. The null entries make
        // the other two rows skip setValue.
        propertyDescriptorAttributes = new Object[][] {
        
          {
              decode(""),
             
            new Object[] {
                decode(""),
                new Integer(0),
                decode(""),
                decode(""),
                new Integer(1),
                decode(""),
                decode(""),
                new Integer(2),
                decode("")
            }
          }, null, null
        };
    }

    // Override of getIcon method.
    public java.awt.Image getIcon(int iconKind) {
        // The name is a common prefix, a part chosen by icon kind and a common suffix; an unlisted
        // kind gets no middle part.
        String name = decode("");
        switch (iconKind) {
        case BeanInfo.ICON_COLOR_16x16:
            name += decode("");
            break;
        case BeanInfo.ICON_COLOR_32x32:
            name += decode("");
            break;
        case BeanInfo.ICON_MONO_16x16:
            name += decode("");
            break;
        case BeanInfo.ICON_MONO_32x32:
            name += decode("");
            break;
        }
        // loadImage comes from DesignerBeanInfo.
        return loadImage(name + decode(""));
    }

    // Builds the property descriptors from the descriptor table.
    public PropertyDescriptor[] getPropertyDescriptors() {
        // With no table there is nothing to describe, and null is returned.
        if (propertyDescriptors == null) {
            return null;
        }
        try {
            PropertyDescriptor[] descriptors = new PropertyDescriptor[propertyDescriptors.length];

            // Retrieve this class's class loader.
            ClassLoader cl = this.getClass().getClassLoader();

            // Initialize method descriptors.
            Method getMethod = null, setMethod = null;

            // Get the methods for the property.
            for (int i = 0; i < descriptors.length; i++) {
                // Reset on every row, so methods found for one property never carry over to the
                // next.
                getMethod = setMethod = null;
                if (propertyDescriptors[i].length > 7 && propertyDescriptors[i][7] != null) {
                    // The method name is the property name with its first letter capitalized.
                    String methodName = normalizeName(propertyDescriptors[i][0]);
                    Class <?> argType = null;
                    try {
                        String type = propertyDescriptors[i][7];
                        if (type.indexOf(decode("")) != -1) {
                            if (type.indexOf(decode("")) == 0) {
                                // Primitive names cannot be loaded with Class.forName, so these
                                // types map to the TYPE constants.
                                argType = java.lang.Integer.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Short.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Long.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Byte.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Float.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Double.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Character.TYPE;
                            } else if (type.indexOf(decode("")) == 0) {
                                argType = java.lang.Boolean.TYPE;
                            } else {
                                argType = Class.forName(type);
                            }
                        } else if (type.indexOf(decode("")) == 0) {
                            // This branch stands for a String array argument.
                            argType = (new String[0]).getClass();
                        } else {
                            argType = Class.forName(type);
                        }
                        // If no setter matches, the exception is swallowed and setMethod stays
                        // null, which gives a read-only descriptor.
                        setMethod = beanClass.getMethod(decode("") + methodName, argType);
                    } catch (Exception e) {
                    }
                    // Boolean properties try one getter prefix first; the general prefix below is
                    // the fallback.
                    if (argType == Boolean.TYPE) {
                        try {
                            getMethod = beanClass.getMethod(decode("") + methodName, null);
                        } catch (Exception e) {
                        }
                    }
                    if (getMethod == null) {
                        try {
                            getMethod = beanClass.getMethod(decode("") + methodName, null);
                        } catch (Exception e) {}
                    }
                    // With no getter, the row is reported on standard error and skipped, so that
                    // slot of the returned array stays null.
                    if (getMethod == null) {
                        System.err.println(decode("") + beanClass.getName() +
                                " " + propertyDescriptors[i][0] + decode(""));
                        continue;
                    }
                    descriptors[i] = new PropertyDescriptor(propertyDescriptors[i][0], getMethod, setMethod);
                } else if (propertyDescriptors[i][2] != null && propertyDescriptors[i][2].length() == 0
                        && propertyDescriptors[i][3] != null && propertyDescriptors[i][3].length() == 0) {
                    // Empty method names fall back to the JavaBeans default introspection for the
                    // property name.
                    descriptors[i] = new PropertyDescriptor(propertyDescriptors[i][0], beanClass);
                } else {
                    // Explicit read and write method names are resolved on beanClass by the
                    // standard constructor.
                    descriptors[i] = new PropertyDescriptor(propertyDescriptors[i][0],
                        beanClass, propertyDescriptors[i][2], propertyDescriptors[i][3]);
                }

                // Set the various other properties that Java beans can have.
                if (propertyDescriptors[i][1] != null) {
                    descriptors[i].setShortDescription(propertyDescriptors[i][1]);
                }
                if (propertyDescriptors[i].length > 4 && propertyDescriptors[i][4] != null) {
                    Class <?> propertyEditorClass;
                    try {
                        propertyEditorClass = Class.forName(propertyDescriptors[i][4]);
                    } catch (ClassNotFoundException e) {
                        // If the class loader also fails, the ClassNotFoundException leaves the
                        // loop, and the whole method returns null.
                        propertyEditorClass = cl.loadClass(propertyDescriptors[i][4]);
                    }
                    descriptors[i].setPropertyEditorClass(propertyEditorClass);
                }
                if (propertyDescriptors[i].length > 5 && propertyDescriptors[i][5] != null) {
                    // The flag is true only when the lowercased entry equals the compared
                    // constant; any other text gives false.
                    descriptors[i].setExpert(propertyDescriptors[i][5].toLowerCase().equals(decode("")));
                }
                if (propertyDescriptors[i].length > 6 && propertyDescriptors[i][6] != null) {
                    descriptors[i].setHidden(propertyDescriptors[i][6].toLowerCase().equals(decode("")));
                }
                // Only the first attribute element is converted to a string key; the second is
                // stored as it is.
                if (propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length
                        && propertyDescriptorAttributes[i] != null) {
                    descriptors[i].setValue(propertyDescriptorAttributes[i][0].toString(),
                        propertyDescriptorAttributes[i][1]);
                }
            }
            return descriptors;
        } catch (ClassNotFoundException e) { e.printStackTrace();
        } catch (IntrospectionException e) { e.printStackTrace();
        }
        // Reached only after a ClassNotFoundException or IntrospectionException, so one failing
        // row discards every descriptor.
        return null;
    }

    // This method help to normalize the method name.
    static String normalizeName(String methodName) {
        // Returning early on empty input keeps the array access to index 0 below from failing.
        if (methodName.length() == 0) {
            return methodName;
        }
        if (methodName.indexOf(decode("")) != -1) {
            methodName = methodName.substring(0, methodName.indexOf(""));
        }
        char methodCharArray [] = methodName.toCharArray();
        // Example: "image" becomes "Image", ready to follow a get or set prefix.
        methodCharArray[0] = Character.toUpperCase(methodCharArray[0]);
        return new String(methodCharArray);
    }
    
    // The classForName method converts a string class name to a Class object.
    static Class <?> classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
		    // The checked exception is turned into an Error, so callers need no try block.
		    throw new NoClassDefFoundError(e.getMessage());
		}
	}

    /*
    * Decodes a string by XOR-ing each character with a repeating five-value key.
    */
    private static String decode(String key){
     char[] x = key.toCharArray();
     int n = x.length;
     int i = 0;
     while (i < n) {
      // Position modulo 5 chooses the key entry; XOR with the same key is its own inverse, and the
      // length is kept.
      int p = i % 5;
      int k;
      switch (p) {case 0: k = 122;break;
       case 1: k = 91;break;
       case 2: k = 56;break;
       case 3: k = 106;break;
       default: k = 47;
      }
      x[i] = (char)(x[i] ^ k);
      i++;
     }
     return new String(x);
    }
}
