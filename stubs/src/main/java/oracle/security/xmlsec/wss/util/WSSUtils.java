/*
 * Stand-in for the XML-security kit's WS-Security helpers.
 */
package oracle.security.xmlsec.wss.util;

import org.w3c.dom.Element;

public class WSSUtils {

    private WSSUtils() {}

    /** The value of a type attribute (ValueType, EncodingType ...), or null when absent. */
    public static String getTypeAttribute(Element e, String name) {
        return e.hasAttributeNS(null, name) ? e.getAttributeNS(null, name) : null;
    }
}
