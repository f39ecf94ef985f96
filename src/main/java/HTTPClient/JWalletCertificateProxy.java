/*
 * Reflective wrapper around a wallet certificate object that is only reached at run time: its one
 * call, getCertData, goes through Util.invoke using a Method that the validator in loadClass
 * looked up.
 */
package HTTPClient;

import java.lang.reflect.Method;
import java.net.URL;

// Proxy to the following Java class,
//    - "oracle.security.ssl.JWalletCertificate"
final class JWalletCertificateProxy
        extends OptionalClassProxy {

    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            JWalletCertificateProxy.class,
            "oracle.security.ssl.JWalletCertificate");

    /**
     * Static and shared by every instance; it is set only by the validator below and stays null
     * until that validator has run.
     */
    private static Method getCertDataMethod;

    static {
        // Runs the class lookup once, when this class initializes, with no extra URL and the
        // silent flag set.
        loadClass(null, true);
    }

    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        return OptionalClassProxy.loadClass(META_DATA, new MethodValidator() {
            public void validate(Class c) throws Exception {
                getCertDataMethod = getMethod(c, "getCertData", null);
            }
        }, optionalUrl, silently);
    }

    /**
     * Wraps an object returned by a wallet persona.
     */
    JWalletCertificateProxy(Object proxied) {
        super(META_DATA, proxied);
    }

    byte[] getCertData() {
        // Checked exceptions from the reflective call arrive wrapped in
        // OptionalClassProxyException by Util.invoke.
        return (byte[]) Util.invoke(this, META_DATA, getCertDataMethod, null, byte[].class);
    }
}
