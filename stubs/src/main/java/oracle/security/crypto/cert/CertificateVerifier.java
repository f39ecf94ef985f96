/*
 * Stand-in for the crypto kit's certificate verifier: builds the chain of a certificate up to a
 * trusted certificate, checking each signature and validity period (java.security.cert).
 */
package oracle.security.crypto.cert;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.security.crypto.core.AuthenticationException;

public class CertificateVerifier {

    private final List<X509> trusted;
    private final List<X509> certs = new ArrayList<X509>();
    private final Date when;

    CertificateVerifier(List<X509> trusted, List certs, Date when) {
        this.trusted = trusted;
        for (Object o : certs)
            this.certs.add((X509) o);
        this.when = when;
    }

    /** The identified certificate once its chain to a trusted certificate checks out. */
    public X509 getValidCertificate(IssuerAndSerialNo id) throws AuthenticationException {
        X509 target = null;
        for (X509 c : certs)
            if (id.matches(c))
                target = c;
        if (target == null)
            throw new AuthenticationException("certificate to verify not found");
        X509 current = target;
        for (int depth = 0; depth <= certs.size() + trusted.size(); depth++) {
            checkValidity(current);
            if (trusted.contains(current))
                return target;
            X509 issuer = findIssuer(current, trusted);
            if (issuer != null) {
                checkValidity(issuer);
                return target;
            }
            issuer = findIssuer(current, certs);
            if (issuer == null || issuer.equals(current))
                break;
            current = issuer;
        }
        throw new AuthenticationException("no path to a trusted certificate for "
                                          + target.getSubject());
    }

    private X509 findIssuer(X509 cert, List<X509> candidates) {
        for (X509 c : candidates)
            if (c.getSubject().equals(cert.getIssuer()))
                try {
                    cert.getCertificate().verify(c.getCertificate().getPublicKey());
                    return c;
                } catch (GeneralSecurityException e) {
                    // not signed by this one
                }
        return null;
    }

    private void checkValidity(X509 cert) throws AuthenticationException {
        try {
            cert.getCertificate().checkValidity(when);
        } catch (GeneralSecurityException e) {
            throw new AuthenticationException("certificate not valid: " + cert.getSubject()
                                              + ": " + e.getMessage());
        }
    }
}
