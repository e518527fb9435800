/*
 * Abstract base for form items that application code draws itself. Subclasses supply size hints,
 * paint, and optional key, pointer, traversal and visibility hooks. The package-level call*
 * methods run each hook under Display.calloutLock and send any Throwable to
 * Display.handleThrowable. invalidate caches minimum and preferred sizes that the layout methods
 * hand to Item. callSizeChanged records the current area, which repaint uses for clipping.
 */
package s80.javax.microedition.lcdui;

import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;
import s80.com.nokia.phone.sdk.prototype.controls.adapter.ControlWrapper;

public abstract class CustomItem extends Item {
    
    /**
     * These values are distinct bits, so modes combine with OR.
     */
    protected static final int TRAVERSE_HORIZONTAL                          = 0x1;
    protected static final int TRAVERSE_VERTICAL                            = 0x2;
    
    protected static final int KEY_PRESS                                    = 0x4;
    protected static final int KEY_RELEASE                                  = 0x8;
    protected static final int KEY_REPEAT                                   = 0x10;
    
    protected static final int POINTER_PRESS                                = 0x20;
    protected static final int POINTER_RELEASE                              = 0x40;
    protected static final int POINTER_DRAG                                 = 0x80;
    
    protected static final int NONE                                         = 0x0;
    
    /**
     * These are filled by invalidate and read by the layout methods. They start as new, empty Size
     * objects from the constructor.
     */
    private Size minSize, prefSize;
    
    /**
     * These hold the last size passed to callSizeChanged and are used to clip repaint requests.
     * Both are 0 until the first call.
     */
    private int width, height;
    private boolean interactive;
    
    private boolean focused;
    
    /**
     * Bit 5 (value 32) of the Item flag word records whether the previous check found the item
     * partly visible.
     */
    private final static int VISIBILITY_FLAG                                = (1 << 5);
    
    protected CustomItem(String label) {
        super(label);
        minSize = new Size();
        prefSize = new Size();
        
        // The item's control, wrapped in a ControlWrapper, is registered with CapControl() at
        // construction.
        CapControl().addControl(new ControlWrapper(super.control));
    }
    
    public int getGameAction(int keyCode) {
        int action = Display.getGameAction(keyCode);
        // Display.getGameAction gives -1 for keys with no game action, and that result becomes an
        // IllegalArgumentException.
        if(action == -1) throw new IllegalArgumentException();
        return action;
    }
    
    protected final int getInteractionModes() {
        // OR-ing all eight constants always gives 0xFF.
        return TRAVERSE_HORIZONTAL |
               TRAVERSE_VERTICAL |
               KEY_PRESS |
               KEY_RELEASE |
               KEY_REPEAT |
               POINTER_PRESS |
               POINTER_RELEASE |
               POINTER_DRAG;
    }
    
    protected abstract int getMinContentWidth();
    
    protected abstract int getMinContentHeight();
    
    protected abstract int getPrefContentWidth(int wHint);
    
    protected abstract int getPrefContentHeight(int hHint);
    
    protected void sizeChanged(int w,int h) {
        // do nothing by default
    }
    
    protected final void invalidate() {
        // The subclass size methods are called under calloutLock, and both preferred sizes get -1
        // as the hint.
        synchronized (Display.calloutLock) {
            int minWidth = getMinContentWidth();
            int minHeight = getMinContentHeight();
            int prefWidth = getPrefContentWidth(-1);
            int prefHeight = getPrefContentHeight(-1);
            
            // Negative minimums clamp to 0, and each preferred size is raised to at least the
            // minimum. For example, a minimum width of 20 with a preferred width of 15 gives a
            // preferred width of 20.
            minSize.width = Math.max(0, minWidth);
            minSize.height = Math.max(0, minHeight);
            prefSize.width = Math.max(minSize.width, prefWidth);
            prefSize.height = Math.max(minSize.height, prefHeight);
        }
        
        // Relayout happens only while the item is attached to a form.
        if (iForm != null) {
            RefreshL();
            super.invalidate();
        }
    }
    
    protected abstract void paint(Graphics g,int w,int h);
    
    protected final void repaint() {
        try {
            // Before the first callSizeChanged the area is 0 by 0.
            repaint(0, 0, width, height);
        } catch (Exception e) {
            Display.handleThrowable(e);
        }
    }
    
    protected final void repaint(int x,int y,int w,int h) {
        try {
            // With width 100 and height 50, repaint(90, -5, 30, 20) sets y to 0 and w to 10, then
            // passes (90, 0, 10, 20) on. Requests that start beyond the right or bottom edge are
            // dropped.
            if (x > width) return;
            if (x < 0) x = 0;
            if (y < 0) y = 0;
            if (y > height) return;
            
            if (x + w > width) w = width - x;
            if (y + h > height) h = height - y;
            
            super.repaint(x,y,w,h);
        } catch (Exception e) {
            Display.handleThrowable(e);
        }
    }
    
    protected boolean traverse(int dir,
            int viewportWidth,
            int viewportHeight,
            int[] visRect_inout) {
        return false; // do nothing by default
    }
    
    protected void traverseOut() {
        // do nothing by default
    }
    
    protected void keyPressed(int keyCode) {
        // do nothing by default
    }
    
    protected void keyReleased(int keyCode) {
        // do nothing by default
    }
    
    protected void keyRepeated(int keyCode) {
        // do nothing by default
    }
    
    protected void pointerPressed(int x,int y) {
        // do nothing by default
    }
    
    protected void pointerReleased(int x,int y) {
        // do nothing by default
    }
    
    protected void pointerDragged(int x,int y) {
        // do nothing by default
    }
    
    protected void showNotify() {
        // do nothing by default
    }
    
    protected void hideNotify() {
        // do nothing by default
    }
    
    boolean IsSelectable() {
        return true;
    }
    
    void SetFocus(boolean focus,int direction, boolean isSubform) {
        // Visibility is recomputed before the focus change reaches Item.
        HandleVisibilityChanged();
        super.SetFocus(focus,direction, isSubform);
    }
    
    void HandleVisibilityChanged() {
        boolean wasPartlyVisible = ReadFlag(VISIBILITY_FLAG);
        
        // The item counts as partly visible only when it has a form, that form has a
        // currentDisplay, and the form reports it partly visible.
        boolean isItemPartlyVisible = (iForm != null) &&
                ((iForm.currentDisplay != null)
                ? iForm.isItemPartlyVisible(this)
                : false);
        
        AssignFlag(VISIBILITY_FLAG, isItemPartlyVisible);
        // With no change in visibility, neither notification fires, so repeated calls do not
        // duplicate showNotify or hideNotify.
        if( isItemPartlyVisible == wasPartlyVisible ) return;
        if( isItemPartlyVisible ) callShowNotify();
        else                      callHideNotify();
    }
    
    void ComputeContentMinimumSize() {
        // This assigns the same Size object, so later invalidate calls change what Item sees
        // without another assignment.
        minimumContentSize = minSize;
    }
    
    void ComputeContentPreferredSizeL() {
        // Preferred width is capped at FormWidth(), while height is left uncapped.
        preferredContentSize.width = Math.min(FormWidth(), prefSize.width);
        preferredContentSize.height = prefSize.height;
    }
    
    void SetParent(Form form) {
        // Sizes are recomputed only when attaching to a form, and before the parent is passed to
        // Item. Detaching with null skips this.
        if (form != null) {
            invalidate();
        }
        super.SetParent(form);
    }
    
    void callSizeChanged(int w,int h) {
        try {
            // The new size is stored under LCDUILock before the subclass callback, so clipping
            // uses it even if sizeChanged throws.
            synchronized (Display.LCDUILock) {
                width = w;
                height = h;
            }

            synchronized (Display.calloutLock) {
                sizeChanged(w,h);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callPaint(Graphics g, int w, int h) {
        try {
            synchronized (Display.calloutLock) {
                /* reset the graphics state first */
                g.setColor(0, 0, 0);
                g.setStrokeStyle(Graphics.SOLID);
                g.setFont(Font.getDefaultFont());
                
                paint(g, w, h);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int visRect[]) {
        // Item's traversal runs first and its result is ignored. The subclass result is returned,
        // or false if it throws.
        super.callTraverse(dir, viewportWidth, viewportHeight, visRect);
        try {
            synchronized (Display.calloutLock) {
                return traverse(dir,viewportWidth,viewportHeight,visRect);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
            return false;
        }
    }
    
    void callTraverseOut() {
        super.callTraverseOut();
        
        try {
            synchronized (Display.calloutLock) {
                traverseOut();
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callKeyPressed(int keyCode) {
        ItemCommandListener icl = null;
        Command cmd = null;
        // The listener and default command are copied under LCDUILock, and the callback then runs
        // holding only calloutLock.
        synchronized (Display.LCDUILock) {
            icl = itemCommandListener;
            cmd = defaultCommand;
        }
        try {
            synchronized (Display.calloutLock) {
                // Key code -5 fires the default command through the item command listener instead
                // of keyPressed, but only when both are set.
                if (icl != null &&
                        cmd != null &&
                        keyCode == -5) {
                    icl.commandAction(cmd,this);
                } else {
                    keyPressed(keyCode);
                }
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callKeyReleased(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyReleased(keyCode);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callKeyRepeated(int keyCode) {
        try {
            synchronized (Display.calloutLock) {
                keyRepeated(keyCode);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callPointerPressed(int x, int y) {
        try {
            synchronized (Display.calloutLock) {
                pointerPressed(x,y);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callPointerReleased(int x, int y) {
        try {
            synchronized (Display.calloutLock) {
                pointerReleased(x,y);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callPointerDragged(int x, int y) {
        try {
            synchronized (Display.calloutLock) {
                pointerDragged(x,y);
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }

    void callShowNotify() {
        // Item's notification runs first, then the subclass hook, and callHideNotify follows the
        // same order.
        super.callShowNotify();
        
        try {
            synchronized (Display.calloutLock) {
                showNotify();
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
    
    void callHideNotify() {
        super.callHideNotify();
        
        try {
            synchronized (Display.calloutLock) {
                hideNotify();
            }
        } catch (Throwable e) {
            Display.handleThrowable(e);
        }
    }
}
