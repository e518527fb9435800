/*
 * Checks MMAConfig serialization and lookups on a sample config with two content types, two
 * protocols, one player, a device locator, a system property, control types and per-content
 * supported controls. writeObj and readObj round-trip through data streams, and the results are
 * compared byte for byte.
 */
package s80.com.nokia.mmedia.config;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.Test;

public class MMAConfigTest {

    /**
     * ControlConfig serves both lists here: in the controls list its second value is a type
     * number, and in the supported list it names a content type.
     */
    static MMAConfig sample() {
        MMAConfig config = new MMAConfig();
        Vector types = new Vector();
        types.addElement(new ContentTypeConfig("wav", new String[] { "audio/x-wav", "audio/wav" }));
        types.addElement(new ContentTypeConfig("mpg", new String[] { "video/mpeg" }));
        config.setContentTypes(types);
        Vector protocols = new Vector();
        protocols.addElement(new ProtocolConfig("http", true, new String[] { "wav", "mpg" }, "ds"));
        protocols.addElement(new ProtocolConfig("rtsp", false, new String[] { "mpg" }, "ds"));
        config.setProtocols(protocols);
        PlayerConfig audio = new PlayerConfig();
        audio.name = "audio";
        audio.playerClassName = "AudioPlayer";
        audio.addAssignedContent("wav");
        Vector players = new Vector();
        players.addElement(audio);
        config.setPlayers(players);
        Vector locators = new Vector();
        locators.addElement(new DeviceLocatorConfig("device:tone", "audio"));
        config.setDeviceLocators(locators);
        Vector properties = new Vector();
        properties.addElement(new SystemPropertiesConfig("supports.mixing", "true"));
        config.setSystemProperties(properties);
        Vector controls = new Vector();
        controls.addElement(new ControlConfig("VolumeControl", "8"));
        controls.addElement(new ControlConfig("VideoControl", "64"));
        config.setControls(controls);
        Vector supported = new Vector();
        supported.addElement(new ControlConfig("VolumeControl", "wav"));
        supported.addElement(new ControlConfig("VolumeControl", "mpg"));
        supported.addElement(new ControlConfig("VideoControl", "mpg"));
        config.setSupportedControls(supported);
        config.setDefaultSnapshotEncoding("encoding=png");
        return config;
    }

    /**
     * Serializes a config with writeObj and returns the bytes, so two configs can be compared by
     * what they write.
     */
    private static byte[] bytes(MMAConfig config) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        config.writeObj(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }

    @Test
    public void writtenConfigReadsBackTheSameAndReplacesEveryList() throws Exception {
        byte[] written = bytes(sample());
        // Reading into a config that already holds the sample would double every list if it
        // appended. Equal bytes and the counts below show that each list is replaced.
        MMAConfig read = sample(); // reading replaces what the object held
        read.readObj(new DataInputStream(new ByteArrayInputStream(written)));
        assertArrayEquals(written, bytes(read));
        assertEquals(2, read.getControlArray().length);
        assertEquals(1, read.getPropertiesForSystem().length);
        assertEquals("supports.mixing", read.getPropertiesForSystem()[0].getName());
        assertEquals("encoding=png", read.getDefaultSnapshotEncoding());
        // The player lookup goes through the content type read back, so the player's assigned
        // content must survive the round trip.
        assertEquals("AudioPlayer", read.getPlayerConfigForContent(read.getContentTypeByName("wav")).playerClassName);
    }

    @Test
    public void aConfigWithNoSnapshotEncodingIsWrittenAndReadBack() throws Exception {
        MMAConfig read = new MMAConfig();
        // An empty config writes and reads back with no controls, and its unset snapshot encoding
        // reads as the empty string.
        read.readObj(new DataInputStream(new ByteArrayInputStream(bytes(new MMAConfig()))));
        assertEquals(0, read.getControlArray().length);
        assertEquals("", read.getDefaultSnapshotEncoding());
    }

    @Test
    public void looksUpContentTypesProtocolsPlayersAndControls() {
        MMAConfig config = sample();
        // MIME lookup ignores case, so "AUDIO/WAV" finds the wav type through its second MIME
        // name, the same object that getContentTypeByName returns.
        ContentTypeConfig wav = config.getContentTypeForMIME("AUDIO/WAV");
        assertSame(config.getContentTypeByName("wav"), wav);
        assertNull(config.getContentTypeForMIME("audio/midi"));
        assertTrue(config.isMimeSupported("video/mpeg"));
        assertFalse(config.hasContentType("mid"));

        assertTrue(config.hasProtocol("http"));
        // hasProtocol counts only enabled protocols, yet getProtocolsForContentType returns both
        // protocols for mpg, including the disabled rtsp.
        assertFalse(config.hasProtocol("rtsp")); // configured but disabled
        ProtocolConfig[] forMpg = config.getProtocolsForContentType(config.getContentTypeByName("mpg"));
        assertEquals(2, forMpg.length);
        assertEquals(2, config.getContentTypesForProtocol(config.getProtocolConfig("http")).length);
        // A null protocol gives an empty array rather than an exception.
        assertEquals(0, config.getContentTypesForProtocol(null).length);

        assertEquals("audio", config.getPlayerConfigForDevice(config.getDeviceLocatorForURL("device:tone")).name);
        // No player is assigned mpg, so the lookup gives null.
        assertNull(config.getPlayerConfigForContent(config.getContentTypeByName("mpg")));

        // Supported controls for a content type come back in the order they were added, Volume
        // then Video for mpg.
        ControlConfig[] forMpgControls = config.getSupportedControls("mpg");
        assertEquals(2, forMpgControls.length);
        assertEquals("VideoControl", forMpgControls[1].getName());
        assertEquals(1, config.getSupportedControls("wav").length);
    }
}
