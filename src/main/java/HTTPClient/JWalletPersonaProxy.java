/*
 * Reflective wrapper around a wallet persona: it gives indexed access to the persona's trusted
 * certificates and certificate chain, plus its private key. Each list is exposed as a count plus a
 * getter that takes an int index. Every accessor calls the persona through Util.invoke with a
 * Method that the validator in loadClass stored in a static field. Returned objects are wrapped in
 * JWalletCertificateProxy or JWalletPvtKeyProxy, so callers never touch the wallet classes
 * directly.
 */
package HTTPClient;

import java.lang.reflect.Method;
import java.net.URL;

// Proxy to the following Java class,
//    - "oracle.security.ssl.JWalletPersona"
final class JWalletPersonaProxy
        extends OptionalClassProxy {

    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            JWalletPersonaProxy.class,
            "oracle.security.ssl.JWalletPersona");

    /**
     * Shared by all instances and set only by the validator in loadClass; the two by-index methods
     * are looked up with a single int parameter.
     */
    private static Method getTrustedCertCountMethod;
    private static Method getTrustedCertByIndexMethod;
    private static Method getPrivateKeyMethod;
    private static Method getCertChainCountMethod;
    private static Method getCertChainByIndexMethod;

    static {
        // Runs the method lookup once, when this class initializes, with no extra URL and the
        // silent flag set.
        loadClass(null, true);
    }

    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        return OptionalClassProxy.loadClass(META_DATA, new MethodValidator() {
            public void validate(Class c) throws Exception {
                getTrustedCertCountMethod = getMethod(c, "getTrustedCertCount", null);
                getTrustedCertByIndexMethod = getMethod(c, "getTrustedCertByIndex", new Class[] { int.class });
                getPrivateKeyMethod = getMethod(c, "getPrivateKey", null);
                getCertChainCountMethod = getMethod(c, "getCertChainCount", null);
                getCertChainByIndexMethod = getMethod(c, "getCertChainByIndex", new Class[] { int.class });
            }
        }, optionalUrl, silently);
    }

    /**
     * Wraps a persona returned by the wallet reader.
     */
    JWalletPersonaProxy(Object persona) {
        super(META_DATA, persona);
    }

    int getTrustedCertCount() {
        // The reflective call yields a boxed Integer, which is unboxed here.
        return ((Integer) Util.invoke(this, META_DATA, getTrustedCertCountMethod, null, Integer.class)).intValue();
    }

    JWalletCertificateProxy getTrustedCertByIndex(int index) {
        // The index is boxed for the reflective call. The expected return type is the class
        // proxied by JWalletCertificateProxy, so reading its META_DATA also initializes that proxy
        // class.
        return new JWalletCertificateProxy(Util.invoke(this, META_DATA, getTrustedCertByIndexMethod,
                new Object[] { Integer.valueOf(index) }, JWalletCertificateProxy.META_DATA.getProxiedClass()));
    }

    /**
     * @return the persona's private key, or null if it has none.
     */
    JWalletPvtKeyProxy getPrivateKey() {
        // The expected return type is the key class proxied by JWalletPvtKeyProxy.
        Object key = Util.invoke(this, META_DATA, getPrivateKeyMethod, null,
                JWalletPvtKeyProxy.META_DATA.getProxiedClass());
        // Only this accessor checks for null: a persona with no key gives null, not a wrapper
        // around null.
        return null == key ? null : new JWalletPvtKeyProxy(key);
    }

    int getCertChainCount() {
        return ((Integer) Util.invoke(this, META_DATA, getCertChainCountMethod, null, Integer.class)).intValue();
    }

    JWalletCertificateProxy getCertChainByIndex(int index) {
        // Same shape as getTrustedCertByIndex, but it reads the persona's own certificate chain.
        return new JWalletCertificateProxy(Util.invoke(this, META_DATA, getCertChainByIndexMethod,
                new Object[] { Integer.valueOf(index) }, JWalletCertificateProxy.META_DATA.getProxiedClass()));
    }
}
