/*
 * Generates, encodes and decodes symmetric keys, and builds CBC ciphers, for the fixed set of four
 * key types held in s_keyList. An encoded key is the type's label in braces followed by the Base64
 * key bytes. generateEncodedKey produces that form, while decodeKey and createCipher(String) find
 * the type by matching the brace prefix and rebuild the key. createCipher derives the IV from a
 * SHA-1 hash of the key bytes, so the same key always gives the same IV. main is a command-line
 * entry that prints one encoded key.
 */
package oracle.security.jazn.sso.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.security.crypto.core.AlgID;
import oracle.security.crypto.core.CBCAlgorithmIdentifier;
import oracle.security.crypto.core.Cipher;
import oracle.security.crypto.core.Padding;
import oracle.security.crypto.core.SymmetricKey;
import oracle.security.crypto.core.SymmetricKeyGenerator;
import oracle.security.xmlsec.util.Base64;

public class KeyTool {
    
    /**
     * Maps each public type name to its KeyType. The labels, such as AES-128 or 3DES, form the
     * brace prefix of encoded keys and differ from the map names.
     */
    private static Map s_keyList = new HashMap();
    
    static {
        // Block sizes are in bytes: 16 for AES and 8 for 3DES. They set the IV length.
        s_keyList.put("AES_128_CBC", new KeyType("AES-128", 128, 16, AlgID.aes128_CBC));
        s_keyList.put("AES_192_CBC", new KeyType("AES-192", 192, 16, AlgID.aes192_CBC));
        s_keyList.put("AES_256_CBC", new KeyType("AES-256", 256, 16, AlgID.aes256_CBC));
        s_keyList.put("DES_EDE_CBC", new KeyType("3DES", 168, 8, AlgID.DES_EDE3_CBC));
    }
    
    /**
     * These are the same strings as the map keys above, for passing to generateKey and
     * createCipher.
     */
    public static final String AES_128_CBC = "AES_128_CBC"; 
    public static final String AES_192_CBC = "AES_192_CBC";
    public static final String AES_256_CBC = "AES_256_CBC"; 
    public static final String DES_EDE_CBC = "DES_EDE_CBC"; 
    
    public static final String SHA_1 = "SHA-1";
    
    public static SymmetricKey generateKey(String type) throws InvalidKeyTypeException {
        KeyType keyType = (KeyType)s_keyList.get(type);
        
        // An unknown or null type name yields ERROR_KEYTYPE_NOTFOUND.
        if (null == keyType) {
            throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_NOTFOUND);
        } 
        
        SymmetricKeyGenerator keygen = SymmetricKeyGenerator.getInstance(keyType.getAlgID());
        SymmetricKey key = keygen.generateKey();
        
        return key;
        
    } //func

    public static String generateEncodedKey(String type) throws InvalidKeyTypeException {
        
        SymmetricKey key = generateKey(type);
        String b64Str = Base64.toBase64(key.getBytes(), false);

        StringBuffer sb = new StringBuffer();
        KeyType keyType = (KeyType)s_keyList.get(type);
        // For example, type AES_128_CBC gives "{AES-128}" followed by the Base64 of the key bytes.
        // This lookup cannot fail, because generateKey already found the type.
        sb = sb.append("{").append( keyType.getAlgorithm() ).append("}").append(b64Str);
        
        return sb.toString();
        
    } //func
    
    public static SymmetricKey decodeKey(String key) throws InvalidKeyTypeException{
        
        Collection keys = s_keyList.values();
        Iterator iter = keys.iterator();
        KeyType keyType = null;
        
        while (iter.hasNext()) {
            keyType = (KeyType)iter.next();
            
            // Each label is tried as a prefix. For example, "{3DES}abc=" matches the 3DES entry,
            // and "abc=" is Base64-decoded into the key.
            String keyname = "{" + keyType.getAlgorithm() + "}";

            if (key.length() > keyname.length()) {
                
                if (key.startsWith(keyname)) {
                    String b64key = key.substring( keyname.length());
                    byte[] keyBytes = Base64.fromBase64(b64key);
                    
                    SymmetricKey skey = new SymmetricKey(keyBytes, keyType.getAlgID());
                    
                    return skey;
                } //fi
            
            } else {
                // A key no longer than the current prefix ends the search at once, so the mismatch
                // exception is thrown without trying the remaining labels.
                break;
            } //fi - key.length
             
        } //while
        
        throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_MISMATCH);
    } //func
    
    
    public static Cipher createCipher(String key ) throws InvalidKeyTypeException {
        
        Collection keys = s_keyList.keySet();
        Iterator iter = keys.iterator();
        KeyType keyType = null;
        
        while (iter.hasNext()) {
            // The loop iterates map keys rather than values, because the type name (not the label)
            // must be passed to createCipher(skey, iterKey).
            String iterKey = (String)iter.next();
            keyType = (KeyType)s_keyList.get(iterKey);
            
            String keyname = "{" + keyType.getAlgorithm() + "}";
            
            if (key.length() > keyname.length()) {
                
                if (key.startsWith(keyname)) {
                    String b64key = key.substring( keyname.length());
                    byte[] keyBytes = Base64.fromBase64(b64key);
                 
                    SymmetricKey skey = new SymmetricKey(keyBytes, keyType.getAlgID());
                    Cipher cipher = createCipher(skey, iterKey);
                    
                    return cipher;
                    
                } //fi
            
            } else {
                break;
            } //fi - key.length
             
        } //while
        
        throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_MISMATCH);
        
    } //func
    
    
    public static Cipher createCipher(SymmetricKey key, String algo) 
                                    throws InvalidKeyTypeException {
            
        try {
            KeyType keyType = (KeyType)s_keyList.get(algo);
            
            if (null == keyType) {
                throw new InvalidKeyTypeException(InvalidKeyTypeException.ERROR_KEYTYPE_NOTFOUND);
            } 
            
            // The IV is recomputed from the key on every call, so two ciphers built from the same
            // key share it without it being stored.
            byte[] IV = KeyTool.generateIV(key, keyType.getBlockSize());
            CBCAlgorithmIdentifier cbcAlgID = new CBCAlgorithmIdentifier(keyType.getAlgID(), IV);

            Cipher cipher = Cipher.getInstance(cbcAlgID, key, Padding.PKCS5);
            return cipher;
            
        } catch (Exception e) {
            // Any failure is wrapped with the cause-only constructor, including the not-found
            // exception thrown inside this try. The caller therefore sees code ERROR_UNKNOWN_ERROR
            // and can reach the original code only through getCause.
            throw new InvalidKeyTypeException(e);
        } //try-catch
        
    } //func
    
    private static byte[] createHash(byte[] data) throws NoSuchAlgorithmException{
        
        MessageDigest digest = MessageDigest.getInstance(KeyTool.SHA_1);
        byte[] hashBytes = digest.digest( data );
    
        return hashBytes;
        
    } //func
    
    private static byte[] generateIV(SymmetricKey key, int blockSize) {
        
        byte tiv[] = new byte[] { 0x00, 0x6B, 0x02, 0x65, 0x07, 0x53, 0x11,
                                  0x3D, 0X00, 0x6B, 0x02, 0x65, 0x07, 0x53, 
                                  0X11, 0x3D };
        
        // The IV is the first blockSize bytes of the 20-byte SHA-1 hash of the key: 16 bytes for
        // AES and 8 for 3DES. The modulo would repeat bytes only if blockSize exceeded the source
        // length.
        byte[] iv = new byte[blockSize];
        
        try {
            // derive the IV from the SHA-1 hash of the key bytes
            tiv = KeyTool.createHash( key.getBytes() );
            
        } catch (NoSuchAlgorithmException e) {
            // If SHA-1 is unavailable, the trace is printed and the fixed tiv array is used as the
            // source instead.
            e.printStackTrace();
        } //try-catch
        
        for (int i=0; i<blockSize; i++) {
            iv[i] = tiv[ i % tiv.length ];
        } //foreach
        
        return iv;
        
    } //func
    
    
    private static void exitWithUsage() {

        System.out.println("Usage arguments: ");
        System.out.println("\t-generateKey <type>  [-verbose]");
        System.out.println("\t<type> = [AES_128_CBC|AES_192_CBC|AES_256_CBC|DES_EDE_CBC]");
        // Exits with status 0 even when reached because of bad arguments.
        System.exit(0);

    }

    public static void main(String[] args){
        
        String keyName = null;
        
        boolean bExitWithUsage = true;
        boolean bVerbose = false;
        
        KeyType keyType = null;
        
        // Only two or three arguments are accepted; any other count goes straight to the usage
        // message.
        if((null != args) && ((2 == args.length) || (3 == args.length))){

            for(int i = 0; i < args.length; i++){
                if(args[i].equals("-verbose")){
                    bVerbose = true;
                } else if(args[i].equals("-generateKey")){
                  // -generateKey must come first, or second when there are three arguments. For
                  // example, {"-verbose","-generateKey","AES_256_CBC"} takes args[2] as the name.
                  // {"-verbose","-generateKey"} leaves keyName null, and usage is shown.
                  if(0 == i){
                    // The increment makes the loop skip over the name itself on the next pass.
                    i++;
                    keyName = args[i];
                  } else if((1 == i) && (3 == args.length)){
                    i++;
                    keyName = args[i];
                  }

                  if(null == keyName)
                    break;

                  keyType = (KeyType) s_keyList.get(keyName);
                  if(null == keyType)
                    break;

                  bExitWithUsage = false;
                } else {
                  // Any other argument stops parsing. bExitWithUsage stays true unless a valid
                  // -generateKey was already seen, in which case the key is still generated.
                  break;
                }
            }

            if(!bExitWithUsage){
              if(bVerbose)
                System.out.println("Generating symmetric key for " + keyType.getAlgorithm());

              try {
                String encodedKey = KeyTool.generateEncodedKey(keyName);
                if(bVerbose)
                  System.out.print("Key value: ");
                // Without -verbose, the output is just the encoded key on one line.
                System.out.println(encodedKey);
              } catch (InvalidKeyTypeException e){
                System.err.println("ERROR: failed to generate key!");
                e.printStackTrace();
              }
            }
           
        }

        if(bExitWithUsage)
          exitWithUsage();

    } //func
    
} //class
