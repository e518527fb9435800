/*
 * Connects a TextField's TextModel back to the field. The model calls through it to find the
 * owning form's display, ask for repaints, map key codes and report the input mode. The mode is
 * kept in currInpMode for TextField to show in the status zone.
 */
package s80.javax.microedition.lcdui;

import com.nokia.phone.sdk.concept.ui.widgets.EditBoxAdapter;

class TextField$EditBoxAdapterImpl extends EditBoxAdapter
{
	private TextField owner;

	public Display getDisplay()
	{
		if (owner.iForm != null)
			return owner.iForm.currentDisplay;
		else
			return null;
	}

	public void callRepaint()
	{
		owner.repaint();
	}

	public void notifyContentChanged()
	{
	}

	public int getSystemKey(int listenerKeyCode)
	{
		return Display.getSystemKey(listenerKeyCode);
	}

	public boolean hasIndicators()
	{
		return true;
	}

	public void showInputMode(int inputMode)
	{
		currInpMode = inputMode;
	}

	TextField$EditBoxAdapterImpl(TextField owner)
	{
		this.owner = owner;
	}

	/**
	 * Set by showInputMode and read by TextField.updateStatusZone.
	 */
	public int currInpMode;

	/**
	 * The form's command set is refreshed first, even when d or disp is null. The display is
	 * switched only when both are given.
	 */
	public void setCurrent(Displayable d, Display disp)
	{
		if (owner.iForm != null)
		{
			owner.iForm.updateCommandSet();
		}
		if (d == null)
		{
			return;
		}
		if (disp == null)
		{
			return;
		}
		disp.setCurrent(d);
	}
}
