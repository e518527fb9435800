package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * What a {@link TextModel} tells the text box or text field that shows it.
 */
public abstract class EditBoxAdapter {

    /**
     * Asks for the text to be painted again.
     */
    public abstract void callRepaint();

    /**
     * Tells that the user changed the text.
     */
    public abstract void notifyContentChanged();
}
