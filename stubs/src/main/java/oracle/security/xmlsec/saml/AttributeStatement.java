/*
 * Stand-in for the XML-security kit's SAML 1.1 AttributeStatement (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AttributeStatement extends SubjectStatement {

    public AttributeStatement(Element e) { super(e); }

    public AttributeStatement(Document doc) { super(doc, "AttributeStatement"); }

    public void addSAMLAttribute(Attribute a) {
        appendImported(a.getNode());
    }

    public List getSAMLAttributes() {
        List l = new ArrayList();
        for (Element e : children("Attribute"))
            l.add(new Attribute(e));
        return l;
    }
}
