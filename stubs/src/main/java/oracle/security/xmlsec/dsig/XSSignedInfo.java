/*
 * Stand-in for the XML-security kit's ds:SignedInfo element (DOM-backed).
 */
package oracle.security.xmlsec.dsig;

import java.util.Vector;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XSSignedInfo extends XMLElement {

    public XSSignedInfo(Element e) { super(e); }

    XSSignedInfo(Document doc, String c14nAlg, String sigAlg, String id) {
        super(doc, XSSignature.DSIG_NS, "ds:SignedInfo");
        if (id != null)
            node.setAttributeNS(null, "Id", id);
        Element c = node.getOwnerDocument().createElementNS(XSSignature.DSIG_NS, "ds:CanonicalizationMethod");
        c.setAttributeNS(null, "Algorithm", c14nAlg);
        node.appendChild(c);
        Element s = node.getOwnerDocument().createElementNS(XSSignature.DSIG_NS, "ds:SignatureMethod");
        s.setAttributeNS(null, "Algorithm", sigAlg);
        node.appendChild(s);
    }

    /** The ds:Reference children, as XSReference objects. */
    public Vector getReferences() {
        Vector v = new Vector();
        for (Element e : XMLUtils.childElements(node, XSSignature.DSIG_NS, "Reference"))
            v.add(new XSReference(e));
        return v;
    }

    public XSAlgorithmIdentifier getSignatureMethod() {
        Element e = child(XSSignature.DSIG_NS, "SignatureMethod");
        return e == null ? null : new XSAlgorithmIdentifier(e);
    }

    XSAlgorithmIdentifier getCanonicalizationMethod() {
        return new XSAlgorithmIdentifier(child(XSSignature.DSIG_NS, "CanonicalizationMethod"));
    }

    public void addReference(XSReference ref) {
        appendImported(ref.getNode());
    }
}
