/*
 * Shows a Swing panel where a user picks a font face, size and style, and turns those choices into
 * integer codes and back. jbInit builds the whole component tree once, from the constructor. The
 * setters take face, size and style codes and select the matching controls. The getters read the
 * current selection and return the codes. The button groups keep each choice to one option, and
 * the getters rely on that. The title and label strings come from the private decrypt helper.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** Editor for Font properties. */
public class FontCustomEditor extends JPanel {
  GridBagLayout mainLayout = new GridBagLayout();
  /**
   * The three groups let only one face, one size and one style button be selected at a time. The
   * underline check box is in no group, so it can be combined with any style.
   */
  ButtonGroup faceGroup = new ButtonGroup();
  ButtonGroup sizeGroup = new ButtonGroup();
  ButtonGroup styleGroup = new ButtonGroup();
  JPanel stylePanel = new JPanel();
  JRadioButton plainStyleButton = new JRadioButton();
  JRadioButton boldButton = new JRadioButton();
  JRadioButton italicButton = new JRadioButton();
  JRadioButton boldItalicButton = new JRadioButton();
  JCheckBox underlineCheckBox = new JCheckBox();
  GridBagLayout styleLayout = new GridBagLayout();
  JPanel radioPanel = new JPanel();
  JPanel facePanel = new JPanel();
  JRadioButton monospaceFaceButton = new JRadioButton();
  GridBagLayout faceLayout = new GridBagLayout();
  JRadioButton systemFaceButton = new JRadioButton();
  JRadioButton proportionalFaceButton = new JRadioButton();
  GridBagLayout sizeLayout = new GridBagLayout();
  JRadioButton largeSizeButton = new JRadioButton();
  JRadioButton smallSizeButton = new JRadioButton();
  JPanel sizePanel = new JPanel();
  JRadioButton mediumSizeButton = new JRadioButton();
  GridBagLayout radioLayout = new GridBagLayout();
  /**
   * The borders are built in jbInit rather than at field initialisation, so they are null until
   * the constructor has run.
   */
  Border bevelBorder;
  TitledBorder faceBorder;
  Border etchedBorder;
  TitledBorder sizeBorder;
  Border styleEtchedBorder;
  TitledBorder styleBorder;

  public FontCustomEditor() {
    try {
      jbInit();
    }
    catch(Exception e) {
      // Any exception from jbInit is only printed, so the panel can be left with only part of its
      // layout built.
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    // bevelBorder and etchedBorder are created here but not attached to any panel below; only the
    // three titled borders are used.
    bevelBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(93, 93, 93),new Color(134, 134, 134));
    faceBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),decrypt(""));
    etchedBorder = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
    sizeBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134)),decrypt(""));
    styleEtchedBorder = BorderFactory.createEtchedBorder(Color.white,new Color(134, 134, 134));
    styleBorder = new TitledBorder(styleEtchedBorder,decrypt(""));
    proportionalFaceButton.setText(decrypt(""));
    systemFaceButton.setToolTipText("");
    systemFaceButton.setText(decrypt(""));
    monospaceFaceButton.setText(decrypt(""));
    facePanel.setLayout(faceLayout);
    radioPanel.setLayout(radioLayout);
    stylePanel.setLayout(styleLayout);
    // Each style control gets the same 50x23 preferred size, so the two-column style grid lines up
    // evenly.
    underlineCheckBox.setPreferredSize(new Dimension(50, 23));
    underlineCheckBox.setText(decrypt(""));
    italicButton.setPreferredSize(new Dimension(50, 23));
    italicButton.setText(decrypt(""));
    boldButton.setPreferredSize(new Dimension(50, 23));
    boldButton.setText(decrypt(""));
    plainStyleButton.setPreferredSize(new Dimension(50, 23));
    plainStyleButton.setText(decrypt(""));
    this.setLayout(mainLayout);
    boldItalicButton.setPreferredSize(new Dimension(50, 23));
    boldItalicButton.setText(decrypt(""));
    // The button groups are filled before any selection is made, so setFontFace, setFontStyle and
    // setFontSize can rely on selecting one button to deselect the rest of its group.
    faceGroup.add(monospaceFaceButton);
    faceGroup.add(proportionalFaceButton);
    faceGroup.add(systemFaceButton);
    sizeGroup.add(smallSizeButton);
    sizeGroup.add(mediumSizeButton);
    sizeGroup.add(largeSizeButton);
    styleGroup.add(plainStyleButton);
    styleGroup.add(boldButton);
    styleGroup.add(italicButton);
    styleGroup.add(boldItalicButton);
    largeSizeButton.setText(decrypt(""));
    smallSizeButton.setText(decrypt(""));
    sizePanel.setLayout(sizeLayout);
    mediumSizeButton.setText(decrypt(""));
    facePanel.setBorder(faceBorder);
    // The face and size panels are held at the same fixed 120x96 size, so they sit side by side as
    // equal boxes whatever their labels measure.
    facePanel.setMaximumSize(new Dimension(120, 96));
    facePanel.setMinimumSize(new Dimension(120, 96));
    facePanel.setPreferredSize(new Dimension(120, 96));
    sizePanel.setBorder(sizeBorder);
    sizePanel.setMaximumSize(new Dimension(120, 96));
    sizePanel.setMinimumSize(new Dimension(120, 96));
    sizePanel.setPreferredSize(new Dimension(120, 96));
    stylePanel.setBorder(styleBorder);
    // The main grid puts radioPanel at (0,0) and stylePanel at row 2, spanning two columns beneath
    // it.
    this.add(stylePanel,  new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    // The style grid is: plain (0,0), italic (1,0), bold (0,1), bold italic (1,1), underline
    // (0,2). Column 0 has weight 1.2 against 1.0 in column 1, so extra width is shared 1.2 to 1.0.
    stylePanel.add(underlineCheckBox,  new GridBagConstraints(0, 2, 1, 1, 1.2, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(italicButton,  new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(boldButton,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(boldItalicButton,  new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    stylePanel.add(plainStyleButton,  new GridBagConstraints(0, 0, 1, 1, 1.2, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    this.add(radioPanel,  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // facePanel fills column 0 and sizePanel fills column 1 of radioPanel, and both weights of 1.0
    // let them stretch evenly.
    radioPanel.add(facePanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    facePanel.add(systemFaceButton,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    facePanel.add(proportionalFaceButton,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    // From top to bottom, the face buttons run monospace, proportional, system.
    facePanel.add(monospaceFaceButton,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    radioPanel.add(sizePanel,  new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    sizePanel.add(smallSizeButton,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    sizePanel.add(mediumSizeButton,  new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    sizePanel.add(largeSizeButton,  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
  }

  // Face values: 0 = system, 32 = monospace, 64 = proportional.
  public void setFontFace( int face ) {
    // A code other than 0, 32 or 64 leaves the current face selection unchanged.
    if ( face == 0 ) systemFaceButton.setSelected(true);
    else if ( face == 32 ) monospaceFaceButton.setSelected(true);
    else if ( face == 64 ) proportionalFaceButton.setSelected(true);
  }

  public int getFontFace() {
    // The checks run in the order system, proportional, monospace. If no face button is selected,
    // the result falls back to 32 (monospace).
    if ( systemFaceButton.isSelected() ) return 0;
    else if ( proportionalFaceButton.isSelected() ) return 64;
    else if ( monospaceFaceButton.isSelected() ) return 32;
    return 32;
  }

  // Style bits: 1 = bold, 2 = italic, 4 = underlined.
  public void setFontStyle( int style ) {
    // The individual flags are reset first, so that only the bits of the new style are shown.
    plainStyleButton.setSelected(false);
    boldButton.setSelected(false);
    italicButton.setSelected(false);
    underlineCheckBox.setSelected(false);
    // Bold and italic together select the combined button. For example, style 3 selects bold
    // italic, and style 7 also ticks underline.
    if ( (style & 2) > 0 && (style & 1) > 0 ) {
      boldItalicButton.setSelected(true);
    }
    else if ( (style & 2) > 0 ) italicButton.setSelected(true);
    else if ( (style & 1) > 0 ) boldButton.setSelected(true);
    else plainStyleButton.setSelected(true);
    // Underline is tested separately from the other bits, so it can be added to any of the four
    // exclusive styles.
    if ( (style & 4) > 0 ) underlineCheckBox.setSelected(true);
  }

  public int getFontStyle() {
    // Bits are OR-ed together from the selection. For example, bold italic plus underline gives
    // 1|2|4 = 7, and plain with no underline gives 0.
    int style = 0;
    if ( boldButton.isSelected() || boldItalicButton.isSelected() ) {
      style = style | 1;
    }
    if ( italicButton.isSelected() || boldItalicButton.isSelected() ) {
      style = style | 2;
    }
    if ( underlineCheckBox.isSelected() ) {
      style = style | 4;
    }
    return style;
  }

  // Size values: 8 = small, 0 = medium, 16 = large.
  public void setFontSize( int size ) {
    if ( size == 16 ) largeSizeButton.setSelected(true);
    else if ( size == 0 ) mediumSizeButton.setSelected(true);
    else if ( size == 8 ) smallSizeButton.setSelected(true);
  }

  public int getFontSize() {
    // If no size button is selected, the result falls back to 0 (medium).
    if ( smallSizeButton.isSelected() ) return 8;
    else if ( mediumSizeButton.isSelected() ) return 0;
    else if ( largeSizeButton.isSelected() ) return 16;
    return 0;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decrypt(String s) {
    // Each character is XOR-ed with a key chosen by its position modulo 5, and the output has the
    // same length as the input.
    char ac[] = s.toCharArray();
    int i = ac.length;
    int k = 0;
    while (k < i) {
      int j = ac[k];
      // The key by position is: index%5 of 0 → 113, 1 → 57, 2 → 123, 3 → 125, 4 → 98. For example,
      // the character at index 6 uses 6%5 = 1, so it is XOR-ed with 57.
      switch(k % 5) {
      default:
        j ^= 98;
        break;

      case 0:
        j ^= 113;
        break;

      case 1:
        j ^= 57;
        break;

      case 2:
        j ^= 123;
        break;

      case 3:
        j ^= 125;
        break;
      }
      // Because XOR undoes itself, applying this method twice with the same key returns the
      // original characters.
      ac[k++] = (char)j;
    }

    return new String(ac);
  }
}
