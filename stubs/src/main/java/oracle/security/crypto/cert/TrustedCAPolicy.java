/*
 * Stand-in for the crypto kit's trust policy: a set of trusted CA (or directly trusted)
 * certificates that certificate chains are checked against.
 */
package oracle.security.crypto.cert;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

public class TrustedCAPolicy {

    private final List<X509> trusted = new ArrayList<X509>();

    public void addTrustedCA(X509 cert) {
        if (!trusted.contains(cert))
            trusted.add(cert);
    }

    /**
     * A verifier for the given certificates (X509 objects, the one to check and any
     * intermediates), at the given time (null: now).
     */
    public CertificateVerifier makeCertificateVerifier(Vector certs, Date when) {
        return new CertificateVerifier(trusted, certs, when == null ? new Date() : when);
    }
}
