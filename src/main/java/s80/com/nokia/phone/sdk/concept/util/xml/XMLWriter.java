/*
 * Reverses XMLParser. A new DOM document is built, and toNode recursively copies each XMLElement's
 * name, its attributes in first-set order and its children in order. An identity transformer then
 * serializes the result to the stream with indentation.
 */
package s80.com.nokia.phone.sdk.concept.util.xml;

import java.io.OutputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a tree of {@link XMLElement}s as an XML document, through the JDK's
 * DOM and transformer.
 */
public class XMLWriter {

    /**
     * Writes the element and all its descendants as an indented document.
     *
     * @param root the root element.
     * @param out where the document is written; it is left open.
     * @throws Exception if the document cannot be written.
     */
    public void writeXMLFile(XMLElement root, OutputStream out) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .newDocument();
        document.appendChild(toNode(document, root));
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        // INDENT alone does not fix a step width; this extension key asks transformers that honor
        // it for two spaces per level.
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        transformer.transform(new DOMSource(document), new StreamResult(out));
        // Flushing pushes buffered bytes through without closing, so the caller still owns the
        // stream.
        out.flush();
    }

    private static Element toNode(Document document, XMLElement element) {
        Element node = document.createElement(element.getName());
        String[] names = element.getAttributeNames();
        for (int i = 0; i < names.length; i++) {
            // A name that is not a legal XML name makes the DOM throw DOMException, which leaves
            // writeXMLFile as its Exception.
            node.setAttribute(names[i], element.getAttributeValue(names[i]));
        }
        XMLElement[] children = element.getChildren();
        for (int i = 0; i < children.length; i++) {
            node.appendChild(toNode(document, children[i]));
        }
        return node;
    }
}
