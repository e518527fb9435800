/*
 * Builds the preferences tab panel under the sample configuration and expects the build to throw a
 * NullPointerException from inside SecurityPanel. The configuration is read from
 * samples/config.xml, given that file's folder as its home directory, and set globally through
 * SimulatorBase before the panel is created.
 */
package com.nokia.phone.sdk.concept;

import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JDialog;

import org.junit.Test;

import s80.com.nokia.phone.sdk.concept.util.ResourceLoader;
import s80.com.nokia.phone.sdk.concept.util.config.Configuration;
import s80.com.nokia.phone.sdk.concept.util.config.SecurityConfiguration;

public class TabPanelTest {

    /**
     * The preferences panel has no host in the program; built in a dialog with
     * the sample configuration set, it stops in its security tab: the security
     * document is found and parsed, but the element SecurityPanel reads its
     * domain from has a hidden name, so nothing is found (DESIGN 5).
     */
    @Test
    public void preferencesPanelInDialogStopsAtSecurityDomain() throws Exception {
        File file = new File("samples/config.xml").getAbsoluteFile();
        Configuration config = new Configuration(ResourceLoader.loadResourceFromFile(file));
        config.setExecHomeDir(file.getParent());
        SimulatorBase.setConfiguration(config);
        JDialog dialog = new JDialog();
        try {
            dialog.getContentPane().add(new TabPanel());
            // Fails if the constructor returns normally, so a panel that builds is noticed.
            fail("TabPanel was built; record what it shows in the issue's note");
        } catch (NullPointerException e) {
            // The top stack frame must belong to SecurityPanel, and the security root must be
            // non-null, showing that the security document itself was read.
            assertEquals(SecurityPanel.class.getName(), e.getStackTrace()[0].getClassName());
            assertNotNull(SecurityConfiguration.getInstance().getSecurityRoot());
        } finally {
            // The dialog is disposed on every path, so no window is left open.
            dialog.dispose();
        }
    }
}
