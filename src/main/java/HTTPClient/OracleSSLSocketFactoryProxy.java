package HTTPClient;

import java.net.URL;

// Proxy to the following Java class,
//    - "oracle.security.ssl.OracleSSLSocketFactory"
final class OracleSSLSocketFactoryProxy
        extends OptionalClassProxy {

    /**
     * Meta data for the mapping of <code>OptionalClassProxy</code> to its
     * proxied class.
     */
    public static final ProxyMetaData META_DATA = new ProxyMetaData(
            OracleSSLSocketFactoryProxy.class,
            "oracle.security.ssl.OracleSSLSocketFactory");

    /**
     * Call <code>loadClass(null, true)</code>, loading the proxied class
     * silently.
     */
    static {
        // This runs on class initialization, so referring to this class is enough to register the
        // proxied class. The null URL selects the default class loaders.
        loadClass(null, true);
    }

    /**
     * Loads and registers the proxied class.
     *
     * @param optionalUrl URL where {@link #META_DATA} proxied class is
     * located, or null.
     *
     * @param silently TRUE if no exception is desired on class load
     * failure, else FALSE.
     *
     * @return TRUE if the proxied class is valid.
     *
     * @exception RuntimeException on class load failure when not loading
     * silently.
     */
    static boolean loadClass
            (URL optionalUrl, boolean silently) throws RuntimeException {
        // No validator is given, so only the presence of the proxied class is checked, not any of
        // its members.
        return OptionalClassProxy.loadClass
                (META_DATA,null,optionalUrl,silently);
    }

    /**
     * This constructor is declared <code>private</code> as this class is
     * not meant to be instantiated.
     */
    private OracleSSLSocketFactoryProxy() {
        super(META_DATA, null);
    }
}
