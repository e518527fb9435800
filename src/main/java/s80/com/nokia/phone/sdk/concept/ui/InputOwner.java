/*
 * Implemented by a text input so that a popup can switch its activity and focus and hand it
 * characters one at a time.
 */
package s80.com.nokia.phone.sdk.concept.ui;

/**
 * The text input that an input popup (such as the character picker) writes into.
 */
public interface InputOwner
{
   public void setActive(boolean active);

   public void setFocused(boolean focused);

   public boolean insertChar(char ch);
}
