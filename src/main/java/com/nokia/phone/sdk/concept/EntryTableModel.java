/*
 * Presents eight numbered rows with an editable second column for a Swing table, seeded from a
 * names array. fillRows puts "1" to "8" in column 0. It puts each name, with its first and last
 * character cut off, in column 1, and any row past the end of the array gets one fixed decoded
 * text. setValueAt drops edits to column 0, and outside stub mode column 1 only takes integers
 * from 1000 to 65535. getValues reads column 1 back as strings.
 */
package com.nokia.phone.sdk.concept;

import javax.swing.table.DefaultTableModel;

public class EntryTableModel extends DefaultTableModel {

  /**
   * Read by index in fillRows for at most the first eight rows; entries past eight are ignored.
   */
  private String[] names;
  private Object[][] rows;

  public EntryTableModel(String[] names) {
    this.names = names;
    // Each of the first eight names needs at least two characters, or trimQuotes throws and
    // construction fails.
    fillRows();
  }

  public String getColumnName(int index) {
    String name;
    switch(index) {
      case 0 : name = xorDecode(""); break;
      case 1 : name = xorDecode(""); break;
      default: name = xorDecode(""); break;
    }
    return name;
  }

  public int getColumnCount() {
    return 2;
  }
  public int getRowCount() {
    return 8;
  }
  public Object getValueAt(int row, int col) {
    return rows[row][col];
  }

  public void setValueAt(Object value, int row, int col) {
    boolean flag = SimulatorBase.stubMode;
    // the first column holds the fixed row numbers
    if(col == 0) return;
    // Outside stub mode a rejected value leaves the cell unchanged and fires no update event.
    if(!flag) {
      if(col == 1) {
        boolean isValid = isValidNumber(value);
        if(!isValid) return;
      }
    }
    // The value is stored as its toString text, so a null value throws here.
    rows[row][col] = value.toString();
    fireTableCellUpdated(row, col);
  }
  /**
   * Outside stub mode the result has one entry per row, eight in all, each read from column 1.
   */
  public String[] getValues() {
    boolean flag = SimulatorBase.stubMode;
    String[] values = new String[getRowCount()];
    int i = 0;
    while(i < values.length) {
      if(flag) return values;
      values[i] = rows[i][1].toString();
      i++;
    }
    return values;
  }
  // private
  private void fillRows() {
    boolean flag = SimulatorBase.stubMode;
    rows = new Object[8][2];
    int i = 0;
    while(i < 8) {
      rows[i][0] = Integer.toString(i + 1);
      i++;
      if(flag) break;
    }
    // Outside stub mode this resets the index so that the second loop fills column 1 from row 0.
    if(!flag) i = 0;
    while(i < 8) {
      String text;
      if(flag) {
        names[1] = trimQuotes(names[i]);
      } else if(names.length > i) {
        text = trimQuotes(names[i]);
        rows[i][1] = text;
      } else {
        rows[i][1] = xorDecode("");
      }
      i++;
      if(flag) break;
    }
  }
  /**
   * Drops the first and last character, so a quoted name "abc" with its quotes becomes abc; any
   * text shorter than two characters throws StringIndexOutOfBoundsException.
   */
  private String trimQuotes(String text) {
    return text.substring(1, text.length() - 1);
  }
  /**
   * Text that does not parse as an int, such as "12a" or an empty string, returns false. For
   * example "999" fails, "1000" passes and "65536" fails.
   */
  private boolean isValidNumber(Object value) {
    boolean flag = SimulatorBase.stubMode;
    String text = value.toString();
    int number;
    try {
      number = Integer.parseInt(text);
    } catch(Exception e) {
      return false;
    }
    if(!flag) {
      // only values from 1000 to 65535 are accepted
      return number > 999 && number < 65536;
    }
    return (number & 1) != 0;
  }
  /**
   * Turns the text into readable form by XOR-ing each character with one of five keys, picked by
   * its position modulo 5. The result is as long as the input.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    boolean flag = false;
    int i = 0;
    while(i < chars.length) {
      int key;
      char c = chars[i];
      switch(i % 5) {
        case 0 : key = 28; break;
        case 1 : key = 29; break;
        case 2 : key = 62; break;
        case 3 : key = 27; break;
        default: key = 37; break;
      }
      chars[i] = (char)(c ^ key);
      i++;
      flag=true;
    }
    return new String(chars);
  }
}
