/*
 * Accepts an insertion only when the whole inserted text parses as an int, so "-5" passes while
 * "5a", "-" or empty text is silently dropped.
 */
package com.nokia.phone.sdk.concept;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class NumericDocument extends PlainDocument {
  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
    try {
      Integer.parseInt(str);
      super.insertString(offs, str, a);
    } catch(NumberFormatException e) {
    }
  }
}
