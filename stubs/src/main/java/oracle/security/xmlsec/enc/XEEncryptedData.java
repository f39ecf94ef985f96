/*
 * Stand-in for the XML-security kit's xenc:EncryptedData element (DOM-backed).
 */
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.dsig.XSAlgorithmIdentifier;
import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XEEncryptedData extends XMLElement {

    public static final String XENC_NS = "http://www.w3.org/2001/04/xmlenc#";

    public XEEncryptedData(Element e) { super(e); }

    public XSAlgorithmIdentifier getEncryptionMethod() {
        Element e = child(XENC_NS, "EncryptionMethod");
        return e == null ? null : new XSAlgorithmIdentifier(e);
    }
}
