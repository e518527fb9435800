/*
 * Stand-in for the visual designer tool's image chooser panel, which cannot be had: the name of an image file
 * under the project's source path, typed in a text field.
 */
package com.nokia.phone.tools.designer.uidesigner.editors;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class ImageCustomEditor extends JPanel
{

    public ImageCustomEditor()
    {
        add(fileField);
    }

    /** The image file's name, relative to the source path. */
    public String getFileName()
    {
        return fileField.getText();
    }

    public void setFileName(String fileName)
    {
        fileField.setText(fileName);
    }

    public void setSourcePath(String sourcePath)
    {
        this.sourcePath = sourcePath;
    }

    private JTextField fileField = new JTextField(20);
    private String sourcePath;
}
