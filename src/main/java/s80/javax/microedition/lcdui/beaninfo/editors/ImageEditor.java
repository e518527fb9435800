/*
 * Lets a designer property hold an image in one of two modes: a reference to the live image of a
 * sibling subcomponent, or an image file read from the project source path. setFwSubcomponent must
 * be called first, because almost every other method reads the subcomponent and source path it
 * stores. The liveImage field records the mode: non-null means a subcomponent reference, and null
 * means file mode with the name kept in the custom editor. setValue and setAsText choose the mode,
 * while getValue, getAsText and getJavaInitializationString read it back.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwMethodCall;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;
import com.nokia.phone.tools.designer.uidesigner.editors.ImageCustomEditor;
import com.nokia.phone.tools.nds.component.java.model.IExpression;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import s80.javax.microedition.lcdui.Image;

public class ImageEditor implements DesignerPropertyEditor 
{

	public ImageEditor()
	{
		// The custom editor is created once, so getCustomEditor always returns the same component
		// that stores the file name.
		customEditor = new ImageCustomEditor();
	}

	public void setValue(Object o)
	{
		if (o instanceof Image)
		{
			boolean found = false;
			Image img = (Image)o;
			// Matching uses ==, so only the very same instance counts as a subcomponent image, not
			// an equal copy.
			FwSubcomponent[] subcomps = fwSubcomponent.getFwComponent().getFwSubcomponents();
			for (int i=0; i<subcomps.length; i++)
			{
				if (subcomps[i].getLiveInstance() == img)
				{
					found = true;
					break;
				}
			}
			if (found)
			{
				// its a subcomponent image
				liveImage = img;
				customEditor.setFileName(img.getName());
			}
			else
			{
				// In file mode the name comes from recorded method calls: the first argument's
				// text loses its prefix plus one character at the front and two at the end, e.g.
				// prefix length 5 and text length 20 keep indices 6 to 17.
				FwMethodCall[] methodCalls = fwSubcomponent.getMethodCalls();
				for (int i=0; i<methodCalls.length; i++)
				{
					if (methodCalls[i].getIMethodInvocationExpression().getMethodName().equals(decryptString("")))
					{
						IExpression[] args = methodCalls[i].getIMethodInvocationExpression().getArguments();
						if (args != null && args.length > 0)
						{
							if (args[0] != null)
							{
								if (args[0].getText().startsWith(decryptString("")))
								{
									String fileName = args[0].getText();
									fileName = fileName.substring(decryptString("").length()+1, fileName.length()-2);
									customEditor.setFileName(fileName);
									// Every matching call overwrites the name, so the last match
									// wins.
									img.setName(fileName);
								}
							}
						}
					}
				}
				// A null liveImage is what marks file mode for the other methods.
				liveImage = null;
			}
			
			// The import is added on each call, whichever mode was chosen.
			fwSubcomponent.getFwComponent().getFwSourceFile().addImport(decryptString(""));
		}
	}
	
	public Object getValue()
	{
		// A non-empty file name takes precedence over liveImage, and the path is plain
		// concatenation with no separator inserted.
		String fileImageName = customEditor.getFileName();
		if (fileImageName != null && fileImageName.length() > 0)
		{
			FileInputStream fileStream = null;
			try
			{
				fileStream = new FileInputStream(new File(sourcePath + fileImageName));
				Image fileImage = Image.createImage(fileStream);
				fileImage.setName(fileImageName);
				return fileImage;
			}
			catch (Exception ex)
			{
				// Any failure to open or decode falls through to returning liveImage.
				ex.printStackTrace();
			}
			finally
			{
				// The stream is closed in every case, and a failure to close is ignored.
				try
				{
					if (fileStream != null)
						fileStream.close();
				}
				catch (IOException ex)
				{
				}
			}
		}
		
		return liveImage;
	}

	public boolean isPaintable()
	{
		return false;
	}

	public void paintValue(Graphics gfx, Rectangle box)
	{
	}
	
	public String getJavaInitializationString()
	{
		// File mode builds the source text around the file name, while subcomponent mode returns
		// the matching subcomponent's name, or null if none holds the image.
		if (liveImage == null)
		{
			return decryptString("") + customEditor.getFileName() + decryptString("");
		}
		else
		{
			FwSubcomponent[] subcomps = fwSubcomponent.getFwComponent().getFwSubcomponents();
			for (int i=0; i<subcomps.length; i++)
			{
				if (subcomps[i].getLiveInstance() == liveImage)
				{
					return subcomps[i].getName();
				}
			}
			return null;
		}
	}
	
	public String getAsText()
	{
		if (liveImage != null)
		{
			FwSubcomponent[] subcomps = fwSubcomponent.getFwComponent().getFwSubcomponents();
			for (int i=0; i<subcomps.length; i++)
			{
				if (subcomps[i].getLiveInstance() == liveImage)
				{
					return subcomps[i].getName();
				}
			}
		}
		return customEditor.getFileName();
	}

	public void setAsText(String text) throws IllegalArgumentException
	{
		if (text != null)
		{
			// Text containing '/' or the constant substring is treated as a file name, and any
			// other text as a subcomponent name.
			if ((text.indexOf('/') != -1) || (text.indexOf(decryptString("")) != -1))
			{
				// file filename
				try
				{
					customEditor.setFileName(text);
				}
				catch (Exception ex)
				{
				}
				liveImage = null;
			}
			else
			{
				// subcomp name
				FwSubcomponent[] subcomps = fwSubcomponent.getFwComponent().getFwSubcomponents();
				
				// The first subcomponent whose name equals the text is used.
				for (int i=0; i<subcomps.length; i++)
				{
					if (subcomps[i].getName().equals(text))
					{
						liveImage = (Image)subcomps[i].getLiveInstance();
						liveImage.setName(text);
						break;
					}
				}
				// The file name must be cleared, or getValue would still load the file instead of
				// returning liveImage.
				customEditor.setFileName("");
			}
		}
		else
		{
			customEditor.setFileName("");
		}
		
		fwSubcomponent.getFwComponent().getFwSourceFile().addImport(decryptString(""));
	}
	
	public String[] getTags() 
	{
		ArrayList tags = new ArrayList();
		
		if (fwSubcomponent != null)
		{
			FwSubcomponent[] subcomps = fwSubcomponent.getFwComponent().getFwSubcomponents();
			// The class comes from the project's class manager, and isAssignableFrom also accepts
			// subclasses. The result is empty if there is no subcomponent or the class does not
			// load.
			Class imageClass = fwSubcomponent.getFwComponent().getFwSourceFile().getPackageManager().getClassManager().loadClass(decryptString(""));
			
			if (imageClass != null)
			{
				for (int i=0; i<subcomps.length; i++)
				{
					Object liveObject = subcomps[i].getLiveInstance();
					if (liveObject != null)
					{
						Class liveClass = liveObject.getClass();
						if (liveClass != null)
						{
							if (imageClass.isAssignableFrom(liveClass))
							{
								tags.add(subcomps[i].getName());
							}
						}
					}
				}
			}
		}
		
		return (String[])tags.toArray(new String[tags.size()]);
	}

	public Component getCustomEditor()
	{
		return customEditor;
	}

	public boolean supportsCustomEditor()
	{
		return true;
	}
	
	public void setFwSubcomponent(FwSubcomponent subcomp)
	{
		fwSubcomponent = subcomp;
		// The absolute path is shared with the custom editor so both resolve file names against
		// the same root.
		sourcePath = subcomp.getFwComponent().getFwSourceFile().getProjectManager().getSourcePath().getAbsolutePath();	
		customEditor.setSourcePath(sourcePath);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener listener) 
	{
		throw new UnsupportedOperationException(decryptString(""));
	}
	
	public void removePropertyChangeListener(PropertyChangeListener listener) 
	{
		throw new UnsupportedOperationException(decryptString(""));
	}

	private ImageCustomEditor customEditor;
	private FwSubcomponent fwSubcomponent;
	private String sourcePath;
	private Image liveImage;

   
  /**
   * XORs each character with one of five constants chosen by index mod 5. The length is kept, and
   * applying it twice restores the input.
   */
  private static String decryptString(String encoded)
  {
    char[] cArray = encoded.toCharArray();
    int cArrayL = cArray.length;
    
    for (int i = 0; i < cArrayL; i++)
    {
      switch (i % 5)
      {
        case 0:
          cArray[i] ^= 120;
          break;
        case 1:
          cArray[i] ^= 16;
          break;
        case 2:
          cArray[i] ^= 46;
          break;
        case 3:
          cArray[i] ^= 83;
          break;
        default:
          cArray[i] ^= 33;
          break;
      }
    }
    return new String(cArray);
  }


}
