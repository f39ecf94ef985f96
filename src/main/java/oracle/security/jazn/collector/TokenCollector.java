/*
 * getToken picks a token by its type and by the names in tokenNames, with extra settings in
 * properties; fail takes the request, the response and an error code for the reply.
 */
package oracle.security.jazn.collector;

import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.security.jazn.token.IdentityToken;
import oracle.security.jazn.token.TokenNotFoundException;

/**
 * Takes identity tokens of a given type from HTTP requests and answers a request whose tokens
 * failed.
 */
public interface TokenCollector {

    /**
     * TokenNotFoundException is declared apart from CollectorException, so a caller can tell a
     * request without the token from a collector that cannot work.
     */
    IdentityToken getToken(String type, HttpServletRequest request, List tokenNames,
                           Properties properties)
        throws CollectorException, TokenNotFoundException;

    /**
     * The response object is passed in, so an implementation can answer the client directly with
     * the given error code.
     */
    void fail(HttpServletRequest request, HttpServletResponse response, int errCode)
        throws CollectorException;
}
