/*
 * Stand-in for the XML-security kit's SAML 1.1 statement base (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Statement extends SAMLElement {

    public Statement(Element e) { super(e); }

    protected Statement(Document doc, String localName) { super(doc, localName); }
}
