/*
 * Stand-in for the XML-security kit's base of the security token reference kinds (direct
 * reference or key identifier) held by a wsse:SecurityTokenReference.
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSecurityTokenReferenceType extends XMLElement {

    public WSSecurityTokenReferenceType(Element e) { super(e); }

    protected WSSecurityTokenReferenceType(Document doc, String qname) {
        super(doc, WSSecurity.WSSE_NS, qname);
    }

    /** The token referred to, when it is in the same document (null otherwise). */
    public WSSecurityToken getSecurityToken() {
        return null;
    }
}
