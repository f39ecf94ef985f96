/*
 * Turns credential bytes into a salt followed by the bytes XORed with a SHA-256 key stream, and
 * back again with the same xor routine, since XOR undoes itself. Every public 902 and 903 entry
 * point ends in encode or decode; the salt comes from one shared SecureRandom, and the Asc
 * variants wrap the bytes in Base64 text.
 */
package oracle.security.jazn.spi.xml;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;

import oracle.security.jazn.JAZNConfigException;

/**
 * The reversible credential format of the data files. An obfuscated credential is 8 bytes of
 * random salt followed by the clear bytes XORed with a key stream (SHA-256 over key, salt and a
 * block counter); the key is built in unless one is given (chi). The 902 (ob) and 903 (enc)
 * methods share this layout; the data files tell the two apart by the "{903}" prefix. The
 * ...Asc methods give and take the Base64 text of the obfuscated bytes.
 */
public final class ChecksumHelper {

    private static final int SALT_LEN = 8;

    /**
     * The built-in key, taken from a fixed string in the platform charset; every method without a
     * chi argument uses it, so output of ob decodes with dec and output of enc decodes with db.
     */
    private static final byte[] KEY = bytes("oracle.security.jazn.spi.xml.ChecksumHelper");

    private static final SecureRandom s_random = new SecureRandom();

    private ChecksumHelper() {
    }

    /**
     * Text and bytes convert in the platform charset, as the callers' String.getBytes() does.
     */
    private static byte[] bytes(String s) {
        return s.getBytes();
    }

    private static String string(byte[] b) {
        return new String(b);
    }

    private static byte[] newSalt() {
        byte[] salt = new byte[SALT_LEN];
        s_random.nextBytes(salt);
        return salt;
    }

    /**
     * XORs data (from offset off) with the key stream of key and salt into out (from outOff).
     */
    private static void xor(byte[] key, byte[] salt, byte[] data, int off, byte[] out, int outOff, int len) {
        try {
            // A new digest for each call, so concurrent callers share no digest state.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            // Block n of the key stream is SHA-256 over key, salt and n as four big-endian bytes,
            // 32 bytes long; for 40 bytes, bytes 0 to 31 use block 0 and bytes 32 to 39 use
            // positions 0 to 7 of block 1.
            for (int i = 0; i < len; i++) {
                int pos = i % 32;
                if (pos == 0) {
                    md.reset();
                    md.update(key);
                    md.update(salt);
                    int counter = i / 32;
                    md.update(new byte[] { (byte)(counter >>> 24), (byte)(counter >>> 16),
                                           (byte)(counter >>> 8), (byte)counter });
                    block = md.digest();
                }
                out[outOff + i] = (byte)(data[off + i] ^ block[pos]);
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    private static byte[] encode(byte[] clear, byte[] salt, byte[] key) {
        if (clear == null)
            return null;
        // The result is SALT_LEN + clear.length bytes: a 5-byte password gives 13 bytes, which
        // Base64 turns into 20 characters.
        byte[] out = new byte[SALT_LEN + clear.length];
        System.arraycopy(salt, 0, out, 0, SALT_LEN);
        xor(key, salt, clear, 0, out, SALT_LEN, clear.length);
        return out;
    }

    private static byte[] decode(byte[] cred, byte[] key) {
        if (cred == null)
            return null;
        // Fewer than SALT_LEN bytes cannot hold the salt; exactly SALT_LEN bytes decode to an
        // empty array.
        if (cred.length < SALT_LEN)
            throw new JAZNConfigException("Malformed credentials", null);
        byte[] salt = new byte[SALT_LEN];
        System.arraycopy(cred, 0, salt, 0, SALT_LEN);
        byte[] out = new byte[cred.length - SALT_LEN];
        xor(key, salt, cred, SALT_LEN, out, 0, out.length);
        return out;
    }

    // ---- 902 format -----------------------------------------------------------------------------

    public static byte[] ob(String clear) {
        return (clear == null) ? null : ob(bytes(clear));
    }

    public static byte[] ob(byte[] clear) {
        return ob(clear, newSalt());
    }

    /**
     * salt must be exactly SALT_LEN bytes: fewer makes arraycopy throw, while more is hashed whole
     * by xor but only its first SALT_LEN bytes are stored, so decode would derive a different key
     * stream.
     */
    public static byte[] ob(byte[] clear, byte[] salt) {
        return encode(clear, salt, KEY);
    }

    public static byte[] db(byte[] cred) {
        return decode(cred, KEY);
    }

    public static String obAsc(byte[] clear) {
        return Base64.getEncoder().encodeToString(ob(clear));
    }

    public static String dbAsc(String cred) {
        // The MIME decoder skips line breaks and characters outside the Base64 alphabet, so text
        // wrapped across lines still decodes; the encoders here write one unbroken line.
        return string(db(Base64.getMimeDecoder().decode(cred)));
    }

    // ---- 903 format -----------------------------------------------------------------------------

    public static byte[] enc(String clear) {
        return (clear == null) ? null : enc(bytes(clear));
    }

    public static byte[] enc(byte[] clear) {
        return encWithSalt(clear, newSalt());
    }

    /**
     * The same salt length rule as ob(clear, salt) applies.
     */
    public static byte[] encWithSalt(byte[] clear, byte[] salt) {
        return encode(clear, salt, KEY);
    }

    public static byte[] dec(byte[] cred) {
        return decode(cred, KEY);
    }

    /**
     * @param chi the key; null means the built-in key.
     */
    public static byte[] dec(byte[] cred, byte[] chi) {
        return decode(cred, (chi == null) ? KEY : chi);
    }

    public static String encAsc(byte[] clear) {
        return encAsc(clear, null);
    }

    /**
     * @param chi the key; null means the built-in key.
     */
    public static String encAsc(byte[] clear, byte[] chi) {
        // chi may have any length, since xor only feeds it to the digest.
        return Base64.getEncoder().encodeToString(encode(clear, newSalt(), (chi == null) ? KEY : chi));
    }

    public static String decAsc(String cred) {
        return string(dec(Base64.getMimeDecoder().decode(cred)));
    }
}
