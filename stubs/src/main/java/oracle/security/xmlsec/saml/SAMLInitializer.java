/*
 * Stand-in for the XML-security kit's SAML initializer: sets up XML security and records the
 * SAML version the application works in.
 */
package oracle.security.xmlsec.saml;

public class SAMLInitializer {

    private static int majorVersion = 1;
    private static int minorVersion = 1;

    private SAMLInitializer() {}

    public static synchronized void initialize(int major, int minor) {
        new oracle.security.xmlsec.dsig.XSSignature(oracle.security.xmlsec.util.XMLUtils.createDocument());
        majorVersion = major;
        minorVersion = minor;
    }

    /** The major version new SAML elements get (1 unless initialized otherwise). */
    public static synchronized int getMajorVersion() {
        return majorVersion;
    }

    /** The minor version new SAML elements get (1 unless initialized otherwise). */
    public static synchronized int getMinorVersion() {
        return minorVersion;
    }
}
