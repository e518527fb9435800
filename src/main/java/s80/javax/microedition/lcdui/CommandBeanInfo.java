/*
 * Supplies JavaBeans metadata for Command to a designer tool. The constructor fills the inherited
 * tables namedAttributes, propertyDescriptors and propertyDescriptorAttributes with rows of
 * strings. getPropertyDescriptors later turns each row into a java.beans.PropertyDescriptor, and
 * getIcon picks an image by icon kind. Every literal string goes through unscramble before use.
 * The static beanType is set on the first construction and then shared by all instances as
 * beanClass.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

public class CommandBeanInfo extends DesignerBeanInfo {   
    
    public CommandBeanInfo() {
        // beanType is static, so only the first instance assigns it and later instances reuse the
        // same Class.
        if (beanType == null) {
            beanType = Command.class;
        }
        beanClass = beanType;
        // Each row pairs an attribute key with its value, and the only row here has the value
        // false.
        namedAttributes = new Object[][] {
{ unscramble(""), Boolean.FALSE }};
        // The row layout follows from getPropertyDescriptors: [0] name, [1] short description, [2]
        // and [3] read and write method names, [4] editor class name, [5] expert flag, [6] hidden
        // flag, [7] type class name. The editor entry is null in all four rows, so no editor is
        // set.
        propertyDescriptors = new String[][] {
new String[] { unscramble(""), "", "", "", null, unscramble(""), unscramble(""), unscramble("") },
new String[] { unscramble(""), "", "", "", null, unscramble(""), unscramble(""), unscramble("") },
new String[] { unscramble(""), "", "", "", null, unscramble(""), unscramble(""), unscramble("") },
new String[] { unscramble(""), "", "", "", null, unscramble(""), unscramble(""), unscramble("") },
        };
        // This table runs parallel to propertyDescriptors by index. A non-null row is a key
        // followed by a value for setValue. Only the third property (index 2) has one, and its
        // value is an array in groups of three: a string, an Integer from 1 to 8, and another
        // string.
        propertyDescriptorAttributes = new Object[][] {
null,
null,
new Object[] {
unscramble(""),
new Object[] {   unscramble(""),   new Integer( 1 ),   unscramble(""),   unscramble(""),   new Integer( 2 ),   unscramble(""),   unscramble(""),   new Integer( 3 ),   unscramble(""),   unscramble(""),   new Integer( 4 ),   unscramble(""),   unscramble(""),   new Integer( 5 ),   unscramble(""),   unscramble(""),   new Integer( 6 ),   unscramble(""),   unscramble(""),   new Integer( 7 ),   unscramble(""),   unscramble(""),   new Integer( 8 ),   unscramble("")}
},
null,
        };
    }
    
    /**
     * Returns the icon for the bean
     */
    
    public java.awt.Image getIcon( int iconKind ) {
        String iconName = unscramble("");
        // An icon kind that matches no case adds no suffix, and the image name keeps only the base
        // and the final string.
        switch( iconKind ) {
            case java.beans.BeanInfo.ICON_COLOR_16x16: iconName += unscramble("");  break;
            case java.beans.BeanInfo.ICON_COLOR_32x32: iconName += unscramble("");  break;
            case java.beans.BeanInfo.ICON_MONO_16x16:  iconName += unscramble("");  break;
            case java.beans.BeanInfo.ICON_MONO_32x32:  iconName += unscramble("");  break;
        }
        return loadImage(iconName + unscramble(""));
    }
    
  
    /**
     * Returns the descriptors for the bean properties
     */
    
    public java.beans.PropertyDescriptor[] getPropertyDescriptors() {
        // With no property table there is nothing to describe, so null is returned instead of an
        // empty array.
        if (propertyDescriptors == null) return null;
        
        
        try {
            // There is one slot per row, and a row skipped by the continue below leaves its slot
            // null in the returned array.
            java.beans.PropertyDescriptor[] desc = new java.beans.PropertyDescriptor[propertyDescriptors.length];
            
            // This loader is the fallback for editor classes that Class.forName cannot find.
            ClassLoader curLoader = this.getClass().getClassLoader();
            
            for (int i = 0; i < desc.length; i++) {
                // Rows with an eighth (type) entry locate their accessors by reflection. Other
                // rows let PropertyDescriptor resolve methods by name.
                if ((propertyDescriptors[i].length > 7) && (propertyDescriptors[i][7] != null)) {
                    // The name is capitalised so it can be appended to an accessor prefix when
                    // building method names.
                    String name = normalizeName(propertyDescriptors[i][0]);
                    
                    java.lang.reflect.Method writer = null;
                    java.lang.reflect.Method reader = null;
                    
                    Class   propertyType = null;
                    
                    
                    try {
                        String classname = propertyDescriptors[i][7];
                        // Type names containing a marker are matched by prefix to the primitive
                        // TYPE classes. A name starting with another marker maps to String[], and
                        // anything else is loaded with Class.forName.
                        if(classname.indexOf(unscramble("")) != -1) {
                          if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Integer.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Short.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Long.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Byte.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Float.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Double.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Character.TYPE;
                          else if(classname.indexOf(unscramble("")) == 0)
                            propertyType = java.lang.Boolean.TYPE;
                          else
                            propertyType = Class.forName( classname );
                        } else if(classname.indexOf(unscramble("")) == 0)
                          propertyType = new String[0].getClass();
                        else
                          propertyType = Class.forName( classname );
                        
                        
                        // The writer must take exactly one parameter of propertyType. Any failure
                        // here, whether an unknown class or a missing method, leaves writer null.
                        writer = beanClass.getMethod( unscramble("") + name,
                                                      new Class[] { propertyType } );
                    } catch ( Exception e ) {}
                          
                          // Only boolean properties try this first reader prefix.
                          if ( propertyType == boolean.class ) {
                        try {
                            reader = beanClass.getMethod( unscramble("") + name, null );
                        } catch ( Exception e ) {}
                          }
                          
                          // This fallback prefix is also the only one tried for non-boolean types.
                          // If it fails, a message is printed and the row is skipped.
                          if ( reader == null ) {
                        try {
                            reader = beanClass.getMethod( unscramble("") + name, null );
                        } catch ( Exception e ) {
                            System.err.println(unscramble("") +
                                               beanClass.getName() + " " + 
                                               propertyDescriptors[i][0] + unscramble(""));
                            continue;
                        }
                          }
                          
                          desc[i] = new java.beans.PropertyDescriptor( 
                                                                      propertyDescriptors[i][0], 
                                                                      reader, writer );
                } else if ( ( propertyDescriptors[i][2] != null && propertyDescriptors[i][2].length() == 0 ) &&
                           ( propertyDescriptors[i][3] != null && propertyDescriptors[i][3].length() == 0 ) ) {
                    desc[i] = new java.beans.PropertyDescriptor( propertyDescriptors[i][0], beanClass );
                } else {
                    desc[i] = new java.beans.PropertyDescriptor( propertyDescriptors[i][0], beanClass, propertyDescriptors[i][2], propertyDescriptors[i][3] );
                }
                
                if (propertyDescriptors[i][1] != null) desc[i].setShortDescription(propertyDescriptors[i][1]);
                if (propertyDescriptors[i].length > 4 && propertyDescriptors[i][4] != null) {
                    Class edClass;
                    
                    try {
                        // If both lookups fail, ClassNotFoundException reaches the outer catch and
                        // the whole method returns null.
                        edClass = Class.forName(propertyDescriptors[i][4]);
                    } catch (ClassNotFoundException e) {
                        edClass = curLoader.loadClass(propertyDescriptors[i][4]);
                    }
                    
                    desc[i].setPropertyEditorClass(edClass);
                }
                // The property is marked expert only when the lowercased value equals the fixed
                // comparison string, and the hidden flag is decided the same way.
                if (propertyDescriptors[i].length > 5 && propertyDescriptors[i][5] != null) desc[i].setExpert(propertyDescriptors[i][5].toLowerCase().equals(unscramble("")));
                if (propertyDescriptors[i].length > 6 && propertyDescriptors[i][6] != null) desc[i].setHidden(propertyDescriptors[i][6].toLowerCase().equals(unscramble("")));
                
                if (propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length && propertyDescriptorAttributes[i] != null) {
                    // The attribute row's first element, via toString, becomes the key, and its
                    // second element is stored as the value.
                    desc[i].setValue(propertyDescriptorAttributes[i][0].toString(), propertyDescriptorAttributes[i][1]);
                }
                
            }
            
            return desc;
        } catch (java.lang.ClassNotFoundException e) {
            e.printStackTrace();
        } catch (java.beans.IntrospectionException e) {
            e.printStackTrace();
        }
        
        return null;
    }
    
    static String normalizeName(String propName) {
        // Returning early for an empty name also keeps c[0] below from indexing an empty array.
        if(propName.length() == 0) return propName;
        
        // Everything from the first marker onward is dropped before capitalising.
        int markerIndex = propName.indexOf(unscramble(""));
        if(markerIndex != -1)
            propName = propName.substring(0, markerIndex);
        
        char[] c = propName.toCharArray();
        
        // Only the first character is upper-cased, so a name such as "abc" becomes "Abc" and the
        // rest is unchanged.
        c[0] = Character.toUpperCase(c[0]);
        return new String(c);
    }
    
    static Class beanType;
    /**
     * Converts the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * catch clause.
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
            // The key is chosen by i % 5, so positions 0, 5 and 10 share one value and positions 1
            // and 6 share the next. Because XOR undoes itself, applying this twice gives back the
            // input.
            c[i] = (char) (c[i] ^ ((i % 5 == 0) ? 25 : ((i % 5 == 1) ? 42 : ((i % 5 == 2) ? 53 : ((i % 5 == 3) ? 75 : 23)))));
            i++;
        }

        return new String( c );
    }
}
