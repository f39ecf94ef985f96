/*
 * Stand-in for the XML-security kit's SAML 1.1 Attribute: name, namespace and values (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Attribute extends SAMLElement {

    public Attribute(Element e) { super(e); }

    public Attribute(Document doc) { super(doc, "Attribute"); }

    public String getAttributeName() { return attr("AttributeName"); }

    public void setAttributeName(String n) { node.setAttributeNS(null, "AttributeName", n); }

    public String getAttributeNamespace() { return attr("AttributeNamespace"); }

    public void setAttributeNamespace(String ns) { node.setAttributeNS(null, "AttributeNamespace", ns); }

    public void addAttributeValue(String value) {
        Element v = node.getOwnerDocument().createElementNS(SAML_NS, "saml:AttributeValue");
        v.setTextContent(value);
        node.appendChild(v);
    }

    /** The values, as Strings. */
    public List getAttributeValues() {
        return texts(children("AttributeValue"));
    }
}
