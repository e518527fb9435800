/*
 * Two global integers shared by all code that reads or writes them.
 */
package com.nokia.phone.sdk.concept.ui.widgets;

public class RuntimeFlags
{
   public static int flag;
   public static int mode;
}
