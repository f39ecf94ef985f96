/*
 * Stand-in for the XML-security kit's binary data encoder for an EncodingType (Base64Binary, or
 * the text's UTF-8 bytes when none is given).
 */
package oracle.security.xmlsec.wss.util;

import java.nio.charset.StandardCharsets;

import oracle.security.xmlsec.util.Base64;

public class BinaryDataEncoder {

    private final boolean base64;

    BinaryDataEncoder(String encodingType) {
        base64 = encodingType != null && encodingType.endsWith("#Base64Binary");
    }

    public byte[] decode(String text) {
        return base64 ? Base64.fromBase64(text) : text.getBytes(StandardCharsets.UTF_8);
    }

    public String encode(byte[] data) {
        return base64 ? Base64.toBase64(data, false) : new String(data, StandardCharsets.UTF_8);
    }
}
