/*
 * Stand-in for the crypto kit's CBC algorithm identifier: a symmetric algorithm with its IV.
 */
package oracle.security.crypto.core;

public class CBCAlgorithmIdentifier extends AlgorithmIdentifier {

    private final byte[] iv;

    public CBCAlgorithmIdentifier(AlgorithmIdentifier alg, byte[] iv) {
        super(alg.getAlgorithm(), "CBC", alg.getKeySize());
        this.iv = iv.clone();
    }

    public byte[] getIV() { return iv.clone(); }
}
