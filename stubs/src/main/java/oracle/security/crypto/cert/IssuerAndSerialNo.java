/*
 * Stand-in for the crypto kit's issuer-and-serial-number certificate identifier.
 */
package oracle.security.crypto.cert;

import java.math.BigInteger;

import javax.security.auth.x500.X500Principal;

public class IssuerAndSerialNo {

    private final X500Principal issuer;
    private final BigInteger serialNo;

    public IssuerAndSerialNo(X509 cert) {
        issuer = cert.getIssuer();
        serialNo = cert.getSerialNo();
    }

    public boolean matches(X509 cert) {
        return issuer.equals(cert.getIssuer()) && serialNo.equals(cert.getSerialNo());
    }

    public boolean equals(Object o) {
        return o instanceof IssuerAndSerialNo && issuer.equals(((IssuerAndSerialNo) o).issuer)
            && serialNo.equals(((IssuerAndSerialNo) o).serialNo);
    }

    public int hashCode() { return serialNo.hashCode(); }
}
