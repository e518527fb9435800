/*
 * Holds a control's name and type and writes or reads both as two modified-UTF strings, name
 * first, so readObj restores exactly what writeObj wrote when the two streams are paired in the
 * same order.
 */
package s80.com.nokia.mmedia.config;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A control by name and type. In the configuration's list of controls the
 * type is the control's number, as the player's getControl(int) takes it; in
 * its list of supported controls it is the name of the content type that the
 * control is offered for.
 */
public class ControlConfig {

    /** Shared counter, read and bumped by the configuration's printing. */
    public static int counter;

    private String name;

    private String type;

    public ControlConfig() {
        // Both fields start as empty strings, so writeObj never hands writeUTF a null for an
        // object built this way.
        this("", "");
    }

    public ControlConfig(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    /**
     * Reads/write support
     */

    public void writeObj(DataOutputStream dos) throws IOException {
        dos.writeUTF(name);
        dos.writeUTF(type);
    }

    public void readObj(DataInputStream dis) throws IOException {
        // Reads in the same order writeObj writes; swapping these two lines would exchange name
        // and type.
        name = dis.readUTF();
        type = dis.readUTF();
    }
}
