/*
 * A panel with two tabs, preferences and security, above a row holding a status label and two
 * fixed-size buttons. The constructor loads EmulationPreferences before buildUi, and buildUi
 * starts with the security tab shown. One button reaches apply through OkActionListener and the
 * other reaches cancel through CancelActionListener. Both of those methods end by passing a new
 * ActionEvent, sourced from this panel, to a preferences method.
 */
package com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class TabPanel extends JPanel {
    GridBagLayout layout = new GridBagLayout();
    EmulationPreferences preferences;
    SecurityPanel securityPanel = new SecurityPanel();
    JTabbedPane tabbedPane = new JTabbedPane();
    JPanel borderPanel = new JPanel();
    SettingsPanel settingsPanel = new SettingsPanel();
    GridBagLayout titleLayout = new GridBagLayout();
    GridBagLayout tabLayout = new GridBagLayout();
    GridBagLayout settingsLayout = new GridBagLayout();
    GridBagLayout extraLayout = new GridBagLayout();
    Border etchedBorder;
    Border etchedBorderAlt;
    TitledBorder titledBorder;
    Border lowerBorder;
    TitledBorder lowerTitledBorder;
    Border outerBorder;
    TitledBorder outerTitledBorder;
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton okButton = new JButton();
    JButton cancelButton = new JButton();
    JLabel statusLabel = new JLabel();

    public TabPanel() {
        try {
            // buildUi adds this object as a tab, so it has to exist and be loaded first.
            preferences = new EmulationPreferences();
            preferences.loadSettings();

            buildUi();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildUi() throws Exception {
        // Every etched border uses a white highlight and a (134,134,134) gray shadow. Only this
        // first, titled one is applied, to borderPanel.
        etchedBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)),
                decodeString(""));
        etchedBorderAlt = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorder = new TitledBorder(etchedBorderAlt, decodeString(""));
        lowerBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        lowerTitledBorder = new TitledBorder(lowerBorder, decodeString(""));
        outerBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        outerTitledBorder = new TitledBorder(outerBorder, decodeString(""));
        this.setLayout(layout);
        borderPanel.setLayout(titleLayout);
        borderPanel.setBorder(etchedBorder);
        buttonPanel.setLayout(buttonLayout);
        // Minimum, preferred and maximum are all 79 by 21, so GridBagLayout keeps the button at
        // exactly that size.
        okButton.setMaximumSize(new Dimension(79, 21));
        okButton.setMinimumSize(new Dimension(79, 21));
        okButton.setPreferredSize(new Dimension(79, 21));
        okButton.setText(decodeString(""));
        okButton.addActionListener(new OkActionListener(this));
        cancelButton.setMaximumSize(new Dimension(79, 21));
        cancelButton.setMinimumSize(new Dimension(79, 21));
        cancelButton.setPreferredSize(new Dimension(79, 21));
        cancelButton.setText(decodeString(""));
        cancelButton.addActionListener(new CancelActionListener(this));
        // Cell (0,0) spans three columns with weight 1.0 on both axes and fills BOTH, so the tabs
        // take all spare space, with 11 px insets on the top and sides.
        this.add(tabbedPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(11, 11, 0, 11), 0, 0));

        tabbedPane.add(preferences, decodeString(""));
        tabbedPane.add(securityPanel, decodeString(""));
        // Row 1 has zero vertical weight, so the button row keeps its preferred height and
        // stretches only horizontally.
        this.add(buttonPanel, new GridBagConstraints(0, 1, 4, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // Column 2 places this button to the right of the one in column 1. Its insets add 11 px
        // above, below and to the right, and 6 px to the left.
        buttonPanel.add(okButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(11, 6, 11, 11), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // With weight 1.0 in column 0, the status label absorbs all extra width and pushes both
        // buttons to the right edge.
        buttonPanel.add(statusLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        // The security tab is selected even though the preferences tab was added first.
        tabbedPane.setSelectedComponent(securityPanel);
    }

    /**
     * Saves the security panel, updates its selection with false and saves settingsPanel. It then
     * hands preferences.applyAndClose a new event with id 0, sourced from this panel.
     */
    void cancel(ActionEvent e) {
        securityPanel.save();
        securityPanel.updateSelection(false);
        settingsPanel.saveSettings();
        preferences.applyAndClose(new ActionEvent(this, 0, decodeString("")));
    }

    /**
     * Reloads only the security panel's configuration; preferences and settingsPanel are left as
     * they are.
     */
    void reset(ActionEvent e) {
        securityPanel.reloadConfiguration();
    }

    /**
     * Unlike cancel, nothing is saved here. The selection is updated with true, then
     * preferences.closeWindow receives a new event with id 0.
     */
    void apply(ActionEvent e) {
        securityPanel.updateSelection(true);
        preferences.closeWindow(new ActionEvent(this, 0, decodeString("")));
    }

    /**
     * The same position-keyed XOR as the other classes, with its own five keys; for example, index
     * 4 falls to the default key 92.
     */
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        int length = chars.length;
        int index = 0;
        while (index < length) {
            int key;
            switch (index % 5) {
            case 0:
                key = 117;
                break;

            case 1:
                key = 23;
                break;

            case 2:
                key = 42;
                break;

            case 3:
                key = 53;
                break;

            default:
                key = 92;
                break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        return new String(chars);
    }
}
