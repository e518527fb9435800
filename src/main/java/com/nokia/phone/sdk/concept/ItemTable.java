/*
 * Lets only rows whose state is STATE_ON be edited, and only in column 2 and later. Column 2 gets
 * an editable combo box that offers that row's size text and alternate text.
 */
package com.nokia.phone.sdk.concept;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

/**
 * The table of TablePanel: a row whose state is TablePanel.STATE_ON may be
 * edited in its last two columns; its size column offers the row's size text
 * and alternate text.
 */
public class ItemTable extends JTable {

  private int[] states;
  private String[] sizeText;
  private String[] alternateText;

  public ItemTable(TableModel model, int[] states, String[] sizeText, String[] alternateText) {
    super(model);
    this.states = states;
    this.sizeText = sizeText;
    this.alternateText = alternateText;
  }

  public boolean isCellEditable(int row, int column) {
    // Rows at or beyond states.length are read-only rather than throwing.
    return column >= 2 && row < states.length && states[row] == TablePanel.STATE_ON;
  }

  public TableCellEditor getCellEditor(int row, int column) {
    if (column == 2) {
      // A new editor is built on every call; row must be within both sizeText and alternateText.
      JComboBox box = new JComboBox(new Object[] {sizeText[row], alternateText[row]});
      box.setEditable(true);
      return new DefaultCellEditor(box);
    }
    return super.getCellEditor(row, column);
  }
}
