/*
 * Keeps a single replaceable resolver in a static field and declares what every resolver answers:
 * all addresses of a service at once, or the next one to try. Installation goes through setImpl,
 * which only subclasses and the package can call; reading goes through getInstance, whose null
 * result callers must handle. A caller walking addresses feeds each returned address back as
 * lastServiceAddress.
 */
package oracle.oc4j.configuration;

import java.util.List;

/**
 * Resolves a service address (a symbolic name, optionally prefixed by
 * "protocol://") into the service addresses a client can connect to.
 * The query in use is installed by {@link ServiceBootstrapper#initClient()}:
 * with the system property oracle.oc4j.rds.enabled set to true it is a
 * {@link MasAdapterServiceAddressQuery} over the resource directory, otherwise
 * there is none and {@link #getInstance()} returns <code>null</code>.
 */
public abstract class ServiceAddressQuery {

    /**
     * Why another service address is asked for.
     */
    public enum Reason {
        /** The last address could not be reached. */
        CONNECT_FAILED,
        /** The load is to be spread over the addresses of the service. */
        LOAD_BALANCE
    }

    /**
     * Volatile so a resolver installed by one thread is seen by readers on others without locking;
     * a single reference swapped whole needs no more.
     */
    private static volatile ServiceAddressQuery s_impl;

    /**
     * Installs the query in use; <code>null</code> removes it.
     */
    protected static void setImpl(ServiceAddressQuery impl) {
        s_impl = impl;
    }

    /**
     * @return the query in use, or <code>null</code> if none is installed.
     */
    public static ServiceAddressQuery getInstance() {
        // Reads the field anew on each call, so two calls can give different resolvers if setImpl
        // runs in between.
        return s_impl;
    }

    /**
     * All service addresses of the service.
     *
     * @param address   service address, optionally with a "protocol://" prefix
     * @param protocols accepted protocols, or <code>null</code> for any
     * @return the addresses, or <code>null</code> if the query can't tell
     */
    public abstract List<ServiceAddress> getAllServiceAddresses(String address, String[] protocols);

    /**
     * The next service address of the service to try.
     *
     * @param address            service address, optionally with a "protocol://" prefix
     * @param protocols          accepted protocols, or <code>null</code> for any
     * @param reason             why another address is asked for
     * @param lastServiceAddress the address used last, <code>null</code> on the first call
     * @return the address, or <code>null</code> if there is none
     */
    public abstract ServiceAddress getServiceAddress(String address, String[] protocols, Reason reason,
                                                     ServiceAddress lastServiceAddress);
}
