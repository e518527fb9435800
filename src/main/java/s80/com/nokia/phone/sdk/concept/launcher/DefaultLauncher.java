/*
 * Launcher that exits once a selected MIDlet is scheduled, by passing true upward.
 */
package s80.com.nokia.phone.sdk.concept.launcher;

public class DefaultLauncher extends LauncherMidlet
{
    public DefaultLauncher()
    {
        super(true);
    }
}
