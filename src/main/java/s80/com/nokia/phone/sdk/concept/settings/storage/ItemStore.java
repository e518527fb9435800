/*
 * Loads connection items from an XML file into an ordered list when the store is constructed.
 * Callers can then mark items busy or replace them by name in memory, and the whole list is
 * written back only when flush is called. Lookups go by name and take the first match, so a
 * duplicate name in the file hides the later items that share it.
 */
package s80.com.nokia.phone.sdk.concept.settings.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.connection.ConnectionSettings;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLParser;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLWriter;

/**
 * ItemStore keeps the connection items shown by the table panel in the file
 * items.xml of the working directory, one element a connection:
 * <pre>
 * &lt;items&gt;
 *   &lt;item name="a" path="/a" active="true" ready="false" busy="false" size="1024" start="0" end="0"/&gt;
 * &lt;/items&gt;
 * </pre>
 * A missing file is an empty store.
 */
public class ItemStore {

    private File file = new File(System.getProperty("user.dir"), "items.xml");
    /**
     * The ConnectionSettings objects here are shared with callers, because getItems copies
     * references, not the items.
     */
    private Vector items = new Vector();

    /**
     * Creates the store and reads its file.
     */
    public ItemStore() {
        reload();
    }

    /**
     * Reads the file again; unsaved changes are lost.
     */
    public void reload() {
        // Clearing first means a parse failure leaves only the items read before the failing
        // element.
        items.removeAllElements();
        if (!file.exists()) {
            return;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            XMLElement[] elements = new XMLParser().parseXMLData(in).getChildren();
            for (int i = 0; i < elements.length; i++) {
                XMLElement e = elements[i];
                // A missing size, start or end attribute makes Long.parseLong throw, which ends
                // the load at this element.
                ConnectionSettings item = new ConnectionSettings(e.getAttributeValue("name"));
                item.setPath(e.getAttributeValue("path"));
                item.setActive(e.getBooleanAttribute("active"));
                item.setReadyAndBusy(e.getBooleanAttribute("ready"), e.getBooleanAttribute("busy"));
                item.setSize(Long.parseLong(e.getAttributeValue("size")));
                item.setStartTime(Long.parseLong(e.getAttributeValue("start")));
                item.setEndTime(Long.parseLong(e.getAttributeValue("end")));
                items.addElement(item);
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so a damaged file yields a partial or empty store.
            e.printStackTrace();
        } finally {
            // The empty catch absorbs any close failure, including the case where the stream was
            // never opened.
            try {
                in.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * @return the items of the store, in file order.
     */
    public ConnectionSettings[] getItems() {
        ConnectionSettings[] result = new ConnectionSettings[items.size()];
        items.copyInto(result);
        return result;
    }

    /**
     * Marks the named item busy.
     *
     * @param name the item name.
     */
    public void start(String name) {
        ConnectionSettings item = find(name);
        if (item != null) {
            // Keeps the ready flag as it is and only sets busy. An unknown name is ignored, and
            // nothing reaches the file until flush.
            item.setReadyAndBusy(item.isReady(), true);
        }
    }

    /**
     * Marks the named item no longer busy.
     *
     * @param name the item name.
     */
    public void stop(String name) {
        ConnectionSettings item = find(name);
        if (item != null) {
            item.setReadyAndBusy(item.isReady(), false);
        }
    }

    /**
     * Records the item's values in the store, in place of the item of the same name.
     *
     * @param item the item to record.
     */
    public void record(ConnectionSettings item) {
        ConnectionSettings old = find(item.getName());
        // A new name is appended at the end, while a known one keeps its position, so file order
        // stays stable across updates.
        if (old == null) {
            items.addElement(item);
        } else {
            items.setElementAt(item, items.indexOf(old));
        }
    }

    /**
     * Writes the recorded items to the file.
     */
    public void flush() {
        // Rebuilds the document from the list on every call, so the file holds the full current
        // list in list order.
        XMLElement root = new XMLElement("items");
        for (int i = 0; i < items.size(); i++) {
            ConnectionSettings item = (ConnectionSettings) items.elementAt(i);
            XMLElement e = new XMLElement("item");
            e.setAttribute("name", item.getName());
            e.setAttribute("path", item.getPath());
            e.setAttribute("active", String.valueOf(item.isActive()));
            e.setAttribute("ready", String.valueOf(item.isReady()));
            e.setAttribute("busy", String.valueOf(item.isBusy()));
            e.setAttribute("size", String.valueOf(item.getSize()));
            e.setAttribute("start", String.valueOf(item.getStartTime()));
            e.setAttribute("end", String.valueOf(item.getEndTime()));
            root.addChild(e);
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            new XMLWriter().writeXMLFile(root, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ConnectionSettings find(String name) {
        for (int i = 0; i < items.size(); i++) {
            ConnectionSettings item = (ConnectionSettings) items.elementAt(i);
            if (item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }
}
