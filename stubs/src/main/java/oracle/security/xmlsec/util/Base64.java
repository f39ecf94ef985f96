/*
 * Stand-in for the XML-security kit's Base64 coder, over java.util.Base64 (MIME lines when asked).
 */
package oracle.security.xmlsec.util;

public class Base64 {

    private Base64() {}

    public static String toBase64(byte[] data, boolean lineBreaks) {
        return lineBreaks ? java.util.Base64.getMimeEncoder().encodeToString(data)
                          : java.util.Base64.getEncoder().encodeToString(data);
    }


    public static byte[] fromBase64(String s) {
        return java.util.Base64.getMimeDecoder().decode(s.trim());
    }
}
