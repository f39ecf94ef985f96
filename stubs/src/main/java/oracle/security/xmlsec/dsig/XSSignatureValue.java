/*
 * Stand-in for the XML-security kit's ds:SignatureValue element (DOM-backed).
 */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XSSignatureValue extends XMLElement {

    public XSSignatureValue(Element e) { super(e); }
}
