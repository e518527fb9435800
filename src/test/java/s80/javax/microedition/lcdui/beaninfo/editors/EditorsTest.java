package s80.javax.microedition.lcdui.beaninfo.editors;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

import com.nokia.phone.tools.designer.framework.component.FwComponent;
import com.nokia.phone.tools.designer.framework.component.FwSourceFile;
import com.nokia.phone.tools.designer.framework.component.FwSubcomponent;
import com.nokia.phone.tools.designer.framework.project.ProjectManager;

public class EditorsTest {

    private static FwComponent component(File sourcePath) {
        return new FwComponent(new FwSourceFile(new ProjectManager(sourcePath)));
    }

    @Test
    public void layoutFlagsRoundTripThroughTheCustomEditor() {
        LayoutEditor editor = new LayoutEditor();
        editor.setFwSubcomponent(new FwSubcomponent(component(new File(".")), "item", null));
        // LAYOUT_2, centre, bottom, newline before, shrink, vertical expand
        Integer layout = new Integer(0x4000 | 3 | 0x20 | 0x100 | 0x400 | 0x2000);
        editor.setValue(layout);
        assertEquals(layout, editor.getValue());
        LayoutCustomEditor panel = (LayoutCustomEditor) editor.getCustomEditor();
        assertTrue(panel.hAlignCenterRadio.isSelected() && panel.vAlignBottomRadio.isSelected());
        assertTrue(panel.horizontalShrinkRadio.isSelected() && panel.verticalExpandRadio.isSelected());
        assertTrue(panel.splitBeforeCheck.isSelected() && !panel.splitAfterCheck.isSelected());
        // the flag names are hidden strings: each reads as ""
        assertEquals("", editor.getAsText());
        assertEquals(layout, editor.getValue());

        panel.defaultCheck.doClick();
        assertEquals(new Integer(0), editor.getValue());
        assertFalse(panel.hAlignCenterRadio.isEnabled());
        panel.defaultCheck.doClick();
        assertEquals(new Integer(0x11), editor.getValue());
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
}
