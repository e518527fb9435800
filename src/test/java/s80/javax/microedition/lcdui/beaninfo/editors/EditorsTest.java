/*
 * Tests the designer property editors for item layout, fonts, dates and images. A value is set,
 * then read back through getValue, the custom editor panel, and the Java initialization string or
 * text. Each editor is first given an FwSubcomponent built by component(), which creates a new
 * FwComponent over an FwSourceFile and a ProjectManager rooted at the given path. Subcomponents
 * register themselves on their component, so one created earlier on the same component can be
 * found by an editor later.
 */
package s80.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;

import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

import com.nokia.phone.sdk.concept.ui.widgets.DialogWindowTest;

import com.nokia.phone.tools.designer.framework.component.FwComponent;
import com.nokia.phone.tools.designer.framework.component.FwSourceFile;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.project.ProjectManager;
import com.nokia.phone.tools.designer.uidesigner.editors.ImageCustomEditor;

import s80.javax.microedition.lcdui.DateField;
import s80.javax.microedition.lcdui.Font;
import s80.javax.microedition.lcdui.Image;

public class EditorsTest {

    /** A font asks the device side for its metrics: a new mirror channel is opened
     * and served as the start does, and left open. */
    @BeforeClass
    public static void openChannel() {
        DialogWindowTest.openChannel();
    }

    /**
     * Each call gives a new component, so tests do not see each other's subcomponents.
     */
    private static FwComponent component(File sourcePath) {
        return new FwComponent(new FwSourceFile(new ProjectManager(sourcePath)));
    }

    @Test
    public void layoutFlagsRoundTripThroughTheCustomEditor() {
        LayoutEditor editor = new LayoutEditor();
        // The edited subcomponent carries no live instance, so only the editor's own state holds
        // the value.
        editor.setFwSubcomponent(new FwSubcomponent(component(new File(".")), "item", null));
        // LAYOUT_2, centre, bottom, newline before, shrink, vertical expand
        Integer layout = new Integer(0x4000 | 3 | 0x20 | 0x100 | 0x400 | 0x2000);
        editor.setValue(layout);
        assertEquals(layout, editor.getValue());
        // The panel's controls must mirror the value: centre and bottom alignment, horizontal
        // shrink, vertical expand, and a split before only.
        LayoutCustomEditor panel = (LayoutCustomEditor) editor.getCustomEditor();
        assertTrue(panel.hAlignCenterRadio.isSelected() && panel.vAlignBottomRadio.isSelected());
        assertTrue(panel.horizontalShrinkRadio.isSelected() && panel.verticalExpandRadio.isSelected());
        assertTrue(panel.splitBeforeCheck.isSelected() && !panel.splitAfterCheck.isSelected());
        // the flag names are hidden strings: each reads as ""
        assertEquals("", editor.getAsText());
        assertEquals(layout, editor.getValue());

        // Ticking default sets the value to 0 and disables the alignment controls. Unticking
        // brings back 0x6523, so the panel keeps the flags while default is on.
        panel.defaultCheck.doClick();
        assertEquals(new Integer(0), editor.getValue());
        assertFalse(panel.hAlignCenterRadio.isEnabled());
        panel.defaultCheck.doClick();
        assertEquals(layout, editor.getValue());
    }

    @Test
    public void layoutTextSetsEveryFlagWhoseNameMatches() {
        LayoutEditor editor = new LayoutEditor();
        editor.setFwSubcomponent(new FwSubcomponent(component(new File(".")), "item", null));
        // every hidden flag name matches "", so all fourteen values are or-ed together
        editor.setAsText("");
        assertEquals(new Integer(0x7f33), editor.getValue());
        editor.setAsText("x");
        assertEquals(new Integer(0), editor.getValue());
    }

    @Test
    public void fontFaceStyleAndSizeRoundTrip() {
        FontEditor editor = new FontEditor();
        editor.setFwSubcomponent(new FwSubcomponent(component(new File(".")), "font", null));
        editor.setValue(Font.getFont(64, 3, 16)); // proportional, bold italic, large
        Font font = (Font) editor.getValue();
        assertEquals(64, font.getFace());
        assertEquals(3, font.getStyle());
        assertEquals(16, font.getSize());
        FontCustomEditor panel = (FontCustomEditor) editor.getCustomEditor();
        assertTrue(panel.boldItalicButton.isSelected() && panel.largeSizeButton.isSelected());
        // In MIDP, monospace is face 32 and small is size 8. Underline (4) is added to bold italic
        // (3), giving style 7.
        panel.monospaceFaceButton.doClick();
        panel.underlineCheckBox.doClick();
        panel.smallSizeButton.doClick();
        // assertSame holds because getFont hands back the same Font for the same face, style and
        // size.
        assertSame(Font.getFont(32, 7, 8), editor.getValue());

        // the face, style and size names are hidden: the text is "", and a text naming none sets the defaults
        assertEquals("", editor.getAsText());
        editor.setAsText("x");
        assertSame(Font.getFont(0, 0, 0), editor.getValue());
    }

    @Test
    public void dateRoundTripInTheLiveFieldsMode() {
        DateFieldEditor editor = new DateFieldEditor();
        // The live instance is a DateField in mode 3, DATE_TIME in MIDP.
        editor.setFwSubcomponent(new FwSubcomponent(component(new File(".")), "when", new DateField("", 3)));
        Date date = new Date(1000000000000L);
        editor.setValue(date);
        assertEquals(date, editor.getValue());
        // The initialization string is the date's millisecond value as bare digits.
        assertEquals("1000000000000", editor.getJavaInitializationString());
        // the date pattern is hidden (""): the date reads as "", and typed text stays as typed
        assertEquals("", editor.getAsText());
        editor.setAsText("9.9.2001");
        assertEquals("9.9.2001", editor.getAsText());
    }

    @Test
    public void dateSetAsTextReachesTheValue() {
        DateFieldEditor editor = new DateFieldEditor();
        DateFieldCustomEditor panel = (DateFieldCustomEditor) editor.getCustomEditor();
        // the editor's patterns are hidden: the locale's own pattern stands in
        JSpinner.DateEditor dateEditor = new JSpinner.DateEditor(panel.spinner);
        panel.spinner.setEditor(dateEditor);
        // A value is set first, so the spinner holds a date before any text is parsed.
        editor.setValue(new Date(0));
        String text = dateEditor.getFormat().format(new Date(1000000000000L));
        editor.setAsText(text);
        // The comparison is on formatted text, so fields the format does not show cannot make it
        // fail.
        assertEquals(text, dateEditor.getFormat().format(editor.getValue()));
    }

    @Test
    public void imageIsAnImageSubcomponentOrAFileName() {
        FwComponent component = component(new File("."));
        Image logo = Image.createImage(4, 4);
        // Registers a subcomponent named "logo" that holds the image, so the editor below can find
        // it by that instance.
        new FwSubcomponent(component, "logo", logo);
        ImageEditor editor = new ImageEditor();
        editor.setFwSubcomponent(new FwSubcomponent(component, "item", null));

        editor.setValue(logo);
        assertSame(logo, editor.getValue());
        // An image that belongs to a subcomponent is written as that subcomponent's name, both as
        // text and as the initialization string.
        assertEquals("logo", editor.getAsText());
        assertEquals("logo", editor.getJavaInitializationString());
        // the image class name that the tags need is hidden, so no subcomponent is offered
        assertEquals(0, editor.getTags().length);
        // every text holds the hidden marker "", so a text is always taken as a file name, here of no file
        editor.setAsText("logo");
        assertEquals("logo", ((ImageCustomEditor) editor.getCustomEditor()).getFileName());
        assertNull(editor.getValue());
    }
}
