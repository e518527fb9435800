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

    public void setLocator(String s)
    {
        locator = s;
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

    public void setContentType(String s)
    {
        contentType = s;
    }

    public Control[] getControls()
    {
        return new Control[0];
    }

    public Control getControl(String s)
    {
        return null;
    }

    public static String getProtocol(String s)
    {
        String s1 = "";
        int i = s.indexOf(':');
        if(i != -1)
            s1 = s.substring(0, i);
        return s1;
    }

    String locator;
    boolean connected;
    String contentType;
    // shared control-flow state; a non-zero value switches several methods to alternate paths
    public static int flowState;
}
