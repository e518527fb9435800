/*
 * Acts as the designer's property editor for Font values. It keeps the face, style and size state
 * only in a FontCustomEditor panel. Values arrive through setValue or setAsText, are pushed into
 * the panel, and are read back from it in getValue, getAsText and getJavaInitializationString.
 * Setting a value also registers an import with the subcomponent's source file. Change listeners
 * are accepted but ignored, and no events are fired.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.gui.editors.DesignerPropertyEditor;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.beans.PropertyChangeListener;

import s80.javax.microedition.lcdui.Font;

/** Editor for Font properties. */
public class FontEditor implements DesignerPropertyEditor {
  /**
   * The panel holds all of the editor's state. getCustomEditor hands out this same instance, so
   * edits the user makes in it are what getValue reads.
   */
  private FontCustomEditor customEditor = new FontCustomEditor();
  /**
   * This is null until setFwSubcomponent is called.
   */
  private FwSubcomponent subcomponent;

  public void setValue( Object value ) {
    if ( value != null && value instanceof Font ) {
      Font font = (Font)value;
      customEditor.setFontFace( font.getFace() );
      customEditor.setFontStyle( font.getStyle() );
      customEditor.setFontSize( font.getSize() );
      // setFwSubcomponent must have been called before setValue receives a Font, because
      // subcomponent is used here without the null check that setAsText performs.
      subcomponent.getFwComponent().getFwSourceFile().addImport(decrypt(""));
    }
  }

  public Object getValue() {
    // A new Font is requested from the face, style and size codes the panel currently shows.
    return Font.getFont( customEditor.getFontFace(),
                         customEditor.getFontStyle(),
                         customEditor.getFontSize() );
  }

  /**
   * Because false is returned, paintValue is never needed and stays empty.
   */
  public boolean isPaintable() {
    return false;
  }

  public void paintValue( Graphics gfx, Rectangle box ) {
  }

  public String getJavaInitializationString() {
  	int face = customEditor.getFontFace();
  	int style = customEditor.getFontStyle();
  	int size = customEditor.getFontSize();
  	// getFontFace returns only 0, 32 or 64, so one of the branches below always replaces this
  	// first value. The same holds for size with 8, 0 or 16.
  	String faceConstant = decrypt("");
  	// Face values: 0 = system, 32 = monospace, 64 = proportional.
  	if ( face == 0 ) faceConstant = decrypt("");
  	else if ( face == 32 ) faceConstant = decrypt("");
  	else if ( face == 64 ) faceConstant = decrypt("");
  	String styleConstant = decrypt("");
  	// Style bits: 1 = bold, 2 = italic, 4 = underlined.
  	if ( (style & 2) > 0 && (style & 1) > 0 ) {
      // Bold plus italic is written as two parts joined together, not as a single constant.
      styleConstant = decrypt("");
      styleConstant += decrypt("");
  	}
  	else if ( (style & 2) > 0 ) styleConstant = decrypt("");
  	else if ( (style & 1) > 0 ) styleConstant = decrypt("");
  	else styleConstant = decrypt("");
    // The underline part is appended after whichever style part was chosen.
    if ( (style & 4) > 0 ) {
  	  styleConstant += decrypt("");
  	}
  	String sizeConstant = decrypt("");
  	// Size values: 8 = small, 0 = medium, 16 = large.
  	if ( size == 16 ) sizeConstant = decrypt("");
  	else if ( size == 0 ) sizeConstant = decrypt("");
  	else if ( size == 8 ) sizeConstant = decrypt("");
  	// The face, style and size parts are joined in that order, with fixed pieces before and
  	// between them.
  	return decrypt("") + faceConstant + decrypt("") + styleConstant + decrypt("") + sizeConstant + "";
  }

  public String getAsText() {
  	int face = customEditor.getFontFace();
  	int style = customEditor.getFontStyle();
  	int size = customEditor.getFontSize();
  	String text = "";
  	// The text is built in the order face word, style word, optional underline word, size word.
  	// setAsText parses the same parts.
  	if ( face == 0 ) text += decrypt("");
  	else if ( face == 32 ) text += decrypt("");
  	else if ( face == 64 ) text += decrypt("");
  	if ( (style & 2) > 0 && (style & 1) > 0 ) {
      text += decrypt("");
  	}
  	else if ( (style & 2) > 0 ) {
  	  text += decrypt("");
  	}
  	else if ( (style & 1) > 0 ) {
  	  text += decrypt("");
  	}
  	else {
  	  text += decrypt("");
  	}
    if ( (style & 4) > 0 ) {
  	  text += decrypt("");
  	}
  	if ( size == 16 ) text += decrypt("");
  	else if ( size == 0 ) text += decrypt("");
  	else if ( size == 8 ) text += decrypt("");
  	return text;
  }

  public void setAsText( String text ) throws IllegalArgumentException {
  	// A null text returns early and leaves the panel unchanged.
  	if ( text == null ) return;
  	int face = 0;
  	int style = 0;
  	int size = 0;
  	// The text is split by String.split using the decoded pattern, and each token is trimmed.
  	// Tokens that match no word are ignored.
  	String[] tokens = text.split(decrypt(""));
  	for ( int i = 0; i < tokens.length; i++ ) {
  	  String token = tokens[i].trim();
  	  // A missing face, style or size token leaves that code at 0, which means system, plain or
  	  // medium. Two face tokens OR together, for example 0x40|0x20 = 0x60, which setFontFace does
  	  // not recognise, so the old face stays.
  	  if ( token.equals(decrypt("")) ) face |= 0;
  	  else if ( token.equals(decrypt("")) ) face |= 0x40;
  	  else if ( token.equals(decrypt("")) ) face |= 0x20;
  	  else if ( token.equals(decrypt("")) ) style |= 1;
  	  else if ( token.equals(decrypt("")) ) style |= 2;
  	  else if ( token.equals(decrypt("")) ) style |= 3;
  	  else if ( token.equals(decrypt("")) ) style |= 4;
  	  else if ( token.equals(decrypt("")) ) size |= 8;
  	  else if ( token.equals(decrypt("")) ) size |= 0;
  	  else if ( token.equals(decrypt("")) ) size |= 0x10;
  	}
    // All three codes are pushed to the panel at once, after the whole text has been scanned.
    customEditor.setFontFace(face);
    customEditor.setFontStyle(style);
    customEditor.setFontSize(size);
    if ( this.subcomponent != null ) this.subcomponent.getFwComponent().getFwSourceFile().addImport(decrypt(""));
  }

  public String[] getTags() {
    // Returning null means no fixed list of choices is offered.
    return null;
  }

  public Component getCustomEditor() {
    return this.customEditor;
  }

  public boolean supportsCustomEditor() {
    return true;
  }

  /**
   * The listener is dropped, so no change events ever reach it.
   */
  public void addPropertyChangeListener( PropertyChangeListener listener ) {
  }

  public void removePropertyChangeListener( PropertyChangeListener listener ) {
  }

  public void setFwSubcomponent( FwSubcomponent fwsubc ) {
    this.subcomponent = fwsubc;
  }

  // Decodes a string constant by XOR with a repeating five-value key.
  private static String decrypt(String s) {
    // This uses the same scheme as the panel's helper but a different key: index%5 of 0 → 90, 1 →
    // 113, 2 → 118, 3 → 76, 4 → 44.
    char ac[] = s.toCharArray();
    int i = ac.length;
    int k = 0;
    while (k < i) {
      int j = ac[k];
      switch(k % 5) {
      default:
        j ^= 44;
        break;

      case 0:
        j ^= 90;
        break;

      case 1:
        j ^= 113;
        break;

      case 2:
        j ^= 118;
        break;

      case 3:
        j ^= 76;
        break;
      }
      ac[k++] = (char)j;
    }

    return new String(ac);
  }
  
}
