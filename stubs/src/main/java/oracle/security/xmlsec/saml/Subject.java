/*
 * Stand-in for the XML-security kit's SAML 1.1 Subject (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Subject extends SAMLElement {

    public Subject(Element e) { super(e); }

    public Subject(Document doc) { super(doc, "Subject"); }

    public NameIdentifier getNameIdentifier() {
        Element e = child(SAML_NS, "NameIdentifier");
        return e == null ? null : new NameIdentifier(e);
    }

    public void setNameIdentifier(NameIdentifier ni) {
        putChild(ni.getNode(), "SubjectConfirmation");
    }

    public SubjectConfirmation getSubjectConfirmation() {
        Element e = child(SAML_NS, "SubjectConfirmation");
        return e == null ? null : new SubjectConfirmation(e);
    }

    public void setSubjectConfirmation(SubjectConfirmation sc) {
        putChild(sc.getNode());
    }
}
