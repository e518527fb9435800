/*
 * Builds an emulation-settings panel: a column of check boxes, each followed by an indented label
 * and an editable combo box, all laid out in one GridBag grid. The constructor lays out the
 * widgets and fills the combo choices. loadSettings copies values from child elements of the
 * shared configuration tree into the widgets, and saveSettings writes them back and calls
 * config.save. Each check box reports to actionPerformed, which enables or disables its combos by
 * matching the box's action command in setComboEnabled. The static flag SimulatorBase.stubMode is
 * read afresh in each method and cuts most of these paths short.
 */
package com.nokia.phone.sdk.concept;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import s80.com.nokia.phone.sdk.concept.util.config.Configuration;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Acts as the ActionListener for the check boxes only; each of the three buttons gets a separate
 * listener object built around this panel.
 */
public class EmulationPreferences extends JPanel implements ActionListener
{
	/**
	 * Holds every settings row; widget rows run from 0 to 11, and bottomPanel sits at row 13.
	 */
	JPanel settingsPanel 			= new JPanel();
	JLabel sizeLabel 			= new JLabel();
	JLabel portLabel 			= new JLabel();
	JComboBox primaryCombo		= new JComboBox();
	JComboBox secondaryCombo 		= new JComboBox();
	JCheckBox primaryCheck 		= new JCheckBox();
	JCheckBox secondaryCheck 	= new JCheckBox();
	JLabel thirdLabel 			= new JLabel();
	JComboBox thirdCombo 		= new JComboBox();
	JCheckBox thirdCheck 		= new JCheckBox();
	JLabel fourthLabel 			= new JLabel();
	JButton okButton 			= new JButton();
	JButton cancelButton 		= new JButton();
	GridBagLayout gridLayout 	= new GridBagLayout();
	JCheckBox fourthCheck 		= new JCheckBox();
	JLabel fifthLabel 			= new JLabel();
	JComboBox fourthCombo 		= new JComboBox();
	JComboBox fifthCombo 		= new JComboBox();
	JButton applyButton 		= new JButton();
	JPanel bottomPanel = new JPanel();
	GridBagLayout bottomLayout = new GridBagLayout();
	JCheckBox fifthCheck = new JCheckBox();
	JLabel sixthLabel = new JLabel();
	JComboBox sixthCombo = new JComboBox();
	
	/**
	 * jbInit runs before populateItems. Any exception is printed and swallowed, so a failure
	 * leaves a partly built panel instead of failing construction.
	 */
	public EmulationPreferences()
	{
		try
		{
			jbInit();
			populateItems();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the fixed choice lists. In stub mode each numeric loop stops after its first step, so
	 * thirdCombo gets only 0, fourthCombo and sixthCombo get only 32768, fifthCombo gets nothing,
	 * and the 10000-step loop never runs.
	 */
	private void populateItems( )
	{
		boolean stubMode = SimulatorBase.stubMode;	
		
		primaryCombo.addItem(decrypt(""));
		primaryCombo.addItem(decrypt(""));
		primaryCombo.addItem(decrypt(""));	
		primaryCombo.addItem(decrypt(""));	
		primaryCombo.addItem(decrypt(""));	
		primaryCombo.addItem(decrypt(""));
		primaryCombo.addItem(decrypt(""));
		primaryCombo.addItem(decrypt(""));
		primaryCombo.addItem(decrypt(""));

		secondaryCombo.addItem(decrypt(""));   
		secondaryCombo.addItem(decrypt(""));
		secondaryCombo.addItem(decrypt(""));
		secondaryCombo.addItem(decrypt(""));
		secondaryCombo.addItem(decrypt(""));		
		secondaryCombo.addItem(decrypt(""));
		secondaryCombo.addItem(decrypt(""));
		secondaryCombo.addItem(decrypt(""));
		secondaryCombo.addItem(decrypt(""));
	
		int i = 0;
		
		// Lists 0 to 40 inclusive, which is 41 entries; in stub mode the break after the first
		// pass leaves only 0.
		while (i <= 40)
		{
			thirdCombo.addItem(i+"");
			i++;
			if(stubMode)
			{
				break;
			}
		}
		
		// Sizes double from 32768 (32 x 1024) up to 67108864 (64 x 1024 x 1024), which gives
		// twelve passes; the next doubling, 134217728, ends the loop and still fits in an int.
		int tick = 32 * 1024;
		int max = (64 * 1024) * 1024;
		
		while(tick <= max)
		{
			if(stubMode)
			{
				fourthCombo.addItem(tick+"");
				sixthCombo.addItem(tick+"");
				return;
			}

			// sizes below a million are listed shifted by 10 bits, larger ones by 20 bits
			int b = (tick < 1000000)?(tick >> 10):(tick >> 20);

			// Example: 524288 is under a million and lists as 512, while 1048576 lists as 1. The
			// list therefore reads 32, 64, 128, 256, 512, then 1, 2, 4 up to 64, with no unit
			// attached.
			fifthCombo.addItem(b+"");

			tick*=2;
		}

		// Both lists get 10000, 20000 and so on up to 100000, ten identical entries each.
		tick = 10000;

		while(tick <= 100000)
		{
			fourthCombo.addItem(tick+"");
			sixthCombo.addItem(tick+"");
			tick = tick+10000;
		}
	}

	/**
	 * Sets texts, editing and listeners, then places each widget with explicit GridBag
	 * constraints, so the order of the add calls does not change the layout.
	 */
	private void jbInit() throws Exception
	{
		settingsPanel.setLayout(gridLayout);
		sizeLabel.setText(decrypt(""));
		portLabel.setText(decrypt(""));
		thirdLabel.setText(decrypt(""));
		fourthLabel.setText(decrypt(""));
		fifthLabel.setText(decrypt(""));
		sixthLabel.setText(decrypt(""));
		
		secondaryCombo.setAutoscrolls(true);
		// Every combo is editable, so a user may type a value that is not in the list, and
		// setSelectedItem in loadSettings can show stored text that is not listed.
		secondaryCombo.setEditable(true);
		
		primaryCombo.setAutoscrolls(true);
		primaryCombo.setEditable(true);
		
		thirdCombo.setAutoscrolls(true); 
		thirdCombo.setEditable(true);
		
		fourthCombo.setAutoscrolls(true); 
		fourthCombo.setEditable(true);
		
		fifthCombo.setAutoscrolls(true);
		fifthCombo.setEditable(true);
		
		sixthCombo.setAutoscrolls(true);
		sixthCombo.setEditable(true);		

		primaryCheck.setText(decrypt(""));
		// Each check box sends its action command through actionPerformed to setComboEnabled. The
		// command must equal one of the strings tested there, or a click changes nothing.
		primaryCheck.addActionListener(this);
		primaryCheck.setActionCommand(decrypt(""));
		
		secondaryCheck.setText(decrypt(""));
		secondaryCheck.addActionListener(this);
		secondaryCheck.setActionCommand(decrypt(""));
		
		thirdCheck.setText(decrypt(""));
		thirdCheck.addActionListener(this);
		thirdCheck.setActionCommand(decrypt(""));
		
		fourthCheck.setText(decrypt(""));
		fourthCheck.addActionListener(this);
		fourthCheck.setActionCommand(decrypt(""));
		
		fifthCheck.setText(decrypt(""));
		fifthCheck.addActionListener(this);
		fifthCheck.setActionCommand(decrypt(""));
		
		okButton.setMargin(new Insets(2, 10, 2, 10));
		okButton.setText(decrypt(""));
		okButton.addActionListener(new PrefsApplyAndCloseListener(this));
		this.setLayout(new BorderLayout());
		cancelButton.setMargin(new Insets(2, 10, 2, 10));
		cancelButton.setText(decrypt(""));
		cancelButton.addActionListener(new PrefsApplyListener(this));
		applyButton.setText(decrypt(""));
		applyButton.addActionListener(new PrefsCloseListener(this));
		bottomPanel.setLayout(bottomLayout);
		// Added without a constraint, so BorderLayout puts settingsPanel in the center region. The
		// editors of five combos, all except fifthCombo, then get a NumericDocument; fifthCombo
		// stays free text and is checked by isValidSize instead.
		add(settingsPanel);
		((JTextField)(primaryCombo.getEditor().getEditorComponent())).setDocument(new NumericDocument());
		((JTextField)(secondaryCombo.getEditor().getEditorComponent())).setDocument(new NumericDocument());
		((JTextField)(thirdCombo.getEditor().getEditorComponent())).setDocument(new NumericDocument());
		((JTextField)(fourthCombo.getEditor().getEditorComponent())).setDocument(new NumericDocument());
		((JTextField)(sixthCombo.getEditor().getEditorComponent())).setDocument(new NumericDocument());
		// Check boxes sit at column 0 with a 5-pixel left inset, while their labels use 20 pixels,
		// so each label is indented under its box.
		settingsPanel.add(primaryCheck, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(sizeLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));

		// Combos sit in column 3 with horizontal weight 1.0, so they take all extra width and
		// stretch to fill it.
		settingsPanel.add(primaryCombo, new GridBagConstraints(3, 1, 1, 1, 1.0, 0.0
					,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		settingsPanel.add(portLabel, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		settingsPanel.add(secondaryCombo, new GridBagConstraints(3, 2, 1, 1, 1.0, 0.0
								,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

		settingsPanel.add(secondaryCheck, new GridBagConstraints(0, 3, 3, 1, 0.0, 0.0
									,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(thirdLabel, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0
									,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));

		settingsPanel.add(thirdCombo, new GridBagConstraints(3, 4, 1, 1, 1.0, 0.0
							,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(thirdCheck, new GridBagConstraints(0, 5, 3, 1, 0.0, 0.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(fourthLabel, new GridBagConstraints(0, 6, 2, 1, 0.0, 0.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		settingsPanel.add(fourthCheck, new GridBagConstraints(0, 7, 4, 1, 0.0, 0.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(fifthLabel, new GridBagConstraints(0, 8, 2, 1, 0.0, 0.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));

		settingsPanel.add(fourthCombo, new GridBagConstraints(3, 6, 1, 1, 1.0, 0.0
							,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(fifthCombo, new GridBagConstraints(3, 8, 1, 1, 1.0, 0.0
							,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

	// Placed at row 13, below the spacer in row 11, and anchored to the east edge.
	settingsPanel.add(bottomPanel, new GridBagConstraints(1, 13, 3, 1, 0.0, 0.0
								,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		settingsPanel.add(fifthCheck, new GridBagConstraints(0, 9, 3, 1, 0.0, 0.0
							,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		settingsPanel.add(sixthLabel, new GridBagConstraints(0, 10, 2, 1, 0.0, 0.0
							,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(5, 20, 0, 5), 0, 0));
		settingsPanel.add(sixthCombo, new GridBagConstraints(3, 10, 1, 1, 1.0, 0.0
							,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));

	// This blank label takes all vertical weight and fills both ways, which pushes the rows above
	// it to the top of the panel.
	JLabel empty = new JLabel("");
	settingsPanel.add(empty, new GridBagConstraints(0, 11, 3, 1, 1.0, 1.0
						   ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));

  }

	/**
	 * Clears every check box first, so a missing element or attribute leaves its box unchecked.
	 * Combos keep whatever they showed before.
	 */
	public void loadSettings()
	{
		boolean stubMode = SimulatorBase.stubMode;	
		primaryCheck.setSelected(false);
		secondaryCheck.setSelected(false);
		thirdCheck.setSelected(false);
		fourthCheck.setSelected(false);
		fifthCheck.setSelected(false);
		XMLElement emulationRoot = ConceptSimulator.getInstance().getConfiguration().getConfigRoot();
		
		emulationRoot = emulationRoot.getChild(decrypt(""));
		
		// In stub mode nothing is read. If the root child is absent, the boxes stay cleared and
		// the setComboEnabled calls below disable the combos.
		if(!stubMode && emulationRoot != null) 
		{
			// Each child element holds one boolean attribute for a check box and one or two value
			// attributes. The first element feeds both secondaryCombo and primaryCombo, matching
			// what saveSettings writes.
			XMLElement mapChild = emulationRoot.getChild(decrypt(""));
			
			if (mapChild != null)
			{
				if (mapChild.containsAttribute(decrypt("")))
				{
					primaryCheck.setSelected(mapChild.getBooleanAttribute(decrypt("")));
				}

				if (mapChild.containsAttribute(decrypt("")))
				{
					// On an editable combo, setSelectedItem shows the stored text even when it is
					// not one of the listed entries.
					secondaryCombo.setSelectedItem(mapChild.getAttributeValue(decrypt("")));
				}

				if (mapChild.containsAttribute(decrypt("")))
				{
					primaryCombo.setSelectedItem(mapChild.getAttributeValue(decrypt("")));
				}
			}
			mapChild = emulationRoot.getChild(decrypt(""));

			if (mapChild != null)
			{
				if (mapChild.containsAttribute(decrypt("")))
				{
					secondaryCheck.setSelected(mapChild.getBooleanAttribute(decrypt("")));
				}

				if (mapChild.containsAttribute(decrypt("")))
				{
					thirdCombo.setSelectedItem(mapChild.getAttributeValue(decrypt("")));
				}
			}
			mapChild = emulationRoot.getChild(decrypt(""));

			if (mapChild != null)
			{
				if (mapChild.containsAttribute(decrypt("")))
				{
					thirdCheck.setSelected(mapChild.getBooleanAttribute(decrypt("")));
				}
				if (mapChild.containsAttribute(decrypt("")))
				{
					fourthCombo.setSelectedItem(mapChild.getAttributeValue(decrypt("")));
				}
			}
			mapChild = emulationRoot.getChild(decrypt(""));

			if (mapChild != null)
			{
				if (mapChild.containsAttribute(decrypt("")))
				{
					fourthCheck.setSelected(mapChild.getBooleanAttribute(decrypt("")));
				}
				if (mapChild.containsAttribute(decrypt("")))
				{
					fifthCombo.setSelectedItem(mapChild.getAttributeValue(decrypt("")));
				}
			}
			mapChild = emulationRoot.getChild(decrypt(""));

			if (mapChild != null)
			{
				if (mapChild.containsAttribute(decrypt("")))
				{
					fifthCheck.setSelected(mapChild.getBooleanAttribute(decrypt("")));
				}
				if (mapChild.containsAttribute(decrypt("")))
				{
					sixthCombo.setSelectedItem(mapChild.getAttributeValue(decrypt("")));
				}
			}				
		}

		// Needed because setSelected does not fire an ActionEvent, so actionPerformed never ran
		// for the states set above.
		if(!stubMode)
		{		
			// enable or disable each combo to match the state of its check box
			setComboEnabled(decrypt(""),primaryCheck.isSelected());
			setComboEnabled(decrypt(""),secondaryCheck.isSelected());
			setComboEnabled(decrypt(""),thirdCheck.isSelected());
			setComboEnabled(decrypt(""),fourthCheck.isSelected());
			setComboEnabled(decrypt(""),fifthCheck.isSelected());
		}			
	}

	/**
	 * Checks only fifthCombo, the one combo whose editor has no NumericDocument. Any exception,
	 * such as a null selection, a non-String item or an unparsable number, shows an error dialog
	 * and yields false.
	 */
	private boolean isValidSize()
	{
		boolean stubMode = SimulatorBase.stubMode;	
		try
		{
			String size = (String)fifthCombo.getSelectedItem();
			String lower = size.toLowerCase();
			
			// In stub mode the lowered text is parsed as it is. Otherwise a single trailing
			// character is removed when the text ends with either tested suffix, and the rest is
			// parsed.
			if ( stubMode )
			{
				size = lower;
			}
			else if ( lower.endsWith( "" ))
			{
				size = size.substring( 0, size.length() - 1 );
			}
			else if ( size.toLowerCase().endsWith( "" ))
			{
				size = size.substring( 0, size.length() - 1 );
			}
			
			// Only checks that the text parses as an int; the value is discarded and no range is
			// applied, so "512", "0" and "-3" all pass.
			Integer.parseInt( size );
			
			return true;
		}
		catch( Exception ex )
		{
			JOptionPane.showMessageDialog( this, decrypt(""), decrypt(""), JOptionPane.ERROR_MESSAGE );
			
			return false;
		}
	}
	
	/**
	 * Validates first, so an invalid size writes nothing to the configuration. In stub mode it
	 * returns the result of the check without writing anything.
	 */
	private boolean saveSettings()
	{
		boolean stubMode = SimulatorBase.stubMode;	
		boolean valid = isValidSize();
		if( stubMode )
		{
			return valid;
		}
		if( valid )
		{
			Configuration config = ConceptSimulator.getInstance().getConfiguration();
			XMLElement root = config.getConfigRoot();
			XMLElement emulatorRoot = root.getChild(decrypt(""));
			// Creates and attaches the root child when it is absent, so the first save builds the
			// tree that loadSettings reads.
			if ( emulatorRoot == null )
			{
				emulatorRoot = new XMLElement(decrypt( "" ));
				root.addChild(emulatorRoot);
			}
			// After each null check, keyOptionsChild and leftSoftkeyChild name the same element,
			// found or newly added, so both attributes of a group land on one element.
			XMLElement keyOptionsChild = emulatorRoot.getChild(decrypt(""));
			XMLElement leftSoftkeyChild = keyOptionsChild;
			if ( leftSoftkeyChild == null)
			{
				leftSoftkeyChild = new XMLElement(decrypt(""));
				emulatorRoot.addChild(leftSoftkeyChild);
				keyOptionsChild = leftSoftkeyChild;
			}
			// The check box state is stored as one of two strings, which getBooleanAttribute in
			// loadSettings reads back.
			keyOptionsChild.setAttribute(decrypt(""), primaryCheck.isSelected()?decrypt("") :decrypt(""));
			leftSoftkeyChild.setAttribute(decrypt(""), (String) secondaryCombo.getSelectedItem() );
			leftSoftkeyChild.setAttribute(decrypt(""), (String) primaryCombo.getSelectedItem());

			leftSoftkeyChild = emulatorRoot.getChild(decrypt(""));
			keyOptionsChild = leftSoftkeyChild;
			if ( leftSoftkeyChild == null)
			{
				leftSoftkeyChild = new XMLElement(decrypt(""));
				emulatorRoot.addChild(leftSoftkeyChild);
				keyOptionsChild = leftSoftkeyChild;
			}
	
			keyOptionsChild.setAttribute(decrypt(""),secondaryCheck.isSelected()?decrypt(""):decrypt(""));
			leftSoftkeyChild.setAttribute(decrypt(""),(String)thirdCombo.getSelectedItem());


			leftSoftkeyChild = emulatorRoot.getChild(decrypt(""));
			keyOptionsChild = leftSoftkeyChild;
			if ( leftSoftkeyChild == null)
			{
				leftSoftkeyChild = new XMLElement(decrypt(""));
				emulatorRoot.addChild(leftSoftkeyChild);
				keyOptionsChild = leftSoftkeyChild;
			}
	
			keyOptionsChild.setAttribute(decrypt(""),thirdCheck.isSelected()?decrypt(""):decrypt(""));
			leftSoftkeyChild.setAttribute(decrypt(""),(String)fourthCombo.getSelectedItem());


			leftSoftkeyChild = emulatorRoot.getChild(decrypt(""));
			keyOptionsChild = leftSoftkeyChild;
			if ( leftSoftkeyChild == null)
			{
				leftSoftkeyChild = new XMLElement(decrypt(""));
				emulatorRoot.addChild(leftSoftkeyChild);
				keyOptionsChild = leftSoftkeyChild;
			}
	
			keyOptionsChild.setAttribute(decrypt(""),fourthCheck.isSelected()?decrypt("") :decrypt(""));
			leftSoftkeyChild.setAttribute(decrypt(""),(String)fifthCombo.getSelectedItem());


			leftSoftkeyChild = emulatorRoot.getChild(decrypt(""));
			keyOptionsChild = leftSoftkeyChild;
			if ( leftSoftkeyChild == null)
			{
				leftSoftkeyChild = new XMLElement(decrypt(""));
				emulatorRoot.addChild(leftSoftkeyChild);
				keyOptionsChild = leftSoftkeyChild;
			}
	
			keyOptionsChild.setAttribute(decrypt(""),fifthCheck.isSelected()?decrypt(""):decrypt(""));
			leftSoftkeyChild.setAttribute(decrypt(""),(String)sixthCombo.getSelectedItem());

			// Runs only after all five groups have been written into the tree.
			config.save();

			return true;
		}

		return false;
	}

	/**
	 * Does nothing in stub mode. Otherwise it saves, and only when saving succeeds it walks up the
	 * parent chain to the first Window and hides it. The walk expects the panel to sit inside a
	 * Window.
	 */
	void applyAndClose( ActionEvent e )
	{		
		boolean stubMode = SimulatorBase.stubMode;	

		if ( !stubMode && saveSettings() )  
		{
			Component component = this.getParent();
	
			while (!(component instanceof Window))
			{
				component = component.getParent();
			}
			
			component.setVisible( false );
		}
	}

	/**
	 * Saves without closing. The result is ignored, so a bad size shows only the dialog raised by
	 * isValidSize.
	 */
	void applySettings( ActionEvent e )
	{		
		saveSettings();
	}

	/**
	 * Hides the enclosing Window without saving. In stub mode it returns after the first step up,
	 * so it hides a window only when the panel's direct parent is a Window.
	 */
	void closeWindow( ActionEvent e )
	{		
		boolean stubMode = SimulatorBase.stubMode;	
		Component component = this.getParent();

		while( !(component instanceof Window) )
		{
			component = component.getParent();
			if( stubMode )
			{
				return;
			}
		}

		component.setVisible( false );
	}

	/**
	 * Compares param with each action command in turn, and the first match wins; the first group
	 * toggles both secondaryCombo and primaryCombo. In stub mode, or for a command that matches
	 * nothing, no combo changes.
	 */
	private void setComboEnabled(String param, boolean enable)
	{
		boolean stubMode = SimulatorBase.stubMode;	

		if( !stubMode && param.equals(decrypt("")) ) 
		{
			secondaryCombo.setEnabled(enable);
			primaryCombo.setEnabled(enable);
		}
		else if( !stubMode && param.equals(decrypt("")) )
		{
			fourthCombo.setEnabled(enable);
		}
		else if( !stubMode && param.equals(decrypt("")) )
		{
			fifthCombo.setEnabled(enable);
		}
		else if( !stubMode && param.equals(decrypt("")) )
		{
			thirdCombo.setEnabled(enable);
		}
		else if( !stubMode && param.equals(decrypt("")) )
		{
			sixthCombo.setEnabled(enable);
		}

		else if( !stubMode && param.equals(decrypt("")) )
		{
		}		
	}

	/**
	 * Handles only check-box events and passes the box's new selection state; events from other
	 * sources are ignored.
	 */
	public void actionPerformed(ActionEvent event)
	{
	  if (event.getSource() instanceof JCheckBox)
	  {
		setComboEnabled(event.getActionCommand(),
				((JCheckBox)event.getSource()).isSelected());
	  }

	}
	
	// XOR-decodes an obfuscated string literal with a five-byte repeating key
	private static String decrypt(String key) 
	{
	 // Works on a copy of the characters, so the output has the same length as the input. Because
	 // XOR undoes itself, applying the method twice returns the original text.
	 char[] result = key.toCharArray();
	 int grr  = result.length;
	 int i = 0;
	
	 while (i < grr) {
	 result[i] = (char)(result[i] ^ ((i%5 == 0) ? 0x14 : ((i%5 == 1) ? 0x17 : ((i%5 == 2) ? 0x2e : ((i%5 == 3) ? 0x55 : 0x67)))));
	 i++;
	}	
	return new String(result);
	}	
	
	
}
