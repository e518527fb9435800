/*
 * Stand-in for the visual designer tool's BeanInfo base class, which cannot be had: the designer loads the
 * lcdui *BeanInfo classes, which fill these tables; the descriptors are built from them here.
 */
package com.nokia.phone.tools.designer.framework.util;

import java.beans.BeanDescriptor;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class DesignerBeanInfo extends SimpleBeanInfo
{

    /** The bean class described. */
    protected Class beanClass;

    /** Pairs of attribute name and value for the bean descriptor. */
    protected Object[][] namedAttributes;

    /**
     * One row a property: name, short description, read method, write method ("" for both: found by the
     * naming rule), editor class name or null, "true" if expert, "true" if hidden; a longer row also names the type.
     */
    protected String[][] propertyDescriptors;

    /** For each property row, null or a pair of attribute name and value. */
    protected Object[][] propertyDescriptorAttributes;

    public BeanDescriptor getBeanDescriptor()
    {
        BeanDescriptor descriptor = new BeanDescriptor(beanClass);
        for(int i = 0; namedAttributes != null && i < namedAttributes.length; i++)
        {
            descriptor.setValue(namedAttributes[i][0].toString(), namedAttributes[i][1]);
        }
        return descriptor;
    }

    /**
     * Builds the property descriptors from the table; null (the introspector then looks at the bean class
     * itself) when a row names no property of the bean class.
     */
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        if(propertyDescriptors == null)
        {
            return null;
        }
        PropertyDescriptor descriptors[] = new PropertyDescriptor[propertyDescriptors.length];
        try
        {
            for(int i = 0; i < descriptors.length; i++)
            {
                String row[] = propertyDescriptors[i];
                if(row[2].length() == 0 && row[3].length() == 0)
                {
                    descriptors[i] = new PropertyDescriptor(row[0], beanClass);
                } else
                {
                    descriptors[i] = new PropertyDescriptor(row[0], beanClass, row[2], row[3]);
                }
                descriptors[i].setShortDescription(row[1]);
                if(row[4] != null)
                {
                    descriptors[i].setPropertyEditorClass(Class.forName(row[4]));
                }
                descriptors[i].setExpert("true".equalsIgnoreCase(row[5]));
                descriptors[i].setHidden("true".equalsIgnoreCase(row[6]));
                if(propertyDescriptorAttributes != null && i < propertyDescriptorAttributes.length && propertyDescriptorAttributes[i] != null)
                {
                    descriptors[i].setValue(propertyDescriptorAttributes[i][0].toString(), propertyDescriptorAttributes[i][1]);
                }
            }
        }
        catch(Exception exception)
        {
            return null;
        }
        return descriptors;
    }
}
