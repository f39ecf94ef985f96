/*
 * Stand-in for the XML-security kit's algorithm element (ds:SignatureMethod, ds:DigestMethod,
 * xenc:EncryptionMethod ...): its Algorithm attribute.
 */
package oracle.security.xmlsec.dsig;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XSAlgorithmIdentifier extends XMLElement {

    public XSAlgorithmIdentifier(Element e) { super(e); }

    public String getAlgorithm() { return attr("Algorithm"); }
}
