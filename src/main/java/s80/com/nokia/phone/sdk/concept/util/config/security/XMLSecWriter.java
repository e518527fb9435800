/*
 * Keeps the root element given to the constructor in a private field. The class has no setter, so
 * that root stays the one it was built with.
 */
package s80.com.nokia.phone.sdk.concept.util.config.security;

import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * The writing side of the security document: it holds the root that the
 * security settings are written to; SecurityConfiguration saves that root.
 */
public class XMLSecWriter {

    private XMLElement root;

    /**
     * @param root the root element of the security document.
     */
    public XMLSecWriter(XMLElement root) {
        this.root = root;
    }
}
