/*
 * Stand-in for the crypto kit's byte-array helpers.
 */
package oracle.security.crypto.util;

public class Utils {

    private Utils() {}

    public static boolean areEqual(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }
}
