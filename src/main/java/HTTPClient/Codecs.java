/*
 * Converts byte arrays to and from Base64 with java.util.Base64; encoded output is a single line.
 */
package HTTPClient;

import java.util.Base64;

/**
 * Base64 coding of header tokens (no line breaks; the decoder skips whitespace).
 */
public class Codecs {

    public static byte[] base64Encode(byte[] data) {
        return Base64.getEncoder().encode(data);
    }

    public static byte[] base64Decode(byte[] data) {
        // The MIME decoder ignores characters outside the Base64 alphabet, such as line breaks.
        return Base64.getMimeDecoder().decode(data);
    }
}
