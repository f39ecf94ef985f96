/*
 * Stand-in for the XML-security kit's X.509 v3 binary security token.
 */
package oracle.security.xmlsec.wss.x509;

import java.io.IOException;

import oracle.security.crypto.cert.X509;
import oracle.security.xmlsec.wss.WSSBinarySecurityToken;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X509BinarySecurityToken extends WSSBinarySecurityToken {

    public static final String X509V3 =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509v3";

    public X509BinarySecurityToken(Element e) { super(e); }

    public X509BinarySecurityToken(Document doc, X509 cert) {
        super(doc, X509V3, cert.getEncoded());
    }

    /** The certificate, or null when the value is not one. */
    public X509 getX509Certificate() {
        try {
            return new X509(getValue());
        } catch (IOException e) {
            return null;
        }
    }
}
