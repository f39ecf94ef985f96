/*
 * Stand-in for the XML-security kit's signature verification exception (a signature that cannot
 * be checked at all, as opposed to one that does not match).
 */
package oracle.security.xmlsec.dsig;

public class VerifyException extends Exception {

    public VerifyException(String message, Throwable cause) {
        super(message, cause);
    }
}
