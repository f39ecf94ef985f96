/*
 * Stand-in for the XML-security kit's SOAP 1.1 fault (DOM-backed).
 */
package oracle.security.xmlsec.soap.v11;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Element;

public class SOAPFault extends XMLElement {

    public SOAPFault(Element e) { super(e); }

    private String text(String local) {
        Element e = child(null, local);
        return e == null ? null : XMLUtils.collectText(e).trim();
    }

    public String getFaultCode() { return text("faultcode"); }

    public String getFaultString() { return text("faultstring"); }

    public String getFaultActor() { return text("faultactor"); }

    /** The detail entry, or null. */
    public XMLElement getDetail() {
        Element e = child(null, "detail");
        return e == null ? null : new XMLElement(e);
    }
}
