/*
 * Stand-in for the crypto kit's public key: wraps a JCA public key.
 */
package oracle.security.crypto.core;

public class PublicKey {

    private final java.security.PublicKey key;

    public PublicKey(java.security.PublicKey key) {
        this.key = key;
    }

    /** The JCA key this one wraps. */
    public java.security.PublicKey getJCAKey() { return key; }

    public String getAlgorithm() { return key.getAlgorithm(); }

    public boolean equals(Object o) {
        return o instanceof PublicKey && key.equals(((PublicKey) o).key);
    }

    public int hashCode() { return key.hashCode(); }
}
