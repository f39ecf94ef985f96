/*
 * Stand-in for the crypto kit's X.509 certificate: wraps a java.security.cert.X509Certificate.
 */
package oracle.security.crypto.cert;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

import oracle.security.crypto.core.PublicKey;

public class X509 {

    private final X509Certificate cert;

    public X509(byte[] der) throws IOException {
        try {
            cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        } catch (CertificateException e) {
            throw new IOException("invalid X.509 certificate: " + e.getMessage(), e);
        }
    }

    public X509(X509Certificate cert) {
        this.cert = cert;
    }

    /** The JDK certificate this one wraps. */
    public X509Certificate getCertificate() { return cert; }

    public byte[] getEncoded() {
        try {
            return cert.getEncoded();
        } catch (CertificateEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public PublicKey getPublicKey() { return new PublicKey(cert.getPublicKey()); }

    public X500Principal getSubject() { return cert.getSubjectX500Principal(); }

    public X500Principal getIssuer() { return cert.getIssuerX500Principal(); }

    public java.math.BigInteger getSerialNo() { return cert.getSerialNumber(); }

    public X509ExtensionSet getExtensionSet() { return new X509ExtensionSet(cert); }

    /** The extension with the given OID (see PKIX), or null. */
    public X509Extension getExtension(String oid) {
        return X509Extension.of(cert, oid);
    }

    public boolean equals(Object o) {
        return o instanceof X509 && cert.equals(((X509) o).cert);
    }

    public int hashCode() { return cert.hashCode(); }

    public String toString() { return cert.toString(); }
}
