/*
 * Wraps a map of cookies taken from a request; the map is kept and returned as given, not copied.
 */
package oracle.security.jazn.token;

import java.util.Map;

/**
 * Identity token made of the named cookies of a request (name to javax.servlet.http.Cookie).
 */
public class HttpCookieIdentityToken implements IdentityToken {

    private Map _cookies;

    public HttpCookieIdentityToken(Map cookies) {
        _cookies = cookies;
    }

    public Map getCookies() {
        return _cookies;
    }
}
