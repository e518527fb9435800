package s80.com.nokia.phone.sdk.concept.cmp;

import java.awt.Rectangle;

import s80.com.nokia.phone.sdk.concept.deviceview.gdi.GDIGraphics;
import s80.com.nokia.phone.sdk.concept.deviceview.gdi.Window;
import s80.com.nokia.phone.sdk.concept.deviceview.gdi.WindowManager;

class MenuPopup extends Window
{

    private final Menu menu;
    
    public static final int highlightColor = 0xffc2c2cc;

    private final int borderColor;
    private final int backgroundColor;
    private final int disabledColor;
    private final int normalColor;
    private final int selectedTextColor;
    private final int textColor;

    private int scrollOffset;

    private int selectedIndex;
    private int visibleCount;
    private int firstVisible;
    
    int minWidth = 35;
    private boolean dirty;
    
    MenuPopup(Menu menu) {
        super();
        this.menu = menu;

        borderColor              = 0xff000000;
        backgroundColor          = 0xffffffff;
        disabledColor            = 0xff999999;
        normalColor              = 0xff777777;
        selectedTextColor        = 0xffffffff;
        textColor                = 0xff000000;

        setBackgroundFaded(false);
    }

    public void setVisible(boolean visible) {
        if (visible) {
            scrollOffset = firstVisible = selectedIndex = 0;
            visibleCount = menu.items.size();
            if (visibleCount > 7) {
            	visibleCount = 7;
            }
            // move the popup up by the amount it overflows the screen
            if (menu.y + menu.height > 305) {
                menu.y -= menu.y + menu.height - 305;
            }

            super.setBounds(menu.x, menu.y, menu.width, menu.height);
            WindowManager.getInstance().registerWindow(this);
            super.setVisible(true);
        } else {
            for (int i = 0; i < menu.items.size(); i++) {
                Object o = menu.items.get(i);
                if (o instanceof Menu) {
                    ((Menu) o).setVisible(false);
                }
            }
        	WindowManager.getInstance().unregisterWindow(this);
            super.setVisible(false);
        }
    }


    public boolean handleBackKey(int key) {
        menu.setSelected(false);
        hidePopup();
        return true;
    }

    public boolean handleKeyRelease(int key) {
        if (menu.scrollable) {
            if (menu.scrollDnButton.isPressed() || menu.scrollUpButton.isPressed()) {
                menu.scrollDnButton.setPressed(false);
                menu.scrollUpButton.setPressed(false);
                repaint();
            }
        }
        return true;
    }
    
    
    
    public boolean handleKeyPress(int key) {
        switch (key) {
            case -1: // up
                moveUp();
                break;

            case -2: // down
                moveDown();
                break;

            case -4: // right
                openSubmenu();
                break;

            case -3: // left
                closePopup();
                break;

            case -5: // select
            case -10:
                final MenuItem item = (MenuItem) menu.items.get(selectedIndex);
                if(item.isEnabled()){
                    menu.setSelected(false);
                    item.setSelected(true);
                    if (item.getCommand() != null) {
                    	hidePopup();
                    	repaint();
                    } else if (item instanceof Menu && ((Menu) item).hasItems()) {
                        openSubmenu();
                    } else {
                        repaint();
                    }
                }
                break;

            default:
                hidePopup();
                break;
        }
        return true;
    }

    public boolean handlePointerPress(int mx, int my) {
        final Rectangle bounds = getBounds();
        int pLeft = 10;
        int pLower = 10;

        // check that pointer is inside menu popup area, outside of pads
        if (!bounds.contains(mx,my)) {
            setVisible(false);
            menu.setSelected(false);
            Window aw = getParent();
            boolean retval = false;
            while (aw != null) {
                if (aw.getBounds().contains(mx, my)) {
                    retval = aw.handlePointerEvent(2, mx, my);
                    break;
                }
                aw.setVisible(false);
                aw = aw.getParent();
            }
            return retval;
        }

        // click outside the menu items: check the scroll buttons
        if (my - bounds.y < pLeft 
        		|| my - bounds.y > menu.height - pLower) {
            if (menu.scrollable) {
                if (menu.scrollDnButton.getBounds().contains(mx,my)) {
                    menu.scrollDnButton.setPressed(true);
                    moveDown();
                } else if (menu.scrollUpButton.getBounds().contains(mx,my)) {
                    menu.scrollUpButton.setPressed(true);
                    moveUp();
                }
            }
            return true;
        }


        // find out which item was clicked
        my -= bounds.y;
        int itemIndex = firstVisible + ((my - pLeft) / 20);
        MenuItem item = (MenuItem) menu.items.get(itemIndex);
        
        // set selected index
        if (selectedIndex != itemIndex) {
            selectedIndex = itemIndex;
        }

        if (item instanceof Menu) {
            Menu m = (Menu) item;
            if (m.hasItems()) {
                openSubmenu();
                return true;
            }
        }
        
        if (item.isEnabled()) {
            menu.setSelected(false);
            if (item.getCommand() != null) {
            	hidePopup();
            }       
            item.setSelected(true);
            repaint();
            return true;
        }
        repaint();
        return true;
    }

    public boolean handlePointerRelease(int mx, int my) {
        if (menu.scrollable) {
            if (menu.scrollDnButton.isPressed() || menu.scrollUpButton.isPressed()) {
                menu.scrollDnButton.setPressed(false);
                menu.scrollUpButton.setPressed(false);
                repaint();
            }
        }
        return true;
    }

    
    void hidePopup() {
        Window aw = this;                      
        while(aw!=null){
            aw.setVisible(false);        
            aw = aw.getParent();
        }
        repaint();
        if(menu.commandHandler!=null)
            menu.commandHandler.resetCommands();        
    }

    void moveDown() {
        int bot = menu.items.size() - 1;
        if (selectedIndex < bot) {
            selectedIndex++;
            if (selectedIndex - firstVisible > 6) {
                firstVisible++;
            }
        } else {
            return;
        }
        if (menu.scrollable) {
            menu.scrollDnButton.setPressed(true);
        }
        repaint();
    }

    void moveUp() {
        if (selectedIndex > 0) {
            selectedIndex--;
            if (selectedIndex < firstVisible) {
                firstVisible--;
            }
        } else {
            return;
        }
        if (menu.scrollable) {
            menu.scrollUpButton.setPressed(true);
        }
        repaint();
    }
        
    void openSubmenu() {        
        Object o = menu.items.get(selectedIndex);        
        if (!(o instanceof Menu)) {
            return;
        }
        Menu m = (Menu) o;
        if (!m.hasItems()) {
        	return;
        }
        m.setSelected(true);
        m.setLocation(menu.x+menu.width-14, menu.y+10+selectedIndex*20);
        m.presenter.setParent(this);
        m.setVisible(true);
    }

    void closePopup() {
        if (parent == null) {
        	return;
        }
        menu.setSelected(false);        
        setVisible(false);        
    }

    public void paint(GDIGraphics g) {
        final Rectangle bounds = getBounds();

        // background
    	g.setColor(backgroundColor);
    	g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height); //bg
    	
    	// border
        g.setColor(borderColor);
        g.drawRect(bounds.x, bounds.y, bounds.width-1, bounds.height-1); //border        

        int x, y;
        x = bounds.x + 16;
        y = bounds.y + 10;

        if (menu.scrollable) {
            menu.scrollUpButton.setBounds(bounds.x+((menu.width-26)/2), bounds.y+10, 26, 26);            
            menu.scrollDnButton.setBounds(bounds.x+((menu.width-26)/2), bounds.y+bounds.height-30, 26, 26);
        }
        
        for (int i=firstVisible; i < (firstVisible + visibleCount); i++) {
            MenuItem item = (MenuItem) menu.items.get(i);
 
            // highlight selected item
            if (selectedIndex == i) {
                drawHighlight(g, 2, y + (i - firstVisible) * 20,
                        width - 4, 19);
            }

            // draw item string
            g.setFont(item.getFont());
            g.setColor(item.isEnabled() ? textColor : normalColor);
            g.drawString(item.getLabel(), 2, 
                y + (i - firstVisible) * 20 + 21, 36);

            // draw icon, if necessary
            if (item.getIcon() != null) {
        		g.drawImage(item.getIcon(), x + menu.scrollPaddingRight, y + (i - firstVisible) * 20, 0);
            }
    
        }
    }
    
//  	Draw a selection highlight with shaded edges.
    private void drawHighlight(GDIGraphics grp, int x, int y, int w, int h) {
        if(WindowManager.getInstance().getActiveWindow()==this){
            grp.setColor(highlightColor);
            grp.fillRect(x, y, w, h);
        }                
        // draw the edges
        grp.setColor(textColor);
        grp.drawLine(x, y + h, x + w, y + h);
        grp.drawLine(x + w, y, x + w, y + h);
    }    

    static int getSelectedIndex(MenuPopup popup) {
        return popup.selectedIndex;
    }
}
