/*
 * Stand-in for the XML-security kit's SAML 1.1 subject statement: a statement whose first child
 * is a saml:Subject (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SubjectStatement extends Statement {

    public SubjectStatement(Element e) { super(e); }

    protected SubjectStatement(Document doc, String localName) { super(doc, localName); }

    public Subject getSubject() {
        Element e = child(SAML_NS, "Subject");
        return e == null ? null : new Subject(e);
    }

    public void setSubject(Subject s) {
        Element old = child(SAML_NS, "Subject");
        org.w3c.dom.Node n = oracle.security.xmlsec.util.XMLUtils.adopt(node.getOwnerDocument(), s.getNode());
        if (old != null)
            node.replaceChild(n, old);
        else
            node.insertBefore(n, node.getFirstChild());
    }
}
