/*
 * Stand-in for the XML-security kit's ds:KeyValue element: its RSA or DSA public key, read by
 * Apache Santuario.
 */
package oracle.security.xmlsec.keys;

import oracle.security.crypto.core.PublicKey;
import oracle.security.xmlsec.util.XMLElement;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.w3c.dom.Element;

public class KeyValue extends XMLElement {

    public KeyValue(Element e) { super(e); }

    /** The public key, or null when it cannot be read. */
    public PublicKey getPublicKey() {
        try {
            java.security.PublicKey k =
                new org.apache.xml.security.keys.content.KeyValue(node, null).getPublicKey();
            return k == null ? null : new PublicKey(k);
        } catch (XMLSecurityException e) {
            return null;
        }
    }
}
