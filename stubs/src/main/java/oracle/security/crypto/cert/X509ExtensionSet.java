/*
 * Stand-in for the crypto kit's set of X.509 extensions of a certificate.
 */
package oracle.security.crypto.cert;

import java.security.cert.X509Certificate;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class X509ExtensionSet {

    private final Vector extensions = new Vector();

    X509ExtensionSet(X509Certificate cert) {
        Set<String> oids = new TreeSet<String>();
        if (cert.getCriticalExtensionOIDs() != null)
            oids.addAll(cert.getCriticalExtensionOIDs());
        if (cert.getNonCriticalExtensionOIDs() != null)
            oids.addAll(cert.getNonCriticalExtensionOIDs());
        for (String oid : oids)
            extensions.add(X509Extension.of(cert, oid));
    }

    /** The extensions, as X509Extension objects. */
    public Vector getExtensions() { return extensions; }
}
