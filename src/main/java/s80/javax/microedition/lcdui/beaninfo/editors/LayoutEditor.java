/*
 * Adapts LayoutCustomEditor to the designer property-editor interface by forwarding values and
 * text to one panel instance. Setting a value or text also adds an import to the source file of
 * the owning component, so setFwSubcomponent must be called before setValue or setAsText, or
 * subcomponent is still null.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

public class LayoutEditor implements DesignerPropertyEditor {
    private LayoutCustomEditor editor = new LayoutCustomEditor();
    private FwSubcomponent subcomponent;

    /**
     * Values that are not an Integer are ignored, and so is null: then no update happens and no
     * import is added.
     */
    public void setValue(Object value) {
        if (value != null && value instanceof Integer) {
            editor.update((Integer)value);
            subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
        }
    }

    /**
     * The value always comes from the panel's current controls, so changes made in the custom
     * editor show up here.
     */
    public Object getValue() {
        return editor.parseValue();
    }

    public boolean isPaintable() {
        return false;
    }

    public void paintValue(Graphics gfx, Rectangle box) {

    }

    /**
     * The initialization code is the same name list that getAsText returns.
     */
    public String getJavaInitializationString() {
        return getAsText();
    }

    public String getAsText() {
        return editor.getAsText();
    }

    public void setAsText(String text) throws IllegalArgumentException {
        editor.setAsText(text);
        subcomponent.getFwComponent().getFwSourceFile().addImport(decodeString(""));
    }

    public String[] getTags() {
        return null;
    }

    /**
     * Refreshes the panel from its own controls before handing it out, so it opens in the state
     * that getValue reports.
     */
    public Component getCustomEditor() {
        editor.update((Integer)getValue());
        return editor;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public void setFwSubcomponent(FwSubcomponent subcomponent) {
        this.subcomponent = subcomponent;
    }

    public void addPropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        // Listener registration is unsupported, so property changes are never broadcast to
        // listeners.
        throw new UnsupportedOperationException(decodeString(""));
    }

    public void removePropertyChangeListener(PropertyChangeListener propertyChangeListener) {
        throw new UnsupportedOperationException(decodeString(""));
    }

    /**
     * Uses the same position mod 5 XOR scheme as the panel class, but with a different key.
     */
    private static String decodeString(String original) {
        char[] characters = original.toCharArray();
        int len = characters.length;

        char key;
        int i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0:
                key = '2';
                break;
            case 1:
                key = 0x0F;
                break;
            case 2:
                key = 'V';
                break;
            case 3:
                key = '#';
                break;
            default:
                key = 'W';
            }
            characters[i] = (char)(characters[i] ^ key);
            i++;
        }
        return new String(characters);
    }

}
