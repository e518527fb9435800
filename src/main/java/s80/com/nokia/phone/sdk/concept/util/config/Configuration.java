package s80.com.nokia.phone.sdk.concept.util.config;

import java.io.File;
import java.io.InputStream;

import javax.sound.midi.Soundbank;

import s80.com.nokia.phone.sdk.concept.mirrors.lcdui.Graphics;
import s80.com.nokia.phone.sdk.concept.util.Log;
import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * The class <code>Configuration</code> contains all Configuration data which
 * can be set from outside by the framework.
 * <br>
 */
public class Configuration extends ConfigurationBase {

    /**
     * Constructor
     * Creates a Configuration object with the given location of the 
     * configuration data
     *
     * @param configurationFile The location of the passed configuration 
     *        data.
     */
    public Configuration(String configurationFile) {
        super(configurationFile);
		inputMode = MODE_ALPHA; //set alpha the default
		getSoundbank();
    }
    
    /**
     * Constructor, uses the passed inputstream as configuration;
     * 
     * @param is InputStream with config data
     */
    public Configuration(InputStream is) {
        super(is);
		inputMode = MODE_ALPHA; //set alpha the default
		getSoundbank();
    }
    
    /**
     * Constructor, uses the passed byte array as configuration;
     * 
     * @param xmlData byte[] to build up XMLTree for configuration data
     */
    public Configuration(byte[] xmlData) {
        super(xmlData);
		inputMode = MODE_ALPHA; //set alpha the default
    }

	
    /* *** Configuration Base overwritten methods *** */
    
    /**
     * @see s80.com.nokia.phone.sdk.concept.util.config.ConfigurationBase#save
     */
    public void save() {
        try {
            // Get the latency value from the configuration and set it 
            Graphics.gfxLatencyChange(getGraphicsLatency());
            super.save();
        }
        catch (Exception e) {
            Log.fatal(this,
                decodeText(""),
                decodeText("") + e);
        }
    }
  
	/** ********** Config XML Navigation Methods **********************************/
    
    /**
     * Determines a key name for the given <code>keyCode</code>.
     *
     * @param keyCode The specified keyCode
     *
     * @return The key name.
     *
     * @exception IllegalArgumentException if there's no key with <code>keyCode</code> mapped to it.
     *
     */
    public String getKeyName(int keyCode) {
        return getCurrentSkin().getKeyName(keyCode);
    }
	
    /**
     * Determines the game action for the key with the given <code>keyCode</code>.
     *
     * @param keyCode The specified keyCode
     *
     * @return The game action, 0 if there is no game action for <code>keyCode</code>,
     *         or -1 if there is no key with <code>keyCode</code>.
     *
     */
    public int getGameAction(int keyCode) {
        return getCurrentSkin().getActionForKeyCode(keyCode);
    }

    /**
     * Determines the key code for the key with the given <code>gameAction</code>.
     *
     * @param gameAction The specified gameAction
     *
     * @return The key code.
     *
     * @exception IllegalArgumentException if there is no key mapped to <code>gameAction</code>.
     *
     */
    public int getKeyCode(int gameAction) {
        return getCurrentSkin().getKeyCodeForAction(gameAction);
    }
    
    /**
     * Returns the artificial latency value in msec, 
     * if latncy mode was enabled in config file.
     * 
     * @return the latency value in msec
     */
    public long getGraphicsLatency() {
        long latency = 0;
        XMLElement overallElement = 
            configRoot.getChild(decodeText(""));
        if (overallElement != null) {
            XMLElement latencyElement =
                overallElement.getChild(decodeText(""));
            if (latencyElement != null) {
                if (latencyElement.getBooleanAttribute(
                    decodeText(""))) {
                    if (latencyElement.containsAttribute(decodeText(""))) {
                        latency = 
                            latencyElement.getIntAttribute(decodeText(""));
                    }
                }
            }
        }
        return latency;
    }            

    /**
     * asks if a setting is enabled 
     *
     * @param setting name of the asked setting
     * @return true if enabled, false if not
     *
     */
    public boolean isSettingEnabled(String setting) {
        if (setting == null || setting.equals("")) {
            return false;
        }
        boolean result = false;
        try {
            XMLElement clientElement =
                configRoot.getChild(decodeText(""));
            if (clientElement == null) {
                result = false;
            }
            else {
                XMLElement simElement = clientElement.getChild(
                    decodeText(""));
                if (simElement == null) {
                    result = false;
                }
                else {
                    if (simElement.containsAttribute(setting)) {                        
                        if (simElement.getBooleanAttribute(setting)) {
                            result = true;
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            result = false;
        }
        return result;
    }

    public byte[] getResourceFile(String path) {

        if (path != null) {
            File imageFile = new File(path);
            if (imageFile.exists()) {
                //load from file
                return ResourceLoader.loadResourceFromFile(imageFile);
            }
        }
            
        return new byte[0];
    }

    /**
     * Get Soundbank
     */
    public Soundbank getSoundbank() {
        return soundbank;
    }


    /**
     * Does nothing.
     *
     * @param value input characters
     */
    public void setInputCharacters(char[] value) {}
  
    /**
     * Returns fixed input mode.
     *
     * @return the input mode
     */
	public int getInputMode() {
		return inputMode;
	}

	/**
     * Sets fixed input mode.
     *
     * @param mode the input mode
     */
	public void setInputMode(int mode) {
		inputMode = mode;		
	}	

    private int inputMode;
	public static final int MODE_NONE				= 0;
	public static final int MODE_ALPHA				= 1;
	public static final int MODE_NUMERIC			= 2;
	public static final int MODE_SYMBOL				= 3;
	public static final int MODE_PREDICTIVE			= 4;
	public static final int MODE_FULL				= 5;

    private Soundbank soundbank = null;
    public static int flag = 0;

    // XOR-decodes an obfuscated string literal
    private static String decodeText(String value) {
		char[] chars = value.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 12;
					break;
				default:
					mask = 86;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		}
		return new String(chars);
    }
  } // of public class
