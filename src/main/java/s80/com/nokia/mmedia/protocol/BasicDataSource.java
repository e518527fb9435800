/*
 * Holds the locator, connection flag and content type that the media data sources share, and
 * supplies an empty control set. getContentType reports nothing until a subclass marks the source
 * connected, unless the static flowState is non-zero.
 */
package s80.com.nokia.mmedia.protocol;

import s80.javax.microedition.media.Control;
import s80.javax.microedition.media.protocol.DataSource;

public abstract class BasicDataSource extends DataSource
{
    public BasicDataSource()
    {
        super(null);
        locator = null;
        connected = false;
        contentType = null;
    }

    public void setLocator(String locator)
    {
        this.locator = locator;
    }

    public String getLocator()
    {
        return locator;
    }

    public String getContentType()
    {
        if(flowState == 0 && !connected)
            return null;
        return contentType;
    }

    public void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public Control[] getControls()
    {
        return new Control[0];
    }

    public Control getControl(String controlType)
    {
        return null;
    }

    public static String getProtocol(String locator)
    {
        String protocol = "";
        int i = locator.indexOf(':');
        if(i != -1)
            protocol = locator.substring(0, i);
        return protocol;
    }

    /**
     * These fields have package access, so CommonDataSource in this package sets them directly.
     */
    String locator;
    boolean connected;
    String contentType;
    // shared control-flow state; a non-zero value switches several methods to alternate paths
    public static int flowState;
}
