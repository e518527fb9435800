/*
 * Stand-in for the visual designer tool's package manager, which cannot be had: it hands out the class manager.
 */
package com.nokia.phone.tools.designer.framework.project;

public class PackageManager
{

    public ClassManager getClassManager()
    {
        return classManager;
    }

    private ClassManager classManager = new ClassManager();
}
