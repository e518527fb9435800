/*
 * Describes one player by its name, implementation class name and a list of content type names,
 * which MMAConfig matches to choose a player for a content type or a device locator.
 * acceptsContent checks a content type's name against that list. writeObj and readObj stream the
 * name, the class name, a count and then each content name, in that order.
 */
package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PlayerConfig {
    /** name/alias of the player */
    public String name=decodeString(""); 
   
    /** JAVA classname of the player implementation */
    public String playerClassName=decodeString(""); 
    
    /** 
     * Names of the {@link ContentTypeConfig}s assigned to the player.
     */
    public java.util.Vector assignedContents = new java.util.Vector(5);
    
    public boolean acceptsContent(ContentTypeConfig ctc) {
        // ctc must not be null, since its name is read on the first pass; every entry must be a
        // String, or the cast throws ClassCastException.
        int cnt = this.assignedContents.size();
        for (int i = 0; i < cnt; i++) {
            String id = (String) this.assignedContents.elementAt(i);
            if (ctc.name.equals(id)) {
                return true;
            }
            
        }
        return false;
    }
    
    public void addAssignedContent(String name) {
        // Duplicates are kept; acceptsContent simply stops at the first equal entry.
        this.assignedContents.addElement(name);
    }

    
    public void writeObj(DataOutputStream dos) throws IOException {
    	// The initializers make both strings non-null, but writeUTF throws NullPointerException if
    	// a caller later sets one to null.
    	dos.writeUTF(name);
    	dos.writeUTF(playerClassName);
    	dos.writeInt(assignedContents.size());
    	for (int i=0; i<assignedContents.size(); i++) {
    		dos.writeUTF((String)assignedContents.elementAt(i));
    	}
    }
    
    public void readObj(DataInputStream dis) throws IOException {
    	int i, cnt;
    	name = dis.readUTF();
    	playerClassName = dis.readUTF();
    	cnt = dis.readInt();
     	// The list is emptied before filling, so reading a second time replaces the content names
     	// instead of appending to them.
     	assignedContents.removeAllElements();
    	for (i=0; i<cnt; i++) {
    		assignedContents.addElement(dis.readUTF());
    	}
    }
 
    public  String toString(){
          // The text is built from the name and the class name, each marked off by decodeString
          // results, followed by the content names in list order.
          String st= decodeString("")+name+decodeString("")+ playerClassName+decodeString("");
          
          for(int i=0;i<this.assignedContents.size();i++){
              String elem=assignedContents.elementAt(i).toString();
              st +=elem;
              if(i<this.assignedContents.size()-1)
              st +="";
          }
          return st;
    }
    
    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decodeString(String staticString){
        // Same XOR scheme as in MMAConfig, but with this class's own five keys.
        char[] chars = staticString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 94;
                    break;
                case 2:
                    key = 55;
                    break;
                case 3:
                    key = 4;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
}
