/*
 * Lays its items out from top to bottom, paints each at its own position and routes input to them.
 * layout gives every item a row and a region, and callPaint and the pointer methods use the same
 * positions, so pointer coordinates are translated into each item's content coordinates.
 * focusIndex names the focused item, whose commands are merged into the form's commands, so every
 * change of focus pushes the command set again. Arrow keys go to the focused item first and move
 * the focus only when the item does not use them.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

import s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl;

/**
 * A screen that holds items, one item a row, and moves the focus among the items
 * that can take it.
 */
public class Form extends Screen {

    /**
     * Guarded by LCDUILock; readers take a snapshot with items() and work on that outside the
     * lock.
     */
    private final Vector items = new Vector();

    /** The index of the focused item; -1 if none. */
    private int focusIndex = -1;

    /** The item that took the last pointer press. */
    private Item pointerItem;

    public Form(String title) {
        super(title);
    }

    public int append(Item item) {
        synchronized (Display.LCDUILock) {
            // An item whose iForm is already set is rejected; a null item fails here with
            // NullPointerException.
            if (item.iForm != null) {
                throw new IllegalStateException();
            }
            items.addElement(item);
            item.SetParent(this);
        }
        // Every append lays out all items again and repaints.
        callInvalidate(item);
        return items.size() - 1;
    }

    /** Lays the items out again and repaints the form. */
    void callInvalidate(Item item) {
        layout();
        callRepaint();
    }

    void invalidate(Item item) {
        callInvalidate(item);
    }

    void repaintItem(Item item, int x, int y, int w, int h) {
        callRepaint();
    }

    /** Whether some of the item lies in the visible part of the form. */
    boolean isItemPartlyVisible(Item item) {
        // top includes the label drawn above the content; the item counts as visible if any part
        // of that span lies between 0 and the form's height.
        int top = item.position.y - Item.LABEL_HEIGHT;
        int bottom = item.position.y + item.control.getSize().height;
        return bottom > 0 && top < getHeight();
    }

    /**
     * Gives each item a row: its preferred size, at most the form's width, placed
     * at the left, centre or right as its layout says; tells the item its new size.
     */
    void layout() {
        int width = getWidth();
        int y = 0;
        Item[] all = items();
        for (int i = 0; i < all.length; i++) {
            Item item = all[i];
            // An imperceptible item keeps its place in the order but gets an empty region and no
            // height, so the next item starts at the same y.
            if (item.IsImperceptible()) {
                item.position.x = 0;
                item.position.y = y;
                item.control.setRegion(0, 0, 0, 0);
                continue;
            }
            int w = Math.min(item.getPreferredWidth(), width);
            int h = item.getPreferredHeight();
            int labelHeight = item.labelHeight();
            int x = 0;
            // Centred when alignment 3 matches, right-aligned when 2 matches, left otherwise: with
            // width 240 and w 200, centring gives x 20.
            if (item.MatchesAlignment(3)) {
                x = (width - w) / 2;
            } else if (item.MatchesAlignment(2)) {
                x = width - w;
            }
            item.position.x = x;
            // The label sits above the content inside the item's row: with y 0, preferred height
            // 40 and label height 15, the content starts at y 15 and is 25 high, and the next row
            // begins at 40.
            item.position.y = y + labelHeight;
            item.control.setRegion(0, 0, w, h - labelHeight);
            item.callSizeChanged(w, h - labelHeight);
            y += h;
        }
    }

    private Item[] items() {
        synchronized (Display.LCDUILock) {
            Item[] all = new Item[items.size()];
            items.copyInto(all);
            return all;
        }
    }

    void callShowNotify(Display display) {
        super.callShowNotify(display);
        layout();
        // The first show focuses the first item that can take the focus; a later show keeps the
        // earlier focus.
        if (focusIndex == -1) {
            moveFocus(0, 0);
        }
        Item[] all = items();
        for (int i = 0; i < all.length; i++) {
            // Only items at least partly on screen are told they are shown, but every item is told
            // on hide.
            if (isItemPartlyVisible(all[i])) {
                all[i].callShowNotify();
            }
        }
    }

    void callHideNotify(Display display) {
        super.callHideNotify(display);
        Item[] all = items();
        for (int i = 0; i < all.length; i++) {
            all[i].callHideNotify();
        }
    }

    void callPaint(Graphics g, Object target) {
        Item[] all = items();
        for (int i = 0; i < all.length; i++) {
            AppearanceControl region = all[i].control;
            int x = all[i].position.x;
            int y = all[i].position.y;
            // Each item paints with its content origin at (0, 0); undoing the translation lets the
            // next item start from the form's origin.
            g.translate(x, y);
            all[i].callPaint(g, region.getSize().width, region.getSize().height);
            g.translate(-x, -y);
        }
    }

    /** The form's own commands, then those of the focused item. */
    Command[] getCommands() {
        Command[] own = super.getCommands();
        Command[] item = getInternalCommands();
        if (item == null) {
            return own;
        }
        // The form's own commands come first: two form commands and one item command give an array
        // of three, with the item's command last.
        Command[] all = new Command[own.length + item.length];
        System.arraycopy(own, 0, all, 0, own.length);
        System.arraycopy(item, 0, all, own.length, item.length);
        return all;
    }

    /** The commands of the focused item, which go to the item's listener; null if none. */
    Command[] getInternalCommands() {
        Item item = focusedItem();
        if (item == null || item.getCommandCount() == 0) {
            return null;
        }
        synchronized (Display.LCDUILock) {
            Command[] commands = new Command[item.getCommandCount()];
            item.CommandList().copyInto(commands);
            return commands;
        }
    }

    void launchInternalCommand(Command command) {
        Item item = focusedItem();
        // With no focused item or no item listener, the command is dropped; otherwise the listener
        // runs under calloutLock like other callbacks.
        ItemCommandListener listener = item == null ? null : item.itemCommandListener;
        if (listener == null) {
            return;
        }
        try {
            synchronized (Display.calloutLock) {
                listener.commandAction(command, item);
            }
        } catch (Throwable t) {
            Display.handleThrowable(t);
        }
    }

    private Item focusedItem() {
        synchronized (Display.LCDUILock) {
            return focusIndex == -1 ? null : (Item) items.elementAt(focusIndex);
        }
    }

    /**
     * Moves the focus to the first item from index on, in the direction step,
     * that can take it.
     */
    private boolean moveFocus(int index, int dir) {
        // Directions 1 and 2 (up and left) search backwards, and any other direction searches
        // forwards; the loop stops at either end, and if no item there can take the focus, the
        // focus stays where it was and false is returned.
        int step = dir == 1 || dir == 2 ? -1 : 1;
        if (dir == 0) {
            step = 1;
        }
        Item[] all = items();
        for (int i = index; i >= 0 && i < all.length; i += step) {
            if (all[i].IsSelectable()) {
                // The old item is traversed out and unfocused before the new one is focused;
                // commands are pushed again afterwards, because the focused item's commands are
                // part of the form's.
                Item old = focusedItem();
                if (old != null) {
                    old.callTraverseOut();
                    old.SetFocus(false, dir, false);
                }
                focusIndex = i;
                all[i].SetFocus(true, dir, false);
                all[i].callTraverse(dir, getWidth(), getHeight(), new int[4]);
                updateCommandSet();
                callRepaint();
                return true;
            }
        }
        return false;
    }

    /**
     * The arrow keys go to the focused item first; when it does not move within
     * itself, the focus goes to the next item in that direction. Other keys go to
     * the focused item.
     */
    void callKeyPressed(int keyCode) {
        Item item = focusedItem();
        int action = Display.getGameAction(keyCode);
        // Negative key codes that map to up, down, left or right are navigation; a true result
        // from the item's traversal means the item used the key within itself.
        if (keyCode < 0 && (action == 1 || action == 6 || action == 2 || action == 5)) {
            if (item != null && item.callTraverse(action, getWidth(), getHeight(), new int[4])) {
                callRepaint();
                return;
            }
            // The search starts one step from the focused item in the key's direction; with no
            // focus, up starts at -2 and finds nothing, while down starts at 0.
            int from = focusIndex + (action == 1 || action == 2 ? -1 : 1);
            moveFocus(from, action);
            return;
        }
        if (item != null) {
            item.callKeyPressed(keyCode);
        }
    }

    void callKeyReleased(int keyCode) {
        Item item = focusedItem();
        if (item != null) {
            item.callKeyReleased(keyCode);
        }
    }

    void callKeyRepeated(int keyCode) {
        Item item = focusedItem();
        if (item != null) {
            item.callKeyRepeated(keyCode);
        }
    }

    void callKeyTyped(char c) {
        Item item = focusedItem();
        if (item != null) {
            item.callKeyTyped(c);
        }
    }

    /** The press goes to the item under the pointer, in the item's content coordinates. */
    void callPointerPressed(int x, int y) {
        Item[] all = items();
        pointerItem = null;
        // The first item whose content region contains the point takes the press: an item at (10,
        // 40), 100 by 20 in size, pressed at (30, 50) receives (20, 10). A press outside every
        // item leaves pointerItem null.
        for (int i = 0; i < all.length; i++) {
            AppearanceControl region = all[i].control;
            int ix = x - all[i].position.x;
            int iy = y - all[i].position.y;
            if (ix >= 0 && iy >= 0 && ix < region.getSize().width && iy < region.getSize().height) {
                pointerItem = all[i];
                if (i != focusIndex && all[i].IsSelectable()) {
                    moveFocus(i, 0);
                }
                all[i].callPointerPressed(ix, iy);
                return;
            }
        }
    }

    void callPointerReleased(int x, int y) {
        Item item = pointerItem;
        if (item != null) {
            // Release and drag go to the item that took the press, even after the pointer has left
            // it, translated by that item's position.
            item.callPointerReleased(x - item.position.x, y - item.position.y);
        }
    }

    void callPointerDragged(int x, int y) {
        Item item = pointerItem;
        if (item != null) {
            item.callPointerDragged(x - item.position.x, y - item.position.y);
        }
    }
}
