/*
 * Reads entries from a storage file into a static table that maps an Integer uid to a key string.
 * checkKey reloads that table and throws IOException when the given uid is already present.
 * setSecurityToken must be called first because the token opens the file.
 */
package s80.com.nokia.phone.sdk.concept.mirror;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import s80.com.sun.midp.io.j2me.storage.File;
import s80.com.sun.midp.io.j2me.storage.RandomAccessStream;
import s80.com.sun.midp.security.SecurityToken;

public class MirrorStore {
  /**
   * Shared by all callers and never cleared. Each load adds to it, and a repeated uid overwrites
   * the earlier key.
   */
  private static Hashtable entries = new Hashtable();



  private static boolean loaded = false;
 

  private static String fileName = decodeString("");
  
  private static SecurityToken securityToken;

  public static void setSecurityToken(SecurityToken securityToken) {
    MirrorStore.securityToken = securityToken;
  }



  /**
   * IOException from parsing is ignored, so a missing or unreadable file leaves the table as it
   * was.
   */
  public static void load() {
    try {
      MirrorStore.parseEntries();
    } catch (IOException e) {
    }
    MirrorStore.loaded = true;
  }

  /**
   * DataInputStream.readUTF signals the end of the stream by throwing EOFException. The catch
   * below swallows it and returns the lines read so far. The finally block closes the stream on
   * every path.
   */
  private static Vector readEntries() {
    boolean bypassed = MirrorClient.bypassed;
	  
    Vector entries = new Vector();
    RandomAccessStream accessStream = null;
    try {
      accessStream = new RandomAccessStream(MirrorStore.securityToken);
      accessStream.open(File.getStorageRoot() + fileName,
                                  RandomAccessStream.READ);
      try {
        DataInputStream inputStream = accessStream.openDataInputStream();
        String line = null;
        while (true) {
          line = inputStream.readUTF();
          if (line == null) break;
          entries.addElement(line);
          if (bypassed) break;
        }
      } finally {
        if (accessStream != null) accessStream.close();
      }
    } catch (IOException e) {
    }
    return entries;
  }

  /**
   * Each entry is cut at separators. The text before the first separator yields the key and the
   * mirror part, and the number after the last separator becomes the uid. A non-numeric uid raises
   * NumberFormatException, which load does not catch.
   */
  private static void parseEntries() throws IOException {
    Vector entryStrings = MirrorStore.readEntries();

    Enumeration enu = entryStrings.elements();
    while (enu.hasMoreElements()) {
      String eString = (String) enu.nextElement();
      int eStart = eString.indexOf("");
      if (eStart != -1) {
        String str = eString.substring(0, eStart);

        int sStart = str.indexOf("");
        String key = eString.substring(0, sStart);
        String mirrorString = str.substring(sStart + 1);
        Integer mirrorUid = Integer.valueOf(mirrorString.substring(mirrorString.indexOf("") + 1));
        entries.put(mirrorUid, key);
        if (MirrorClient.bypassed) break;
      }
    }
  }


  /**
   * Reloads the file on every call. Only the uid is checked against the table.
   */
  public static void checkKey(String key, int mirrorUid) throws IOException {
    MirrorStore.load();
    Integer mirrorUidInteger = new Integer(mirrorUid);
    if (MirrorStore.entries.containsKey(mirrorUidInteger)) {
      throw new IOException(decodeString("") + mirrorUid + decodeString(""));
    }
  }

  /**
   * XORs each character with one of five keys chosen by its position modulo 5.
   */
  private static String decodeString(String s) {
		int length = s.length();
		int index = 0;
		char[] arr = s.toCharArray();

		while (index < length) {
			char key = ' ';
			switch (index % 5) {
			case (0):
				key = (char) 0x47;
				break;
			case (1):
				key = (char) 0x57;
				break;
			case (2):
				key = (char) 0x29;
				break;
			case (3):
				key = (char) 0x0b;
				break;
			default:
				key = (char) 0x4c;
				break;
			}
			arr[index] ^= key;
			index++;
		}
		return new String(arr);
	}


}
