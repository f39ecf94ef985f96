/*
 * Wraps the servlet request itself and returns the same object that was passed in.
 */
package oracle.security.jazn.token;

import javax.servlet.http.HttpServletRequest;

/**
 * Identity token that is the whole HTTP request.
 */
public class HttpRequestIdentityToken implements IdentityToken {

    private HttpServletRequest _request;

    public HttpRequestIdentityToken(HttpServletRequest request) {
        _request = request;
    }

    public HttpServletRequest getRequest() {
        return _request;
    }
}
