/*
 * Single entry point for players. createPlayer connects a CommonDataSource to the locator, looks
 * up its content type in the current MMAConfig, gives a new SimulatorPlayer the names of the
 * configured controls and registers it in the PlayerTable. The system time base is one shared
 * instance, made when the class loads.
 */
package s80.javax.microedition.media;

import java.io.IOException;

import s80.com.nokia.mmedia.MMAConfigAccess;
import s80.com.nokia.mmedia.PlayerTable;
import s80.com.nokia.mmedia.SimulatorPlayer;
import s80.com.nokia.mmedia.SystemTimeBase;
import s80.com.nokia.mmedia.config.ContentTypeConfig;
import s80.com.nokia.mmedia.config.ControlConfig;
import s80.com.nokia.mmedia.config.MMAConfig;
import s80.com.nokia.mmedia.protocol.CommonDataSource;

/**
 * Creates the players and hands out the system time base.
 */
public final class Manager {

    private static TimeBase systemTimeBase = new SystemTimeBase();

    private Manager() {
    }

    /**
     * Creates a player for the media of the locator: a data source is
     * connected to the locator, the configuration tells whether its content
     * type is played and which controls the player offers for it, and the
     * player gets its handle from the {@link PlayerTable}.
     *
     * @throws IOException if the data source cannot connect to the locator
     * @throws MediaException if no player plays the content type
     */
    public static Player createPlayer(String locator) throws IOException, MediaException {
        if (locator == null) {
            // A null locator throws IllegalArgumentException before any data source is made.
            throw new IllegalArgumentException();
        }
        CommonDataSource source = new CommonDataSource();
        source.setLocator(locator);
        // connect runs before the content type is read, and an IOException from it propagates
        // before anything is registered.
        source.connect();
        MMAConfig config = MMAConfigAccess.getCurrentConfig();
        ContentTypeConfig content = config.getContentTypeForMIME(source.getContentType());
        if (content == null) {
            // The source is disconnected before the throw, so an unplayable locator leaves no open
            // connection; the exception's message is the content type.
            source.disconnect();
            throw new MediaException(source.getContentType());
        }
        ControlConfig[] controls = config.getSupportedControls(content.name);
        // Only the names reach the player, in configuration order; for example, two configured
        // controls give a two-element names array.
        String[] names = new String[controls.length];
        for (int i = 0; i < controls.length; i++) {
            names[i] = controls[i].getName();
        }
        SimulatorPlayer player = new SimulatorPlayer(0);
        player.setSupportedControls(names);
        // Registration is the last step, so a failure at any earlier step never leaves a player in
        // the table.
        PlayerTable.getInstance().addPlayer(player);
        return player;
    }

    public static TimeBase getSystemTimeBase() {
        return systemTimeBase;
    }
}
