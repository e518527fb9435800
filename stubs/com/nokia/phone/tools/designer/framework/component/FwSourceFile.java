/*
 * Stand-in for the visual designer tool's source file model, which cannot be had: the source of the designed
 * class, which collects the imports its generated code needs, in the project that holds it.
 */
package com.nokia.phone.tools.designer.framework.component;

import java.util.Vector;

import com.nokia.phone.tools.designer.framework.project.PackageManager;
import com.nokia.phone.tools.designer.framework.project.ProjectManager;

public class FwSourceFile
{

    public FwSourceFile(ProjectManager projectManager)
    {
        this.projectManager = projectManager;
    }

    /** Adds an import to the source, once. */
    public void addImport(String name)
    {
        if(!imports.contains(name))
        {
            imports.addElement(name);
        }
    }

    public ProjectManager getProjectManager()
    {
        return projectManager;
    }

    public PackageManager getPackageManager()
    {
        return projectManager.getPackageManager();
    }

    private ProjectManager projectManager;
    private Vector imports = new Vector();
}
