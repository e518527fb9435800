/*
 * Holds one static int flag that any code can read or change; it starts at zero.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

public class ControlFlags
{
   public static int flag;
}
