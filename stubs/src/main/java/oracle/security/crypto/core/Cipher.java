/*
 * Stand-in for the crypto kit's block cipher: a javax.crypto.Cipher set up from an algorithm
 * identifier (with its IV), a key and a padding.
 */
package oracle.security.crypto.core;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.spec.IvParameterSpec;

public class Cipher {

    private final javax.crypto.Cipher cipher;

    private Cipher(javax.crypto.Cipher cipher) {
        this.cipher = cipher;
    }

    public static Cipher getInstance(AlgorithmIdentifier alg, Key key, Padding padding)
        throws GeneralSecurityException {
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance(
            alg.getAlgorithm() + "/" + alg.getMode() + "/" + padding.getName());
        if (alg instanceof CBCAlgorithmIdentifier)
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, key,
                   new IvParameterSpec(((CBCAlgorithmIdentifier) alg).getIV()));
        else
            c.init(javax.crypto.Cipher.ENCRYPT_MODE, key);
        return new Cipher(c);
    }
}
