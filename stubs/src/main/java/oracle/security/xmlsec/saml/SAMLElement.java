/*
 * Stand-in for the XML-security kit's SAML 1.1 support: common base of the DOM-backed SAML
 * assertion elements (namespace urn:oasis:names:tc:SAML:1.0:assertion, prefix saml).
 */
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.List;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SAMLElement extends XMLElement {

    public static final String SAML_NS = "urn:oasis:names:tc:SAML:1.0:assertion";

    protected SAMLElement(Element e) {
        super(e);
    }

    protected SAMLElement(Document doc, String localName) {
        super(doc, SAML_NS, "saml:" + localName);
    }

    protected SAMLElement(Document doc, String ns, String qname) {
        super(doc, ns, qname);
    }

    /** Replaces the child of the same name, or inserts the new one before the first of names. */
    protected void putChild(Node child, String... before) {
        Element c = (Element) XMLUtils.adopt(node.getOwnerDocument(), child);
        Element old = child(c.getNamespaceURI(), c.getLocalName());
        if (old != null) {
            node.replaceChild(c, old);
            return;
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            for (String b : before)
                if (n.getNodeType() == Node.ELEMENT_NODE && b.equals(n.getLocalName())) {
                    node.insertBefore(c, n);
                    return;
                }
        node.appendChild(c);
    }

    protected List<Element> children(String localName) {
        return XMLUtils.childElements(node, SAML_NS, localName);
    }

    protected void setDate(String name, java.util.Date d) {
        node.setAttributeNS(null, name, XMLUtils.toDateTime(d));
    }

    protected java.util.Date getDate(String name) {
        return XMLUtils.parseDateTime(attr(name));
    }

    static List<String> texts(List<Element> l) {
        List<String> r = new ArrayList<String>();
        for (Element e : l)
            r.add(XMLUtils.collectText(e).trim());
        return r;
    }
}
