/*
 * Stand-in for the crypto kit's key usage extension; flags are the bit numbers of RFC 5280
 * (0 digitalSignature, 1 nonRepudiation, 2 keyEncipherment, ...).
 */
package oracle.security.crypto.cert.ext;

import oracle.security.crypto.cert.PKIX;
import oracle.security.crypto.cert.X509Extension;

public class KeyUsageExtension extends X509Extension {

    private final boolean[] usage;

    public KeyUsageExtension(boolean critical, byte[] value, boolean[] usage) {
        super(PKIX.id_ce_keyUsage, critical, value);
        this.usage = usage == null ? new boolean[0] : usage;
    }

    public boolean hasUsageFlag(int bit) {
        return bit < usage.length && usage[bit];
    }
}
