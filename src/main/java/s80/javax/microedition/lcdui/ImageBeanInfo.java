package s80.javax.microedition.lcdui;

import com.nokia.phone.tools.designer.framework.util.DesignerBeanInfo;

import java.beans.BeanInfo;

public class ImageBeanInfo extends DesignerBeanInfo {

    // Class of the target bean.
    static Class <?> cachedClass;

    // Constructor for this class.
    public ImageBeanInfo() {

        // Define the class of the target bean.
        beanClass = cachedClass == null ?
            (cachedClass = Image.class) : cachedClass;
    }

    // Override of getIcon method.
    public java.awt.Image getIcon(int iconKind) {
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
        return loadImage(name + decode(""));
    }
    
    // The classForName method converts a string class name to a Class object.
    static Class <?> classForName(String className) {
        try {
            return Class.forName(className);
        } catch(ClassNotFoundException e) {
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
      int p = i % 5;
      int k;
      switch (p) {case 0: k = 113;break;
       case 1: k = 114;break;
       case 2: k = 59;break;
       case 3: k = 70;break;
       default: k = 69;
      }
      x[i] = (char)(x[i] ^ k);
      i++;
     }
     return new String(x);
    }
}
