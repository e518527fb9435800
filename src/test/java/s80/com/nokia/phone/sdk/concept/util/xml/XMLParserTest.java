/*
 * Parses a small document and checks lookup of attributes and children by name and by index. It
 * then sets an attribute whose value needs escaping, writes the tree with XMLWriter, and parses
 * the output again to check that the value and the nesting survive. A document whose root is never
 * closed gives a null root.
 */
package s80.com.nokia.phone.sdk.concept.util.xml;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class XMLParserTest {

    private static final String DOC =
        "<root a=\"1\"><key n=\"x\"/><other/><key n=\"y\"><leaf/></key></root>";

    @Test
    public void readsTreeAndWritesItBack() throws Exception {
        XMLElement root = new XMLParser().parseBytes(DOC.getBytes("UTF-8"));
        assertEquals("1", root.getAttributeValue("a"));
        assertNull(root.getAttributeValue("b"));
        assertNull(root.getChild("missing"));
        // A self-closing element has an empty children array, not null.
        assertEquals(0, root.getChild("other").getChildren().length);
        assertEquals(2, root.getChildCount("key"));
        // getNthChild counts only children with that name, from zero, so it steps over the other
        // element; index 2 is past both key elements.
        assertEquals("y", root.getNthChild("key", 1).getAttributeValue("n"));
        assertNull(root.getNthChild("key", 2));

        // The writer must escape <, & and " for the value to come back unchanged after the second
        // parse.
        root.getChild("other").setAttribute("b", "<&\"");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new XMLWriter().writeXMLFile(root, out);
        XMLElement back = new XMLParser().parseBytes(out.toByteArray());
        assertEquals("<&\"", back.getChild("other").getAttributeValue("b"));
        assertNotNull(back.getNthChild("key", 1).getChild("leaf"));
    }

    @Test
    public void malformedDocumentGivesNoRoot() throws Exception {
        assertNull(new XMLParser().parseBytes("<root>".getBytes("UTF-8")));
    }
}
