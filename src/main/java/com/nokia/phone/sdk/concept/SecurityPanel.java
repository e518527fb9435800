/*
 * A Swing panel that shows and edits security settings kept in an XML configuration tree. The
 * constructor reads the domain and settings nodes, binds a PolicyTable to an XmlTableModel, lays
 * out the components and then replays the stored mode through onModeChanged. onModeChanged either
 * shows a read-only default table or hands off to onLevelChanged, which picks one of five lazily
 * built level models, a table mode and a description. save writes the chosen mode and the check
 * box state back into the configuration and, for some modes, copies table cells into the domain
 * elements through saveTableValues. Most steps are skipped when the shared static
 * SimulatorBase.stubMode flag is set.
 */
package com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

import s80.com.nokia.phone.sdk.concept.util.config.SecurityConfiguration;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

public class SecurityPanel extends JPanel
{
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel contentPanel = new JPanel();
    JPanel bottomPanel = new JPanel();
    GridBagLayout contentLayout = new GridBagLayout();
    Border etchedBorder;
    TitledBorder titledBorder;
    /**
     * The constructor replaces this instance with a table bound to defaultModel before any layout
     * code uses it.
     */
    PolicyTable table = new PolicyTable();
    JPanel modePanel = new JPanel();
    JPanel tablePanel = new JPanel();
    ButtonGroup modeGroup = new ButtonGroup();
    GridBagLayout modeLayout = new GridBagLayout();
    
    /**
     * The domain element of the security tree and its settings child, set by the constructor and
     * by reloadConfiguration; the table models read domainNode and showDescription reads
     * settingsNode.
     */
    XMLElement domainNode;
    XMLElement settingsNode;
    
    /**
     * One cached model per mode, each created on first display in onModeChanged or onLevelChanged.
     * reloadConfiguration sets all of them to null so that they are rebuilt from the new tree, and
     * updateSelection rebuilds savedModel.
     */
    private XmlTableModel defaultModel;
    private XmlTableModel firstModel;
    private XmlTableModel secondModel;
    private XmlTableModel thirdModel;
    private XmlTableModel savedModel;
    private XmlTableModel fifthModel;
    
   
    String pendingText = "";
    
    private XMLElement securityRoot;

    /**
     * Values passed to PolicyTable.setMode and showDescription; MODE_0 is the default table and
     * MODE_1 to MODE_5 are the five levels, which onLevelChanged pairs with combo indexes 1, 0, 2,
     * 3 and 4 in that order.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;
    public static final int MODE_5 = 5;
    
    JScrollPane tableScroll; 
    GridBagLayout tableLayout = new GridBagLayout();
    GridBagLayout bottomLayout = new GridBagLayout();
    JLabel label = new JLabel();
    JPanel previewPanel = new JPanel();
    Border previewBorder;
    JTextPane textPane = new JTextPane();
    /**
     * Filled by initModeButtons in the same order as the action commands; onModeChanged selects
     * index 1, so at least two buttons must exist.
     */
    private JRadioButton[] modeButtons;
    boolean dirty = false;
    /**
     * The action command of the current mode, read from the configuration by the constructor and
     * reloadConfiguration and from the button group by updateSelection.
     */
    String selectedMode = decodeText("");
    /**
     * onLevelChanged keeps the selected index in step with the model shown, and getSelectedLevel
     * lowercases the selected entry before it is used as a level name.
     */
    JComboBox levelCombo = new JComboBox(
        new Object[]{
        decodeText(""), 
        decodeText(""), 
        decodeText(""), 
        decodeText(""), 
        decodeText("")
        }
    );
    
   
    BorderLayout previewLayout = new BorderLayout();
    Border scrollBorder;
    JButton applyButton = new JButton();
    Border paneBorder;
    Border textBorder;
    JCheckBox checkBox = new JCheckBox();
    /**
     * The startup attribute read from the security tree; the constructor compares it with a
     * decoded constant to set the check box.
     */
    String savedMode;
    
    public SecurityPanel()
    {
        super();
        boolean stubMode = SimulatorBase.stubMode;
        // The nodes and modes are read before the model is built, because XmlTableModel needs
        // domainNode.
        securityRoot = SecurityConfiguration.getInstance().getSecurityRoot();
        domainNode = securityRoot.getChild(decodeText(""));
        settingsNode = domainNode.getChild(decodeText(""));
        selectedMode = SecurityConfiguration.getInstance().getSecurityDomain(); 
        savedMode = securityRoot.
        getChild(decodeText("")).getChild(decodeText("")).getAttributeValue(decodeText(""));
        
        // The model, table and scroll pane must exist before initComponents, which places
        // tableScroll into the layout.
        defaultModel = new XmlTableModel(decodeText(""), domainNode);
        table = new PolicyTable(defaultModel);
        tableScroll = new JScrollPane(table);
        
        try
        {
            // initComponents has to run before initModeButtons, whose last step adds levelCombo to
            // modePanel; initColumnEditor reads column 1 of the current model, so that model needs
            // at least two columns.
            initComponents();
            initModeButtons();
            showDescription(MODE_0);
            initColumnEditor(false);
            // Replays the stored mode as if its button had been pressed, which picks the model and
            // description shown at start.
            onModeChanged(new ActionEvent(this, 0, selectedMode));
            
            // The check box is ticked only outside stub mode, when savedMode is non-null and
            // equals a decoded constant; every other path clears it.
            if (!stubMode)
            {
                if (null != savedMode)
                {
                    if (!stubMode)
                    {
                        if (savedMode.equals(decodeText("")))
                        {
                            checkBox.setSelected(true);
                        }
                        else
                        {
                            checkBox.setSelected(false);
                        }
                    }
                }
                else
                {
                    checkBox.setSelected(false);
                }
            }
            else
            {
                checkBox.setSelected(false);
            }
        }
        catch(Exception e)
        {
            // A failure anywhere in setup is printed and the constructor returns with the panel
            // only partly built.
            e.printStackTrace();
        }
    }
    
    private void initModeButtons()
    {
        boolean stubMode = SimulatorBase.stubMode;
        // Index i reads both arrays, so modes (the button labels) and actions (the action
        // commands) must have the same length.
        String[] modes = new String[]{decodeText(""),
                                       decodeText("")};
        
        String[] actions = new String[]{decodeText(""),
                                         decodeText("")};
        
        modeButtons = new JRadioButton[actions.length];
        
        for (int i = 0; i < actions.length; i++)
        {
            JRadioButton modeButton = new JRadioButton(modes[i]);
            modeButton.getModel().setActionCommand(actions[i]);
            
            // In stub mode the method returns on the first pass, before any button is added and
            // before levelCombo is placed.
            if (stubMode)
            {
                return;
            }
            
            // Preselects the button whose command equals selectedMode, so selectedMode must be set
            // before this method is called.
            if (actions[i].equals(selectedMode))
            {
                if (!stubMode)
                {
                    modeButton.setSelected(true);
                }
            }
            
            boolean last = (i + 1 == actions.length);
            
            if (!stubMode)
            {
                // Each button sits in column 0 at row i with an 11-pixel left inset.
                if (last)
                {
                    modePanel.add(modeButton, new GridBagConstraints(0,
                        i, 1, 1, 0.0, 1.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));
                }
                else
                {
                    modePanel.add(modeButton, new GridBagConstraints(0,
                        i, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, new Insets(0, 11, 0, 0), 0, 0));
                }
            }
            
            // Each button gets its own ModeButtonListener bound to this panel.
            modeButton.addActionListener(new ModeButtonListener(this));
            modeButtons[i] = modeButton;
            // The group makes the buttons exclusive, and save and updateSelection depend on that
            // when they read modeGroup.getSelection().
            modeGroup.add(modeButton);
            
            if (stubMode)
            {
                break;
            }
        }
        
        // The last mode button leaves the vertical weight at 1.0
        modePanel.add(levelCombo, new GridBagConstraints(1, 1, 1, 1, 1.0, 1.0, 
                                                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                                                new Insets(0, 0, 6, 11), 0, 0));
        
    }
    
    void onModeChanged(ActionEvent ae)
    {
        boolean stubMode = SimulatorBase.stubMode;
        String actionCommand = ae.getActionCommand();
        // Selection is switched off first; onLevelChanged turns row selection back on for the
        // editable levels.
        table.setRowSelectionAllowed(false);
        this.table.setColumnSelectionAllowed(false);
        
        if (!stubMode)
        {
            // One decoded command stands for the default mode: defaultModel is shown read-only
            // with inactive colours, the combo is disabled, and the method returns without
            // reaching onLevelChanged.
            if (actionCommand.equals(decodeText("")))
            {
                if (!stubMode)
                {
                    if (defaultModel == null)
                    {
                        defaultModel = new XmlTableModel(decodeText(""), domainNode);
                    }
                    
                    table.setModel(defaultModel);
                    table.setMode(MODE_0);
                    updateTableColors(false);
                    table.setEnabled(false);
                    levelCombo.setEnabled(false);
                }
                
                showDescription(MODE_0);
                
                if (!stubMode)
                {
                    return;
                }
            }
            
            // Any other command enables the table and the combo and forces the second button on,
            // so the group shows the level mode even when the command came from
            // reloadConfiguration or the constructor.
            table.setEnabled(true);
            modeButtons[1].setSelected(true);
            levelCombo.setEnabled(true);
        }
        
        // The command is passed on unchanged, and onLevelChanged treats it as the level name
        // unless it equals one of its decoded constants.
        onLevelChanged(new ActionEvent(this, 0, ae.getActionCommand()));
    }
    
    
    private void showDescription(int level)
    {
        boolean stubMode = SimulatorBase.stubMode;
        String description = "";
        
        // In stub mode the switch is skipped and the pane is set to an empty string.
        if (!stubMode)
        {
            // MODE_0 and the five level modes each read an attribute of a named child of
            // settingsNode, so all five levels share one description source; any other value shows
            // a decoded fallback.
            switch(level)
            {
                case MODE_0:
                {
                    XMLElement descriptionNode = settingsNode.getChild(decodeText(""));
                    description = descriptionNode.getAttributeValue(decodeText(""));
                    break;
                }
                
                case MODE_1:
                case MODE_2:
                case MODE_3:
                case MODE_4:
                case MODE_5:
                {
                    XMLElement descriptionNode = settingsNode.getChild(decodeText(""));
                    description = descriptionNode.getAttributeValue(decodeText(""));
                    break;
                }
                
                default:
                {
                    description = decodeText("");
                    break;
                }
            }                
        }
            
         
        textPane.setText(description);
        textPane.repaint();
    }
    
  

    private void initComponents() throws Exception
    {
        etchedBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        titledBorder = new TitledBorder(etchedBorder, decodeText(""));
        previewBorder = BorderFactory.createEtchedBorder(Color.white, new Color(134, 134, 134));
        scrollBorder = BorderFactory.createEmptyBorder();
        paneBorder = BorderFactory.createLineBorder(Color.gray, 1);
        textBorder = BorderFactory.createEmptyBorder();
        setLayout(mainLayout);
        contentPanel.setLayout(contentLayout);
        setBorder(titledBorder);
        modePanel.setLayout(modeLayout);
        tablePanel.setLayout(tableLayout);
        bottomPanel.setLayout(bottomLayout);
        label.setText(decodeText(""));
        previewPanel.setLayout(previewLayout);
        previewPanel.setBorder(previewBorder);
        textPane.setText("");
        textPane.setBackground(SystemColor.activeCaptionBorder);
        textPane.setDisabledTextColor(Color.white);
        textPane.setBorder(textBorder);
        textPane.setEditable(false);
        // The viewport uses the same system colour as the description pane.
        tableScroll.getViewport().setBackground(SystemColor.activeCaptionBorder);
        tableScroll.setBorder(scrollBorder);
        levelCombo.addActionListener(new LevelComboListener(this));
        // With minimum, preferred and maximum size all fixed at 79x21, GridBagLayout cannot
        // stretch or shrink the button.
        applyButton.setMaximumSize(new Dimension(79, 21));
        applyButton.setMinimumSize(new Dimension(79, 21));
        applyButton.setPreferredSize(new Dimension(79, 21));
        applyButton.setText(decodeText(""));
        applyButton.addActionListener(new ApplyButtonListener(this));
        JScrollPane descScrollPane = new JScrollPane(textPane);
        descScrollPane.setBorder(paneBorder);
        checkBox.setBorder(BorderFactory.createLineBorder(Color.black));
        checkBox.setText(decodeText(""));
        checkBox.setActionCommand(decodeText(""));
        
        // The panel has two rows: contentPanel on top fills horizontally with 80 extra pixels of
        // internal height, and bottomPanel below spans two columns and takes all the vertical
        // weight, so any spare height goes to the description area.
        this.add(bottomPanel,   new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.add(contentPanel,  new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 80));
        
        // Inside bottomPanel the label is in row 0, the description scroll pane grows in row 1,
        // and the check box is in row 2 on the west side.
        bottomPanel.add(label , new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
              ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(11, 11, 0, 0), 0, 0));
        
        bottomPanel.add(descScrollPane , new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));
        
        bottomPanel.add(checkBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, 
              GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 11, 5, 0), 0, 0));
               
        // contentPanel stacks modePanel, which spans two columns, above tablePanel, which has the
        // weight.
        contentPanel.add(modePanel,  new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        
        contentPanel.add(tablePanel,  new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        
        // In tablePanel the table scroll fills row 0 and the apply button sits at the east end of
        // row 1.
        tablePanel.add(tableScroll,        new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 11, 0, 11), 0, 0));

        tablePanel.add(applyButton,            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(6, 6, 0, 11), 0, 0));

    }
    
    private void initColumnEditor(boolean editable)
    {
        // The column is looked up on the table's current column model, so each call installs a
        // fresh combo editor with four decoded choices on whatever model is shown at that moment.
        TableColumn column = table.getColumnModel().getColumn(1);
        JComboBox comboBox = new JComboBox();
        comboBox.addItem(decodeText(""));
        comboBox.addItem(decodeText(""));
        comboBox.addItem(decodeText(""));
        comboBox.addItem(decodeText(""));
        
        if (!SimulatorBase.stubMode)
        {
            // When editable is false the combo is disabled but still installed, so the cell cannot
            // be changed through it; in stub mode no editor is installed.
            if (!editable)
            {
                comboBox.setEditable(false);
                comboBox.setEnabled(false);
            }
            
            column.setCellEditor(new DefaultCellEditor(comboBox));
        }
    }
    
    public void save()
    {
        boolean stubMode = SimulatorBase.stubMode;
        // Requires a selected button, because ButtonGroup.getSelection returns null when none is
        // selected.
        String selectedMode = modeGroup.getSelection().getActionCommand();
        
        if (!stubMode)
        {
            // For the level-mode command, the level name from the combo replaces the command, so
            // the stored mode is a level name.
            if (selectedMode.equals(decodeText("")))
            {
                selectedMode = getSelectedLevel();
            }
        }
        
        XMLElement root = SecurityConfiguration.getInstance().getSecurityRoot(); 
        XMLElement startup = root.getChild(decodeText(""));
        XMLElement element = startup;
        
        if (!stubMode)
        {
            // Outside stub mode the startup element and its first child are created on demand, so
            // the attribute writes below have a target.
            if (startup == null)
            {
                startup = new XMLElement(decodeText(""));
                root.addChild(startup);
            }
        
            element = startup.getChild(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (element == null)
            {
                element = new XMLElement(decodeText(""));
                startup.addChild(element);
            }
       
            // Stores the mode, then moves element to a second child of startup that holds the
            // check box flag.
            element.setAttribute(decodeText(""), selectedMode);
        
            element = startup.getChild(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (element == null)
            {
                element = new XMLElement(decodeText(""));
                startup.addChild(element);
            }
        }
        
        // In stub mode element still holds the startup child read above, and the flag is written
        // there.
        element.setAttribute(decodeText(""), checkBox.isSelected() ? decodeText("") : decodeText(""));
        
        // The startup attributes are saved before the table values, and saveTableValues saves the
        // configuration again after its own writes.
        SecurityConfiguration.getInstance().saveConfiguration();
        
        if (!stubMode)
        {
            // Three decoded mode names copy the table into the domain elements; any other mode
            // saves only the startup attributes.
            if (selectedMode.equals(decodeText("")))
            {
                if (!stubMode)
                {
                    saveTableValues(selectedMode);
                    return;
                }
            }
        
            if (selectedMode.equals(decodeText("")))
            {
                if (!stubMode)
                {
                    saveTableValues(selectedMode);
                    return;
                }
            }
        
            if (selectedMode.equals(decodeText("")))
            {
                if (!stubMode)
                {
                    saveTableValues(selectedMode);
                }
            }
        }
    }
    
    /**
     * Saves the values contained in table to selected mode. 
     * @param selectedLevel name of the child element that receives the values
     */
    private void saveTableValues(String selectedLevel)
    {
        boolean stubMode = SimulatorBase.stubMode;
        // Walks the domain's children and keeps those whose name matches a decoded element name.
        // For each kept child it finds the rows whose column 0 equals the child's identifying
        // attribute and writes the normalized column 1 into the child named selectedLevel. That
        // child must already exist, because this method never creates it.
        XMLElement domain = SecurityConfiguration.getInstance().getSecurityRoot().getChild(decodeText(""));
        XMLElement[] levels = domain.getChildren();
        XmlTableModel model = (XmlTableModel)table.getModel();
        Object[][] cells = model.getCells(); 
        
        for (int i = 0; i < levels.length; i++)
        {
            boolean match = false;
            
            if (!stubMode)
            {
                match = levels[i].getName().equals(decodeText(""));
            }
            
            if (!stubMode)
            {
                if (!match)
                {
                    continue;
                }
            }
            
            // Every row is checked for each element, so when two rows share a key in column 0, the
            // later row's value is the one left in the element.
            for (int j = 0; j < cells.length; j++)
            {
                if (!stubMode)
                {
                    match = levels[i].getAttributeValue(decodeText("")).equals(cells[j][0].toString());

                    if (!stubMode)
                    {
                        if (match)
                        {
                            XMLElement setting = levels[i].getChild(selectedLevel);
                            setting.setAttribute(decodeText(""), normalizeValue(cells[j][1].toString()));
                        }
                    }
                }
                else
                {
                    XMLElement setting = levels[i].getChild(selectedLevel);
                    setting.setAttribute(decodeText(""), normalizeValue(cells[j][1].toString()));
                }
            }            
        }
        
        SecurityConfiguration.getInstance().saveConfiguration();
    }
    
    private String normalizeValue(String value)
    {
        boolean stubMode = SimulatorBase.stubMode;
        // Compares the value, ignoring case, with up to four decoded names; only a match on the
        // second returns a decoded string, and every other outcome returns an empty string.
        boolean check = value.equalsIgnoreCase(decodeText(""));
        
        // In stub mode only the first comparison is made, and the result is always an empty
        // string.
        if (!stubMode)
        {
            if (check)
            {
                return "";
            }
        
            check = value.equalsIgnoreCase(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (check)
            {
                return decodeText("");
            }
        
            check = value.equalsIgnoreCase(decodeText(""));
        }

        if (!stubMode)
        {
            if (check)
            {
                return "";
            }
        
            if (stubMode)
            {
                return value;
            }    
            
            check = value.equalsIgnoreCase(decodeText(""));
        }        
        
        if (check)
        {
            return "";
        }
        
        return "";
    }
    
    /**
     * Updates the states of modes
     */
    public void updateSelection(boolean savedModelAvailable)
    {
        boolean stubMode = SimulatorBase.stubMode;
        
        if (!stubMode)
        {
            // Without a saved model, only selectedMode is refreshed from the selected button.
            if (!savedModelAvailable)
            {
                selectedMode = modeGroup.getSelection().getActionCommand();
            }
            else
            {
                // With a saved model, the panel replays selectedMode, reselects its button and
                // rebuilds savedModel from domainNode, so the MODE_4 level shows fresh data the
                // next time it is picked.
                onModeChanged(new ActionEvent(this, 0, selectedMode));
            
                for (int i = 0; i < modeButtons.length; i++)
                {
                    ButtonModel button = modeButtons[i].getModel();
                
                    if (!stubMode)
                    {
                        if (button.getActionCommand().equals(selectedMode))
                        {
                            button = modeButtons[i].getModel();
                            button.setSelected(true);
                            modeButtons[i].setSelected(true);
                        }
                    }
                    else
                    {
                        button.setSelected(true);
                        modeButtons[i].setSelected(true);
                    }
                
                    if (stubMode)
                    {
                        break;
                    }
                }
                
                savedModel = new XmlTableModel(decodeText(""), domainNode);
                return;
            }
        }
        
        // Reached in stub mode and after the false branch above; in both cases it stores the
        // selected button's command.
        selectedMode = modeGroup.getSelection().getActionCommand();
    }

    // Switches the table model and description to the chosen level.
    void onLevelChanged(ActionEvent ae)
    {
        boolean stubMode = SimulatorBase.stubMode;
        // Starts from the lowercased combo item. The action command overrides it unless the
        // command equals one of two decoded constants, and a third constant maps to a fixed level
        // name.
        String selectedLevel = levelCombo.getSelectedItem().toString().toLowerCase();
        
        boolean check = ae.getActionCommand().equals(decodeText(""));
        
        if (!stubMode)
        {
            if (!check)
            {
                if (!ae.getActionCommand().equals(decodeText("")))
                {
                    selectedLevel = ae.getActionCommand();
                }
            }
        
            check = ae.getActionCommand().equals(decodeText(""));
        }
            
        if (!stubMode)
        {    
            if (check)
            {
                selectedLevel = decodeText("");
            }
        
            check = selectedLevel.equals(decodeText(""));
        }
        
        // Each level branch builds its model if needed, sets the table mode and the model, and
        // forces the matching combo index. MODE_1 and MODE_5 leave the table disabled with
        // inactive colours, while MODE_2 to MODE_4 enable it, allow row selection and install an
        // editable column editor.
        if (!stubMode)
        {
            if (check)
            {
                if (!stubMode)
                {
                    if (firstModel == null)
                    {
                        firstModel = new XmlTableModel(decodeText(""), domainNode);
                    }
            
                    table.setMode(MODE_1);
                    table.setModel(firstModel);
                    table.setEnabled(false);
                    updateTableColors(false);
                    showDescription(MODE_1);
                }
            
                // MODE_1 pairs with combo index 1 and MODE_2 with index 0, so mode numbers and
                // combo indexes do not follow the same order.
                levelCombo.setSelectedIndex(1);
                if (!stubMode)
                {
                    return;
                }
            }
        
            check = selectedLevel.equals(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (check)
            {
                if (!stubMode)
                {
                    if (secondModel == null)
                    {
                        secondModel = new XmlTableModel(decodeText(""), domainNode);
                    }
            
                    table.setEnabled(true);
                    table.setMode(MODE_2);
                    table.setModel(secondModel);
                    table.setRowSelectionAllowed(true);
                    updateTableColors(true);
                    showDescription(MODE_2);
                }
            
                levelCombo.setSelectedIndex(0);
                if (!stubMode)
                {
                    // Runs after setModel so that the editable editor is installed on the column
                    // model of the level now shown.
                    initColumnEditor(true);
                    if (!stubMode)
                    {
                        return;
                    }
                }
            }
        
            check = selectedLevel.equals(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (check)
            {
        
                if (!stubMode)
                {
                    if (thirdModel == null)
                    {
                        thirdModel = new XmlTableModel(decodeText(""), domainNode);
                    }
                
                    table.setEnabled(true);
                    table.setMode(MODE_3);
                    table.setModel(thirdModel);
                    table.setRowSelectionAllowed(true);
                    updateTableColors(true);
                    showDescription(MODE_3);
                }
            
                levelCombo.setSelectedIndex(2);
                if (!stubMode)
                {
                    initColumnEditor(true);
                    if (!stubMode)
                    {
                        return;
                    }
                }
            }
        
            check = selectedLevel.equals(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (check)
            {
                if (!stubMode)
                {
                    if (savedModel == null)
                    {
                        savedModel = new XmlTableModel(decodeText(""), domainNode);
                    }
                
                    // MODE_4 shows savedModel, which updateSelection may already have rebuilt.
                    table.setMode(MODE_4);
                    table.setModel(savedModel);
                    table.setEnabled(true);
                    updateTableColors(true);
                    table.setRowSelectionAllowed(true);
                    showDescription(MODE_4);
                }
                levelCombo.setSelectedIndex(3);
                
                if (!stubMode)
                {
                    initColumnEditor(true);
                    if (!stubMode)
                    {
                        return;
                    }
                }
            }
            
            check = selectedLevel.equals(decodeText(""));
        }
        
        if (!stubMode)
        {
            if (check)
            {    
                if (!stubMode)
                {
                    if (fifthModel == null)
                    {
                        fifthModel = new XmlTableModel(decodeText(""), domainNode);
                    }
                    
                    // The last branch needs no return; it sets combo index 4 before it switches to
                    // inactive colours.
                    table.setMode(MODE_5);
                    table.setModel(fifthModel);
                    levelCombo.setSelectedIndex(4);
                    updateTableColors(false);
                    table.setEnabled(false);
                    showDescription(MODE_5);
                }
            }
        }
    }
    
    /**
     * Returns the selected level.
     */
    private String getSelectedLevel()
    {
        // Lowercases the combo item and swaps one decoded value for another; save stores the
        // result as the mode name.
        String level = levelCombo.getSelectedItem().toString().toLowerCase();
        
        boolean stubMode = SimulatorBase.stubMode; 
        
        if (!stubMode)
        {
            if (level.equals(decodeText("")))
            {
                level = decodeText("");
            }
        }
            
        return level;
    }   
    
    /**
     *  Reloads the security settings from the simulator configuration.
     */
    public void reloadConfiguration()
    {
        // Clearing all six cached models makes each mode rebuild its model from the new domainNode
        // the next time it is shown.
        defaultModel = null;
        firstModel = null;
        secondModel = null;
        thirdModel = null;
        savedModel = null;
        fifthModel = null;
                
        // Reads from the simulator's configuration root, not from the SecurityConfiguration
        // security root that the constructor and save use.
        XMLElement root = ConceptSimulator.getInstance().getConfiguration().getConfigRoot();
        domainNode = root.getChild(decodeText(""));
        settingsNode = domainNode.getChild(decodeText(""));
        selectedMode = root.getChild(decodeText("")).getChild(decodeText("")).getAttributeValue(decodeText(""));
        savedMode = root.getChild(decodeText("")).getChild(decodeText("")).getAttributeValue(decodeText(""));
        // Follows the same start-up order as the constructor (description, read-only column
        // editor, then replay of the stored mode), but leaves the check box unchanged.
        showDescription(MODE_0);
        initColumnEditor(false);
        onModeChanged(new ActionEvent(this, 0, selectedMode));
    }
    
    private void updateTableColors(boolean active)
    {
        if (active)
        {
            // Active state uses a dark-blue selection, and because the last setForeground call is
            // the one that stays, text ends up black on white.
            table.setSelectionBackground(new Color(10, 36, 106));
            table.setForeground( Color.white );
            table.setBackground( Color.white );        
            table.setForeground( Color.black );
        }
        else
        {
            // removeEditor drops any cell edit in progress, and the system inactive colours then
            // make the table look disabled.
            table.removeEditor();
            table.setSelectionBackground( SystemColor.inactiveCaptionBorder );
            table.setSelectionForeground(SystemColor.textInactiveText );
            table.setBackground( SystemColor.inactiveCaptionBorder );        
            table.setForeground( SystemColor.textInactiveText );
        }        
    }    
    
    /**
     * Discards unsaved changes by reloading the configuration.
     */
    void onReset(ActionEvent ae)
    {
        // Everything reloadConfiguration resets is discarded, including unsaved table edits; the
        // check box keeps its current state.
        this.reloadConfiguration();
    }    
    
    // XORs each character with a key that cycles every five positions
    private static String decodeText(String t)
    {
        char[] ca = t.toCharArray();
        int limit = ca.length;
        int i = 0;
        
        while (i < limit)
        {
            int key;
            // Position i uses key i % 5, so positions 0 and 5 share key 38, and position 7 uses
            // key 21.
            switch (i % 5)
            {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 67;
                    break;
                case 2:
                    key = 21;
                    break;
                case 3:
                    key = 18;
                    break;
                default:
                    key = 112;
                    break;
            }
            // XOR with the same key cancels itself, so running the routine twice gives back the
            // input. Every key is below 128, so only the low seven bits of each character change.
            ca[i] = (char)(ca[i] ^ key);
            i++;
        }
        
        return new String(ca);
    }    
}
