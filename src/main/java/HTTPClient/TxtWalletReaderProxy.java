/*
 * Reflective entry point to a text wallet. The constructor opens a wallet from a location and a
 * password, using a two-String constructor found by the validator. getPersonaByIndex then hands
 * out persona proxies, and from those come the certificate and private-key proxies whose bytes can
 * fill an OracleSSLCredentialProxy.
 */
package HTTPClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;

// Proxy to the following Java class,
//    - "oracle.security.ssl.TxtWalletReader"
final class TxtWalletReaderProxy
        extends OptionalClassProxy {

    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            TxtWalletReaderProxy.class,
            "oracle.security.ssl.TxtWalletReader");

    /**
     * Static members shared by every instance and set only when the validator runs.
     */
    private static Constructor openConstructor;
    private static Method getPersonaByIndexMethod;

    static {
        // Looks the class up once, when this class initializes, with no extra URL and the silent
        // flag set.
        loadClass(null, true);
    }

    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        return OptionalClassProxy.loadClass(META_DATA, new MethodValidator() {
            public void validate(Class c) throws Exception {
                // The constructor is matched as (String, String); the constructor below passes
                // location first, then password.
                openConstructor = getConstructor(c, new Class[] { String.class, String.class });
                getPersonaByIndexMethod = getMethod(c, "getPersonaByIndex", new Class[] { int.class });
            }
        }, optionalUrl, silently);
    }

    /**
     * Opens the wallet at <code>location</code> with <code>password</code>.
     */
    TxtWalletReaderProxy(String location, String password) {
        super(META_DATA, openConstructor, new Object[] { location, password });
    }

    JWalletPersonaProxy getPersonaByIndex(int index) {
        // The index is boxed for the reflective call. The persona class comes from
        // JWalletPersonaProxy.META_DATA, and reading that field initializes the persona proxy.
        return new JWalletPersonaProxy(Util.invoke(this, META_DATA, getPersonaByIndexMethod,
                new Object[] { Integer.valueOf(index) }, JWalletPersonaProxy.META_DATA.getProxiedClass()));
    }
}
