/*
 * Stand-in for the XML-security kit's SOAP 1.1 envelope (DOM-backed): body entries and fault.
 */
package oracle.security.xmlsec.soap.v11;

import java.util.List;

import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SOAPEnvelope extends XMLElement {

    public static final String SOAP_NS = "http://schemas.xmlsoap.org/soap/envelope/";

    public SOAPEnvelope(Element e) { super(e); }

    /** A new envelope with an empty body. */
    public SOAPEnvelope(Document doc) {
        super(doc, SOAP_NS, "env:Envelope");
        node.appendChild(node.getOwnerDocument().createElementNS(SOAP_NS, "env:Body"));
    }

    /** Makes this envelope the document element of doc. */
    public void appendTo(Document doc) {
        doc.appendChild(XMLUtils.adopt(doc, node));
    }

    private Element getBody() {
        return child(SOAP_NS, "Body");
    }

    public void addBodyElement(Element e) {
        getBody().appendChild(XMLUtils.adopt(node.getOwnerDocument(), e));
    }

    /** The body entries of the given name, as Elements. */
    public List getBodyElementsByTagNameNS(String ns, String localName) {
        Element b = getBody();
        return XMLUtils.childElements(b == null ? node : b, ns, localName);
    }

    /** The body's env:Fault, or null. */
    public SOAPFault getSOAPFault() {
        List l = getBodyElementsByTagNameNS(SOAP_NS, "Fault");
        return l.isEmpty() ? null : new SOAPFault((Element) l.get(0));
    }
}
