/*
 * Lists chosen child elements of an XML root in a two-column table. The constructor counts the
 * children whose name equals a decoded text and sizes an array to that count. A second pass copies
 * those children into it. loadRows then puts one attribute of each element in column 0. Column 1
 * gets a label for a numeric attribute of the element's child named childName. The four constants
 * are the codes that labelFor tells apart.
 */
package com.nokia.phone.sdk.concept;

import javax.swing.table.DefaultTableModel;

import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class XmlTableModel extends DefaultTableModel {

  private String childName = "";
  private XMLElement root;
  private static final int CODE_FOUR = 4;
  private static final int CODE_SIXTEEN = 16;
  private static final int CODE_ONE = 1;
  private static final int CODE_ZERO = 0;
  Object[][] cells;
  XMLElement[] elements;

  /**
   * Counting first makes the array exact: five children with three matching names give three
   * elements. The root and every child's name must be non-null.
   */
  public XmlTableModel(String childName, XMLElement root) {
    super();
    boolean flag = SimulatorBase.stubMode;
    this.childName = childName;
    this.root = root;
    XMLElement[] children = this.root.getChildren();
    int count = 0;
    int i = 0;
    int start = 0;
    while(i < children.length) {
      boolean isValidName = children[i].getName().equals(xorDecode(""));
      if(flag) {
        start = isValidName ? 1 : 0;
        break;
      }
      if(isValidName) count++;
      i++;
    }
    // in stub mode the elements are only allocated when there are no children
    if(!flag || children.length == 0) elements = new XMLElement[count];
    count = 0;
    i = start;
    while(i < children.length) {
      if(flag) return;
      boolean isValidName = children[i].getName().equals(xorDecode(""));
      if(isValidName) {
        elements[count] = children[i];
        count++;
      }
      i++;
    }
    loadRows();
  }
  public int getColumnCount() {
    return 2;
  }
  /**
   * cells stays null until loadRows runs, and until then, outside stub mode, the count is a fixed
   * 7.
   */
  public int getRowCount() {
    if(!SimulatorBase.stubMode && cells == null)
    {
      return 7;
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
  // private
  private void loadRows() {
    boolean flag = SimulatorBase.stubMode;
    String text;
    cells = new Object[elements.length][2];
    int i = 0;
    while(i < elements.length) {
      text = elements[i].getAttributeValue(xorDecode(""));
      cells[i][0] = text;
      i++;
      if(flag) break;
    }
    if(!flag) i = 0;
    while(i < elements.length) {
      text = elements[i].getChild(childName).getAttributeValue(xorDecode(""));
      // The child's attribute must parse as an int, or labelFor throws NumberFormatException and
      // construction fails.
      cells[i][1] = labelFor(text);
      i++;
      if(flag) break;
    }
  }
  /**
   * "4" gives the CODE_FOUR label, while an unlisted code such as "2" falls to the default label.
   */
  private String labelFor(String code) {
    int i = Integer.parseInt(code);
    String action;
    switch(i) {
        case CODE_ZERO : action = xorDecode(""); break;
        case CODE_ONE : action = xorDecode(""); break;
        case CODE_FOUR : action = xorDecode(""); break;
        case CODE_SIXTEEN : action = xorDecode(""); break;
        default : action = xorDecode("");break;
    }
    return action;
  }
  //-----------------------------| TableModel |------------------------------------
  public String getColumnName(int index) {
    String name;
    switch(index) {
      case 0 : name = xorDecode(""); break;
      case 1 : name = xorDecode(""); break;
      default: name = xorDecode(""); break;
    }
    return name;
  }
  /**
   * Returns the field itself, so writes to it change the model without firing events.
   */
  public Object[][] getCells() {
    return cells;
  }
  /**
   * Uses the same five-key XOR cycle by character position as the other models, with its own keys.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    boolean flag = false;
    int i = 0;
    while(i < chars.length) {
      int key;
      char c = chars[i];
      switch(i % 5) {
        case 0 : key = 93; break;
        case 1 : key = 22; break;
        case 2 : key = 121; break;
        case 3 : key = 51; break;
        default: key = 18; break;
      }
      chars[i] = (char)(c ^ key);
      i++;
      flag=true;
    }
    return new String(chars);
  }
}
