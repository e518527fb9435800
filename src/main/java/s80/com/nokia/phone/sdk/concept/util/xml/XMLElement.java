/*
 * Mutable tree node that XMLParser fills and XMLWriter walks. Attribute values sit in a Hashtable
 * for lookup, while a parallel Vector records each name once in the order it was first set, so a
 * written document keeps that order. Children are kept in a Vector in addChild order, and every
 * child lookup is a linear scan that compares names exactly.
 */
package s80.com.nokia.phone.sdk.concept.util.xml;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One element of a parsed XML document: its name, its attributes and its
 * child elements, in document order.
 */
public class XMLElement {

    private String name;
    /**
     * Hashtable rejects null keys and null values, so setAttribute throws NullPointerException
     * when either is null.
     */
    private Hashtable attributes = new Hashtable();
    /**
     * Each name appears here once; replacing a value leaves the name at its original position.
     */
    private Vector attributeNames = new Vector();
    private Vector children = new Vector();

    /**
     * Creates an element with the given name, no attributes and no children.
     *
     * @param name the element name.
     */
    public XMLElement(String name) {
        this.name = name;
    }

    /**
     * @return the element name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param attribute the attribute name.
     * @return the attribute value, or null when the element has no such attribute.
     */
    public String getAttributeValue(String attribute) {
        return (String) attributes.get(attribute);
    }

    /**
     * @param attribute the attribute name.
     * @return true if the attribute's value is "true" (in any case), false otherwise.
     */
    public boolean getBooleanAttribute(String attribute) {
        // An absent attribute yields null, and equalsIgnoreCase(null) is false, so a missing
        // attribute reads as false, as do values like "yes" or "1".
        return "true".equalsIgnoreCase(getAttributeValue(attribute));
    }

    /**
     * @param attribute the attribute name.
     * @return the attribute value as a decimal integer.
     * @throws NumberFormatException if the attribute is absent or not a number.
     */
    public int getIntAttribute(String attribute) {
        return Integer.parseInt(getAttributeValue(attribute));
    }

    /**
     * @param attribute the attribute name.
     * @return true if the element has the attribute.
     */
    public boolean containsAttribute(String attribute) {
        return attributes.containsKey(attribute);
    }

    /**
     * Sets (adds or replaces) an attribute.
     *
     * @param attribute the attribute name.
     * @param value the attribute value.
     */
    public void setAttribute(String attribute, String value) {
        // This check keeps attributeNames free of duplicates; without it, a replaced attribute
        // would be written twice. Example: setting a=1, b=2, then a=3 leaves names [a, b] with
        // a=3.
        if (!attributes.containsKey(attribute)) {
            attributeNames.addElement(attribute);
        }
        attributes.put(attribute, value);
    }

    /**
     * @return the attribute names, in the order they were set.
     */
    String[] getAttributeNames() {
        // Package-private for XMLWriter. It returns a fresh array, so callers cannot disturb the
        // stored order.
        String[] names = new String[attributeNames.size()];
        attributeNames.copyInto(names);
        return names;
    }

    /**
     * Appends a child element.
     *
     * @param child the element to add.
     */
    public void addChild(XMLElement child) {
        children.addElement(child);
    }

    /**
     * @param childName the name of the child.
     * @return the first child element with the given name, or null when there is none.
     */
    public XMLElement getChild(String childName) {
        return getNthChild(childName, 0);
    }

    /**
     * @return all child elements; an empty array when there are none.
     */
    public XMLElement[] getChildren() {
        // The array is new on each call, but its elements are the live children, so changes made
        // to them show in this tree.
        XMLElement[] result = new XMLElement[children.size()];
        children.copyInto(result);
        return result;
    }

    /**
     * @param childName the name of the children counted.
     * @return the number of child elements with the given name.
     */
    public int getChildCount(String childName) {
        int count = 0;
        for (int i = 0; i < children.size(); i++) {
            if (((XMLElement) children.elementAt(i)).getName().equals(childName)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @param childName the name of the child.
     * @param n the index among the children with that name, from 0.
     * @return the n-th child element with the given name, or null when there is none.
     */
    public XMLElement getNthChild(String childName, int n) {
        for (int i = 0; i < children.size(); i++) {
            XMLElement child = (XMLElement) children.elementAt(i);
            // n is decremented only on a name match, so it counts matching children alone.
            // Example: for children [a, b, a] and n=1, the first a takes n to 0, b is skipped, and
            // the second a is returned. A negative n never reaches 0, so it gives null.
            if (child.getName().equals(childName) && n-- == 0) {
                return child;
            }
        }
        return null;
    }
}
