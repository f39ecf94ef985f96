/*
 * Stand-in for the crypto kit's algorithm identifier: a JCA algorithm name, its block mode and
 * key size.
 */
package oracle.security.crypto.core;

public class AlgorithmIdentifier {

    private final String algorithm;
    private final String mode;
    private final int keySize;

    public AlgorithmIdentifier(String algorithm, String mode, int keySize) {
        this.algorithm = algorithm;
        this.mode = mode;
        this.keySize = keySize;
    }

    /** The JCA algorithm name, e.g. AES or DESede. */
    public String getAlgorithm() { return algorithm; }

    public String getMode() { return mode; }

    public int getKeySize() { return keySize; }

    public String toString() {
        return algorithm + "-" + keySize + "/" + mode;
    }
}
