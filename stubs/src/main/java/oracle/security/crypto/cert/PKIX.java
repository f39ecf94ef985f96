/*
 * Stand-in for the crypto kit's PKIX object identifiers (certificate extensions used here).
 */
package oracle.security.crypto.cert;

public class PKIX {

    public static final String id_ce_subjectKeyIdentifier = "2.5.29.14";
    public static final String id_ce_keyUsage = "2.5.29.15";

    private PKIX() {}
}
