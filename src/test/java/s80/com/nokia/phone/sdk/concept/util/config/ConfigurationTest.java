/*
 * Builds a Configuration from the bytes of samples/config.xml. The first test checks the defaults,
 * adds a child element, saves to a temporary file and parses it back. The second test sets the
 * home directory to samples and installs the configuration on SimulatorBase, then reads the
 * SecurityConfiguration singleton.
 */
package s80.com.nokia.phone.sdk.concept.util.config;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

import com.nokia.phone.sdk.concept.SimulatorBase;

import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLParser;

public class ConfigurationTest {

    private static byte[] read(String path) throws Exception {
        InputStream in = new FileInputStream(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // The loop ends when read returns -1 at end of file; a non-empty buffer never yields 0.
        for (int n; (n = in.read(buffer)) > 0;) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }


    @Test
    public void builtFromFileSavesAndParsesBack() throws Exception {
        File file = File.createTempFile("config", ".xml");
        file.deleteOnExit();
        Configuration config = new Configuration(read("samples/config.xml"));
        // save writes to this temporary path and leaves the sample file unchanged.
        config.setConfigurationFile(file.getPath());
        assertEquals("configuration", config.getConfigRoot().getName());
        // every name the configuration looks up is hidden: the code's defaults follow
        assertEquals(0, config.getSkinCount());
        assertEquals(0, config.getNetworkRestriction().length);
        assertEquals(0L, config.getGraphicsLatency());

        XMLElement child = new XMLElement("child");
        child.setAttribute("value", "42");
        config.getConfigRoot().addChild(child);
        config.save();
        XMLElement back = new XMLParser().parseXMLData(new FileInputStream(file));
        // The attribute value "42" written as text is parsed back as the int 42.
        assertEquals(42, back.getChild("child").getIntAttribute("value"));
    }

    @Test
    public void securityConfigurationFoundUnderHome() throws Exception {
        Configuration config = new Configuration(read("samples/config.xml"));
        // The security configuration is looked up under this home directory, so samples must hold
        // it.
        config.setExecHomeDir(new File("samples").getAbsolutePath());
        // Installed before SecurityConfiguration.getInstance is called, so the singleton is built
        // from this configuration.
        SimulatorBase.setConfiguration(config);

        SecurityConfiguration sc = SecurityConfiguration.getInstance();
        assertEquals("untrusted", sc.getSecurityDomain());
        assertArrayEquals(new String[] {"untrusted", "trusted"}, sc.getDomainNames());
        // The "net" function group has the modes 1 and 2 and one API, while an unknown group gives
        // an empty array rather than null.
        assertArrayEquals(new int[] {1, 2}, sc.getFunctionGroupModes("net"));
        assertEquals(1, sc.getApiNames("net").length);
        assertEquals(0, sc.getApiNames("none").length);
        assertFalse(sc.isSLLcertificationEnabled());
    }
}
