/*
 * Stand-in for the crypto kit's DSA private key, from its PKCS#8 encoding.
 */
package oracle.security.crypto.core;

import java.io.IOException;

public class DSAPrivateKey extends PrivateKey {

    public DSAPrivateKey(byte[] pkcs8) throws IOException {
        super("DSA", pkcs8);
    }
}
