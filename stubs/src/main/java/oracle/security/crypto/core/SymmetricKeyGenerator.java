/*
 * Stand-in for the crypto kit's symmetric key generator, over javax.crypto.KeyGenerator.
 */
package oracle.security.crypto.core;

import java.security.GeneralSecurityException;

import javax.crypto.KeyGenerator;

public class SymmetricKeyGenerator {

    private final AlgorithmIdentifier algID;
    private final KeyGenerator generator;

    private SymmetricKeyGenerator(AlgorithmIdentifier algID) throws GeneralSecurityException {
        this.algID = algID;
        generator = KeyGenerator.getInstance(algID.getAlgorithm());
        generator.init(algID.getKeySize());
    }

    public static SymmetricKeyGenerator getInstance(AlgorithmIdentifier algID) {
        try {
            return new SymmetricKeyGenerator(algID);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("no key generator for " + algID, e);
        }
    }

    public SymmetricKey generateKey() {
        return new SymmetricKey(generator.generateKey().getEncoded(), algID);
    }
}
