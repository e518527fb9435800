/*
 * Checks the lcdui BeanInfo classes. java.beans.Introspector must find each one by naming
 * convention, and its bean descriptor must point at the right bean class. The test also checks
 * what the property descriptors hold. CommandBeanInfo is created directly rather than through the
 * introspector, because its descriptor array holds null entries.
 */
package s80.javax.microedition.lcdui;

import static org.junit.Assert.*;

import java.beans.BeanDescriptor;
import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.Arrays;

import org.junit.Test;

public class BeanInfosTest {

    @Test
    public void introspectorFindsEachBeanInfo() throws Exception {
        Class[] beans = { DateField.class, Gauge.class, Image.class, ImageItem.class, StringItem.class,
                TextField.class, Ticker.class };
        for (int i = 0; i < beans.length; i++) {
            // getBeanInfo finds the class named after the bean with "BeanInfo" appended, the same
            // name loaded by reflection below.
            BeanInfo info = Introspector.getBeanInfo(beans[i]);
            BeanDescriptor descriptor = info.getBeanDescriptor();
            assertSame(beans[i], descriptor.getBeanClass());
            // attribute and icon names are hidden: the one attribute is filed under "", no icon resource is found
            assertEquals(beans[i] == Image.class ? null : Boolean.FALSE, descriptor.getValue(""));
            assertNull(info.getIcon(BeanInfo.ICON_COLOR_16x16));
            // the property names are hidden too, and no PropertyDescriptor takes "": the BeanInfo gives none,
            // so the introspector falls back to the bean class's own accessors
            BeanInfo own = (BeanInfo) Class.forName(beans[i].getName() + "BeanInfo").newInstance();
            assertNull(own.getPropertyDescriptors());
        }
    }

    @Test
    public void commandPropertiesNameNoAccessor() {
        BeanInfo info = new CommandBeanInfo();
        assertSame(Command.class, info.getBeanDescriptor().getBeanClass());
        // each row names its type, so its accessors are looked up under the hidden name: none is found and the
        // entry stays null (the introspector, which takes the array as it is, then fails on it)
        assertEquals(Arrays.asList(new PropertyDescriptor[4]), Arrays.asList(info.getPropertyDescriptors()));
    }
}
