/*
 * Stand-in for the crypto kit's X.509 extension: OID, criticality and DER value, with the
 * subject-key-identifier and key-usage extensions decoded into their own classes.
 */
package oracle.security.crypto.cert;

import java.security.cert.X509Certificate;
import java.util.Arrays;

import oracle.security.crypto.cert.ext.KeyUsageExtension;
import oracle.security.crypto.cert.ext.SubjectKeyIDExtension;

public class X509Extension {

    private final String oid;
    private final boolean critical;
    private final byte[] value;

    protected X509Extension(String oid, boolean critical, byte[] value) {
        this.oid = oid;
        this.critical = critical;
        this.value = value;
    }

    public String getOID() { return oid; }

    public boolean isCritical() { return critical; }

    /** The DER extnValue. */
    public byte[] getValue() { return value.clone(); }

    static X509Extension of(X509Certificate cert, String oid) {
        byte[] wrapped = cert.getExtensionValue(oid);
        if (wrapped == null)
            return null;
        boolean critical = cert.getCriticalExtensionOIDs() != null
            && cert.getCriticalExtensionOIDs().contains(oid);
        byte[] value = octets(wrapped);
        if (PKIX.id_ce_subjectKeyIdentifier.equals(oid))
            return new SubjectKeyIDExtension(critical, value, octets(value));
        if (PKIX.id_ce_keyUsage.equals(oid))
            return new KeyUsageExtension(critical, value, cert.getKeyUsage());
        return new X509Extension(oid, critical, value);
    }

    /** The contents of a DER OCTET STRING. */
    private static byte[] octets(byte[] der) {
        if (der.length < 2 || der[0] != 0x04)
            throw new IllegalArgumentException("not an OCTET STRING");
        int len = der[1] & 0xff, off = 2;
        if (len > 0x80) {
            int n = len & 0x7f;
            len = 0;
            for (int i = 0; i < n; i++)
                len = (len << 8) | (der[2 + i] & 0xff);
            off = 2 + n;
        }
        return Arrays.copyOfRange(der, off, off + len);
    }
}
