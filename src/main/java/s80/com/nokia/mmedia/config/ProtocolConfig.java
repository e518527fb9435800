package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * ProtocolConfig class
 * 
 *
 */
public class ProtocolConfig {
    /** The name of the protocol configuration. */
    public String name;

    /** The flag which indicates whether or not the configuration is enabled. */
    public boolean enabled;

    /** The list of the supported content types. */
    public String[] supportedContentTypes;

    public String defaultDS;

    /**
     * Constructor
     */
    public ProtocolConfig() {
        this(null, false, new String[0], null);
    }

    /**
     * Constructor
     * 
     * @param name
     *            The name of the protocol configuration.
     * @param enabled
     *            The flag which indicates whether or not the configuration is
     *            enabled.
     * @param supportedContentTypes
     *            The list of the supported content types.
     * @param defaultDS
     */
    public ProtocolConfig(String name, boolean enabled,
            String[] supportedContentTypes, String defaultDS) {
        this.name = name == null ? "" : name;
        this.enabled = enabled;
        this.supportedContentTypes = supportedContentTypes == null ? new String[0]
                : supportedContentTypes;
        this.defaultDS = defaultDS == null ? decodeString("") : defaultDS;
    }

    /**
     * Tests whether or not the specified content type is supported by this
     * protocol configuration.
     * 
     * @param cfg
     *            The content type configuration to test.
     * @return <code>true</code> if the content type is supported by this
     *         protocol config, <code>false</code> otherwise.
     */
    public boolean supportsContentType(ContentTypeConfig cfg) {
        for (int i = 0; i < supportedContentTypes.length; i++) {
            if (supportedContentTypes[i].equals(cfg.name)) {
                return true;
            }
        }
        return false;
    }
    
    public boolean matchesName(String otherName) {
		return name.equals(otherName) && this.enabled;
	}
    
    /**
     * Reads/write support
     */

    public void writeObj(DataOutputStream dos) throws IOException {
        dos.writeUTF(name);
        dos.writeBoolean(enabled);
        dos.writeInt(supportedContentTypes.length);
        for (int i = 0; i < supportedContentTypes.length; i++) {
            dos.writeUTF(supportedContentTypes[i]);
        }
        dos.writeUTF(defaultDS);
    }

    public void readObj(DataInputStream dis) throws IOException {
        int i, length;
        name = dis.readUTF();
        enabled = dis.readBoolean();
        length = dis.readInt();
        supportedContentTypes = new String[length];
        for (i = 0; i < length; i++) {
            supportedContentTypes[i] = dis.readUTF();
        }
        defaultDS = dis.readUTF();
    }

    public String toString() {
        String ss = decodeString("");
        ss +=name;
        ss+=decodeString("")+ enabled+decodeString("");
        for (int i = 0; i < supportedContentTypes.length; i++) {
            ss+=supportedContentTypes[i];
            if(i<supportedContentTypes.length-1){
                ss+="";
            }
        }
        ss+=decodeString("")+  defaultDS;
        return ss;
    }

    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decodeString(String staticString){
        char[] chars = staticString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 126;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
   }
    
}
