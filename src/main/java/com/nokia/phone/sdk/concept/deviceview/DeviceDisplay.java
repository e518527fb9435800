package com.nokia.phone.sdk.concept.deviceview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

import javax.swing.JComponent;

import com.nokia.phone.sdk.concept.ConceptSimulator;
import com.nokia.phone.sdk.concept.DeviceEvent;
import com.nokia.phone.sdk.concept.DeviceStateListener;
import com.nokia.phone.sdk.concept.DeviceValueEvent;
import s80.com.nokia.phone.sdk.concept.deviceview.gdi.DisplayRefresher;
import s80.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;
import com.nokia.phone.sdk.concept.gateway.DeviceGateway;
import s80.com.nokia.phone.sdk.concept.mirrors.lcdui.StatusZoneMirror;
import s80.com.nokia.phone.sdk.concept.util.Log;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * The <code>DeviceDisplay</code> class is used to paint the
 * screen onto a <code>JComponent</code>.
 * In addition to painting the RGB image it also handles resizing and
 * device state events.
 * 
 * It also takes care of forwarding mouse events to the rest of the simulation.
 */
public class DeviceDisplay extends JComponent implements DeviceStateListener,
        MouseListener, MouseMotionListener, DisplayRefresher {
	
    private static int defaultAlpha = 50;

    private int alpha=defaultAlpha;
    
    // is the display ready to "dance" yet
    private boolean ready = false;
    
    private ScreenBuffer renderer = null;
    
	private BufferedImage buffer;
	private Graphics bufferGraphics;

	private boolean backlightOn = false;
    
    // are touch events decoded or not?
    private boolean touchEnabled = false;
    
    // are we listening to motion events?
    private boolean motionEnabled = false;
    
    /** Is the device showing a textbox. */
    private boolean textBoxShowing = false;
    /**
     * a cached graphics reference.
     */
    private Graphics cachedGraphics;
    
    /**
     * Repaint helper bound to this display.
     */
    private RepaintTask helper;
    
    private boolean active=true;

    private Image windowSystemImage;

    private Rectangle clipRegion;

    private boolean backlight = true;

    
	
    private EventDispatcher eventDispatcher;

	public static  boolean bypassed = false;

    public DeviceDisplay()
    {

		helper = new RepaintTask(this);
      
		setBackground(Color.white);

        
        // Listen for device state changes.
        ConceptSimulator.getInstance()
            .getDeviceState().addDeviceStateListener(this);
        
        applyConfig();
        
    }
    
    public void setWindowSystemImage(Image image)
    {
            this.windowSystemImage = image;
    }
    

    
    /**
     * Called when the text box visibility changes.
     * @param visibility True to show the text box in the screen.
     * False otherwise.
     */
    public void showTextBox(boolean visibility)
    {
        textBoxShowing = visibility;
    }

    /**
     * Is the textbox on screen.
     * @return True if shown. False otherwise.
     */
    public boolean isShowingTextBox()
    {
        return textBoxShowing;
    }
    
    /**
     * @return Is the display ready.
     */ 
    public synchronized boolean isReady()
    {
        return ready;
    }
    
	/**
	 * Resize the backing buffer.
	 * @param width The new width.
	 * @param height The new height.
	 */
	public synchronized void resize(int width, int height)
	{
        // Reset the toggle.
        ready = false;
        
		createBuffers(width, height);
        
        // Force a re-paint of the status zone.
        StatusZoneMirror.refresh();
    
        // setSize() would call this resize() again.
        setBounds(getX(), getY(), width, height);
	}
        
	public void createBuffers(int width, int height)
	{
		// Reallocate the window manager buffers.
		if (!bypassed) {
            if (!ready) {
                WindowManager.getInstance().setDisplayRefresher(this);
                // Reallocate the RGB buffer.
                renderer = new ScreenBuffer(width,
                                      height,
                                      ColorModel.getRGBdefault(),
                                      this);
                renderer.getGraphics();
                
                // Need to support translucency.
                buffer =
                    new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                bufferGraphics = buffer.getGraphics();

          	  alpha=defaultAlpha+100;
			  Color white=new Color(255,255,255,alpha);
              		
			  
			  // Draw the back-light
			  bufferGraphics.setColor(white);
			  bufferGraphics.fillRect(0, 0, width, height);
            }
        }
        
        // Set the toggle at the end in order to be sure that all of the
        // buffers were successfully created. This must happen regardless
        // of the value of bypassed.
        ready = true;
    }

    /**
     * Get a graphics object used to paint to the display buffer.
	 * 
     * @return the Graphics object used to paint to the backing buffer.
     * @throws SecurityException
     * if the display buffer has not been created.
     */
    public Graphics  getDisplayGraphics()
    {   
		if (bypassed || !ready || renderer == null) {
			SecurityException e = new SecurityException(decodeString(""));
			Log.fatal(e, this, decodeString(""),
					decodeString(""));
			throw e;
		}
		  	return renderer.getGraphics().create();
    }
    
    /**
     * Refresh the screen as soon as possible.
     */
    public synchronized void refresh(int x, int y, int width, int height)
    {
        repaint();

}

    public void update(Graphics g)
    {
		paint(g);
    }
    
    // Paints the display buffer.
	   public void paintComponent(Graphics g)
  	{
		paintBuffer(g, null);
	}
    
    private void paintBuffer(Graphics g, Image image)
    {
	
        // Skip painting and make absolutely sure that
        // no attempts are made to access the non-initialized
        // window manager buffers.
        if(!bypassed && g==null)
        	return;
        
		if(!bypassed) {
			 if(!isReady())
        	  	return;
			WindowManager.getInstance().updateDirtyRegions();	 
		  	// Draw the display contents.
	      	renderer.drawTo(g, 0,0,getWidth(), getHeight());
      	}
	
		if(!bypassed) {
			if(clipRegion!=null)
				g.setClip(clipRegion);
        	
			// Draw the graphical overlays on top of the display.
			WindowManager.getInstance().paintOverlays(g);
			
			// Restore the clipping region.
      	    g.setClip(null);
		}
			
		if(!bypassed) {
			if(backlightOn)
				g.drawImage(buffer, 0, 0, null);

		}
	    
		if(bypassed ? !backlightOn : !backlight)
		{
			// Fade background with dimmer.
          g.setColor(new Color (0x50000000, true));
          g.fillRect(0, 0, getWidth(), getHeight());
		}

    }

    
   	public void setBackLightOn(boolean on)
	{

		this.backlight=on;      
		refresh(0,0,getWidth(), getHeight());
	}
	
    /**
     * Overrides the base method to free the cache when bounds are
     * changed.
     * @param x x coordinate
     * @param y y coordinate
     * @param width Width in pixels.
     * @param height Height in pixels.
     */
    public void setBounds(int x, int y, int width, int height)
    {
        cachedGraphics = null;
        super.setBounds(x, y, width, height);
    }

    /**
     * Can focus be transferred to this component.
     * @return Always false.
     */
    public boolean isFocusTraversable()
    {
        return false;
    }

    /**
     * This method draws RGB in the backing buffer of this display.
     * 
     * @param x the x position of the upper left corner of the area to be updated
     * @param y the y position of the upper left corner of the area to be updated
     * @param width the width of the area to be updated
     * @param height the height of the area to be updated
     * @param data the int array of RGB data
     * @param scanlength the width in pixels of a line
     * @param offset the index in the RGB array where to start the update
     */    
    public void writePixels(int x,
                            int y,
                            int width,
                            int height,
                            int[] data,
                            int offset,
                            int scanlength)
    {
    
      renderer.updatePixels(x, y, width, height, data, offset, scanlength);
    }

    /**
     * Get the instance of the video buffer.
     * @return Buffered image.
     */
    public BufferedImage getVideoBuffer()
    {
        return renderer.getImage();
    }

    /**
     * This method reads RGB from the backing buffer of this display.
     * 
     * @param x the x position of the upper left corner of the area to be read
     * @param y the y position of the upper left corner of the area to be read
     * @param width the width of the area to be read
     * @param height the height of the area to be read
     * @param data the int array of RGB data
     * @param scanlength the width in pixels of a line
     * @param offset the index in the RGB array where to start the writing of read colors
     */    
    public void readPixels(int x,
                           int y,
                           int width,
                           int height,
                           int[] data,
                           int offset,
                           int scanlength)
    {
        renderer.grabPixels(x, y, width, height, data, offset, scanlength);
    }
    
    /**
     * Called when the back-light state has changed.
     * @param event The event describing the changes.
     */
    public void deviceStateChanged(DeviceEvent event)
    {
        int width = getWidth();
        int height = getHeight();

        // Set the backlight on or off depending on the mode bit.
        if (event.getType() == 2) {
            int on = ((DeviceValueEvent)event).getCode();
		  	if(!bypassed)
                on = (on == 1) ? 1 : 0;
            backlightOn = ((on & 1) != 0);
           
            int level = ((DeviceValueEvent)event).getLevel();

			if(!bypassed) {

				if(backlightOn)
				{
		            // If levels have changed.
	            	if((level+defaultAlpha) != alpha)
					{
						buffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		                bufferGraphics = buffer.getGraphics();

		                alpha=defaultAlpha+level;
						Color white=new Color(255,255,255,alpha);

						// Draw the back-light
						bufferGraphics.setColor(white);
						bufferGraphics.fillRect(0, 0, width, height);
					}
		            
				}
		
			
			
			}
			refresh(0,0,width,height);
		}

    }

    
    /**
     * Read the configuration and install the needed listeners.
     */
    private void applyConfig()
    {
          XMLElement device=ConceptSimulator.getInstance().getConfiguration()
              .getConfigRoot().getChild(decodeString(""));
          XMLElement input=device==null ? null : device.getChild(decodeString(""));
          XMLElement[] conf=input==null ? new XMLElement[0] : input.getChildren();
          for(int i=0;i<conf.length;i++)
          {
              if(conf[i].getAttributeValue(
                      decodeString("")).equals(
				      decodeString("")))
              {
                  touchEnabled=conf[i].getBooleanAttribute(
                      decodeString(""));
                  if(touchEnabled)
                  {
                      // Register the mouse listener only when touch is enabled.
                      addMouseListener(this);
                  }
    
              }
              
              if(conf[i].getAttributeValue(
                      decodeString("")).equals(
				      decodeString("")))
              {
                  motionEnabled=conf[i].getBooleanAttribute(
                      decodeString(""));
                  if(motionEnabled)
                  {
                      // Register the mouse motion listener only when motion is
                      // enabled.
                      addMouseMotionListener(this);
                  }
    
             }
          }


  
    }

    /**
     * Set the event dispatcher of this display. 
     * @param eventDispatcher The event dispatcher.
     */
    public void setEventDispatcher(EventDispatcher eventDispatcher)
    {
        this.eventDispatcher = eventDispatcher;
    }

    /**
     * @return The event dispatcher of this display, or null.
     */
    public EventDispatcher getEventDispatcher()
    {
        return eventDispatcher;
    }
    
    
    public void mouseClicked(MouseEvent e)
    {
    }
    
    public void mouseEntered(MouseEvent e)
    {
    }
    
    public void mouseExited(MouseEvent e)
    {
    }
    
    public void mousePressed(MouseEvent e)
    {
        // Dispatch the event to the device view (if any).
        EventDispatcher eventDispatcher = this.eventDispatcher;
                
        // Pass the event to the emulator unless the dispatcher
        // consumed it.
		if(!bypassed) {
	        
			if (eventDispatcher == null) {    
		    	DeviceGateway.getInstance().sendTouchEvent(
                	1, e.getX(), e.getY());
		    	return;
			}
		}

		if (eventDispatcher == null || !eventDispatcher.processMouseEvent(e)) {
		    DeviceGateway.getInstance().sendTouchEvent(
				1, e.getX(), e.getY());
		}
	     } 

    public void mouseReleased(MouseEvent e)
    {
        // Dispatch the event to the device view (if any).
        EventDispatcher eventDispatcher = this.eventDispatcher;
        
		if(!bypassed) {
        
	        // Pass the event to the emulator unless the dispatcher
	        // consumed it.
			if (eventDispatcher == null) { 

		        DeviceGateway.getInstance().sendTouchEvent(
                	2, e.getX(), e.getY());
		        return;
			}
		}

		if (eventDispatcher == null || !eventDispatcher.processMouseEvent(e)) { 
				
	        DeviceGateway.getInstance().sendTouchEvent(
               	2, e.getX(), e.getY());
		}
    }

    public void mouseDragged(MouseEvent e)
    {
        DeviceGateway.getInstance().sendTouchEvent(
            3,
            e.getX(),
            e.getY());
    }

    public void mouseMoved(MouseEvent e)
    {
    }

	public void onRegionChanged(Rectangle region)
	{
	}

    static Graphics setCachedGraphics(DeviceDisplay display, Graphics graphics)
    {
        display.cachedGraphics = graphics;
        return graphics;
    }

    static Graphics getCachedGraphics(DeviceDisplay display)
    {
        return display.cachedGraphics;
    }

    static void paintBufferOf(DeviceDisplay display, Graphics g, Image image)
    {
        display.paintBuffer(g, image);
    }

    private static String decodeString(final String ss)
    {
        final char[] chars = ss.toCharArray();
        final int len = chars.length;
        int i = 0;

        // Each character is XORed with a key that repeats every five
        // characters.
        while (i < len) {
            int key = 0;
            switch (i % 5) {
            case 0:
                key = 35;
                break;
            case 1:
                key = 42;
                break;
            case 2:
                key = 17;
                break;
            case 3:
                key = 35;
                break;
            default:
                key = 65;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
