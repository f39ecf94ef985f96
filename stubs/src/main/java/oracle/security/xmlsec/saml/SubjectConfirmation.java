/*
 * Stand-in for the XML-security kit's SAML 1.1 SubjectConfirmation: confirmation methods and an
 * optional ds:KeyInfo (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import java.util.List;

import oracle.security.xmlsec.dsig.XSKeyInfo;
import oracle.security.xmlsec.dsig.XSSignature;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SubjectConfirmation extends SAMLElement {

    public SubjectConfirmation(Element e) { super(e); }

    public SubjectConfirmation(Document doc) { super(doc, "SubjectConfirmation"); }

    public void addConfirmationMethod(String method) {
        Element m = node.getOwnerDocument().createElementNS(SAML_NS, "saml:ConfirmationMethod");
        m.setTextContent(method);
        org.w3c.dom.Node before = node.getFirstChild();
        while (before != null && (before.getNodeType() != org.w3c.dom.Node.ELEMENT_NODE
                                  || "ConfirmationMethod".equals(before.getLocalName())))
            before = before.getNextSibling();
        node.insertBefore(m, before);
    }

    /** The confirmation method URIs, as Strings. */
    public List getConfirmationMethods() {
        return texts(children("ConfirmationMethod"));
    }

    public XSKeyInfo getKeyInfo() {
        Element ki = child(XSSignature.DSIG_NS, "KeyInfo");
        return ki == null ? null : new XSKeyInfo(ki);
    }

    public void setKeyInfo(XSKeyInfo keyInfo) {
        putChild(keyInfo.getNode());
    }
}
