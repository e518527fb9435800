/*
 * Lets the key repeater ask whether the shown text box accepts typed characters.
 */
package com.nokia.phone.sdk.concept.deviceview;

/**
 * The text editor that takes the characters typed while a text box is shown.
 */
interface TextEditor {

	public boolean isReadOnly();
}
