/*
 * Stand-in for the XML-security kit's SAML 1.1 NameIdentifier (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class NameIdentifier extends SAMLElement {

    public NameIdentifier(Element e) { super(e); }

    public NameIdentifier(Document doc) { super(doc, "NameIdentifier"); }

    public String getValue() { return XMLUtils.collectText(node).trim(); }

    public void setValue(String value) { node.setTextContent(value); }

    public String getNameQualifier() { return attr("NameQualifier"); }

    public void setNameQualifier(String q) { node.setAttributeNS(null, "NameQualifier", q); }

    public String getFormat() { return attr("Format"); }

    public void setFormat(String f) { node.setAttributeNS(null, "Format", f); }
}
