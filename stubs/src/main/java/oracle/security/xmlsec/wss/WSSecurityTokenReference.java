/*
 * Stand-in for the XML-security kit's wsse:SecurityTokenReference (DOM-backed): a wsu:Id and one
 * reference (wsse:Reference or wsse:KeyIdentifier).
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.saml.SAMLAssertionKeyIdentifier;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSSecurityTokenReference extends XMLElement {

    public WSSecurityTokenReference(Element e) { super(e); }

    public WSSecurityTokenReference(Document doc) {
        super(doc, WSSecurity.WSSE_NS, "wsse:SecurityTokenReference");
    }

    public String getWsuId() {
        return node.hasAttributeNS(WSSecurity.WSU_NS, "Id") ? node.getAttributeNS(WSSecurity.WSU_NS, "Id") : null;
    }

    public void setWsuId(String id) {
        WSSecurity.setWsuId(node, id);
    }

    /** Replaces the reference held. */
    public void setSTReference(WSSecurityTokenReferenceType ref) {
        while (node.getFirstChild() != null)
            node.removeChild(node.getFirstChild());
        appendImported(ref.getNode());
    }

    /** The reference held, as WSSReference, X509KeyIdentifier or SAMLAssertionKeyIdentifier. */
    public WSSecurityTokenReferenceType getSTReference() {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE || !WSSecurity.WSSE_NS.equals(n.getNamespaceURI()))
                continue;
            Element e = (Element) n;
            if ("Reference".equals(e.getLocalName()))
                return new WSSReference(e);
            if ("KeyIdentifier".equals(e.getLocalName()))
                return SAMLAssertionKeyIdentifier.VALUE_TYPE.equals(e.getAttribute("ValueType"))
                    ? new SAMLAssertionKeyIdentifier(e) : new X509KeyIdentifier(e);
        }
        return null;
    }
}
