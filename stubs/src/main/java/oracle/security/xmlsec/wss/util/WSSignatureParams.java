/*
 * Stand-in for the XML-security kit's signing parameters: the signature method, whether the
 * header's wsu:Timestamp is signed too, the key, and the certificate to carry (as a binary
 * security token).
 */
package oracle.security.xmlsec.wss.util;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;

public class WSSignatureParams {

    private final String signatureMethod;
    private final boolean signTimestamp;
    private PrivateKey privateKey;
    private X509 certificate;

    public WSSignatureParams(String signatureMethod, boolean signTimestamp) {
        this.signatureMethod = signatureMethod;
        this.signTimestamp = signTimestamp;
    }

    public String getSignatureMethod() { return signatureMethod; }

    public boolean isSignTimestamp() { return signTimestamp; }

    public PrivateKey getPrivateKey() { return privateKey; }

    public void setPrivateKey(PrivateKey privateKey) { this.privateKey = privateKey; }

    public X509 getX509Certificate() { return certificate; }

    public void setX509Certificate(X509 certificate) { this.certificate = certificate; }
}
