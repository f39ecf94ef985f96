/*
 * Stand-in for the crypto kit's private key: wraps a JCA private key.
 */
package oracle.security.crypto.core;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;

public abstract class PrivateKey {

    private final java.security.PrivateKey key;

    protected PrivateKey(String algorithm, byte[] pkcs8) throws IOException {
        try {
            key = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (GeneralSecurityException e) {
            throw new IOException("invalid " + algorithm + " private key: " + e.getMessage(), e);
        }
    }

    /** The JCA key this one wraps. */
    public java.security.PrivateKey getJCAKey() { return key; }

    public String getAlgorithm() { return key.getAlgorithm(); }

    public byte[] getEncoded() { return key.getEncoded(); }
}
