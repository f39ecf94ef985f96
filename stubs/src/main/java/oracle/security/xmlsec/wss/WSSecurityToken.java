/*
 * Stand-in for the XML-security kit's WS-Security token base: a token element of a wsse:Security
 * header, identified by its wsu:Id.
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class WSSecurityToken extends XMLElement {

    public WSSecurityToken(Element e) { super(e); }

    protected WSSecurityToken(Document doc, String ns, String qname) { super(doc, ns, qname); }

    public String getWsuId() {
        return node.hasAttributeNS(WSSecurity.WSU_NS, "Id") ? node.getAttributeNS(WSSecurity.WSU_NS, "Id") : null;
    }

    public void setWsuId(String id) {
        WSSecurity.setWsuId(node, id);
    }
}
