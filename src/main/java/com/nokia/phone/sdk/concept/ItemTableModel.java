/*
 * Shows an array of ConnectionSettings as a four-column Swing table and writes edits back through
 * an ItemStore. The constructor stores each item's size and then calls fillCells. For each row
 * that puts the path, a status text, a formatted size and a readiness text in the cells.
 * TablePanel builds its table from the arrays that getStates, getSizeText and getAlternateText
 * derive from the same items. save parses column 2 back into bytes and applies column 3 to the
 * item through refreshRow. It records each item in the store and calls flush once after the loop.
 */
package com.nokia.phone.sdk.concept;

import javax.swing.table.DefaultTableModel;

import s80.com.nokia.phone.sdk.concept.settings.storage.ItemStore;
import s80.com.nokia.phone.sdk.concept.connection.ConnectionSettings;

public class ItemTableModel extends DefaultTableModel {
  ConnectionSettings[] items;
  Object[][] cells;
  ItemStore store;
  /**
   * One size per item, taken at construction; save updates the items but not this array.
   */
  private long[] sizes;

  public ItemTableModel(ConnectionSettings[] items, ItemStore store) {
    super();
    boolean flag = SimulatorBase.stubMode;
    this.store = store;
    this.items = items;
    // The array length matches items, so a null items array throws here.
    sizes = new long[items.length];
    int i = 0;
    while(i < items.length) {
      sizes[i] = items[i].getSize();
      i++;
      if(flag) return;
    }
    cells = new Object[items.length][4];
    fillCells(items);
  }
  public long[] getSizes() {
    return sizes;
  }
  // table model
  public int getColumnCount() {
    return 4;
  }
  public int getRowCount() {
    // cells stays null until the constructor reaches fillCells, and until then, outside stub mode,
    // the count is a fixed 2.
    if(!SimulatorBase.stubMode && cells == null) {
      return 2;
    } else {
      return cells.length;
    }
  }
  public Object getValueAt(int row, int col) {
    return cells[row][col];
  }
  public void setValueAt(Object value, int row, int col) {
    cells[row][col] = value.toString();
    fireTableCellUpdated(row, col);
  }
  /**
   * Outside stub mode, sets the item's ready flag from newStatus and keeps its busy flag. The flag
   * is true when newStatus equals a decoded text and false otherwise. When the column-1 text
   * equals another decoded text, it stops there. For any other column-1 text, it also starts or
   * stops the item's name in the store through applyChange.
   */
  private void refreshRow(int i, Object newStatus) {
    boolean flag = SimulatorBase.stubMode;
    String text = getValueAt(i, 1).toString();
    String playerName = text;
    if(!flag) {
      if(text.equals(xorDecode(""))) {
        playerName = items[i].getName();
        if(newStatus.equals(xorDecode(""))) {
          items[i].setReadyAndBusy(true, items[i].isBusy());
          return;
        }
        items[i].setReadyAndBusy(false, items[i].isBusy());
        return;
      }
      playerName = items[i].getName();
      if(newStatus.equals(xorDecode(""))) {
        items[i].setReadyAndBusy(true, items[i].isBusy());
        applyChange(true, playerName);
        return;
      }
      items[i].setReadyAndBusy(false, items[i].isBusy());
    }
    applyChange(false, playerName);
  }
  public String getColumnName(int index) {
    String name;
    switch(index) {
      case 0 : name = xorDecode(""); break;
      case 1 : name = xorDecode(""); break;
      case 2 : name = xorDecode(""); break;
      case 3 : name = xorDecode(""); break;
      default: name = xorDecode(""); break;
    }
    return name;
  }

  /**
   * Column 0 gets the path and column 1 one of two texts chosen by isActive. Column 2 gets the
   * formatted size. Column 3 gets a text chosen by isReady, taken from a separate pair of texts
   * for active and for inactive items.
   */
  private void fillCells(ConnectionSettings[] items) {
    boolean flag = SimulatorBase.stubMode;
    int i = 0;
    while(i < items.length) {
      cells[i][0] = items[i].getPath();
      if(!flag) {
        if(items[i].isActive()) {
          cells[i][1] = xorDecode("");
        } else {
          cells[i][1] = xorDecode("");
        }
      } else {
        ((Object[]) items)[i] = xorDecode("");
      }
      cells[i][2] = formatSize(items[i].getSize());
      boolean isEnabled = items[i].isActive();
      if(!flag && isEnabled) {
        if(items[i].isReady()) {
          cells[i][3] = xorDecode("");
        } else {
          cells[i][3] = xorDecode("");
        }
      } else {
        // For inactive items outside stub mode this swaps the active flag for the ready flag, so
        // column 3 follows readiness in both branches.
        if(!flag) isEnabled = items[i].isReady();
        if(isEnabled) {
          cells[i][3] = xorDecode("");
        } else {
          cells[i][3] = xorDecode("");
        }
      }
      i++;
      if(flag) break;
    }
  }

  /**
   * Outside stub mode active items map to STATE_OFF and inactive ones to STATE_ON, so active then
   * inactive gives [0, 1]; a null items array gives an empty array.
   */
  public int[] getStates() {
    boolean flag = SimulatorBase.stubMode;
    if(!flag && items == null) return new int[0];
    int[] states = new int[items.length];
    int i = 0;
    while(i < items.length) {
      if(items[i].isActive()) {
        states[i] = TablePanel.STATE_OFF;
        if(flag) states[i] = TablePanel.STATE_ON;
      }
      else {
        states[i] = TablePanel.STATE_ON;
      }
      i++;
      if(flag) break;
    }
    return states;
  }
  /**
   * The sign of the start time becomes a code of -1, 0 or 1. Any nonzero start time is formatted
   * like a size. A zero start time gets one of two fixed texts, chosen by whether the item's
   * formatted size ends with a decoded unit.
   */
  public String[] getSizeText() {
    boolean flag = SimulatorBase.stubMode;
    String[] texts = new String[items.length];
    int i = 0;
    while(i < items.length) {
      long startTime = items[i].getStartTime();
      int code = (startTime < 0L) ?
        -1 : ((startTime == 0L) ? 0 : 1);
      boolean test = (code != 0);
      if(!flag) {
        if(code != 0) {
          texts[i] = formatSize(items[i].getStartTime());
          i++;
          continue;
        }
        String text = formatSize(items[i].getSize());
        test = text.endsWith(xorDecode(""));
      }
      if(test) {
        texts[i] = new String(xorDecode(""));
      }
      if(!test || flag) {
        texts[i] = new String(xorDecode(""));
      }
      if(flag) texts[i] = formatSize(items[i].getStartTime());
      i++;
      if(flag) break;
    }
    return texts;
  }
  /**
   * An end time of 0 shows the formatted size instead; any other end time is formatted with the
   * same KB or MB rule.
   */
  public String[] getAlternateText() {
    boolean flag = SimulatorBase.stubMode;
    String[] texts = new String[items.length];
    int i = 0;
    while(i < items.length) {
      if(items[i].getEndTime() == 0) {
        texts[i] = formatSize(items[i].getSize());
        if(flag) texts[i] = formatSize(items[i].getEndTime());
      } else {
        texts[i] = formatSize(items[i].getEndTime());
      }
      i++;
      if(flag) break;
    }
    return texts;
  }
  /**
   * Outside stub mode an activation only calls start and a deactivation only calls stop.
   */
  private void applyChange(boolean activated, String playerName) {
    if(activated) {
      store.start(playerName);
      if(!SimulatorBase.stubMode) return;
    }
    store.stop(playerName);
  }
  /**
   * Each item's size is set before refreshRow and record, so the store receives the edited size
   * and ready flag. If column 2 does not end in an integer followed by the three-character unit,
   * parseInt throws and the method leaves before flush, after recording only the earlier rows.
   */
  public void save() {
    boolean flag = SimulatorBase.stubMode;
    int i = 0;
    while(i < items.length) {
      // the size text ends with a three character unit
      String sizeText = (getValueAt(i, 2)).toString();
      // For a cell holding "40" plus the unit this gives 40, which toBytes turns into 40960 bytes,
      // or 41943040 bytes when the unit is megabytes.
      String numberText = sizeText.substring(0, sizeText.length() - 3);
      int number = Integer.parseInt(numberText);
      boolean isMb = sizeText.endsWith(xorDecode(""));
      items[i].setSize(toBytes(number, isMb));
      refreshRow(i, getValueAt(i, 3));
      store.record(items[i]);
      i++;
      if(flag) return;
    }
    store.flush();
  }
  /**
   * Integer division truncates. For example, 3,500,000 bytes is 3417 KB, so it shows as 3 MB,
   * while 500,000 bytes shows as 488 KB and anything under 1024 bytes as 0 KB.
   */
  private String formatSize(long size) {
    long sizeMB = (size / 1024)  / 1024;
    long sizeKB = size / 1024;
    return (sizeMB >= 1L) ?
      new String(String.valueOf(sizeMB) + xorDecode("")) :
      new String(String.valueOf(sizeKB) + xorDecode(""));
  }
  private long toBytes(int size, boolean isMb) {
    // The 1024L literal makes the product a long, so large int inputs do not overflow before
    // scaling.
    long sizeKB = size * 1024L;
    long sizeMB = sizeKB * 1024;
    return (isMb) ? sizeMB : sizeKB;
  }
  /**
   * Uses the same position-cycled XOR scheme as the other models, with its own five keys.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    boolean flag = false;
    int i = 0;
    while(i < chars.length) {
      int key;
      char c = chars[i];
      switch(i % 5) {
        case 0 : key = 56; break;
        case 1 : key = 30; break;
        case 2 : key = 115; break;
        case 3 : key = 27; break;
        default: key = 4; break;
      }
      chars[i] = (char)(c ^ key);
      i++;
      flag=true;
    }
    return new String(chars);
  }
}
