/*
 * Swing panel for editing a date: a label in grid column 0 and a JSpinner over a SpinnerDateModel
 * in column 1. setFormat swaps the spinner's DateEditor to change the display pattern. Values can
 * enter either as objects through the model, or as text typed into the editor's field and then
 * committed.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

public class DateFieldCustomEditor extends JPanel
{

    public DateFieldCustomEditor()
    {
        dateModel = new SpinnerDateModel();
        spinner = new JSpinner(dateModel);
        layout = new GridBagLayout();
        label = new JLabel();
        // Exceptions here are printed, not rethrown. If jbInit throws, the pattern editor on the
        // next line is not installed.
        try
        {
            jbInit();
            spinner.setEditor(new javax.swing.JSpinner.DateEditor(spinner, decodeString("")));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void setFormat(int inputMode)
    {
        String format = "";
        // Modes 1, 2 and 3 each choose their own pattern. Any other mode keeps the starting value
        // of format.
        if(inputMode == 1)
            format = decodeString("");
        else
        if(inputMode == 2)
            format = decodeString("");
        else
        if(inputMode == 3)
            format = decodeString("");
        // A new DateEditor is needed because the pattern can't be changed on an existing one.
        spinner.setEditor(new javax.swing.JSpinner.DateEditor(spinner, format));
    }

    public void setValue(Object value)
    {
        // A null value is ignored, so the model keeps its previous date.
        if(value != null)
            dateModel.setValue(value);
    }

    public Object getValue()
    {
        return dateModel.getValue();
    }

    public void setStringValue(String value)
    {
        // The text goes into the field first and commitEdit then pushes it into the model. Text
        // that fails to parse throws ParseException, which is swallowed, so the model keeps its
        // old date.
        if(value != null)
        {
            ((javax.swing.JSpinner.DateEditor)spinner.getEditor()).getTextField().setText(value);
            try
            {
                spinner.commitEdit();
            }
            catch(java.text.ParseException ex)
            {
            }
        }
    }

    public String getStringValue()
    {
        // Returns the field's raw text, which may not have been committed to the model yet.
        return ((javax.swing.JSpinner.DateEditor)spinner.getEditor()).getTextField().getText();
    }

    private void jbInit()
        throws Exception
    {
        // Equal minimum, maximum and preferred sizes hold the spinner at 125 by 24 pixels whatever
        // the layout offers.
        spinner.setMaximumSize(new Dimension(125, 24));
        spinner.setMinimumSize(new Dimension(125, 24));
        spinner.setPreferredSize(new Dimension(125, 24));
        setLayout(layout);
        label.setText(decodeString(""));
        // Anchor 10 is GridBagConstraints.CENTER. The spinner uses fill 1 (BOTH), while the label
        // on the next line uses fill 0 (NONE).
        add(spinner, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 10, 1, new Insets(5, 0, 5, 7), 0, 0));
        add(label, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(7, 7, 7, 5), 0, 0));
    }

    // Strings are XOR-masked with a repeating five-value key
    private static String decodeString(String s)
    {
        char ac[] = s.toCharArray();
        int len = ac.length;
        int i = 0;
        while (i < len)
        {
            switch(i % 5)
            {
            case 0: // '\0'
                ac[i] = (char)(ac[i] ^ 0x4f);
                break;

            case 1: // '\001'
                ac[i] = (char)(ac[i] ^ 0xb);
                break;

            case 2: // '\002'
                ac[i] = (char)(ac[i] ^ 0x5d);
                break;

            case 3: // '\003'
                ac[i] = (char)(ac[i] ^ 0x5a);
                break;

            default:
                ac[i] = (char)(ac[i] ^ 0x37);
                break;
            }
            i++;
        }
        return new String(ac);
    }

    SpinnerDateModel dateModel;
    JSpinner spinner;
    GridBagLayout layout;
    JLabel label;
}
