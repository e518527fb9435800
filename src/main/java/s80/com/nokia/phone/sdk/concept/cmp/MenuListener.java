package s80.com.nokia.phone.sdk.concept.cmp;

/**
 * This is the menu item listener interface.
 */
public interface MenuListener  {
    /**
     * This method is called when a <code>MenuEvent</code> is fired.
     *
     * @param e The MenuEvent that is passed to the listener.
     */
    public void onMenuEvent(MenuEvent e);
}
