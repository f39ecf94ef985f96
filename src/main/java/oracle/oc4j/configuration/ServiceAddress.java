package oracle.oc4j.configuration;

import java.net.URI;

import oracle.oc4j.security.PasswordCredential;
import oracle.oc4j.security.ssl.SSLConfigValues;

/**
 * A service address. A service address defines all the information 
 * required for a client to successfully connect to a service: the
 * physical address, proxy address, proxy credential, connection timeout,
 * and SSL values.
 */
public interface ServiceAddress {

    /**
     * The physical endpoint URI, encapsulating the endpoint protocol, host, and port.
     * @return  URI, never <code>null</code>
     */
    URI getPhysicalAddress();

    /**
     * The proxy URI that can be used to access the service.
     * @return  URI or <code>null</code>
     */
    URI getProxyAddress();

    /**
     * The credential used to authenticate against the proxy.
     * @return  Credential or <code>null</code> if no credential is required.
     */
    PasswordCredential getProxyCredential();

    /**
     * The connection timeout for this service.
     * @return  Connection timeout or <code>null</code>
     *          if the default should be used.
     */
    Integer getConnectionTimeout();

    /**
     * Any SSL configuration options to use when using the service.
     *
     * @return  SSL configuration options or <code>null</code> if the default should be used.
     */
    SSLConfigValues getSSLConfig();
}
