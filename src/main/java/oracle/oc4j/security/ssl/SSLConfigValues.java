/*
 * Holds key store and trust store locations and their passwords exactly as the caller gave them.
 * Any of them may be null, and nothing is checked or loaded here.
 */
package oracle.oc4j.security.ssl;

/**
 * The key store and trust store an SSL connection is to use.
 */
public class SSLConfigValues {

    private String keyStore_;
    /**
     * The passwords are plain Strings and are returned as stored.
     */
    private String keyStorePassword_;
    private String trustStore_;
    private String trustStorePassword_;

    public SSLConfigValues(String keyStore, String keyStorePassword,
                           String trustStore, String trustStorePassword) {
        keyStore_ = keyStore;
        keyStorePassword_ = keyStorePassword;
        trustStore_ = trustStore;
        trustStorePassword_ = trustStorePassword;
    }

    public String getKeyStore() {
        return keyStore_;
    }

    public String getKeyStorePassword() {
        return keyStorePassword_;
    }

    public String getTrustStore() {
        return trustStore_;
    }

    public String getTrustStorePassword() {
        return trustStorePassword_;
    }
}
