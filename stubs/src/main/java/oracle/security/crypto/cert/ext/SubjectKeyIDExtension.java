/*
 * Stand-in for the crypto kit's subject key identifier extension.
 */
package oracle.security.crypto.cert.ext;

import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.X509Extension;

public class SubjectKeyIDExtension extends X509Extension {

    private final byte[] keyID;

    public SubjectKeyIDExtension(boolean critical, byte[] value, byte[] keyID) {
        super(PKIX.id_ce_subjectKeyIdentifier, critical, value);
        this.keyID = keyID;
    }

    public byte[] getSubjectKeyID() { return keyID.clone(); }
}
