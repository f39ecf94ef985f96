/*
 * Stand-in for the XML-security kit's samlp:Status: a status code value (samlp:Success ...) and
 * an optional message.
 */
package oracle.security.xmlsec.samlp;

import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Status extends SAMLPElement {

    public Status(Element e) { super(e); }

    /** A status with the given code value (e.g. samlp:Success) and message (may be null). */
    public Status(Document doc, String code, String message) {
        super(doc, "Status");
        Element c = node.getOwnerDocument().createElementNS(SAMLP_NS, "samlp:StatusCode");
        c.setAttributeNS(null, "Value", code);
        node.appendChild(c);
        if (message != null) {
            Element m = node.getOwnerDocument().createElementNS(SAMLP_NS, "samlp:StatusMessage");
            m.setTextContent(message);
            node.appendChild(m);
        }
    }

    public String getStatusCode() {
        Element c = child(SAMLP_NS, "StatusCode");
        return c == null ? null : c.getAttribute("Value");
    }

    public String getStatusMessage() {
        Element m = child(SAMLP_NS, "StatusMessage");
        return m == null ? null : XMLUtils.collectText(m);
    }

    public String toString() {
        return getStatusCode() + (getStatusMessage() == null ? "" : ": " + getStatusMessage());
    }
}
