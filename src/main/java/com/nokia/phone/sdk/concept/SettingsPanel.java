/*
 * Shows a settings form whose state lives in the ConfigManager singleton: a host-name field, a
 * default/custom radio pair and an editable table of the manager's entry list. The constructor
 * builds the table model first, then lays out the components, then calls loadSettings to copy the
 * manager's active name and mode into the widgets; saveSettings copies them back. disableTable and
 * enableTable switch the table between a greyed, read-only look and an editable one. Several
 * branches read the static SimulatorBase.stubMode flag, which changes which path runs.
 */
package com.nokia.phone.sdk.concept;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import s80.com.nokia.phone.sdk.concept.util.config.ConfigManager;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class SettingsPanel extends JPanel {

  private XMLElement configRoot;
  private XMLElement settingsElement;

  
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel hostPanel = new JPanel();
  JPanel tablePanel = new JPanel();
  Border tableBorderLine;
  TitledBorder tableBorder;
  Border hostBorderLine;
  TitledBorder hostBorder;
  // host subpanel
  GridBagLayout hostLayout = new GridBagLayout();
  JLabel hostLabel = new JLabel();
  JTextField hostField = new JTextField();
  JRadioButton defaultRadio = new JRadioButton();
  // list subpanel
  GridBagLayout tableLayout = new GridBagLayout();
  JRadioButton customRadio = new JRadioButton();
  JLabel statusLabel = new JLabel();
  JTable table;
  JScrollPane tableScroll; 

  Border emptyBorder;

  // radio button group
  ButtonGroup radioGroup = new ButtonGroup();
  
  // Table data
  EntryTableModel tableModel;

  /**
   * Constructor
   */
  public SettingsPanel() {
    try {

      // group the radio buttons
      radioGroup.add(defaultRadio);
      radioGroup.add(customRadio);
      // The table and its scroll pane must exist before layoutComponents runs, because layout adds
      // tableScroll and sets the table's border; a null table there would throw.
      ConfigManager cm = ConfigManager.getInstance();
      tableModel = new EntryTableModel(cm.loadList());
      table = new JTable(tableModel);
      table.getTableHeader().setReorderingAllowed(false);
      tableScroll = new JScrollPane(table);

      layoutComponents();
      loadSettings();
    }
    catch (Exception e) {
      // Any failure in loading the list or in layout is only printed, so the panel can still
      // appear with missing or unset components.
      e.printStackTrace();
    }
  }

  /**
   * Outside stub mode, an active entry selects the custom radio and leaves the table editable;
   * otherwise the table gets the same inactive colours that disableTable uses and the default
   * radio is selected. In stub mode the check is skipped and only the default radio is set.
   */
  private void loadSettings() {
    boolean stubMode = SimulatorBase.stubMode;
    hostField.setText(ConfigManager.getInstance().getActiveName());
    if (!stubMode) {
      if (ConfigManager.getInstance().hasActiveEntry())
      {
        customRadio.setSelected(true);
        return;
      }
      table.setEnabled(false);
      table.setBackground(SystemColor.inactiveCaptionBorder);
      table.setForeground(SystemColor.textInactiveText);
    }
    defaultRadio.setSelected(true);
  }

  /**
   * The active name is always written first. Outside stub mode with the custom radio chosen, all
   * entries are enabled and the table's current values are saved as the list; with the default
   * radio chosen, setAllEnabled(false) is called and the list is not saved.
   */
  public void saveSettings() {
    boolean stubMode = SimulatorBase.stubMode;
    ConfigManager cm = ConfigManager.getInstance();
    cm.setActiveName(hostField.getText());
    boolean checkValues = customRadio.isSelected();
    if (!stubMode) {
      if (checkValues) {
        ConfigManager.getInstance().setAllEnabled(true);
        cm.saveList(tableModel.getValues());
        return;
      }
      checkValues = defaultRadio.isSelected();
    }
    if (checkValues) {
      ConfigManager.getInstance().setAllEnabled(false);
    }
  }

  private void layoutComponents() throws Exception {
    // Attribute stuff
    tableBorderLine = 
      BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140));
    tableBorder = 
      new TitledBorder(tableBorderLine,decodeString(""));
    hostBorderLine = 
      BorderFactory.createEtchedBorder(Color.white,new Color(148,145,140));
    hostBorder = 
      new TitledBorder(hostBorderLine,decodeString(""));
    emptyBorder = BorderFactory.createEmptyBorder();

    // Adding stuff to other elements
    this.setLayout(mainLayout);
    tablePanel.setBorder(tableBorder);
    tablePanel.setLayout(tableLayout);
    hostPanel.setBorder(hostBorder);
    hostPanel.setLayout(hostLayout);
    hostLabel.setText(decodeString(""));
    defaultRadio.setText(decodeString(""));
    defaultRadio.addActionListener(new SettingsDefaultListener(this));

    customRadio.setText(decodeString(""));
    customRadio.addActionListener(new SettingsCustomListener(this));
    tableScroll.getViewport().setBackground(SystemColor.activeCaptionBorder);
    tableScroll.setBorder(emptyBorder);
    table.setBorder(BorderFactory.createEtchedBorder());

    // The host panel takes row 0 with zero vertical weight, so the table panel in row 1, weighted
    // 1.0 both ways, receives all extra height.
    this.add(hostPanel,
        new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
          new Insets(0, 0, 0, 0), 0, 0));

    hostPanel.add(hostLabel,
        new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
          ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, 
          new Insets(0,11,0,0), 0, 0));
    hostPanel.add(hostField,
        new GridBagConstraints(1,0,2,1,1.0,0.0
          ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
          new Insets(0,6,0,11),0,0));
    hostPanel.add(statusLabel,
        new GridBagConstraints(0,1,2,1,1.0,1.0
          ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
          new Insets(0,0,0,0),0,0));
    this.add(tablePanel,
        new GridBagConstraints(0,1,1,1,1.0,1.0
          ,GridBagConstraints.CENTER,GridBagConstraints.BOTH,
          new Insets(0,0,0,0),0,0));

    tablePanel.add(defaultRadio,
        new GridBagConstraints(0,0,1,1,1.0,0.0
          ,GridBagConstraints.NORTHWEST,GridBagConstraints.HORIZONTAL,
          new Insets(0,11,0,11),0,0));

    tablePanel.add(customRadio,
        new GridBagConstraints(0,1,1,1,0.0,0.0
          ,GridBagConstraints.NORTHWEST,GridBagConstraints.NONE,
          new Insets(0,11,0,11),0,0));
    // Only the scroll pane has vertical weight inside the table panel, so the table grows while
    // the two radio rows keep their preferred height.
    tablePanel.add(tableScroll,
        new GridBagConstraints(0,2,1,1,0.0,1.0
          ,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,
          new Insets(0,11,0,11),0,0));
  }	

  /*!
   * Disables the table
   */
  void disableTable(ActionEvent event) {
    // remove the editor and disable editing
    table.removeEditor();
    // The removeEditor call above discards any cell edit in progress without committing it, so a
    // value still being typed is lost.
    table.setSelectionBackground(SystemColor.inactiveCaptionBorder);
    table.setSelectionForeground(SystemColor.textInactiveText);
    table.setEnabled(false);
    table.setBackground(SystemColor.inactiveCaptionBorder);
    table.setForeground(SystemColor.textInactiveText);
  }
  

  /**
   * Restores the editable look, resetting each colour that disableTable changed; it does not
   * reopen a cell editor.
   */
  void enableTable(ActionEvent event) {
    // enable editing
    table.setSelectionBackground(new Color(10, 36, 106));
    table.setSelectionForeground(Color.white);
    table.setEnabled(true);
    table.setBackground(Color.white);
    table.setForeground(Color.black);
  }

  /**
   * Returns a new string of the same length in which the character at index i is XORed with a key
   * chosen by i % 5, so applying it twice gives back the input. For example, index 7 gives 7 % 5 =
   * 2, so key 72 is used.
   */
  private static String decodeString(String _scrambled) {

    char[] _s = _scrambled.toCharArray();
    int len = _s.length;
    int i = 0;

    // XOR each character with a rolling five-value key
    while (i < len) {
      int codeVal;
      switch (i % 5) {
        case 0:
        {
          codeVal = 102;
          break;
        }
        case 1:
        {
          codeVal = 48;
          break;
        }
        case 2:
        {
          codeVal = 72;
          break;
        }
        case 3:
        {
          codeVal = 66;
          break;
        }
        default:
        {
          codeVal = 69;
        }
      }
      // Every key is below 128, so the XOR changes only the low seven bits of each character.
      _s[i] = (char) (_s[i] ^ codeVal);
      i++;
    }
    return new String(_s);
  }
}
