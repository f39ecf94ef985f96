/*
 * Stand-in for the XML-security kit's xenc:DataReference (URI of an EncryptedData).
 */
package oracle.security.xmlsec.enc;

import oracle.security.xmlsec.util.XMLElement;

import org.w3c.dom.Element;

public class XEDataReference extends XMLElement {

    public XEDataReference(Element e) { super(e); }

    public String getURI() { return attr("URI"); }
}
