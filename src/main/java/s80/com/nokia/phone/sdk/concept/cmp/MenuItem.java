package s80.com.nokia.phone.sdk.concept.cmp;

import java.awt.Image;
import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.deviceview.gdi.GDIFont;
import s80.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;

/**
 * A menu item with an optional command, an enabled state, a font and
 * item listeners.
 */

public class MenuItem {
    private boolean enabled = true;
    private String label = "";
    private Command command;
    private boolean highlighted = false;
    private boolean selected = false;
    private GDIFont font = new GDIFont(0, 0, 0);
    private transient Vector listeners;
    
    public MenuItem(String label) {
        this.label = label;
    }

    public MenuItem(Command c) {
        this.label = c.label;
        this.command = c;
    }

    public void setFont(GDIFont font) {
        this.font = font;
    }
    
    public int getItemWidth() {
    	return font.stringWidth(label) + 6 + 6;
    }

    public GDIFont getFont() {
    	return font;  
    }
    
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setCommand(Command command) {
    	this.command = command;
    }
    
    public Command getCommand() {
    	return command;
    }
    
    public void setSelected(boolean selected) {
        final boolean was = this.selected;
        this.selected = selected;
        if(this.command != null && selected) {
        	this.command.select();
        	return;
        }
        if (was != this.selected) {
            fireEvent(new MenuEvent(this,  this.selected ? MenuEvent.SELECTED : MenuEvent.DESELECTED));
        }
    }

    public boolean isSelected() {
        return this.selected;
    }


    /**                                                                                     
     * Returns an icon for this item.                                                       
     *                                                                                      
     * @returns The icon.
     */
    public Image getIcon() {
    	return null;
    }

    /**
     * Remove a menu item listener from this menu item.
     *
     * @param l The menu item listener.
     */
    public synchronized void removeListener(MenuListener l) {
      if (this.listeners != null) {
        if (this.listeners.contains(l)) {
          // Copy on write, if there's an ongoing call to fireEvent
          final Vector v = (Vector) this.listeners.clone();
          v.removeElement(l);
          this.listeners = v;
        }
      }
    }

    /**
     * Add a menu item listener for this menu item.
     *
     * @param l The menu item listener.
     */
    public synchronized void addListener(MenuListener l) {
      Vector v;

      if (this.listeners == null) {
        v = new Vector(2);
      } else {
        // Copy on write, if there's an ongoing call to fireEvent
        v = (Vector) this.listeners.clone();
      }

      if (!v.contains(l)) {      
        v.addElement(l);
        this.listeners = v;
      }      
    }

    /**
     * Fire an item event to the menu item listeners of this menu.
     *
     * @param e The menu item event to fire.
     */
    protected void fireEvent(MenuEvent e) {
      if (listeners == null) return;
      final Vector v = this.listeners;


      for (int i = 0, n = v.size(); i<n; i++) {
        ((MenuListener) v.elementAt(i)).onMenuEvent(e);
      }
    }

    protected Image loadIcon(String name)
    {
    	return ImageCache.getImage( 
    			ImageCache.createMaskedIcon( 
    					name, 0xffff00ff )[ 0 ]).getImage();
    }
}
