/*
 * Designer property editor for a DateField's date value that delegates storage and display to a
 * DateFieldCustomEditor panel. setFwSubcomponent links it to a component, reads the live
 * DateField's input mode and sets the panel's pattern. After that link, setValue and setAsText
 * also add an import to the component's source file. getJavaInitializationString turns the stored
 * date into source text.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Date;

import s80.javax.microedition.lcdui.DateField;

public class DateFieldEditor
    implements DesignerPropertyEditor
{

    public DateFieldEditor()
    {
        customEditor = new DateFieldCustomEditor();
    }

    public void setValue(Object value)
    {
        // Without a subcomponent the import is skipped, so setFwSubcomponent must run first for
        // the import to be added.
        if(subcomponent != null)
            subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
        customEditor.setValue(value);
    }

    public Object getValue()
    {
        return customEditor.getValue();
    }

    public boolean isPaintable()
    {
        // isPaintable returns false, so paintValue below draws nothing.
        return false;
    }

    public void paintValue(Graphics g, Rectangle rect)
    {
    }

    public String getJavaInitializationString()
    {
        // The model must hold a Date, or the cast fails. A date whose getTime() is 0 yields the
        // prefix, then "0", then the suffix.
        return decodeString("") + ((Date)customEditor.getValue()).getTime() + decodeString("");
    }

    public String getAsText()
    {
        return customEditor.getStringValue();
    }

    public void setAsText(String text)
        throws IllegalArgumentException
    {
        // Unlike setValue, the text is handed over before the import is added.
        customEditor.setStringValue(text);
        if(subcomponent != null)
            subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
    }

    public String[] getTags()
    {
        // Null means the value has no fixed set of tag choices.
        return null;
    }

    public Component getCustomEditor()
    {
        return customEditor;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public void addPropertyChangeListener(PropertyChangeListener l)
    {
        // Listeners are not supported; either registration call throws.
        throw new UnsupportedOperationException(decodeString(""));
    }

    public void removePropertyChangeListener(PropertyChangeListener l)
    {
        throw new UnsupportedOperationException(decodeString(""));
    }

    public void setFwSubcomponent(FwSubcomponent fwSub)
    {
        subcomponent = fwSub;
        // fwSub must be non-null and its live instance a DateField; otherwise this line throws
        // before the format is set.
        int mode = ((DateField)subcomponent.getLiveInstance()).getInputMode();
        customEditor.setFormat(mode);
    }

    // Strings are XOR-masked with a repeating five-value key
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        int len = ac.length;
        int i = 0;
        while (i < len)
        {
            switch(i % 5)
            {
            case 0: // '\0'
                ac[i] = (char)(ac[i] ^ 0x78);
                break;

            case 1: // '\001'
                ac[i] = (char)(ac[i] ^ 0x3b);
                break;

            case 2: // '\002'
                ac[i] = (char)(ac[i] ^ 0x1a);
                break;

            case 3: // '\003'
                ac[i] = (char)(ac[i] ^ 0x37);
                break;

            default:
                ac[i] = (char)(ac[i] ^ 0x6e);
                break;
            }
            i++;
        }
        return new String(ac);
    }

    DateFieldCustomEditor customEditor;
    FwSubcomponent subcomponent;
}
