/*
 * Builds the settings view: it loads ConnectionSettings from a new ItemStore, wraps them in an
 * ItemTableModel and shows them in an ItemTable with a refresh button below. The table gets the
 * model's state, size-text and alternate-text arrays once, at construction. onRefresh reloads the
 * store and installs a new model. save forwards to whichever model was installed last, so a save
 * after a refresh writes the refreshed items.
 */
package com.nokia.phone.sdk.concept;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import s80.com.nokia.phone.sdk.concept.settings.storage.ItemStore;
import s80.com.nokia.phone.sdk.concept.connection.ConnectionSettings;

public class TablePanel extends JPanel {
  GridBagLayout layout = new GridBagLayout();
  ItemStore store;
  ConnectionSettings[] items;
  ItemTable table;
  ItemTableModel model;
  JPanel mainPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel footerPanel = new JPanel();
  GridBagLayout footerLayout = new GridBagLayout();
  JButton refreshButton = new JButton();
  JScrollPane scrollPane;
  /**
   * ItemTableModel.getStates fills its array with these two values, one per item.
   */
  public static int STATE_OFF = 0;
  public static int STATE_ON = 1;

  public TablePanel() {
    try {
      // Any failure while loading or building is printed and swallowed; if it happens before
      // initLayout, the panel is left with no layout or children.
      store = new ItemStore();
      items = store.getItems();
      model = new ItemTableModel(items, store);
      table = new ItemTable(model, model.getStates(), model.getSizeText(), model.getAlternateText());
      // Caps the size column at 60 pixels; onRefresh sets the same widths again after it installs
      // a new model.
      table.getColumnModel().getColumn(2).setMaxWidth(60);
      table.getColumnModel().getColumn(2).setPreferredWidth(60);

      scrollPane = new JScrollPane(table);
      initLayout();
    } catch(Exception exc) {
      exc.printStackTrace();
    }
  }
  private void initLayout() throws Exception {
    setLayout(layout);
    mainPanel.setLayout(mainLayout);
    footerPanel.setLayout(footerLayout);
    // All three sizes are set to 79 by 21, so the layout neither stretches nor shrinks the button.
    refreshButton.setMaximumSize(new Dimension(79, 21));
    refreshButton.setMinimumSize(new Dimension(79, 21));
    refreshButton.setPreferredSize(new Dimension(79, 21));
    refreshButton.setActionCommand(xorDecode(""));
    refreshButton.setHorizontalAlignment(SwingConstants.RIGHT);
    refreshButton.setText(xorDecode(""));
    // The listener is given this panel, which exposes onRefresh to it.
    refreshButton.addActionListener(new RefreshButtonListener(this));

    table.setRowSelectionAllowed(false);
    scrollPane.setBorder(null);

    add(mainPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
                             ,GridBagConstraints.NORTHWEST
                             ,GridBagConstraints.BOTH
                             ,new Insets(0, 0, 0, 0), 0, 0));
    // The header is added explicitly as row 0, directly above the table row, because the table is
    // placed in this panel directly.
    mainPanel.add(table.getTableHeader(), new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.NORTHWEST
                             ,GridBagConstraints.HORIZONTAL
                             ,new Insets(11, 11, 0, 11), 0, 0));
    mainPanel.add(table, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                             ,GridBagConstraints.NORTHWEST
                             ,GridBagConstraints.HORIZONTAL
                             ,new Insets(0, 11, 0, 11), 0, 0));
    // Only this row has vertical weight, so all spare height goes below the table and the
    // NORTHEAST anchor keeps the button at the top right of that space.
    mainPanel.add(refreshButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0
                             ,GridBagConstraints.NORTHEAST
                             ,GridBagConstraints.NONE
                             ,new Insets(6, 6, 0, 11), 0, 0));
  }

  /**
   * Reloading must come before getItems so the new model sees fresh items; revalidate and repaint
   * then update the display with the new rows.
   */
  void onRefresh(ActionEvent e) {
    store.reload();
    items = store.getItems();
    model = new ItemTableModel(items, store);
    table.setModel(model);
    table.revalidate();
    table.getColumnModel().getColumn(2).setMaxWidth(60);
    table.getColumnModel().getColumn(2).setPreferredWidth(60);
    table.repaint();
  }

  /**
   * Forwards to the current model, which records each item and flushes the store.
   */
  public void save() {
    model.save();
  }

  /**
   * Uses the same position-cycled XOR scheme with this class's own five keys.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    boolean flag = false;
    int i = 0;
    while(i < chars.length) {
      int key;
      char c = chars[i];
      switch(i % 5) {
        case 0 : key = 2; break;
        case 1 : key = 123; break;
        case 2 : key = 30; break;
        case 3 : key = 46; break;
        default: key = 13; break;
      }
      chars[i] = (char)(c ^ key);
      i++;
      flag=true;
    }
    return new String(chars);
  }
}
