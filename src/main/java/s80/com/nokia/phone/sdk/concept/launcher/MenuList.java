/*
 * An lcdui List that keeps a reference to the launcher that created it, passing its title and list
 * type straight to List.
 */
package s80.com.nokia.phone.sdk.concept.launcher;

import s80.javax.microedition.lcdui.List;

public class MenuList extends List
{
    /** The launcher that owns this list. */
    private final LauncherMidlet owner;
    
    public MenuList(LauncherMidlet owner, String title, int listType)
    {
        super(title, listType);
        
        this.owner = owner;
    }
}
