/*
 * Holds the multimedia configuration as seven vectors of config objects (protocols, content types,
 * players, device locators, system properties, controls and supported controls), plus a polyphony
 * value and a default snapshot encoding. The lookup methods scan these vectors in order and either
 * return the first match or build an array of all matches. They link protocols to content types by
 * content type name, and players to content types or device locators by name. writeObj and readObj
 * stream the vectors in one fixed order, each as a count followed by its elements, and then the
 * snapshot encoding, so the two methods must always change together.
 */
package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class MMAConfig  {
    /**
     * Both constants are only passed to decodeString while toString builds its text.
     */
    public static final String EMPTY_PREFIX="";
    public static final String EMPTY_SUFFIX="";
    /** Vector of {@link ContentTypeConfig} */
    private Vector contentTypes = new Vector();
    /** Vector of {@link ProtocolConfig} */
    private Vector protocols = new Vector();
    /** Vector of {@link PlayerConfig} */
    private Vector players = new Vector();
    /** Vector of {@link DeviceLocatorConfig} */
    private Vector deviceLocators = new Vector();
    /** Vector of {@link SystemPropertiesConfig} */
    private Vector systemProperties = new Vector();

    /** Vector of {@link ControlConfig} */
    private Vector controls = new Vector();

    /** Vector of {@link ControlConfig} */
    private Vector supportedControls = new Vector();
 
    /**
     * Only the accessors read or write this field; writeObj and readObj leave it out, so after
     * readObj it keeps whatever value it had before.
     */
    private int polyphony;
    
    
    /**
     * Default snapshot encoding.
     */
    private String defaultSnapshotEncoding;

    /**
     * Uses {@link ProtocolConfig#supportedContentTypes} to find out
     * supported content types for the given protocol config.
     * @param cfg protocol config
     * @return array of content types supported by the <code>cfg</code>.
     */
    public ContentTypeConfig[] getContentTypesForProtocol(ProtocolConfig cfg) {
        // A null protocol gives an empty array rather than null, so callers can loop over the
        // result without a check.
        if (cfg == null) {
            return new ContentTypeConfig[0];
        }

        // The result keeps the order of the contentTypes vector, not the protocol's list, and the
        // inner break adds each content type at most once; for example, content types [A, B, C]
        // and a protocol listing [C, A, A] give [A, C].
        String[] ctypes = cfg.supportedContentTypes;
        Vector vec = new Vector(this.contentTypes.size());
        for (int i = 0; i < this.contentTypes.size(); i++) {
            ContentTypeConfig ctcfg = (ContentTypeConfig)
                this.contentTypes.elementAt(i);
            for (int j = 0; j < ctypes.length; j++) {
                if (ctcfg.name.equals(ctypes[j])) {
                    vec.addElement(ctcfg);
                    break;
                }
            }
        }
        // The vector was only a scratch list; the returned array is sized exactly to the number of
        // matches.
        ContentTypeConfig[] ret = new ContentTypeConfig[vec.size()];
        vec.copyInto(ret);

        return ret;
    }

    /**
     * This is the reverse of getContentTypesForProtocol and leaves the name test to
     * ProtocolConfig.supportsContentType. The enabled flag is not checked, so disabled protocols
     * are returned too, in the order of the protocols vector.
     */
    public ProtocolConfig[] getProtocolsForContentType(
        ContentTypeConfig cfg) {

        if (cfg == null) {
            return new ProtocolConfig[0];
        }

        Vector vec = new Vector(this.protocols.size());
        for (int i = 0; i < this.protocols.size(); i++) {
            ProtocolConfig ptcfg = (ProtocolConfig)
                this.protocols.elementAt(i);
            if (ptcfg.supportsContentType(cfg)) {
                vec.addElement(ptcfg);
            }
        }

        ProtocolConfig[] ret = new ProtocolConfig[vec.size()];
        vec.copyInto(ret);

        return ret;
    }

    /**
     * Exact match on the name field, ignoring the enabled flag; hasProtocol, by contrast, goes
     * through matchesName, which also requires enabled.
     */
    public ProtocolConfig getProtocolConfig(String name) {
        if (name == null) {
            return null;
        }

        for (int i = 0; i < this.protocols.size(); i++) {
            ProtocolConfig cfg = (ProtocolConfig) this.protocols.elementAt(i);

            if (cfg.name.equals(name)) {
                return cfg;
            }
        }
        return null;
    }

 
    
    /**
     * The whole URL is compared with equals, so only an identical string finds a locator; when
     * several locators share a URL, the first in vector order wins.
     */
    public DeviceLocatorConfig getDeviceLocatorForURL(String url) {
    	if (url == null) {
            return null;
        }

        for (int i = 0; i < this.deviceLocators.size(); i++) {
        	DeviceLocatorConfig cfg = (DeviceLocatorConfig) this.deviceLocators.elementAt(i);

            if (cfg.url.equals(url)) {
                return cfg;
            }
        }
        return null;
    	
    }
 
    
    /**
     * A locator names its player through playerName; the first player with exactly that name is
     * returned, and null is returned if none has it.
     */
    public PlayerConfig getPlayerConfigForDevice(DeviceLocatorConfig locator) {
        if (locator == null) {
        	return null;
        }
    	for (int i = 0; i < this.players.size(); i++) {
            PlayerConfig cfg = (PlayerConfig) this.players.elementAt(i);

            if (cfg.name.equals(locator.playerName)) {
               return cfg;
            }
        }
        return null;
    }
    
    /**
     * Finds out player configuration for given content type.  
     *
     * @param ctc
     * @return the first player config found which accepts the ctc
     *         or <code>null</code> if not found.
     */
    public PlayerConfig getPlayerConfigForContent(ContentTypeConfig ctc) {
        if (ctc == null) {
            return null;
        }

        // When several players list the same content type name, the order of the players vector
        // decides which one is returned.
        for (int i = 0; i < this.players.size(); i++) {
            PlayerConfig cfg = (PlayerConfig) this.players.elementAt(i);
            if (cfg.acceptsContent(ctc)) {
                return cfg;
            }
        }
        return null;
    }

    /**
     * 
     * @param cfgName is the name of the Content type
     * @return the requested content type config or null
     *            if not found.
     */
    public ContentTypeConfig getContentTypeByName(String cfgName) {
        if (cfgName == null) {
            return null;
        }

        for (int i = 0; i < this.contentTypes.size(); i++) {
            ContentTypeConfig cfg = (ContentTypeConfig) contentTypes
                    .elementAt(i);

            // Matching is left to ContentTypeConfig.matchesName, and the first match in vector
            // order is returned.
            if (cfg.matchesName(cfgName)) {
                return cfg;
            }
        }
        return null;
    }

    /**
     * 
     * @param mimeName is the name of the MIME type 
     * @return the requested content type config or null if not found.
     */
    public ContentTypeConfig getContentTypeForMIME(String mimeName) {
        if (mimeName == null) {
            return null;
        }

        for (int i = 0; i < this.contentTypes.size(); i++) {
            ContentTypeConfig cfg = (ContentTypeConfig) this.contentTypes
                    .elementAt(i);

            // Matching is left to ContentTypeConfig.matchesMime, and the first match in vector
            // order is returned.
            if (cfg.matchesMime(mimeName)) {
                return cfg;
            }
        }
        return null;
    }

    public boolean hasProtocol(String value) {
		if (value == null) {
			return false;
		}
		for (int i = 0; i < this.protocols.size(); i++) {
			// ProtocolConfig.matchesName needs both an equal name and enabled set to true, so a
			// disabled protocol with this name still gives false.
			if(((ProtocolConfig) this.protocols.elementAt(i)).matchesName(value)){
			    return true;
			}
		}
		
		return false;
	}

    public boolean isMimeSupported(String cfgName) {
        // A null MIME name gives false, because getContentTypeForMIME returns null for it.
        return getContentTypeForMIME(cfgName) != null;
    }
    
    public boolean hasContentType(String cfgName) {
        return getContentTypeByName(cfgName) != null;
    }


    /**
     * @param contentTypes The contentTypes to set.
     */
    public void setContentTypes(Vector contentTypes) {
        // The setters keep the caller's vector by reference, so later changes to it show here, and
        // readObj clears and refills it in place; a null argument makes later lookups and writeObj
        // throw NullPointerException on size().
        this.contentTypes = contentTypes;
    }

    /**
     * @return Returns the contentTypes.
     */
    public Vector getContentTypes() {
        // The getters return the live vector, not a copy.
        return this.contentTypes;
    }

    /**
     * @param players The players to set.
     */
    public void setPlayers(Vector players) {
        this.players = players;
    }

    /**
     * @return Returns the players.
     */
    public Vector getPlayers() {
        return this.players;
    }


    /**
     * @param protocols The protocols to set.
     */
    public void setProtocols(Vector protocols) {
        this.protocols = protocols;
    }

    /**
     * @return Returns the protocols.
     */
    public Vector getProtocols() {
        return this.protocols;
    }

    /**
     * @param deviceLocators The deviceLocators to set.
     */
    public void setDeviceLocators(Vector deviceLocators) {
        this.deviceLocators = deviceLocators;
    }
    /**
     * @return Returns the deviceLocators.
     */
    public Vector getDeviceLocators() {
        return deviceLocators;
    }

    /**
     * @return Returns the systemProperties.
     */
    public Vector getSystemProperties() {
        return systemProperties;
    }

    /**
     * @param systemProperties The systemProperties to set.
     */
    public void setSystemProperties(Vector systemProperties) {
        this.systemProperties = systemProperties;
    }

    /**
     * @return Returns the polyphony.
     */
    public int getPolyphony() {
        return polyphony;
    }

    /**
     * @param polyphony The polyphony to set.
     */
    public void setPolyphony(int polyphony) {
        this.polyphony = polyphony;
    }

    /**
     * @return Returns the defaultSnapshotEncoding.
     */
    public String getDefaultSnapshotEncoding() {
        return defaultSnapshotEncoding;
    }

    /**
     * @param defaultSnapshotEncoding The defaultSnapshotEncoding to set.
     */
    public void setDefaultSnapshotEncoding(String defaultSnapshotEncoding) {
        this.defaultSnapshotEncoding = defaultSnapshotEncoding;
    }

    

    public SystemPropertiesConfig[] getPropertiesForSystem() {
        // A new array is built on each call, so changing the array leaves the vector alone, but
        // the element objects are shared; an element of another type throws ClassCastException at
        // the cast.
        SystemPropertiesConfig[] propertiesConfigs = new SystemPropertiesConfig[systemProperties.size()];
        for (int i = 0; i < systemProperties.size(); i++) {
            propertiesConfigs[i] = (SystemPropertiesConfig) systemProperties.elementAt(i);
        }
        return propertiesConfigs;
    }

    /**
     * @return Returns the controls.
     */
    public Vector getControls() {
        return controls;
    }

    /**
     * @param controls The controls to set.
     */
    public void setControls(Vector controls) {
        this.controls = controls;
    }

    public ControlConfig[] getControlArray() {

        // Same copying rule as getPropertiesForSystem: a fresh array that shares the ControlConfig
        // objects.
        ControlConfig[] controlList = new ControlConfig[controls.size()];

        for (int i = 0; i < controls.size(); i++) {
            controlList[i] = (ControlConfig) controls.elementAt(i);
        }

        return controlList;
    }


    public Vector getSupportedControlList() {

        // Returns the live vector, unlike getSupportedControls(String), which returns a filtered
        // copy.
        return supportedControls;
    }


    /**
     * @param supportedControls The supportedControls to set.
     */
    public void setSupportedControls(Vector supportedControls) {
        this.supportedControls = supportedControls;
    }


    public ControlConfig[] getSupportedControls(String type) {

        Vector matchingControls = new Vector();

        // go through all the elements

        for (int i = 0; i < supportedControls.size(); i++) {
        	// Each control's own type is the receiver of equals, so a control whose getType()
        	// returns null would throw here.
        	ControlConfig ctrl = (ControlConfig) supportedControls.elementAt(i);
            // this control supports this type

            if (ctrl.getType().equals(type)) {
                matchingControls.addElement(ctrl);
            }
        }

        // copy elements

        ControlConfig[] controlList = new ControlConfig[matchingControls.size()];

        // The matches keep the order of supportedControls.
        for (int i = 0; i < matchingControls.size(); i++) {
            controlList[i] = (ControlConfig) matchingControls.elementAt(i);
        }

        return controlList;
    }
    
    /**
     * Reads/write support
     */

    public void writeObj(DataOutputStream dos) throws IOException {
    	// Stream order is protocols, content types, players, device locators, system properties,
    	// controls, supported controls, then the encoding, and each group is an int count followed
    	// by its elements; for example, two protocols and nothing else write 2, two protocol
    	// records, six zero counts and the encoding string.
    	dos.writeInt(protocols.size());
    	for (int i=0; i<protocols.size(); i++) {
    		ProtocolConfig elem = (ProtocolConfig)protocols.elementAt(i);
    		elem.writeObj(dos);
    	}
    	dos.writeInt(contentTypes.size());
    	for (int i=0; i<contentTypes.size(); i++) {
    		ContentTypeConfig elem = (ContentTypeConfig)contentTypes.elementAt(i);
    		elem.writeObj(dos);
    	}
    	dos.writeInt(players.size());
    	for (int i=0; i<players.size(); i++) {
    		PlayerConfig elem = (PlayerConfig)players.elementAt(i);
    		elem.writeObj(dos);
    	}
    	dos.writeInt(deviceLocators.size());
    	for (int i=0; i<deviceLocators.size(); i++) {
    		DeviceLocatorConfig elem = (DeviceLocatorConfig)deviceLocators.elementAt(i);
    		elem.writeObj(dos);
    	}
    	dos.writeInt(systemProperties.size());
    	for (int i=0; i<systemProperties.size(); i++) {
    		SystemPropertiesConfig elem = (SystemPropertiesConfig)systemProperties.elementAt(i);
    		elem.writeObj(dos);
    	}
        dos.writeInt(controls.size());
        for (int i = 0; i < controls.size(); i++) {
            ControlConfig elem = (ControlConfig) controls.elementAt(i);
            elem.writeObj(dos);
        }
        dos.writeInt(supportedControls.size());
        for (int i = 0; i < supportedControls.size(); i++) {
            ControlConfig elem = (ControlConfig) supportedControls.elementAt(i);
            elem.writeObj(dos);
        }
    	// A null encoding is written as an empty string, so after a round trip through readObj the
    	// field is no longer null.
    	dos.writeUTF(defaultSnapshotEncoding == null ? "" : defaultSnapshotEncoding);
    }

    public void readObj(DataInputStream dis) throws IOException {
    	int i, cnt;
    	
    	// All vectors are emptied first, and they are the same objects that the getters handed
    	// out, so holders of those vectors see the new contents; an IOException partway through
    	// leaves some groups filled and the rest empty.
    	protocols.removeAllElements();
    	contentTypes.removeAllElements();
    	players.removeAllElements();
    	deviceLocators.removeAllElements();
    	systemProperties.removeAllElements();
    	controls.removeAllElements();
    	supportedControls.removeAllElements();
    	
    	// The counts must be read in exactly the order writeObj wrote them; a negative count just
    	// skips its loop.
    	cnt = dis.readInt();
    	for (i=0; i<cnt; i++) {
    		ProtocolConfig elem = new ProtocolConfig();
    		elem.readObj(dis);
    		protocols.addElement(elem);
    	}
    	cnt = dis.readInt();
    	for (i=0; i<cnt; i++) {
    		ContentTypeConfig elem = new ContentTypeConfig();
    		elem.readObj(dis);
    		contentTypes.addElement(elem);
    	}
    	cnt = dis.readInt();
    	for (i=0; i<cnt; i++) {
    		PlayerConfig elem = new PlayerConfig();
    		elem.readObj(dis);
    		players.addElement(elem);
    	}
    	cnt = dis.readInt();
    	for (i=0; i<cnt; i++) {
    		DeviceLocatorConfig elem = new DeviceLocatorConfig();
    		elem.readObj(dis);
    		deviceLocators.addElement(elem);
    	}
    	cnt = dis.readInt();
    	for (i=0; i<cnt; i++) {
    		SystemPropertiesConfig elem = new SystemPropertiesConfig();
    		elem.readObj(dis);
    		systemProperties.addElement(elem);
    	}
        cnt = dis.readInt();
        for (i = 0; i < cnt; i++) {
            ControlConfig elem = new ControlConfig();
            elem.readObj(dis);
            controls.addElement(elem);
        }
        cnt = dis.readInt();
        for (i = 0; i < cnt; i++) {
            ControlConfig elem = new ControlConfig();
            elem.readObj(dis);
            supportedControls.addElement(elem);
        }
    	defaultSnapshotEncoding = dis.readUTF();
    }
    
    
    public String toString() {
         // Sections are joined in the order content types, protocols, device locators, players,
         // system properties, controls, supported controls, which is not the serialisation order;
         // each element's own toString is wrapped between two decodeString results.
         String ss = decodeString(EMPTY_PREFIX);
         ss += decodeString(EMPTY_PREFIX);
         ss+=decodeString(EMPTY_PREFIX);
    	 for (int i=0; i<contentTypes.size(); i++) {
    	    ContentTypeConfig elem = (ContentTypeConfig)contentTypes.elementAt(i);
    	    ss +=decodeString(EMPTY_PREFIX)+elem+decodeString(EMPTY_PREFIX);
    	 }
    	 ss +=decodeString(EMPTY_PREFIX);
    	 
    	 for(int i=0;i<protocols.size();i++){
    	     ProtocolConfig elem=(ProtocolConfig)protocols.elementAt(i);
    	     ss +=decodeString(EMPTY_PREFIX)+ elem+decodeString(EMPTY_PREFIX);
    	 }
    	 ss +=decodeString(EMPTY_PREFIX);
    	 
    	 for(int i=0;i<deviceLocators.size();i++){
    	      DeviceLocatorConfig elem=(DeviceLocatorConfig) deviceLocators.elementAt(i);
    	      ss +=decodeString(EMPTY_PREFIX)+elem+decodeString(EMPTY_PREFIX);
    	 }
    	 ss +=decodeString(EMPTY_PREFIX);
    	 
      	 for( int i=0;i<players.size();i++){
      	     PlayerConfig elem=(PlayerConfig)players.elementAt(i);
      	     ss +=decodeString(EMPTY_PREFIX)+ elem+decodeString(EMPTY_PREFIX);
      	 }
      	 ss +=decodeString(EMPTY_PREFIX);
    	 
    	 for(int i=0;i< systemProperties.size();i++){
    	     SystemPropertiesConfig elem=(SystemPropertiesConfig)systemProperties.elementAt(i);
    	     ss +=decodeString(EMPTY_PREFIX)+ elem+decodeString(EMPTY_PREFIX);
    	 }
    	 
         ss +=decodeString(EMPTY_PREFIX);
         for (int i = 0; i < controls.size(); i++) {
             ControlConfig elem =(ControlConfig) controls.elementAt(i);
             ss +=decodeString(EMPTY_PREFIX)+ elem+decodeString(EMPTY_PREFIX);
        }
 
         ss +=decodeString(EMPTY_PREFIX);
         for (int i = 0; i < supportedControls.size(); i++) {
             ControlConfig elem =(ControlConfig) supportedControls.elementAt(i);
             ss +=decodeString(EMPTY_PREFIX)+ elem+decodeString(EMPTY_PREFIX);
        }
         
         ss += decodeString(EMPTY_SUFFIX);
         return ss;
    }
    
    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decodeString(String staticString){
        // toCharArray gives a fresh array, so the input string is not changed, and the output has
        // the same length as the input. XOR with the same key undoes itself, so applying the
        // method twice returns the input.
        char[] chars = staticString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and so
            // key 111.
            switch (i % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
}
