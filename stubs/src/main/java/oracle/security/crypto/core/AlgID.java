/*
 * Stand-in for the crypto kit's table of algorithm identifiers (the symmetric CBC ciphers).
 */
package oracle.security.crypto.core;

public class AlgID {

    public static final AlgorithmIdentifier aes128_CBC = new AlgorithmIdentifier("AES", "CBC", 128);
    public static final AlgorithmIdentifier aes192_CBC = new AlgorithmIdentifier("AES", "CBC", 192);
    public static final AlgorithmIdentifier aes256_CBC = new AlgorithmIdentifier("AES", "CBC", 256);
    public static final AlgorithmIdentifier DES_EDE3_CBC = new AlgorithmIdentifier("DESede", "CBC", 168);

    private AlgID() {}
}
