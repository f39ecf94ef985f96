/*
 * Checked exception for a token absent from a request, carrying only a message.
 */
package oracle.security.jazn.token;

/**
 * A token the collector was asked for is not in the request.
 */
public class TokenNotFoundException extends Exception {

    public TokenNotFoundException(String msg) {
        super(msg);
    }
}
