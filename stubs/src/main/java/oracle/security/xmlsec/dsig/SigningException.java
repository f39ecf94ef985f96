/*
 * Stand-in for the XML-security kit's signing exception.
 */
package oracle.security.xmlsec.dsig;

public class SigningException extends Exception {

    public SigningException(String message, Throwable cause) {
        super(message, cause);
    }
}
