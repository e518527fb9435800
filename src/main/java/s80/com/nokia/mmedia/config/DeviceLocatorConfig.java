/*
 * Pairs a device locator with the name of the player that handles it, and serializes the pair as
 * two UTF strings, locator first.
 */
package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A device locator and the name of the player that plays it.
 */
public class DeviceLocatorConfig {

    /** The locator. */
    public String url;

    /** The name of the {@link PlayerConfig} of the locator. */
    public String playerName;

    public DeviceLocatorConfig() {
        this("", "");
    }

    public DeviceLocatorConfig(String url, String playerName) {
        this.url = url;
        this.playerName = playerName;
    }

    /**
     * Reads/write support
     */

    public void writeObj(DataOutputStream dos) throws IOException {
        dos.writeUTF(url);
        dos.writeUTF(playerName);
    }

    public void readObj(DataInputStream dis) throws IOException {
        // Must read in writeObj's order: the locator, then the player name.
        url = dis.readUTF();
        playerName = dis.readUTF();
    }
}
