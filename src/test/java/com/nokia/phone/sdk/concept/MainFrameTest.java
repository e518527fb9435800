/*
 * Builds the main frame against an items.xml in a temporary working directory and checks that its
 * table tab shows the rows, reloads them on refresh and saves edited sizes. setUp points user.dir
 * at that directory, which is where the frame and ItemStore find items.xml. tearDown restores
 * user.dir and removes the file and the directory.
 */
package com.nokia.phone.sdk.concept;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.connection.ConnectionSettings;
import s80.com.nokia.phone.sdk.concept.settings.storage.ItemStore;

public class MainFrameTest {

    private String userDir = System.getProperty("user.dir");
    private File dir;
    private MainFrame frame;

    @Before
    public void setUp() throws Exception {
        // A unique name comes from a temporary file, which is deleted and recreated as a directory
        // with the same name.
        dir = File.createTempFile("items", "");
        dir.delete();
        dir.mkdir();
        System.setProperty("user.dir", dir.getPath());
        writeItems("<items><item name=\"a\" path=\"/a\" active=\"false\" ready=\"false\" busy=\"false\""
            + " size=\"2048\" start=\"0\" end=\"0\"/></items>");
    }

    @After
    public void tearDown() {
        // frame stays null if the constructor threw, so dispose is guarded.
        if (frame != null) frame.dispose();
        System.setProperty("user.dir", userDir);
        new File(dir, "items.xml").delete();
        // delete removes only an empty directory, which is why items.xml is deleted first.
        dir.delete();
    }

    private void writeItems(String xml) throws Exception {
        FileOutputStream out = new FileOutputStream(new File(dir, "items.xml"));
        out.write(xml.getBytes("UTF-8"));
        out.close();
    }

    @Test
    public void showsStoreInTabRefreshesAndSavesEditedRows() throws Exception {
        frame = new MainFrame();
        MainPanel main = (MainPanel) frame.getContentPane().getComponent(0);
        TablePanel panel = (TablePanel) ((JTabbedPane) main.getComponent(0)).getComponentAt(0);
        assertEquals(1, panel.table.getRowCount());
        assertEquals("/a", panel.table.getValueAt(0, 0));

        writeItems("<items><item name=\"a\" path=\"/a\" active=\"false\" ready=\"false\" busy=\"false\""
            + " size=\"2048\" start=\"0\" end=\"0\"/><item name=\"b\" path=\"/b\" active=\"true\""
            + " ready=\"true\" busy=\"false\" size=\"0\" start=\"0\" end=\"0\"/></items>");
        panel.refreshButton.doClick();
        assertEquals(2, panel.table.getRowCount());
        assertEquals("/b", panel.table.getValueAt(1, 0));

        // Column 2 holds the size, written as text with a unit.
        panel.table.setValueAt("3 MB", 0, 2);
        panel.table.setValueAt("2048 MB", 1, 2);
        panel.save();
        ConnectionSettings[] saved = new ItemStore().getItems();
        // 3 MB is 3 << 20 = 3145728 bytes, and 2048 MB is 2147483648, one past the largest int, so
        // the size must be kept as a long.
        assertEquals(3L << 20, saved[0].getSize());
        assertEquals(2048L << 20, saved[1].getSize());
    }
}
