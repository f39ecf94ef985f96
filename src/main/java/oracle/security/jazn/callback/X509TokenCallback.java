/*
 * Holds the single certificate a handler supplies; it is null until setX509Certificate is called,
 * and the reference is kept as given.
 */
package oracle.security.jazn.callback;

import java.security.cert.X509Certificate;

import javax.security.auth.callback.Callback;

/**
 * Asks the callback handler for the certificate of an X.509 token.
 */
public class X509TokenCallback implements Callback {

    private X509Certificate _cert;

    public X509Certificate getX509Certificate() {
        return _cert;
    }

    public void setX509Certificate(X509Certificate cert) {
        _cert = cert;
    }
}
