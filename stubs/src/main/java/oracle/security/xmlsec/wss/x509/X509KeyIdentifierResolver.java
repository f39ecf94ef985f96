/*
 * Stand-in for the XML-security kit's resolver of X.509 key identifiers to a certificate and its
 * private key (implemented by the application).
 */
package oracle.security.xmlsec.wss.x509;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;

public abstract class X509KeyIdentifierResolver {

    public abstract X509 resolve(X509KeyIdentifier keyIdentifier, String valueType);

    public abstract PrivateKey getPrivateKey(X509KeyIdentifier keyIdentifier, String valueType);
}
