/*
 * Answers security questions from one parsed root element, reading the root's attributes directly
 * and its domain, group and api children by name. Every query treats a null root as an empty
 * document and gives null, false or an empty array rather than throwing.
 */
package s80.com.nokia.phone.sdk.concept.util.config.security;

import java.util.Vector;

import s80.com.nokia.phone.sdk.concept.util.AttributeConverter;
import s80.com.nokia.phone.sdk.concept.util.xml.XMLElement;

/**
 * Reads the security settings from the root of security_config.xml:
 * <pre>
 * &lt;security domain="untrusted" certification="false"&gt;
 *   &lt;domain name="untrusted"/&gt;
 *   &lt;group name="net" modes="1,2"&gt;&lt;api name="..."/&gt;&lt;/group&gt;
 * &lt;/security&gt;
 * </pre>
 */
public class XMLSecReader {

    /**
     * Never reassigned after construction, and every query reads it afresh.
     */
    private XMLElement root;

    /**
     * @param root the root element of the security document (may be null).
     */
    public XMLSecReader(XMLElement root) {
        this.root = root;
    }

    /**
     * @return the security domain in use, or null if none is set.
     */
    public String getSecurityDomain() {
        return root == null ? null : root.getAttributeValue("domain");
    }

    /**
     * @return the names of all security domains.
     */
    public String[] getDomainNames() {
        return names(root, "domain");
    }

    /**
     * @return the names of all function groups.
     */
    public String[] getFunctionGroups() {
        return names(root, "group");
    }

    /**
     * @param group the function group name.
     * @return the names of the APIs in the group.
     */
    public String[] getApiNames(String group) {
        // An unknown group gives null from findGroup, which names turns into an empty array.
        return names(findGroup(group), "api");
    }

    /**
     * @param group the function group name.
     * @return the group's modes; empty if the group or its modes are absent.
     */
    public int[] getFunctionGroupModes(String group) {
        XMLElement element = findGroup(group);
        if (element == null || !element.containsAttribute("modes")) {
            return new int[0];
        }
        // With modes="1,2" the result is {1, 2}, and an item that is not a number makes the
        // conversion throw.
        return (int[]) AttributeConverter.convert(element.getAttributeValue("modes"), int.class);
    }

    /**
     * @return true if certification is enabled in the document.
     */
    public boolean isSLLcertificationEnabled() {
        return root != null && root.getBooleanAttribute("certification");
    }

    private XMLElement findGroup(String group) {
        // Returns the first group with a matching name, so later groups with the same name are
        // never seen.
        for (int i = 0; root != null && i < root.getChildCount("group"); i++) {
            XMLElement element = root.getNthChild("group", i);
            if (group.equals(element.getAttributeValue("name"))) {
                return element;
            }
        }
        return null;
    }

    private static String[] names(XMLElement parent, String childName) {
        Vector names = new Vector();
        // The null check stops a missing parent from being read and yields an empty result; names
        // come back in document order.
        for (int i = 0; parent != null && i < parent.getChildCount(childName); i++) {
            names.addElement(parent.getNthChild(childName, i).getAttributeValue("name"));
        }
        String[] result = new String[names.size()];
        names.copyInto(result);
        return result;
    }
}
