/*
 * Top-level panel that fills itself with a tab strip holding one TablePanel under a decoded title.
 * The constructor builds the TablePanel before laying out. Any Exception or Error along the way is
 * printed and swallowed, which can leave the panel partly built. main only constructs a panel and
 * never places it in a window.
 */
package com.nokia.phone.sdk.concept;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MainPanel extends JPanel {

  private JTabbedPane tabs = new JTabbedPane();
  private GridBagLayout layout = new GridBagLayout();
  private TablePanel content;

  public MainPanel() {
    try {
      content = new TablePanel();
      buildUi();
    } catch(Exception exc) {
      exc.printStackTrace();
    } catch(Error err) {
      err.printStackTrace();
    }
  }

  private void buildUi() throws Exception {
    setLayout(layout);
    // Width and height of 0 equal GridBagConstraints.REMAINDER, and the 1.0 weights with BOTH fill
    // let the tabs take all of the panel's space.
    add(tabs, new GridBagConstraints(0, 0, 0, 0, 1.0, 1.0
                             ,GridBagConstraints.NORTHWEST
                             ,GridBagConstraints.BOTH
                             ,new Insets(0, 0, 0, 0), 0, 0));
    tabs.add(content, xorDecode(""));
  }

  public static void main(String[] args) {
    new MainPanel();
  }
  /**
   * Uses the same five-key XOR cycle by character position, with the keys given as characters.
   */
  private static String xorDecode(String value) {
    char[] chars = value.toCharArray();
    boolean flag = false;
    int i = 0;
    while(i < chars.length) {
      int key;
      char c = chars[i];
      switch(i % 5) {
        case 0 : key = 'L'; break;
        case 1 : key = 'r'; break;
        case 2 : key = 'A'; break;
        case 3 : key = '*'; break;
        default: key = 'a'; break;
      }
      chars[i] = (char)(c ^ key);
      i++;
      flag=true;
    }
    return new String(chars);
  }

}
