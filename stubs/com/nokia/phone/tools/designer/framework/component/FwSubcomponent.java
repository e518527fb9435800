/*
 * Stand-in for the visual designer tool's subcomponent, which cannot be had: one named object (a field of the
 * designed class) with its live instance and the method calls recorded on it.
 */
package com.nokia.phone.tools.designer.framework.component;

import java.util.Vector;

public class FwSubcomponent
{

    /**
     * Creates the subcomponent and adds it to its component.
     * @param component the designed component
     * @param name the field name
     * @param liveInstance the object that the designer shows
     */
    public FwSubcomponent(FwComponent component, String name, Object liveInstance)
    {
        this.component = component;
        this.name = name;
        this.liveInstance = liveInstance;
        component.subcomponents.addElement(this);
    }

    public FwComponent getFwComponent()
    {
        return component;
    }

    public String getName()
    {
        return name;
    }

    public Object getLiveInstance()
    {
        return liveInstance;
    }

    public FwMethodCall[] getMethodCalls()
    {
        FwMethodCall calls[] = new FwMethodCall[methodCalls.size()];
        methodCalls.copyInto(calls);
        return calls;
    }

    /** Records a method call made on this subcomponent in the source. */
    public void addMethodCall(FwMethodCall call)
    {
        methodCalls.addElement(call);
    }

    private FwComponent component;
    private String name;
    private Object liveInstance;
    private Vector methodCalls = new Vector();
}
