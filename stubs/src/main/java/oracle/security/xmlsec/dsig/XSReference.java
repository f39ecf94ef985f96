/*
 * Stand-in for the XML-security kit's ds:Reference element (DOM-backed).
 */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XSReference extends XMLElement {

    public XSReference(Element e) { super(e); }

    XSReference(Document doc, String uri, String digestAlg) {
        super(doc, XSSignature.DSIG_NS, "ds:Reference");
        if (uri != null)
            node.setAttributeNS(null, "URI", uri);
        Element dm = node.getOwnerDocument().createElementNS(XSSignature.DSIG_NS, "ds:DigestMethod");
        dm.setAttributeNS(null, "Algorithm", digestAlg);
        node.appendChild(dm);
    }

    public String getURI() { return attr("URI"); }

    String getDigestAlgorithm() {
        return child(XSSignature.DSIG_NS, "DigestMethod").getAttribute("Algorithm");
    }
}
