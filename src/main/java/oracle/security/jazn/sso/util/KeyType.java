/*
 * Holds the description of one symmetric cipher choice: a label, a key size, a cipher block size
 * in bytes and the crypto algorithm identifier. KeyTool keeps one per supported name. It uses the
 * label as the brace prefix of encoded keys, the block size as the IV length, and the identifier
 * for key generation and cipher setup.
 */
package oracle.security.jazn.sso.util;

import oracle.security.crypto.core.AlgorithmIdentifier;

class KeyType {
    private AlgorithmIdentifier _algID;
    private String _algorithm;
    /**
     * In bits, for example 168 for the 3DES entry.
     */
    private int _keySize;
    private int _blockSize;
 
    public String toString() {
        StringBuffer sb = new StringBuffer();
    
        sb = sb.append("algoID=").append(_algID.toString());
        sb = sb.append(", algorithm=").append(_algorithm);
        sb = sb.append(", keySize=").append(_keySize);
        sb = sb.append(", blockSize=").append(_blockSize);
            
        return sb.toString();
    } //func

    public KeyType(String algorithm, int keySize, int blockSize, AlgorithmIdentifier algID) {
        _algID = algID;
        _algorithm = algorithm;
        _keySize = keySize;
        _blockSize = blockSize;
    } //func
    
    public String getAlgorithm() {
        return _algorithm;
    } //func
    
    public int getKeySize() {
        return _keySize;
    } //func
    
    public int getBlockSize() {
        return _blockSize;
    } //func

    public AlgorithmIdentifier getAlgID() {
        return _algID;
    } //func
} //class
