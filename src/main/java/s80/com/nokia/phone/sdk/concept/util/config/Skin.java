/*
 * Skin turns one skin XML element into a device description: a name, an optional secondary image
 * and a main skin image, an array of key regions, and a display rectangle. The constructor has to
 * run the loaders in order, because both image loaders use the MediaTracker it creates first, and
 * loadKeys fills the key array and then builds two lookup tables from it. After construction, the
 * public methods answer key-code, game-action and key-name questions from the key array and those
 * tables.
 */
package s80.com.nokia.phone.sdk.concept.util.config;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Hashtable;
import java.util.Vector;

import com.nokia.phone.sdk.concept.deviceview.ElementRegion;
import s80.com.nokia.phone.sdk.concept.mirrors.lcdui.ImageCache;
import s80.com.nokia.phone.sdk.concept.util.AttributeConverter;
import s80.com.nokia.phone.sdk.concept.util.Log;
import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class Skin extends Component {

	private String name			= "";
	private String imageId		= "";
	private Image skinImage 	= null;
	private Image secondaryImage= null;

	private XMLElement skinElement;
	private ElementRegion[] keys;
	private Rectangle displayArea;
	/**
	 * codeToAction maps each key code to its getModifiers value, and actionToCode maps the other
	 * way for repeatable keys only. Both are filled once by buildKeyMaps; when two keys share a
	 * code or action, the later key overwrites the earlier entry.
	 */
	private Hashtable codeToAction = new Hashtable();
	private Hashtable actionToCode = new Hashtable();


	private MediaTracker mediaTracker;

	public Skin(XMLElement skin) {
		skinElement = skin;
		name = skin.getAttributeValue(decodeText(""));
		// MediaTracker needs a Component, and this skin serves as that component.
		mediaTracker = new MediaTracker(this);
		loadImage();
		loadSkinImage();
        loadKeys();
        loadDisplayArea();
	}

	public String getName() {
		return name;
	}
	
	protected void loadImage() {

		try {
			// Any exception in this block ends in a warning naming the skin, and secondaryImage
			// stays null.
			XMLElement imageElement = skinElement.getChild(decodeText(""));
			imageId = imageElement.getAttributeValue(decodeText(""));
			String imageFile = imageElement.getAttributeValue(decodeText(""));
			// With no file attribute, imageId may already be set while no image is loaded.
			if (imageFile == null) {
				return;
			}
			byte[] imageData = ResourceLoader.loadResource(imageFile, this);
			if (imageData != null) {
				Image image = Toolkit.getDefaultToolkit().createImage(imageData);
				mediaTracker.addImage(image, 0);
				try {
					// Blocks until the image is decoded; an interruption is ignored and the image
					// is kept anyway.
					mediaTracker.waitForAll();
				} catch (Exception ignore) {}
				secondaryImage = image;
	  		}
		} catch (Exception exc) {
			Log.warning(decodeText("")
				+ name);
		}
	}

	public String getImageId() {
		return imageId;
	}

  public Image getSecondaryImage() {
	  return secondaryImage;
  }
  
  private void loadDisplayArea() {
	XMLElement displayAreaElement = skinElement.getChild(decodeText(""));
	if (displayAreaElement == null) {
	    // Without this element displayArea stays null, so getDisplayArea returns null.
	    Log.fatal(this, decodeText(""),
		    decodeText("")+ name);
	    return;
	}
	String values =
	    displayAreaElement.getAttributeValue(decodeText(""));
	if (values == null) {
	    return;
	}
	// The converted array needs at least four entries, read as x, y, width, height: {10, 20, 640,
	// 200} gives a 640x200 rectangle at (10, 20).
	int[] area = (int[])AttributeConverter.convert(values,
	    int.class);
	displayArea = new Rectangle(area[0], area[1], area[2], area[3]);
  }
  
  public Rectangle getDisplayArea() {
	  return displayArea;
  }
  
  public int getNumericAttribute() {
	try {
		  // Returns -1 below when the attribute is absent or not an integer, since parseInt then
		  // throws.
		  return Integer.parseInt(skinElement.getAttributeValue(
			decodeText("")));
	  } catch (Exception e) {}
	  
	  return -1;
  }

  protected void loadSkinImage() {
	String imageFile =
		skinElement.getAttributeValue(decodeText(""));
	if (imageFile == null) {
	    return;
	}
	byte[] imageData =
	    ResourceLoader.loadResource(imageFile,
		this, true);
	if (imageData == null) {
	    return;
	}
	Image image =
	    ImageCache.getImage(ImageCache.createImmutableImage(imageData)[0]).getImage();
	mediaTracker.addImage(image, 0);
	try {
	    mediaTracker.waitForAll();
	} catch (Exception ignore) {}
	skinImage = image;
}

    public Image getSkinImage() {
      return skinImage;
    }
    
    
  protected void loadKeys() {
	XMLElement keysElement = skinElement.getChild(decodeText(""));
	Vector keyElements = new Vector(15);
	if (keysElement != null) {
	    int count = keysElement.getChildCount(decodeText(""));
	    for (int i=0; i<count; i++) {
		    XMLElement keyElement =
			    keysElement.getNthChild(decodeText(""), i);
			// Each matching child becomes one region, in document order, which fixes the order of
			// later lookups.
			keyElements.addElement(new ElementRegion(keyElement));
	    }
	}
	// trim the Vector to save memory
	keyElements.trimToSize();
	keys = new ElementRegion[keyElements.size()];
	keyElements.copyInto(keys);
	buildKeyMaps();
}    

  protected void buildKeyMaps()
  {
	// A repeatable key with code 50 and modifiers 8 adds 50→8 and 8→50; a non-repeatable key adds
	// only 50→8.
	for (int i = 0; i < keys.length; i++) 
	{
		// keys with action -10001 are left out of both maps
		if (keys[i].getModifiers() != -10001) {
		    codeToAction.put(new Integer(keys[i].getKeyCode()),
			new Integer(keys[i].getModifiers()));
		    if (keys[i].isRepeatable())
		    {
			    actionToCode.put(new Integer(keys[i].getModifiers()),
							 new Integer(keys[i].getKeyCode()));
		    }
		}
	}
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
  public int getActionForKeyCode(int keyCode)
  {
	// A code that matches only a key's alternative code passes this check, but the table is keyed
	// by primary codes, so the result is 0.
	if (!isKeyEnabled(keyCode)) 
		return -1;
	Integer action = (Integer) codeToAction.get(new Integer(keyCode));
	return (action != null) ? action.intValue() : 0;
  }

  /**
   * Determines the key code for the key with the given <code>gameAction</code>.
   *
   * @param gameAction The specified gameAction
   *
   * @return The key code.
   *
   * @exception IllegalArgumentException if <code>gameAction</code> is invalid.
   *
   */
  public int getKeyCodeForAction(int gameAction)
  {
	Integer keyCode = (Integer) actionToCode.get(new Integer(gameAction));
	// Thrown when no repeatable key carries this action.
	if (keyCode == null)
	    throw new IllegalArgumentException();
	return keyCode.intValue();
  }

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
  public String getKeyName(int keyCode)
  {
	for (int i = 0; i < keys.length; i++)
	{
		// The first key that matches wins: a primary code gives its label and an alternative code
		// gives its shortcut.
		if (keys[i].getKeyCode() == keyCode)
		    return keys[i].getLabel();
		else if (keys[i].getAltKeyCode() == keyCode)
		    return keys[i].getShortcut();
	}
	throw new IllegalArgumentException();
  }

  public ElementRegion[] getKeys()
  {
	return keys;
  }

  /**
   * Tells whether a key has <code>keyCode</code> as its key code or
   * alternative key code.
   */
  public boolean isKeyEnabled(int keyCode)
  {
	boolean enabled = false;		
	for (int i = 0; i < keys.length; i++)
	{
		if (keys[i].getKeyCode() == keyCode || keys[i].getAltKeyCode() == keyCode)
		{
			enabled = true;
			break;
		}
	}
	return enabled;
  }

  // XOR-decodes an obfuscated string literal
  private static String decodeText(String value) {
	// Each character is XORed with a mask chosen by its position modulo 5, so applying the method
	// twice restores the input; empty input returns an empty string.
	char[] chars = value.toCharArray();
	int i = 0;
	while (i < chars.length) {
	    int mask;
	    switch (i % 5) {
		    case 0:
			    mask = 89;
			    break;
		    case 1:
			    mask = 31;
			    break;
		    case 2:
			    mask = 60;
			    break;
		    case 3:
			    mask = 76;
			    break;
		    default:
			    mask = 105;
			    break;
	    }
	    chars[i] = (char) (chars[i] ^ mask);
	    i++;
	}
	return new String(chars);
}
}
