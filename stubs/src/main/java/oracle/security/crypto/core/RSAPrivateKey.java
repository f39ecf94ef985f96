/*
 * Stand-in for the crypto kit's RSA private key, from its PKCS#8 encoding.
 */
package oracle.security.crypto.core;

import java.io.IOException;

public class RSAPrivateKey extends PrivateKey {

    public RSAPrivateKey(byte[] pkcs8) throws IOException {
        super("RSA", pkcs8);
    }
}
