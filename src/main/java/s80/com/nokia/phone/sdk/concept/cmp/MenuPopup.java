/*
 * Shows a Menu's items as a popup of up to seven 20-pixel rows, tracking the selected row and the
 * first visible row. Key and pointer presses move the selection, open submenus, select items or
 * close popups. Submenus are popups whose parent is this one, so closing and outside presses walk
 * up the parent chain. The two scroll buttons get their bounds during paint, and a release clears
 * their pressed state.
 */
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
            // Each showing starts at the first item; menus longer than seven items scroll by
            // moving firstVisible.
            scrollOffset = firstVisible = selectedIndex = 0;
            visibleCount = Menu.getItems(menu).size();
            if (visibleCount > 7) {
            	visibleCount = 7;
            }
            // move the popup up by the amount it overflows the screen
            if (Menu.getLocationY(menu) + Menu.getTotalHeight(menu) > 305) {
                // With y 250 and total height 100 the bottom would be at 350, so the popup rises
                // by 45 to y 205.
                Menu.subtractLocationY(menu, Menu.getLocationY(menu) + Menu.getTotalHeight(menu) - 305);
            }

            super.setBounds(Menu.getLocationX(menu), Menu.getLocationY(menu), Menu.getMaxWidth(menu), Menu.getTotalHeight(menu));
            WindowManager.getInstance().registerWindow(this);
            super.setVisible(true);
        } else {
            // Submenu items are hidden first so none stays open after this level goes.
            for (int i = 0; i < Menu.getItems(menu).size(); i++) {
                Object o = Menu.getItems(menu).get(i);
                if (o instanceof Menu) {
                    ((Menu) o).setVisible(false);
                }
            }
        	WindowManager.getInstance().unregisterWindow(this);
            super.setVisible(false);
        }
    }


    public boolean handleBackKey(int key) {
        // Back deselects the menu and closes the whole popup chain, not only this level.
        menu.setSelected(false);
        hidePopup();
        return true;
    }

    public boolean handleKeyRelease(int key) {
        // Clears the scroll button press set by moveUp or moveDown, repainting only if one was
        // shown pressed.
        if (Menu.isScrollable(menu)) {
            if (Menu.getSelectedBackground(menu).isPressed() || Menu.getNormalBackground(menu).isPressed()) {
                Menu.getSelectedBackground(menu).setPressed(false);
                Menu.getNormalBackground(menu).setPressed(false);
                repaint();
            }
        }
        return true;
    }
    
    
    
    public boolean handleKeyPress(int key) {
        // Any key not listed closes every popup in the chain.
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

            case CommandHandler.DEVICE_SELECT_KEY:
            case -10:
                // Disabled items ignore selection. The menu is deselected before the item is
                // selected, and the item's selection runs its command if it has one. An item with
                // a command closes the chain, a submenu with items opens, anything else just
                // repaints.
                final MenuItem item = (MenuItem) Menu.getItems(menu).get(selectedIndex);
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
        int padTop = 10;
        int padBottom = 10;

        // check that pointer is inside menu popup area, outside of pads
        if (!bounds.contains(mx,my)) {
            // The first ancestor popup that contains the point gets the press as pointer event
            // type 2, and each ancestor passed over is hidden; the result is false if none
            // contains it.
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
        if (my - bounds.y < padTop 
        		|| my - bounds.y >= Menu.getTotalHeight(menu) - padBottom) {
            // The bottom scroll button (selectedBackground) moves down and the top one
            // (normalBackground) moves up; presses in the pads never select an item.
            if (Menu.isScrollable(menu)) {
                if (Menu.getSelectedBackground(menu).getBounds().contains(mx,my)) {
                    Menu.getSelectedBackground(menu).setPressed(true);
                    moveDown();
                } else if (Menu.getNormalBackground(menu).getBounds().contains(mx,my)) {
                    Menu.getNormalBackground(menu).setPressed(true);
                    moveUp();
                }
            }
            return true;
        }


        // find out which item was clicked
        my -= bounds.y;
        // With bounds.y 100, a press at y 155 gives (55 - 10) / 20 = 2, the third visible row.
        int itemIndex = firstVisible + ((my - padTop) / 20);
        MenuItem item = (MenuItem) Menu.getItems(menu).get(itemIndex);
        
        // set selected index
        if (selectedIndex != itemIndex) {
            selectedIndex = itemIndex;
        }

        // A submenu with items opens even if disabled; selectedIndex is set first so openSubmenu
        // picks this row.
        if (item instanceof Menu) {
            Menu m = (Menu) item;
            if (m.hasItems()) {
                openSubmenu();
                return true;
            }
        }
        
        // An item with a command hides the chain before it is selected, so its command runs with
        // the popups closed.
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
        if (Menu.isScrollable(menu)) {
            if (Menu.getSelectedBackground(menu).isPressed() || Menu.getNormalBackground(menu).isPressed()) {
                Menu.getSelectedBackground(menu).setPressed(false);
                Menu.getNormalBackground(menu).setPressed(false);
                repaint();
            }
        }
        return true;
    }

    
    void hidePopup() {
        // Hides this popup and every ancestor, then has the menu's handler, if any, reset its
        // commands.
        Window aw = this;                      
        while(aw!=null){
            aw.setVisible(false);        
            aw = aw.getParent();
        }
        repaint();
        if(Menu.getHandler(menu)!=null)
            Menu.getHandler(menu).resetCommands();        
    }

    void moveDown() {
        // At the last item nothing changes and nothing repaints. With firstVisible 0, moving from
        // 6 to 7 gives 7 - 0 > 6, so firstVisible becomes 1.
        int bot = Menu.getItems(menu).size() - 1;
        if (selectedIndex < bot) {
            selectedIndex++;
            if (selectedIndex - firstVisible > 6) {
                firstVisible++;
            }
        } else {
            return;
        }
        if (Menu.isScrollable(menu)) {
            Menu.getSelectedBackground(menu).setPressed(true);
        }
        repaint();
    }

    void moveUp() {
        // Mirror of moveDown: stepping above firstVisible scrolls up one row.
        if (selectedIndex > 0) {
            selectedIndex--;
            if (selectedIndex < firstVisible) {
                firstVisible--;
            }
        } else {
            return;
        }
        if (Menu.isScrollable(menu)) {
            Menu.getNormalBackground(menu).setPressed(true);
        }
        repaint();
    }
        
    void openSubmenu() {        
        // The submenu overlaps this popup's right edge by 14 pixels; selectedIndex 2 puts its top
        // 10 + 40 = 50 pixels below this popup's top. Making this its parent lets hidePopup and
        // outside presses reach this popup.
        Object o = Menu.getItems(menu).get(selectedIndex);        
        if (!(o instanceof Menu)) {
            return;
        }
        Menu m = (Menu) o;
        if (!m.hasItems()) {
        	return;
        }
        m.setSelected(true);
        m.setLocation(Menu.getLocationX(menu)+Menu.getMaxWidth(menu)-14, Menu.getLocationY(menu)+10+selectedIndex*20);
        m.presenter.setParent(this);
        m.setVisible(true);
    }

    void closePopup() {
        // A top-level popup has no parent, so left does nothing there.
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

        // Pointer hit tests use these bounds from the last paint. Both buttons are 26 by 26 and
        // centred, one at the top pad and one 30 pixels above the bottom.
        if (Menu.isScrollable(menu)) {
            Menu.getNormalBackground(menu).setBounds(bounds.x+((Menu.getMaxWidth(menu)-26)/2), bounds.y+10, 26, 26);            
            Menu.getSelectedBackground(menu).setBounds(bounds.x+((Menu.getMaxWidth(menu)-26)/2), bounds.y+bounds.height-30, 26, 26);
        }
        
        for (int i=firstVisible; i < (firstVisible + visibleCount); i++) {
            MenuItem item = (MenuItem) Menu.getItems(menu).get(i);
 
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
        		g.drawImage(item.getIcon(), x + Menu.getScrollOffset(menu), y + (i - firstVisible) * 20, 0);
            }
    
        }
    }
    
//  	Draw a selection highlight with shaded edges.
    private void drawHighlight(GDIGraphics grp, int x, int y, int w, int h) {
        // Only the active popup gets the fill; an inactive one shows just the bottom and right
        // edges.
        if(WindowManager.getInstance().getActiveWindow()==this){
            grp.setColor(highlightColor);
            grp.fillRect(x, y, w, h);
        }                
        // draw the edges
        grp.setColor(textColor);
        grp.drawLine(x, y + h, x + w, y + h);
        grp.drawLine(x + w, y, x + w, y + h);
    }    

    /**
     * Gives code outside the class the selected row index.
     */
    static int getSelectedIndex(MenuPopup popup) {
        return popup.selectedIndex;
    }
}
