/*
 * Wraps one SHA-1 MessageDigest: callers feed bytes with update and take the 20-byte result with
 * digest, which also resets the digest for the next round.
 */
package oracle.security.jazn.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The one-way hash of SecureRandom (SHA-1, 20 bytes).
 */
final class OHSH {

    private final MessageDigest _md;

    OHSH() {
        try {
            _md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is a required MessageDigest algorithm on every Java platform, so this path is
            // not expected, and only the message is kept.
            throw new IllegalStateException(e.getMessage());
        }
    }

    void update(byte[] data) {
        _md.update(data);
    }

    /**
     * Writes the digest (at most len bytes of it) to out at off and resets the hash.
     * @return the number of bytes written.
     */
    int digest(byte[] out, int off, int len) {
        byte[] d = _md.digest();
        // Copies fewer bytes when len is below 20, so len 16 writes the first 16, and out must
        // have room for n bytes from off.
        int n = Math.min(len, d.length);
        System.arraycopy(d, 0, out, off, n);
        return n;
    }

    void reset() {
        _md.reset();
    }
}
