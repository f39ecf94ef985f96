/*
 * Reflective wrapper around an SSLSocketFactory implementation that is loaded at run time and can
 * carry SSL credentials. It is built either over the default context or around an existing
 * SSLSocketFactory. A credential from OracleSSLCredentialProxy can then be set on it, and
 * createSocket layers SSL over an already connected socket. The validator checks the class type
 * before any members are looked up, which is why the plain cast in getSSLSocketFactory always
 * holds for a loaded class.
 */
package HTTPClient;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.URL;

import javax.net.ssl.SSLSocketFactory;

// Proxy to the following Java class,
//    - "oracle.security.ssl.OracleSSLSocketFactoryImpl"
final class OracleSSLSocketFactoryImplProxy
        extends OptionalClassProxy {

    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            OracleSSLSocketFactoryImplProxy.class,
            "oracle.security.ssl.OracleSSLSocketFactoryImpl");

    /**
     * Static members shared by all instances; the validator sets them when the class loads.
     */
    private static Constructor wrappingConstructor;
    private static Method setSSLCredentialsMethod;
    private static Method createSocketMethod;

    static {
        // Looks the class up once, when this class initializes, with no extra URL and the silent
        // flag set.
        loadClass(null, true);
    }

    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        return OptionalClassProxy.loadClass(META_DATA, new MethodValidator() {
            public void validate(Class c) throws Exception {
                // The check runs before any member is looked up, so a class of the wrong type
                // fails validation with a ClassCastException.
                if (!SSLSocketFactory.class.isAssignableFrom(c)) {
                    throw new ClassCastException(c.getName() + " is not an SSLSocketFactory.");
                }
                wrappingConstructor = getConstructor(c, new Class[] { SSLSocketFactory.class });
                // The parameter type comes from OracleSSLCredentialProxy.META_DATA. Reading that
                // field initializes OracleSSLCredentialProxy, so the credential class is looked up
                // before this method is.
                setSSLCredentialsMethod = getMethod(c, "setSSLCredentials",
                        new Class[] { OracleSSLCredentialProxy.META_DATA.getProxiedClass() });
                createSocketMethod = getMethod(c, "createSocket", new Class[] { Socket.class });
            }
        }, optionalUrl, silently);
    }

    /**
     * A factory over the default SSL context.
     */
    OracleSSLSocketFactoryImplProxy() {
        super(META_DATA);
    }

    /**
     * A factory over <code>factory</code> until credentials are set.
     */
    OracleSSLSocketFactoryImplProxy(SSLSocketFactory factory) {
        // Uses the constructor that takes an SSLSocketFactory, which the validator found.
        super(META_DATA, wrappingConstructor, new Object[] { factory });
    }

    SSLSocketFactory getSSLSocketFactory() {
        // The proxied object itself is the factory; the validator's isAssignableFrom check makes
        // the cast valid.
        return (SSLSocketFactory) getProxiedObject();
    }

    void setSSLCredentials(OracleSSLCredentialProxy credential) {
        // The unwrapped credential object is passed, because the proxied method's parameter is the
        // credential class and not its proxy.
        Util.invoke(this, META_DATA, setSSLCredentialsMethod,
                new Object[] { credential.getProxiedObject() }, void.class);
    }

    /**
     * Layers an SSL client socket over the connected socket <code>proxy</code>.
     */
    Socket createSocket(Socket proxy) throws IOException {
        try {
            return (Socket) Util.invoke(this, META_DATA, createSocketMethod, new Object[] { proxy }, Socket.class);
        } catch (OptionalClassProxyException e) {
            // When the wrapped failure's direct cause is an IOException, it is rethrown as that
            // IOException to keep this method's throws clause. Any other failure propagates
            // unchanged.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw e;
        }
    }
}
