/*
 * Reflective wrapper that builds an SSL credential: the no-argument constructor starts an empty
 * one, and byte arrays are then added as trusted certificates, chain certificates and a
 * password-protected private key. The byte arrays have the same type that the wallet certificate
 * and private-key proxies return. OracleSSLSocketFactoryImplProxy.setSSLCredentials accepts the
 * finished credential.
 */
package HTTPClient;

import java.lang.reflect.Method;
import java.net.URL;

// Proxy to the following Java class,
//    - "oracle.security.ssl.OracleSSLCredential"
final class OracleSSLCredentialProxy
        extends OptionalClassProxy {

    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            OracleSSLCredentialProxy.class,
            "oracle.security.ssl.OracleSSLCredential");

    /**
     * Static Methods shared by every instance and set only by the validator below.
     */
    private static Method addTrustedCertMethod;
    private static Method setPrivateKeyMethod;
    private static Method addCertChainMethod;

    static {
        // Looks the class up once, when this class initializes, with no extra URL and the silent
        // flag set.
        loadClass(null, true);
    }

    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        return OptionalClassProxy.loadClass(META_DATA, new MethodValidator() {
            public void validate(Class c) throws Exception {
                addTrustedCertMethod = getMethod(c, "addTrustedCert", new Class[] { byte[].class });
                // setPrivateKey is matched with two parameters, the key bytes and a String
                // password, in that order.
                setPrivateKeyMethod = getMethod(c, "setPrivateKey", new Class[] { byte[].class, String.class });
                addCertChainMethod = getMethod(c, "addCertChain", new Class[] { byte[].class });
            }
        }, optionalUrl, silently);
    }

    /**
     * Creates a new, empty credential.
     */
    OracleSSLCredentialProxy() {
        super(META_DATA);
    }

    void addTrustedCert(byte[] certData) {
        // void.class is passed as the expected return type because the proxied method returns
        // nothing.
        Util.invoke(this, META_DATA, addTrustedCertMethod, new Object[] { certData }, void.class);
    }

    void setPrivateKey(byte[] pvtKeyData, String password) {
        // The password is handed through as given, next to the key bytes.
        Util.invoke(this, META_DATA, setPrivateKeyMethod, new Object[] { pvtKeyData, password }, void.class);
    }

    void addCertChain(byte[] certData) {
        // Adds one certificate of the chain per call.
        Util.invoke(this, META_DATA, addCertChainMethod, new Object[] { certData }, void.class);
    }
}
