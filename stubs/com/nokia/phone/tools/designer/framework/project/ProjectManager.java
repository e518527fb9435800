/*
 * Stand-in for the visual designer tool's project, which cannot be had: where the project's sources lie.
 */
package com.nokia.phone.tools.designer.framework.project;

import java.io.File;

public class ProjectManager
{

    public ProjectManager(File sourcePath)
    {
        this.sourcePath = sourcePath;
    }

    public File getSourcePath()
    {
        return sourcePath;
    }

    public PackageManager getPackageManager()
    {
        return packageManager;
    }

    private File sourcePath;
    private PackageManager packageManager = new PackageManager();
}
