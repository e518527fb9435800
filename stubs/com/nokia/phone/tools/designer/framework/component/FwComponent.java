/*
 * Stand-in for the visual designer tool's designed component, which cannot be had: the class being designed,
 * with its source file and the subcomponents (fields) laid out in it.
 */
package com.nokia.phone.tools.designer.framework.component;

import java.util.Vector;

public class FwComponent
{

    public FwComponent(FwSourceFile sourceFile)
    {
        this.sourceFile = sourceFile;
    }

    public FwSourceFile getFwSourceFile()
    {
        return sourceFile;
    }

    /** The subcomponents created on this component, in their order. */
    public FwSubcomponent[] getFwSubcomponents()
    {
        FwSubcomponent subcomponents[] = new FwSubcomponent[this.subcomponents.size()];
        this.subcomponents.copyInto(subcomponents);
        return subcomponents;
    }

    private FwSourceFile sourceFile;
    Vector subcomponents = new Vector();
}
