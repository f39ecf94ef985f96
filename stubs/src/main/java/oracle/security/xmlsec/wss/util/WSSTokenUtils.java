/*
 * Stand-in for the XML-security kit's token helpers.
 */
package oracle.security.xmlsec.wss.util;

import oracle.security.crypto.cert.X509;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;

public class WSSTokenUtils {

    private WSSTokenUtils() {}

    /** An X.509 binary security token (in a document of its own) with the given wsu:Id. */
    public static X509BinarySecurityToken createX509BinarySecurityToken(String id, X509 cert) {
        X509BinarySecurityToken t = new X509BinarySecurityToken(XMLUtils.createDocument(), cert);
        t.setWsuId(id);
        return t;
    }

    public static BinaryDataEncoder createBinaryDataEncoder(String encodingType) {
        return new BinaryDataEncoder(encodingType);
    }
}
