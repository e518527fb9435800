/*
 * A JTable that records which security mode its model shows; setMode only stores the value and
 * changes nothing else on the table.
 */
package com.nokia.phone.sdk.concept;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The table of SecurityPanel; it knows which security mode
 * (SecurityPanel.MODE_0 .. MODE_5) its model shows.
 */
public class PolicyTable extends JTable {

  private int mode;

  public PolicyTable() {
  }

  public PolicyTable(TableModel model) {
    super(model);
  }

  public void setMode(int mode) {
    this.mode = mode;
  }
}
