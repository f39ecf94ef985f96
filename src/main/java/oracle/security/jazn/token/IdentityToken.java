package oracle.security.jazn.token;

/**
 * The identity information a token collector takes from an HTTP request.
 */
public interface IdentityToken {
}
