/*
 * Base class of a player's data sources. It keeps the locator passed to its constructor.
 * Subclasses supply the content type, the connect, disconnect, start and stop steps, the streams
 * to read and the controls. No order of those calls is enforced here.
 */
package s80.javax.microedition.media.protocol;

import java.io.IOException;

import s80.javax.microedition.media.Control;

/**
 * Reads media content from its locator for a player, through its streams.
 */
public abstract class DataSource {

    private String sourceLocator;

    public DataSource(String locator) {
        sourceLocator = locator;
    }

    public String getLocator() {
        return sourceLocator;
    }

    public abstract String getContentType();

    public abstract void connect() throws IOException;

    public abstract void disconnect();

    public abstract void start() throws IOException;

    public abstract void stop() throws IOException;

    public abstract SourceStream[] getStreams();

    public abstract Control[] getControls();

    public abstract Control getControl(String controlType);
}
