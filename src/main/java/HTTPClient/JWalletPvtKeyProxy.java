/*
 * Reflective wrapper around a wallet private-key object, which is obtained from
 * JWalletPersonaProxy.getPrivateKey. Its one call, getPvtKeyData, goes through Util.invoke with
 * the Method found by the validator in loadClass.
 */
package HTTPClient;

import java.lang.reflect.Method;
import java.net.URL;

// Proxy to the following Java class,
//    - "oracle.security.ssl.JWalletPvtKey"
final class JWalletPvtKeyProxy
        extends OptionalClassProxy {

    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            JWalletPvtKeyProxy.class,
            "oracle.security.ssl.JWalletPvtKey");

    /**
     * Static and shared by all instances; it is set only when the validator runs.
     */
    private static Method getPvtKeyDataMethod;

    static {
        // Runs the lookup once, when this class initializes, with no extra URL and the silent flag
        // set.
        loadClass(null, true);
    }

    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        return OptionalClassProxy.loadClass(META_DATA, new MethodValidator() {
            public void validate(Class c) throws Exception {
                getPvtKeyDataMethod = getMethod(c, "getPvtKeyData", null);
            }
        }, optionalUrl, silently);
    }

    /**
     * Wraps an object returned by a wallet persona.
     */
    JWalletPvtKeyProxy(Object proxied) {
        super(META_DATA, proxied);
    }

    byte[] getPvtKeyData() {
        // Returns the raw key bytes; checked failures come back wrapped by Util.invoke.
        return (byte[]) Util.invoke(this, META_DATA, getPvtKeyDataMethod, null, byte[].class);
    }
}
