/*
 * Holds the state that every form item shares and the size arithmetic the form relies on.
 * getMinimum* and getPreferred* first call the subclass hooks ComputeContentMinimumSize and
 * ComputeContentPreferredSizeL, then widen the result to the label and stack the label row on the
 * height. A size locked by setPreferredSize replaces the computed preferred size but never drops
 * below the minimum. Mutating methods take Display.LCDUILock and then ask the holding form to lay
 * out again through invalidate, or to repaint the item through repaint; both do nothing while
 * iForm is null.
 */
package s80.javax.microedition.lcdui;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.ui.Device;
import s80.com.nokia.phone.sdk.prototype.controls.CaptionedControl;
import s80.com.nokia.phone.sdk.prototype.core.geometry.Point;
import s80.com.nokia.phone.sdk.prototype.core.geometry.Size;
import s80.com.nokia.phone.sdk.prototype.layout.region.AppearanceControl;

/**
 * The superclass of the components that a form holds. An item has a label, a
 * layout, commands, and the sizes that it negotiates with its form: each subclass
 * computes the minimum and preferred size of its content into minimumContentSize and
 * preferredContentSize, and the item adds its label and the size the application locked.
 */
public abstract class Item {

    /** The height of the label row above the content. */
    static final int LABEL_HEIGHT = 27;

    /** The layout bits that an item accepts. */
    private static final int LAYOUT_MASK = 0x7f33;

    /** The form that holds this item; null if none. */
    Form iForm;

    /** The item's label; null if none. */
    private final String label;

    /** The layout directive of the item. */
    int layout;

    /** State bits of the item on its form. */
    int stateFlags;

    /** The listener of the item's commands. */
    ItemCommandListener itemCommandListener;

    /** The command run by the select key. */
    Command defaultCommand;

    /**
     * Kept free of duplicates by addCommand; whether it is empty feeds IsSelectable, and
     * CommandList hands out this same Vector rather than a copy.
     */
    private final Vector commands = new Vector();

    /** The top left corner of the item's content on its form. */
    final Point position = new Point();

    /** The region of the item's content, in the coordinates that the content is painted in. */
    final AppearanceControl control = new AppearanceControl();

    /** The control that shows the item on its form. */
    final CaptionedControl controlContext = new CaptionedControl(control);

    /** The content sizes computed by ComputeContentMinimumSize and ComputeContentPreferredSizeL. */
    Size minimumContentSize = new Size();
    Size preferredContentSize = new Size();

    /** The size the application locked with setPreferredSize; -1 if not locked. */
    private int lockedWidth = -1;
    /**
     * The two are set together by setPreferredSize but checked separately, so setPreferredSize(-1,
     * 40) locks only the height.
     */
    private int lockedHeight = -1;

    Item(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        // The layout is checked before the lock is taken, so an invalid value throws without
        // touching the item or the form.
        checkLayout(layout);
        synchronized (Display.LCDUILock) {
            this.layout = layout;
            refreshForm();
        }
    }

    public void addCommand(Command cmd) {
        if (cmd == null) {
            throw new NullPointerException();
        }
        synchronized (Display.LCDUILock) {
            // Adding a command the item already has is a no-op: it is neither added twice nor does
            // it trigger a selectability check.
            if (commands.contains(cmd)) {
                return;
            }
            // Selectability is sampled before the change so that CheckSelectabilityL can tell
            // whether this add made the item selectable.
            boolean selectableBefore = IsSelectable();
            commands.addElement(cmd);
            CheckSelectabilityL(selectableBefore);
        }
    }

    public void removeCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            boolean selectableBefore = IsSelectable();
            // Only a command that was actually removed triggers the check; removing an absent
            // command changes nothing.
            if (commands.removeElement(cmd)) {
                // The default is cleared as well, so the select key stops sending a command the
                // item no longer has.
                if (cmd == defaultCommand) {
                    defaultCommand = null;
                }
                CheckSelectabilityL(selectableBefore);
            }
        }
    }

    public void setDefaultCommand(Command cmd) {
        synchronized (Display.LCDUILock) {
            defaultCommand = cmd;
        }
        // addCommand takes the lock again on its own; passing null clears the default but leaves
        // the previously added command in the list.
        if (cmd != null) {
            addCommand(cmd);
        }
    }

    public void setItemCommandListener(ItemCommandListener l) {
        itemCommandListener = l;
    }

    public ItemCommandListener getItemCommandListener() {
        return itemCommandListener;
    }

    int getCommandCount() {
        return commands.size();
    }

    /** The item's commands. */
    Vector CommandList() {
        return commands;
    }

    public int getMinimumWidth() {
        synchronized (Display.LCDUILock) {
            ComputeContentMinimumSize();
            // The label width is already capped at the form width by labelWidth, so a long label
            // cannot make the minimum wider than the form.
            return Math.max(minimumContentSize.width, labelWidth());
        }
    }

    public int getMinimumHeight() {
        synchronized (Display.LCDUILock) {
            ComputeContentMinimumSize();
            // The label row stacks on top: content 30 high with a label gives 30 + 27 = 57, and
            // without a label it gives 30.
            return minimumContentSize.height + labelHeight();
        }
    }

    public int getPreferredWidth() {
        synchronized (Display.LCDUILock) {
            // The minimum is computed first because both branches clamp to it; a locked width of
            // 10 on an item whose minimum is 40 yields 40.
            int min = getMinimumWidth();
            if (lockedWidth != -1) {
                return Math.max(lockedWidth, min);
            }
            // Only reached while the width is unlocked, so a locked width never needs the
            // content's preferred size.
            ComputeContentPreferredSizeL();
            return Math.max(Math.max(preferredContentSize.width, labelWidth()), min);
        }
    }

    public int getPreferredHeight() {
        synchronized (Display.LCDUILock) {
            int min = getMinimumHeight();
            if (lockedHeight != -1) {
                return Math.max(lockedHeight, min);
            }
            ComputeContentPreferredSizeL();
            return Math.max(preferredContentSize.height + labelHeight(), min);
        }
    }

    public void setPreferredSize(int width, int height) {
        // -1 means unlocked and is the only negative value allowed; -2 throws before anything is
        // changed.
        if (width < -1 || height < -1) {
            throw new IllegalArgumentException();
        }
        synchronized (Display.LCDUILock) {
            lockedWidth = width;
            lockedHeight = height;
            refreshForm();
        }
    }

    /** Computes the minimum size of the content into minimumContentSize. */
    void ComputeContentMinimumSize() {
    }

    /** Computes the preferred size of the content into preferredContentSize. */
    void ComputeContentPreferredSizeL() {
    }

    private int labelWidth() {
        // An empty label counts as no label; otherwise the width is that of the default font,
        // capped at the form width.
        return label == null || label.length() == 0 ? 0 : Math.min(FormWidth(), Font.getDefaultFont().stringWidth(label));
    }

    int labelHeight() {
        return label == null || label.length() == 0 ? 0 : LABEL_HEIGHT;
    }

    /** The width that the form gives its items. */
    int FormWidth() {
        // Falls back to the display width while the item is not on a form, so sizes can be asked
        // for before it is added.
        return iForm != null ? iForm.getWidth() : Device.getDisplayWidth();
    }

    static void checkLayout(int layout) {
        // Any bit outside LAYOUT_MASK makes the layout invalid; a value made only of accepted bits
        // passes, including 0.
        if ((layout & ~LAYOUT_MASK) != 0) {
            throw new IllegalArgumentException();
        }
    }

    /** True while the application has not locked the item's size. */
    boolean IsUnlocked() {
        // The item counts as locked as soon as either dimension is locked.
        return lockedWidth == -1 && lockedHeight == -1;
    }

    boolean LabelEndsWithRowBreak() {
        return label != null && label.endsWith("\n");
    }

    /** The control that shows the item on its form. */
    CaptionedControl CapControl() {
        return controlContext;
    }

    /** Whether the item can take the focus: it can if it has commands. */
    boolean IsSelectable() {
        // A focusable control also makes the item selectable, even when it has no commands.
        return CapControl().isFocusable() || !commands.isEmpty();
    }

    /** Whether the item takes no room on its form. */
    boolean IsImperceptible() {
        return false;
    }

    void SetFocusing(boolean focusing) {
        CapControl().setFocusable(focusing);
    }

    void CheckSelectabilityL(boolean selectableBefore) {
        // SelectabilityChangedL runs only on an actual change, and it gets the old value so it can
        // tell which way the change went.
        if (IsSelectable() != selectableBefore) {
            SelectabilityChangedL(selectableBefore);
        }
    }

    /** Called when the item became selectable or stopped being so. */
    boolean SelectabilityChangedL(boolean selectableBefore) {
        // Pushes the new state to the control; this version always returns false.
        CapControl().setSelectable(IsSelectable());
        return false;
    }

    /**
     * Prepares the row that the item is added to: the horizontal alignment of the
     * item goes into align[0], its layout into modifiers[0].
     */
    void DoPrepareForRowAdditionL(int[] modifiers, int[] align, char[] neededModifiers) {
        modifiers[0] = layout;
        // The low two bits of the layout form the alignment, the same bits that MatchesAlignment
        // compares.
        align[0] = layout & 3;
    }

    boolean MatchesAlignment(int alignment) {
        return (layout & 3) == alignment;
    }

    boolean ReadFlag(int flag) {
        return (stateFlags & flag) != 0;
    }

    void AssignFlag(int flag, boolean value) {
        if (value) {
            // Setting and clearing touch only the given bits and leave the other state flags as
            // they were.
            stateFlags |= flag;
        } else {
            stateFlags &= ~flag;
        }
    }

    void SetParent(Form form) {
        iForm = form;
    }

    void SetFocus(boolean focus, int direction, boolean isSubform) {
        CapControl().setFocused(focus);
    }

    /** Lays the form out again after the item's size changed. */
    void invalidate() {
        // Without a form there is nothing to lay out, so changes made before SetParent are only
        // stored.
        if (iForm != null) {
            iForm.callInvalidate(this);
        }
    }

    /** Lays the form out again after the item changed. */
    void refreshForm() {
        invalidate();
    }

    /** Paints the item again. */
    void RefreshL() {
        repaint();
    }

    void repaint() {
        // Covers the whole control area, in content coordinates starting at 0, 0.
        repaint(0, 0, control.getSize().width, control.getSize().height);
    }

    void repaint(int x, int y, int w, int h) {
        if (iForm != null) {
            iForm.repaintItem(this, x, y, w, h);
        }
    }

    /** Paints the item's label and content; the graphics is translated to the content. */
    void callPaint(Graphics g, int w, int h) {
        if (label != null && label.length() > 0) {
            // The label goes at -LABEL_HEIGHT because the graphics origin is the content's top
            // left, which puts the label in the row above the content.
            g.drawString(label, 0, -LABEL_HEIGHT, 20);
        }
        s80.com.nokia.phone.sdk.prototype.core.controls.AppearanceControl c = CapControl().getAppearanceControl();
        // Content is painted only when the captioned control has an appearance control, and it
        // draws through the graphics' GDI side.
        if (c != null) {
            c.paint(g.getImpl(), w, h);
        }
    }

    void callSizeChanged(int w, int h) {
    }

    boolean callTraverse(int dir, int viewportWidth, int viewportHeight, int[] visRect) {
        return false;
    }

    void callTraverseOut() {
    }

    void callKeyPressed(int keyCode) {
        // Copied into locals so that the checks and the call use the same listener and command
        // even if the fields change meanwhile.
        ItemCommandListener l = itemCommandListener;
        Command cmd = defaultCommand;
        // The default command is sent only for this one key code, and only when both a listener
        // and a default command are set.
        if (l != null && cmd != null && keyCode == -5) {
            try {
                // The callout lock serialises calls into application code, and any throwable from
                // the listener goes to Display.handleThrowable instead of escaping into key
                // handling.
                synchronized (Display.calloutLock) {
                    l.commandAction(cmd, this);
                }
            } catch (Throwable t) {
                Display.handleThrowable(t);
            }
        }
    }

    void callKeyReleased(int keyCode) {
    }

    void callKeyRepeated(int keyCode) {
    }

    void callKeyTyped(char c) {
    }

    void callPointerPressed(int x, int y) {
    }

    void callPointerReleased(int x, int y) {
    }

    void callPointerDragged(int x, int y) {
    }

    void callShowNotify() {
    }

    void callHideNotify() {
    }
}
