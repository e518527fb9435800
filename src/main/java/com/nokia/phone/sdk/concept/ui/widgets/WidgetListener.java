package com.nokia.phone.sdk.concept.ui.widgets;

/**
 * Receives the events of a widget row, such as a soft key button being activated.
 */
public interface WidgetListener {

    /**
     * @param event the row (or button) the event comes from
     */
    public void dispatchEvent(WidgetRow event);
}
