/*
 * Stand-in for the visual designer tool's property editor interface, which cannot be had: a JavaBeans property
 * editor that the designer also hands the subcomponent whose property it edits.
 */
package com.nokia.phone.tools.designer.framework.gui.editors;

import java.beans.PropertyEditor;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;

public interface DesignerPropertyEditor extends PropertyEditor
{

    /**
     * Hands the editor the subcomponent whose property it edits; called before the value is set.
     * @param subcomponent the edited subcomponent
     */
    public void setFwSubcomponent(FwSubcomponent subcomponent);
}
