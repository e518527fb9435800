/*
 * Stand-in for the visual designer tool's class manager, which cannot be had: it loads the project's classes
 * (here, those on this program's class path).
 */
package com.nokia.phone.tools.designer.framework.project;

public class ClassManager
{

    /**
     * @param name the class name
     * @return the class, or null when there is none of that name
     */
    public Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch(ClassNotFoundException exception)
        {
            return null;
        }
    }
}
