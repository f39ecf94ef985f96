/*
 * Stand-in for the XML-security kit's wsse:Reference (a direct reference to a token by URI).
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSReference extends WSSecurityTokenReferenceType {

    public WSSReference(Element e) { super(e); }

    public WSSReference(Document doc, String uri, String valueType) {
        super(doc, "wsse:Reference");
        node.setAttributeNS(null, "URI", uri);
        if (valueType != null)
            node.setAttributeNS(null, "ValueType", valueType);
    }

    public String getURI() { return attr("URI"); }

    public String getValueType() { return attr("ValueType"); }

    /** The token whose wsu:Id the "#id" URI names. */
    public WSSecurityToken getSecurityToken() {
        Element e = XMLUtils.getElementById(node.getOwnerDocument(), XMLUtils.getIdFromURI(getURI()));
        return e == null ? null : WSSecurity.toToken(e);
    }
}
