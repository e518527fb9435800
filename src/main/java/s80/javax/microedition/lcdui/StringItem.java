/*
 * An item that adds nothing to Item and passes its label to the Item constructor.
 */
package s80.javax.microedition.lcdui;

/**
 * An item that shows a label and a text. Only its type is used so far: StringItemBeanInfo describes it to the
 * designer tool.
 */
public class StringItem extends Item {

    public StringItem(String label) {
        super(label);
    }
}
