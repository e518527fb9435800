package com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s80.com.nokia.phone.sdk.concept.util.AttributeConverter;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.prototype.ui.appearance.AppearanceControl;

/**
 * Draws an information panel with an image, text lines and a title
 */
public class InfoPanel extends JPanel
{
  private static final String emptyText = "";

  // a central image
  private Image image = null;

  /**
   * title font
   */
  private Font titleFont = new Font(decodeString(emptyText), Font.BOLD, 16);

  /**
   * textFont
   */
  private Font textFont = new Font(decodeString(emptyText), Font.PLAIN, 12);

  /**
   * Debug output enable.
   */
  public static boolean debugEnabled = false;

  /**
   * The main layout manager for this component
   */
  private GridBagLayout layout = new GridBagLayout();

  /**
   * the button of this panel
   */
  private JButton okButton = new JButton();
  // -----------------------------------------------------------------------------
  /**
   * Heading read from the configuration.
   */
  private String heading = emptyText; 
  // -----------------------------------------------------------------------------
  /**
   * Product name drawn in the title.
   */
  private String productName = emptyText; 

  // -----------------------------------------------------------------------------
  /**
   * Version text appended to the product name in the title.
   */
  private String versionText = emptyText; 

  // -----------------------------------------------------------------------------
  /**
   * Text lines drawn on the panel.
   */
  private Vector lines = new Vector(10); 
  
  /**
   * X-coordinate of the title string
   */
  private int titleX;

  /**
   * Y-coordinate of the title string
   */
  private int titleY;
  
  /**
   * X-coordinate of the text string
   */
  private int textX;

  /**
   * Y-coordinate of the text string
   */
  private int textY;

  /**
   * X-coordinate of the image 
   */
  private int imageX;

  /**
   * Y-coordinate of the image
   */
  private int imageY;

  /**
   * Constructor 
   */
  public InfoPanel()
  {
    
    try 
    {
      loadConfig();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }

    try 
    {
      layoutComponents();
    }
    catch (Exception e) 
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Custom paint method that draws the image and all strings
   */
  public void paintComponent(Graphics g)
  {
    boolean stubMode = SimulatorBase.stubMode;
    super.paintComponent(g);
    g.setColor(getBackground());
    g.fillRect(0,0,getWidth(),getHeight());    

    g.setColor(Color.black);
    g.drawImage(image,imageX,imageY,this);
    int yoffset = 0;
    int lineSpacing = 0;

    g.setFont(textFont);
    lineSpacing = getFontMetrics(textFont).getHeight();
    yoffset = textY;
    drawText:
    {
      for (int pos = 0; pos < lines.size(); pos++)
      {
        String line = (String)lines.elementAt(pos);
        g.drawString(line, textX, yoffset);
        yoffset += lineSpacing;
        // in stub mode only the first line is drawn and the title is skipped
        if (stubMode)
        {
          break drawText;
        }
      }
      g.setFont(titleFont);
      String theInfo = productName + versionText;
      g.drawString( theInfo, titleX, titleY);
    }
    if (AppearanceControl.flag != 0) 
    {
      SimulatorBase.stubMode = !stubMode;
    }
  }
  
  /**
   * Layout components
   * @exception Exception
   */
  private void layoutComponents() throws Exception
  {
    okButton.setPreferredSize(new Dimension(75, 25));
    okButton.setText(decodeString(emptyText));
    okButton.addActionListener(new InfoPanelButtonListener(this));
    this.setLayout(layout);
    this.add (okButton, 
      new GridBagConstraints(0,0,1,1,1.0,1.0,
        GridBagConstraints.SOUTHEAST,GridBagConstraints.NONE,
        new Insets(0,8,5,8),0,0));
  }


  /**
   * This method provides a means to read in bytearrays.
   * The return value is a bytearray that contains
   * raw data of the resource
   *
   * @param file the name of the file in the jar file
   * @return byte array that contains the resource in raw format
   */

  private final byte[] readResource(String file) 
  {
    boolean stubMode = SimulatorBase.stubMode;
    InputStream in = null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    int bytesRead;
    try {
      byte[] byteBuffer = new byte[2048];
      ClassLoader loader = getClass().getClassLoader();
      if (!stubMode) {
        if (loader == null)
          in = ClassLoader.getSystemResourceAsStream(file);
        else
          in = loader.getResourceAsStream(file);
      } else {
        in = loader.getResourceAsStream(file);
      }
      do {
        bytesRead = in.read(byteBuffer, 0, byteBuffer.length);
        if (bytesRead <= 0) {
          if (stubMode)
            continue;
          if (!stubMode)
            break;
        }
        baos.write(byteBuffer, 0, bytesRead);
      } while (!stubMode);
      
      baos.flush();
      
    } catch (Exception e) {
      if (!stubMode) {
        if (debugEnabled) {
          System.out.println(getClass().getName() + decodeString(emptyText));
          System.out.println(decodeString(emptyText) + file);
          System.out.println(decodeString(emptyText) + e);
          e.printStackTrace();
        }
      } else {
        e.printStackTrace();
      }
    } // end catch
      
    return baos.toByteArray();
  } 
  
  /**
   * This method gets the window to close this panel
   *
   *@param event The event triggering for the method to close window
   */
  void closeParentWindow(ActionEvent event)
  {
    boolean stubMode = SimulatorBase.stubMode;
    Component toClose = this.getParent();
    while (!(toClose instanceof Window)) 
    {
      toClose = toClose.getParent();
      if (stubMode)
        return;
    }
    toClose.setVisible(false);
  }

  /**
   * Load config Info
   *
   */
  private void loadConfig() 
  {
    boolean stubMode = SimulatorBase.stubMode;
    XMLElement [] elems
      = SimulatorBase.getConfigurationBase().getConfigRoot()
      .getChild(decodeString(emptyText)).getChildren();		      
    XMLElement curE;
      
    for (int pos = 0; pos < elems.length; pos++)
    {
      curE = elems[pos];
      boolean matches = curE.getName().equals(decodeString(emptyText));
      element:
      {
        if (!stubMode) {
          if (matches)
          {
            this.heading = curE.getAttributeValue(decodeString(emptyText));
            break element;
          } 
          matches = curE.getName().equals(decodeString(emptyText));
        }
        if (!stubMode) {
          if (matches) {
            this.productName = curE.getAttributeValue(decodeString(emptyText));
            break element;
          }
          matches = curE.getName().equals(decodeString(emptyText));
        }
        if (!stubMode) {
          if (matches) {
            this.versionText = curE.getAttributeValue(decodeString(emptyText));
            break element;
          }
          matches = curE.getName().equals(decodeString(emptyText));
        }
        if (!stubMode) {
          if (matches) {
            String coordinate;
            // process the coordinates section
            // used sequence is text, image, title
            coordinate 
                = curE.getAttributeValue(decodeString(emptyText));
            int [] coordinateInfo = (int [])
                AttributeConverter.convert(coordinate, int.class); 
            this.textX = coordinateInfo[0];
            this.textY = coordinateInfo[1];
            coordinate 
              = curE.getAttributeValue(decodeString(emptyText));
            coordinateInfo = (int [])
                AttributeConverter.convert(coordinate, int.class); 
            this.imageX = coordinateInfo[0];
            this.imageY = coordinateInfo[1];
            coordinate 
              = curE.getAttributeValue(decodeString(emptyText));
            coordinateInfo = (int [])
                AttributeConverter.convert(coordinate, int.class); 
            this.titleX = coordinateInfo[0];
            this.titleY = coordinateInfo[1];                    
            break element;
          }
          matches = curE.getName().equals(decodeString(emptyText));
        }
        if (!stubMode) {
          if (matches)
          {
            byte [] imStream = ResourceLoader.loadResource(
                    curE.getAttributeValue(decodeString(emptyText)), 
                    this,true);

            // Create the image from the stream
            try {
              this.image = Toolkit.getDefaultToolkit().createImage(imStream);
            } catch (Exception e) {
              System.out.println
                (decodeString(emptyText) 
                  + e.toString());
              e.printStackTrace();
            }
            
            MediaTracker mediaTracker = null;                
            try
            {
              mediaTracker = new MediaTracker(this);
              mediaTracker.addImage(image, 0);
              mediaTracker.waitForAll();
            }
            catch(Exception e){}
            break element;
          }
          matches = curE.getName().equals(decodeString(emptyText));
        }
        if (matches)
        {
          this.lines.addElement(curE.getAttributeValue
                                (decodeString(emptyText)));
        } 
      }
      if (stubMode)
      {
        break;
      }
    }	// end for
      
  }

  private static String decodeString(String _scrambled)
  {
    // "Decode" string
    char[] _s = _scrambled.toCharArray();  

    int len = _s.length;
    int i = 0;

    // XOR each character with a rolling five-value key
    while (i < len) {
      switch(i%5) {
      case 0: 
        _trgSet(_s, i, 46);
        break;
      case 1:
        _trgSet(_s, i, 88);
        break;
      case 2:
        _trgSet(_s, i, 100);
        break;
      case 3:
        _trgSet(_s, i, 119);
        break;
      default: 
        _trgSet(_s, i, 35);
        break;
      }
      i++;
    }

    return new String(_s);
  } 

  private static void _trgSet(char[] _s, int i, int key)
  {
    _s[i] = (char) (_s[i] ^ key);
  }
}
