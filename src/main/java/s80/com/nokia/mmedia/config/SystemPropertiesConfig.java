/*
 * Holds one name/value pair from the configuration's system properties, with accessors and a
 * writeObj/readObj pair that stream the name and then the value as UTF strings. MMAConfig keeps
 * these in its systemProperties vector and serialises them through these two methods.
 */
package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import s80.com.nokia.phone.sdk.prototype.ui.control.AppearanceControl;

/**
 * These system properties are defined  in the configuration.
 *
 */
public class SystemPropertiesConfig {

    private String name;

    private String value;

    public SystemPropertiesConfig() {
        // Both fields start as non-null strings, so a new instance can be written at once.
        this("", "");
    }

    public SystemPropertiesConfig(String name, String value) {
        // Neither argument is checked, and a null name or value makes writeObj throw
        // NullPointerException inside writeUTF.
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Reads/write support
     */

    public void writeObj(DataOutputStream dos) throws IOException {
        dos.writeUTF(name);
        dos.writeUTF(value);
    }

    public void readObj(DataInputStream dis) throws IOException {
        // The name must be read before the value, matching the order in writeObj.
        name = dis.readUTF();
        value = dis.readUTF();
    }
    
    public String toString() {
         int counter = ControlConfig.counter;
         // The text is the name and then the value, each placed after a decodeString result.
         String ss=decodeString("")+name+decodeString("")+value;
         // bumps the shared counter while the state flag is set
         if (AppearanceControl.state != 0) {
             counter++;
             ControlConfig.counter = counter;
         }
         return ss;
    }
    
    // XOR-decodes an encoded string constant with a repeating five-value key
    private static String decodeString(String staticString){
        // Same XOR scheme as the other config classes, but with this class's own five keys; for
        // example, index 4 gives 4 % 5 = 4 and so key 27.
        char[] chars = staticString.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 51;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 114;
                    break;
                case 3:
                    key = 120;
                    break;
                default:
                    key = 27;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
    
}
