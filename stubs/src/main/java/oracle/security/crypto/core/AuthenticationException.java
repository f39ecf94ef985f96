/*
 * Stand-in for the crypto kit's authentication exception (certificate or signature checks).
 */
package oracle.security.crypto.core;

public class AuthenticationException extends Exception {

    public AuthenticationException(String message) {
        super(message);
    }
}
