/*
 * Provides a Swing panel for editing an integer of layout bit flags. update spreads a value across
 * check boxes and four radio groups, and parseValue folds the controls back into an integer.
 * setAsText and getAsText convert between that integer and a list of names from labels, matched by
 * index to bitValues. A default check box overrides everything: while it is checked, parseValue
 * yields 0 and every other control is disabled, and itemStateChanged keeps the other controls'
 * value in lastValue so that unchecking restores it. jbInit must run first, since it builds and
 * places every control.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class LayoutCustomEditor extends JPanel implements ItemListener {
    /**
     * Layout saved from the non-default controls when the default box is checked; 0 means nothing
     * is saved, and itemStateChanged then uses 0x11 instead.
     */
    Integer lastValue = new Integer(0);
    /**
     * Parallel to labels, index for index: entries 0 to 3 are values of the low nibble, 4 to 6 are
     * values of the second nibble, and 7 to 13 are single bits. getAsText relies on index 7 being
     * the first single bit.
     */
    int bitValues[] = new int[] {0, 1, 2, 3, 0x10, 0x20, 0x30, 0x100, 0x200, 0x400, 0x800, 0x1000, 0x2000, 0x4000};
    /**
     * Names for the flag values, one per bitValues entry at the same index; setAsText matches
     * input names against these exactly, after trimming.
     */
    String labels[] = new String[] {
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString(""),
            decodeString("")
    };
    GridBagLayout rootLayout = new GridBagLayout();
    JPanel radioPanel = new JPanel();
    GridBagLayout radioPanelLayout = new GridBagLayout();
    Border etchedBorder;
    TitledBorder radioPanelBorder;
    JPanel checkPanel = new JPanel();
    Border checkEtchedBorder;
    TitledBorder checkPanelBorder;
    JCheckBox splitAfterCheck = new JCheckBox();
    JCheckBox splitBeforeCheck = new JCheckBox();
    GridBagLayout checkPanelLayout = new GridBagLayout();
    JPanel flagPanel = new JPanel();
    Border flagPanelEtchedBorder;
    TitledBorder flagPanelBorder;
    GridBagLayout flagPanelLayout = new GridBagLayout();
    JCheckBox defaultCheck = new JCheckBox();
    JCheckBox layoutTwoCheck = new JCheckBox();
    JPanel sizePanel = new JPanel();
    GridBagLayout sizePanelLayout = new GridBagLayout();
    Border sizePanelEtchedBorder;
    TitledBorder sizePanelBorder;
    Border expandPanelEtchedBorder;
    TitledBorder expandPanelBorder;
    JRadioButton plainRadio = new JRadioButton();
    JRadioButton bothShrinkRadio = new JRadioButton();
    JRadioButton horizontalShrinkRadio = new JRadioButton();
    JRadioButton verticalShrinkRadio = new JRadioButton();
    JRadioButton verticalExpandRadio = new JRadioButton();
    JRadioButton horizontalExpandRadio = new JRadioButton();
    JPanel expandPanel = new JPanel();
    JRadioButton plainExpandRadio = new JRadioButton();
    GridBagLayout expandPanelLayout = new GridBagLayout();
    JRadioButton bothExpandRadio = new JRadioButton();
    ButtonGroup horizontalAlignGroup = new ButtonGroup();
    ButtonGroup verticalAlignGroup = new ButtonGroup();
    ButtonGroup shrinkGroup = new ButtonGroup();
    ButtonGroup expandGroup = new ButtonGroup();
    JLabel leftLabel = new JLabel();
    JLabel rightLabel = new JLabel();
    JRadioButton hAlignDefaultRadio = new JRadioButton();
    JRadioButton hAlignLeftRadio = new JRadioButton();
    JRadioButton hAlignCenterRadio = new JRadioButton();
    JRadioButton hAlignRightRadio = new JRadioButton();
    JRadioButton vAlignDefaultRadio = new JRadioButton();
    JRadioButton vAlignTopRadio = new JRadioButton();
    JRadioButton vAlignCenterRadio = new JRadioButton();
    JRadioButton vAlignBottomRadio = new JRadioButton();

    /**
     * Builds the controls, puts each radio set into its own ButtonGroup so that at most one per
     * set is on, and only then registers for default-box changes, so building and grouping fire no
     * itemStateChanged.
     */
    public LayoutCustomEditor() {
        try {
            jbInit();
            //Group the radio buttons
            horizontalAlignGroup.add(hAlignDefaultRadio);
            horizontalAlignGroup.add(hAlignLeftRadio);
            horizontalAlignGroup.add(hAlignCenterRadio);
            horizontalAlignGroup.add(hAlignRightRadio);
            verticalAlignGroup.add(vAlignDefaultRadio);
            verticalAlignGroup.add(vAlignTopRadio);
            verticalAlignGroup.add(vAlignCenterRadio);
            verticalAlignGroup.add(vAlignBottomRadio);
            shrinkGroup.add(plainRadio);
            shrinkGroup.add(bothShrinkRadio);
            shrinkGroup.add(horizontalShrinkRadio);
            shrinkGroup.add(verticalShrinkRadio);
            expandGroup.add(plainExpandRadio);
            expandGroup.add(bothExpandRadio);
            expandGroup.add(horizontalExpandRadio);
            expandGroup.add(verticalExpandRadio);
            //We need a listener in order to respond to check box state changes
            defaultCheck.addItemListener(this);
        }
        catch (Exception e) {
            // A failure is only printed, and the panel is left with whatever jbInit finished
            // before it.
            e.printStackTrace();
        }
    }

    /**
     * Creates the titled borders, sets texts, fonts and 150x23 preferred sizes, then places the
     * panels by explicit grid cells, so the order of the add calls does not decide where a control
     * appears.
     */
    private void jbInit() throws Exception {
        etchedBorder = new EtchedBorder(EtchedBorder.RAISED, Color.white, new Color(134, 134, 134));
        radioPanelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), decodeString(""));
        checkEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        checkPanelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), decodeString(""));
        flagPanelEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        flagPanelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), decodeString(""));
        sizePanelEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        sizePanelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), decodeString(""));
        expandPanelEtchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        expandPanelBorder = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134)), decodeString(""));
        this.setLayout(rootLayout);
        radioPanel.setLayout(radioPanelLayout);
        radioPanel.setBorder(radioPanelBorder);
        checkPanel.setBorder(checkPanelBorder);
        checkPanel.setLayout(checkPanelLayout);
        splitAfterCheck.setPreferredSize(new Dimension(150, 23));
        splitAfterCheck.setText(decodeString(""));
        splitBeforeCheck.setPreferredSize(new Dimension(150, 23));
        splitBeforeCheck.setText(decodeString(""));
        flagPanel.setBorder(flagPanelBorder);
        flagPanel.setLayout(flagPanelLayout);
        defaultCheck.setPreferredSize(new Dimension(150, 23));
        defaultCheck.setText(decodeString(""));
        layoutTwoCheck.setPreferredSize(new Dimension(150, 23));
        layoutTwoCheck.setText(decodeString(""));
        sizePanel.setLayout(sizePanelLayout);
        sizePanel.setBorder(sizePanelBorder);
        plainRadio.setPreferredSize(new Dimension(150, 23));
        plainRadio.setText(decodeString(""));
        bothShrinkRadio.setPreferredSize(new Dimension(150, 23));
        bothShrinkRadio.setText(decodeString(""));
        horizontalShrinkRadio.setPreferredSize(new Dimension(150, 23));
        horizontalShrinkRadio.setText(decodeString(""));
        verticalShrinkRadio.setPreferredSize(new Dimension(150, 23));
        verticalShrinkRadio.setText(decodeString(""));
        verticalExpandRadio.setText(decodeString(""));
        verticalExpandRadio.setPreferredSize(new Dimension(150, 23));
        horizontalExpandRadio.setText(decodeString(""));
        horizontalExpandRadio.setPreferredSize(new Dimension(150, 23));
        expandPanel.setBorder(expandPanelBorder);
        expandPanel.setLayout(expandPanelLayout);
        plainExpandRadio.setPreferredSize(new Dimension(150, 23));
        plainExpandRadio.setText(decodeString(""));
        bothExpandRadio.setPreferredSize(new Dimension(150, 23));
        bothExpandRadio.setText(decodeString(""));
        leftLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        leftLabel.setText(decodeString(""));
        rightLabel.setFont(new Font(decodeString(""), Font.PLAIN, 11));
        rightLabel.setText(decodeString(""));
        hAlignDefaultRadio.setPreferredSize(new Dimension(150, 23));
        hAlignDefaultRadio.setText(decodeString(""));
        hAlignLeftRadio.setPreferredSize(new Dimension(150, 23));
        hAlignLeftRadio.setText(decodeString(""));
        hAlignCenterRadio.setPreferredSize(new Dimension(150, 23));
        hAlignCenterRadio.setText(decodeString(""));
        hAlignRightRadio.setPreferredSize(new Dimension(150, 23));
        hAlignRightRadio.setText(decodeString(""));
        vAlignDefaultRadio.setPreferredSize(new Dimension(150, 23));
        vAlignDefaultRadio.setText(decodeString(""));
        vAlignTopRadio.setPreferredSize(new Dimension(150, 23));
        vAlignTopRadio.setText(decodeString(""));
        vAlignCenterRadio.setPreferredSize(new Dimension(150, 23));
        vAlignCenterRadio.setText(decodeString(""));
        vAlignBottomRadio.setPreferredSize(new Dimension(150, 23));
        vAlignBottomRadio.setText(decodeString(""));
        // Root grid rows are set by gridy: the flag panel is row 0, alignment row 1, split boxes
        // row 2, shrink row 3 and expand row 4.
        this.add(radioPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The two labels head row 0; the horizontal choices fill column 0 and the vertical choices
        // fill column 1, in rows 1 to 4.
        radioPanel.add(leftLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 3, 0), 0, 0));
        radioPanel.add(rightLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 4, 3, 0), 0, 0));
        this.add(checkPanel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        checkPanel.add(splitBeforeCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        checkPanel.add(splitAfterCheck, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(flagPanel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        flagPanel.add(defaultCheck, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        flagPanel.add(layoutTwoCheck, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(sizePanel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        // Shrink and expand choices each form a 2x2 grid: none and both on the first row,
        // horizontal and vertical on the second.
        sizePanel.add(plainRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        sizePanel.add(bothShrinkRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        sizePanel.add(horizontalShrinkRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        sizePanel.add(verticalShrinkRadio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        this.add(expandPanel, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        expandPanel.add(plainExpandRadio, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        expandPanel.add(bothExpandRadio, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        expandPanel.add(horizontalExpandRadio, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        expandPanel.add(verticalExpandRadio, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(hAlignDefaultRadio, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(hAlignLeftRadio, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(hAlignCenterRadio, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(hAlignRightRadio, new GridBagConstraints(0, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(vAlignDefaultRadio, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(vAlignTopRadio, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(vAlignCenterRadio, new GridBagConstraints(1, 3, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        radioPanel.add(vAlignBottomRadio, new GridBagConstraints(1, 4, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Shows value in the controls, with null treated as 0. Because the default box is listened to,
     * its setSelected call can re-enter itemStateChanged: going from 0 to a non-zero value first
     * restores lastValue through that handler, and the rest of this method then overwrites the
     * controls with value.
     */
    public void update(Integer value) {
        int intValue = 0;
        if (value != null)
            intValue = value.intValue();

        int horizValue;
        int vValue;
        int horizontalBit;
        int verticalBit;

        // Selecting the default box here when value is 0 makes the handler save the current
        // controls into lastValue before they are cleared.
        defaultCheck.setSelected(intValue == 0);

        // Every other control is usable only for a positive value; 0 leaves them greyed out.
        layoutTwoCheck.setEnabled(intValue > 0);
        hAlignDefaultRadio.setEnabled(intValue > 0);
        hAlignLeftRadio.setEnabled(intValue > 0);
        hAlignCenterRadio.setEnabled(intValue > 0);
        hAlignRightRadio.setEnabled(intValue > 0);
        vAlignDefaultRadio.setEnabled(intValue > 0);
        vAlignTopRadio.setEnabled(intValue > 0);
        vAlignCenterRadio.setEnabled(intValue > 0);
        vAlignBottomRadio.setEnabled(intValue > 0);
        splitBeforeCheck.setEnabled(intValue > 0);
        splitAfterCheck.setEnabled(intValue > 0);
        plainRadio.setEnabled(intValue > 0);
        bothShrinkRadio.setEnabled(intValue > 0);
        horizontalShrinkRadio.setEnabled(intValue > 0);
        verticalShrinkRadio.setEnabled(intValue > 0);
        plainExpandRadio.setEnabled(intValue > 0);
        bothExpandRadio.setEnabled(intValue > 0);
        horizontalExpandRadio.setEnabled(intValue > 0);
        verticalExpandRadio.setEnabled(intValue > 0);

        layoutTwoCheck.setSelected((intValue&0x4000) == 0x4000);
        // low nibble: horizontal alignment, next nibble: vertical alignment
        horizValue = intValue&0xf;
        vValue = intValue&0xf0;
        // Each condition matches at most one button per group; setting the matching one true is
        // what switches the ButtonGroup, because setting an already selected grouped button false
        // has no effect. Example: 0x23 gives center horizontally and bottom vertically.
        hAlignDefaultRadio.setSelected(horizValue <= 0);
        hAlignLeftRadio.setSelected(horizValue == 1);
        hAlignCenterRadio.setSelected(horizValue == 3);
        hAlignRightRadio.setSelected(horizValue == 2);
        vAlignDefaultRadio.setSelected(vValue <= 0);
        vAlignTopRadio.setSelected(vValue == 0x10);
        vAlignCenterRadio.setSelected(vValue == 0x30);
        vAlignBottomRadio.setSelected(vValue == 0x20);
        // Split before and after are independent bits 0x100 and 0x200, so both boxes may be on
        // together.
        splitBeforeCheck.setSelected((intValue&0x100) == 0x100);
        splitAfterCheck.setSelected((intValue&0x200) == 0x200);
        // The two shrink bits 0x400 and 0x1000 choose one of four radios: neither, both, only
        // 0x400 or only 0x1000. Example: 0x1400 selects both.
        horizontalBit = intValue&0x400;
        verticalBit = intValue&0x1000;
        plainRadio.setSelected(horizontalBit != 0x400 && verticalBit != 0x1000);
        bothShrinkRadio.setSelected(horizontalBit == 0x400 && verticalBit == 0x1000);
        horizontalShrinkRadio.setSelected(horizontalBit == 0x400 && verticalBit != 0x1000);
        verticalShrinkRadio.setSelected(horizontalBit != 0x400 && verticalBit == 0x1000);
        // The expand radios follow the same pattern with bits 0x800 and 0x2000.
        horizontalBit = intValue&0x800;
        verticalBit = intValue&0x2000;
        plainExpandRadio.setSelected(horizontalBit != 0x800 && verticalBit != 0x2000);
        bothExpandRadio.setSelected(horizontalBit == 0x800 && verticalBit == 0x2000);
        horizontalExpandRadio.setSelected(horizontalBit == 0x800 && verticalBit != 0x2000);
        verticalExpandRadio.setSelected(horizontalBit != 0x800 && verticalBit == 0x2000);
    }

    /**
     * Parses a separated list of names into a value by OR-ing the bitValues entry of every label
     * that equals a trimmed name. Unknown names add nothing, and null text gives 0, which also
     * checks the default box.
     */
    public void setAsText(String text) {
        int value = 0;

        if (text != null) {
            // The separator comes from decodeString, and split treats it as a regular expression.
            String names[] = text.split(decodeString(""));
            for (int i = 0; i < names.length; i++) {
                String name = names[i].trim();
                for (int j = 0; j < labels.length; j++) {
                    // A name matching several labels ORs all of their bits. Example: names equal
                    // to labels[1] and labels[4] give 0x1 | 0x10 = 0x11.
                    if (labels[j].equals(name)) {
                        value |= bitValues[j];
                    }
                }
            }

        }
        // Pushing the parsed value into the controls is how the result is kept; nothing else
        // stores it.
        update(new Integer(value));
    }

    /**
     * Builds the text from the current controls: labels[0] for 0, otherwise the horizontal name,
     * the vertical name and then one label per set single bit. Example: 0x411 gives labels[1],
     * labels[4] and then labels[9].
     */
    public String getAsText() {
        int value = parseValue().intValue();
        // Refreshing the controls from their own value brings them into the state that parseValue
        // reports.
        update(new Integer(value));
        String names = "";
        if (value == 0)
            names = labels[0];
        else {
            // Each nibble is looked up as a whole through getName, because a loop testing bits
            // would also match 1 and 2 for the value 3.
            if ((value&0xf) > 0)
                names += getName(value&0xf) + "";
            if ((value&0xf0) > 0)
                names += getName(value&0xf0) + "";
            // Starting at 7 skips the nibble entries already handled above and visits only the
            // single-bit flags 0x100 to 0x4000.
            for (int i = 7; i < bitValues.length; i++) {
                if ((value&bitValues[i]) == bitValues[i])
                    names += labels[i] + "";
            }
        }
        return names;
    }

    /**
     * Returns the label of the first bitValues entry exactly equal to value, or null when none is
     * equal, for example a horizontal nibble of 5.
     */
    private String getName(int value) {
        String name = null;
        for (int i = 0; i < bitValues.length; i++) {
            if (bitValues[i] == value) {
                name = labels[i];
                break;
            }
        }
        return name;
    }

    /**
     * Reads the controls into a value; while the default box is checked, the result is 0 whatever
     * the other controls show. Additions never carry, because each group adds bits disjoint from
     * the others and only one radio per group can be on. Example: left, bottom, split after and
     * horizontal shrink give 0x1 + 0x20 + 0x200 + 0x400 = 0x621.
     */
    public Integer parseValue() {
        int value = 0;
        if (!defaultCheck.isSelected()) {
            if (layoutTwoCheck.isSelected())
                value += 0x4000;
            // A default alignment radio adds nothing, leaving that nibble at 0.
            if (hAlignLeftRadio.isSelected())
                value += 1;
            else if (hAlignCenterRadio.isSelected())
                value += 3;
            else if (hAlignRightRadio.isSelected())
                value += 2;
            if (vAlignTopRadio.isSelected())
                value += 0x10;
            else if (vAlignCenterRadio.isSelected())
                value += 0x30;
            else if (vAlignBottomRadio.isSelected())
                value += 0x20;
            if (splitBeforeCheck.isSelected())
                value += 0x100;
            if (splitAfterCheck.isSelected())
                value += 0x200;
            // The both options add the two bits that the horizontal and vertical options add
            // separately.
            if (bothShrinkRadio.isSelected())
                value += (0x400 | 0x1000);
            if (horizontalShrinkRadio.isSelected())
                value += 0x400;
            if (verticalShrinkRadio.isSelected())
                value += 0x1000;
            if (bothExpandRadio.isSelected())
                value += (0x800 | 0x2000);
            if (horizontalExpandRadio.isSelected())
                value += 0x800;
            if (verticalExpandRadio.isSelected())
                value += 0x2000;
        }
        return new Integer(value);
    }

    /**
     * Reacts only to the default box. Unchecking restores the saved layout, or 0x11 when none is
     * saved. Checking saves the other controls first and then clears them to the default state.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getItem() == defaultCheck) {
            if (!defaultCheck.isSelected()) {
                if (lastValue.intValue() == 0)
                    lastValue = new Integer(0x11);
                update(lastValue);
            }
            else {
                // the layout shown before the box was checked
                defaultCheck.removeItemListener(this);
                // parseValue returns 0 while the default box is on, so it is briefly turned off to
                // read the other controls; the listener is detached meanwhile so these calls do
                // not re-enter this handler.
                defaultCheck.setSelected(false);
                lastValue = parseValue();
                defaultCheck.setSelected(true);
                defaultCheck.addItemListener(this);
                // The box is already selected, so this update only disables and resets the other
                // controls and fires no further event.
                update(new Integer(0));
            }
        }
    }
    
    /**
     * Each character is XOR-ed with a key character chosen by its position mod 5, so the length is
     * kept and applying the method twice returns the input.
     */
    private static String decodeString(String original) {
        char[] characters = original.toCharArray();
        int len = characters.length;

        char key;
        int i = 0;
        while (i < len) {
            switch (i % 5) {
            case 0:
                key = 'X';
                break;
            case 1:
                key = 'm';
                break;
            case 2:
                key = 'E';
                break;
            case 3:
                key = 'Y';
                break;
            default:
                key = 'F';
            }
            characters[i] = (char)(characters[i] ^ key);
            i++;
        }
        return new String(characters);
    }

}
