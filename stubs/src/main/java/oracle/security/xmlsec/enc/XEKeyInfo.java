/*
 * Stand-in for the XML-security kit's ds:KeyInfo of an encrypted key.
 */
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.dsig.XSKeyInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XEKeyInfo extends XSKeyInfo {

    public XEKeyInfo(Element e) { super(e); }

    public XEKeyInfo(Document doc) { super(doc); }
}
