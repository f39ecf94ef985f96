/*
 * Stand-in for the crypto kit's symmetric key: raw key bytes for an algorithm, usable as a
 * javax.crypto.SecretKey.
 */
package oracle.security.crypto.core;

import javax.crypto.SecretKey;

public class SymmetricKey implements SecretKey {

    private final byte[] bytes;
    private final AlgorithmIdentifier algID;

    public SymmetricKey(byte[] bytes, AlgorithmIdentifier algID) {
        this.bytes = bytes.clone();
        this.algID = algID;
    }

    public byte[] getBytes() { return bytes.clone(); }

    public String getAlgorithm() { return algID.getAlgorithm(); }

    public String getFormat() { return "RAW"; }

    public byte[] getEncoded() { return getBytes(); }
}
