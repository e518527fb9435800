/*
 * Turns an XML stream or byte array into an XMLElement tree. The JDK DOM builder parses the whole
 * document into memory, then toElement copies each element's tag name and attributes and recurses
 * into its element children. parseXMLData signals failure by exception, while parseStream and
 * parseBytes turn any failure into null.
 */
package s80.com.nokia.phone.sdk.concept.util.xml;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML document into a tree of {@link XMLElement}s, through the
 * JDK's DOM parser.
 */
public class XMLParser {

    /**
     * Parses a document.
     *
     * @param in the document.
     * @return the root element.
     * @throws Exception if the document cannot be read or is not well formed.
     */
    public XMLElement parseXMLData(InputStream in) throws Exception {
        // A fresh factory and builder are made for each call, so calls share no parser state.
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones, so only
        // a document that is not well formed stops the parse.
        builder.setErrorHandler(new DefaultHandler()); // report by exception only
        return toElement(builder.parse(in).getDocumentElement());
    }

    /**
     * Parses a document.
     *
     * @param in the document.
     * @return the root element, or null if the document cannot be parsed.
     */
    public XMLElement parseStream(InputStream in) {
        try {
            return parseXMLData(in);
        } catch (Exception e) {
            // Both I/O errors and malformed XML end here, so a caller cannot tell them apart.
            return null;
        }
    }

    /**
     * Parses a document held in memory.
     *
     * @param data the document bytes.
     * @return the root element, or null if the document cannot be parsed.
     */
    public XMLElement parseBytes(byte[] data) {
        return parseStream(new ByteArrayInputStream(data));
    }

    private static XMLElement toElement(Element node) {
        XMLElement element = new XMLElement(node.getTagName());
        NamedNodeMap attributes = node.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            element.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            // Only element nodes are kept. Text, comments and processing instructions are dropped,
            // so an element's text content does not survive.
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                element.addChild(toElement((Element) nodes.item(i)));
            }
        }
        return element;
    }
}
