/*
 * Wraps a map of request headers; the map is kept and returned by reference, so later changes to
 * it show through.
 */
package oracle.security.jazn.token;

import java.util.Map;

/**
 * Identity token made of the named headers of a request (name to value).
 */
public class HttpHeaderIdentityToken implements IdentityToken {

    private Map _headers;

    public HttpHeaderIdentityToken(Map headers) {
        _headers = headers;
    }

    public Map getHeaders() {
        return _headers;
    }
}
