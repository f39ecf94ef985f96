/*
 * Stand-in for the XML-security kit's SAML 1.1 protocol support: common base of the DOM-backed
 * samlp elements (namespace urn:oasis:names:tc:SAML:1.0:protocol, prefix samlp).
 */
package oracle.security.xmlsec.samlp;

import java.util.Date;

import oracle.security.xmlsec.saml.SAMLElement;
import oracle.security.xmlsec.saml.SAMLInitializer;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SAMLPElement extends SAMLElement {

    public static final String SAMLP_NS = "urn:oasis:names:tc:SAML:1.0:protocol";

    protected SAMLPElement(Element e) { super(e); }

    protected SAMLPElement(Document doc, String localName) {
        super(doc, SAMLP_NS, "samlp:" + localName);
    }

    /** A request or response: versioned like the SAML initializer says. */
    protected SAMLPElement(Document doc, String localName, boolean versioned) {
        this(doc, localName);
        setVersion(SAMLInitializer.getMajorVersion(), SAMLInitializer.getMinorVersion());
    }

    public void setVersion(int major, int minor) {
        node.setAttributeNS(null, "MajorVersion", String.valueOf(major));
        node.setAttributeNS(null, "MinorVersion", String.valueOf(minor));
    }

    public void setIssueInstant(Date d) { setDate("IssueInstant", d); }

    /** Makes this element the document element of doc. */
    public void appendTo(Document doc) {
        doc.appendChild(XMLUtils.adopt(doc, node));
    }

    protected void setId(String attr, String id) {
        node.setAttributeNS(null, attr, id);
        node.setIdAttributeNS(null, attr, true);
    }
}
