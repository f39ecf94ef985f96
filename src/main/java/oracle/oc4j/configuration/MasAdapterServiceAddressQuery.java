/*
 * Resolves service addresses through a management query service, using a lazily opened query
 * connection and, for single lookups, a client load balancer. Callers pass an address that may
 * carry a leading scheme. format moves the scheme into the protocol list, createFilter turns
 * address and protocols into an endpoint filter, and the handler fetches endpoints or a balancer
 * for that filter. getAllServiceAddresses keeps only endpoints whose scheme is in the protocol
 * list. getServiceAddress either rotates a previous result or takes the first endpoint from a new
 * balancer. close shuts the shared connection, and the next query reopens it.
 */
package oracle.oc4j.configuration;

import com.dorbevel.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import oracle.as.management.rds.client.RDSClientException;
import oracle.as.management.rds.remotequery.ClientLoadBalancer;
import oracle.as.management.rds.remotequery.ClientLoadBalancerFactory;
import oracle.as.management.rds.remotequery.EndpointFilter;
import oracle.as.management.rds.remotequery.QueryConnection;
import oracle.as.management.rds.remotequery.QueryConnectionFactory;
import oracle.as.management.rds.remotequery.QueryEndpoint;
import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.util.Closeable;

/**
 * An service address query implementation based on the Management Agent Service.
 * For instructions on how to enable the service address query through this
 * implementation, see {@link ServiceAddressQuery}.
 */
public class MasAdapterServiceAddressQuery extends ServiceAddressQuery implements Closeable {

    protected static Logger s_logger = TraceLogger.getLogger(MasAdapterServiceAddressQuery.class);

    /**
     * Guards creation and closing of the query connection.
     */
    private static final Object m_lock = new Object();

    /**
     * Protocol/Scheme delimiter: we'll search for this in locally formatted Service Addresses.
     */
    protected static final String SCHEME_DELIM = "://";

    /**
     * Build or retrieve various MAS objects.
     */
    private final EqaClbHandlerI m_eqaClbHandler;

    /**
     * The query connection we'll use to query MAS for services.
     */
    private QueryConnection m_queryConnection;

    public MasAdapterServiceAddressQuery(EqaClbHandlerI handler) {
        m_eqaClbHandler = null == handler ? new EqaClbHandler() : handler;
    }


    /* (non-Javadoc)
     * @see oracle.oc4j.configuration.ServiceAddressQuery#getAllServiceAddresses(java.lang.String, java.lang.String[])
     */
    public List<ServiceAddress> getAllServiceAddresses(String address_, String[] protocols) {
        QueryConnection qc = eqa_getQueryConnection();

        // Returns null rather than an empty list when there is no connection or no address.
        if (null == qc || null == address_)
            return null;
        
        List<ServiceAddress> result = new ArrayList<ServiceAddress>();

        StringBuffer address = new StringBuffer();
        protocols = format(address_, address, protocols);

        EndpointFilter filter = createFilter(protocols, address.toString());
        Collection<QueryEndpoint> physicalEndpoints = eqa_getEndpoints(qc, filter);
        // In this class createPhysicalServiceAddress returns null, so this branch makes the whole
        // result null unless a subclass supplies a physical address.
        if (null == physicalEndpoints || physicalEndpoints.isEmpty() ) {
            // No mapping services, assume that address_ is physical, not symbolic.
            ServiceAddress sa = createPhysicalServiceAddress(address_);
            if ( null == sa )
                result = null;
            else
                filteredAdd(result, sa, protocols);
        } else {
            // Add every address in the collection of physical endpoints returned for this service.
            for ( QueryEndpoint endpoint : physicalEndpoints ) {
                ServiceAddress sa = createMappedServiceAddress(endpoint);
                filteredAdd(result, sa, protocols);
            }
        }
        return result;
    }


    /* (non-Javadoc)
     * @see oracle.oc4j.configuration.ServiceAddressQuery#getServiceAddress(java.lang.String, java.lang.String[], oracle.oc4j.configuration.ServiceAddressQuery.Reason, oracle.oc4j.configuration.ServiceAddress)
     */
    public ServiceAddress getServiceAddress(String address_, String[] protocols, Reason reason,
                                            ServiceAddress lastServiceAddress) {
        // Without a query connection, no lookup is tried at all.
        if (null == eqa_getQueryConnection())
            return null;

        MasAdapterServiceAddress result = null;

        // A previous result of this class is rotated to its next endpoint. Any other non-null
        // previous address gives null, and a new lookup is made only when there is none.
        if (lastServiceAddress instanceof MasAdapterServiceAddress) {
            result = rotate((MasAdapterServiceAddress)lastServiceAddress);

        } else if (null != lastServiceAddress) {
            // Ignore service addresses that are not MasAdapterServiceAddress objects.
            result = null;

        } else if (null != address_) {
            // No service address, assume that address_ is symbolic, not physical.
            StringBuffer address = new StringBuffer();

            protocols = format(address_, address, protocols);

            EndpointFilter filter = createFilter(protocols, address.toString());
            ClientLoadBalancer cb = clb_getClientLoadBalancer(filter);
            if (null != cb) {
                Balancer balancer = createBalancer(cb);
                // A balancer with no first endpoint leaves result null, so it falls through to
                // createPhysicalServiceAddress.
                if (balancer.hasMoreElements())
                    result = createBalancerServiceAddress(balancer);
            }
            result = null == result ? createPhysicalServiceAddress(address_) : result;
        }
        return result;
    }

    /**
     * Each call wraps RDSClientException in an unchecked RuntimeException, so lookup failures
     * reach callers of the query methods as RuntimeException.
     */
    static class EqaClbHandler implements EqaClbHandlerI {
        public QueryConnection getQueryConnection() {
            try {
                return QueryConnectionFactory.getInstance("RDS://internal");
            } catch ( RDSClientException e ) {
                throw new RuntimeException(e);
            }
        }

        public Collection<QueryEndpoint> getEndpoints(QueryConnection qc, EndpointFilter filter) {
            try {
                return qc.getEndpoints(filter);
            } catch ( RDSClientException e ) {
                throw new RuntimeException(e);
            }
        }
        
        public ClientLoadBalancer getClientLoadBalancer(EndpointFilter filter) {
            try {
                return ClientLoadBalancerFactory.getInstance("RDS://internal", filter);
            } catch ( RDSClientException e ) {
                throw new RuntimeException(e);
            }
        }
    }


    /**
     * Just close the query connection.
     */
    public void close() throws IOException {
        // Holds the same lock that guards creation and sets the field back to null, so the next
        // query opens a new connection.
        synchronized (m_lock) {
            QueryConnection qc = eqa_getQueryConnection();
            if ( null != qc )
                qc.close();
            m_queryConnection = null;
        }
    }
    

    // Protected and private utility methods

    /**
     * Make a string out of the string array of protocols, for filtering purposes.
     * If the result is null, it can be ignored safely.
     */
    protected String concat(String[] arr) {
        // Gives a comma-joined list, e.g. {"http","ormi"} becomes "http,ormi"; null means no
        // protocol restriction in the filter.
        return null == arr ? null : StringUtils.join(arr, ",");
    }


    /**
     * Predicate for handling protocols that are filtered out.
     */
    protected boolean hasProtocol(String[] target, String protocol) {
        // A null list or null scheme accepts any address; otherwise the scheme must appear in the
        // list.
        return null == protocol                ||
               null == target                  ||
           StringUtils.contains(target, protocol);
    }

    protected String[] format(String address, StringBuffer reformedAddress, String[] protocols) {
        Set<String> protocolSet = null;
        if (null != protocols)
            protocolSet = new HashSet<String>(Arrays.asList(protocols));

        if (null != reformedAddress)
            reformedAddress.setLength(0);

        if (null != address) {
            // Split a leading scheme off the address and add it to the protocols.
            int pos = address.indexOf(SCHEME_DELIM);
            if (pos > 0) {
                if (null != reformedAddress)
                    reformedAddress.append(address.substring(pos + SCHEME_DELIM.length()));
                if (null == protocolSet)
                    protocolSet = new HashSet<String>();
                protocolSet.add(address.substring(0, pos).toString());
            } else if (null != reformedAddress)
                reformedAddress.append(address);
        }
        return null != protocolSet && protocolSet.size() != (null == protocols ? 0 : protocols.length) ?
                protocolSet.toArray(new String[0]) : protocols;
    }

    protected MasAdapterServiceAddress createPhysicalServiceAddress(String physicalAddress) {
        // No physical service address is created here.
        return null;
    }

    protected MasAdapterServiceAddress createBalancerServiceAddress(Balancer balancer) {
        return MasAdapterServiceAddress.create(balancer);
    }
    
    protected ServiceAddress createMappedServiceAddress(QueryEndpoint endpoint) {
        return MasAdapterServiceAddress.create(endpoint);
    }

    protected Balancer createBalancer(ClientLoadBalancer cb) {
        return new Balancer(cb);
    }

    protected MasAdapterServiceAddress rotate(MasAdapterServiceAddress sa) {
        return sa.rotate();
    }

    /**
     * Lazily opens the connection, checking the field again under the lock so concurrent callers
     * reuse one connection.
     */
    private QueryConnection eqa_getQueryConnection() {
        if (null == m_queryConnection) {
            synchronized (m_lock) {
                if (null == m_queryConnection)
                    m_queryConnection = m_eqaClbHandler.getQueryConnection();
            }
        }
        return m_queryConnection;
    }
    
    private Collection<QueryEndpoint> eqa_getEndpoints(QueryConnection qc, EndpointFilter filter) {
        return m_eqaClbHandler.getEndpoints(qc, filter);
    }
    
    private ClientLoadBalancer clb_getClientLoadBalancer(EndpointFilter filter) {
        return m_eqaClbHandler.getClientLoadBalancer(filter);
    }

    private EndpointFilter createFilter(String[] protocols, String address) {
        // The concatenated protocols fill the third constructor argument; the other criteria are
        // left null.
        EndpointFilter filter = new EndpointFilter(null, null, concat(protocols), null);

        // Restrict the filter to the given service address.
        filter.setFilter(EndpointFilter.FilterSubject.ServiceAddress, address);
        return filter;
    }

    private void filteredAdd(List<ServiceAddress> result, ServiceAddress sa, String[] protocols) {
        // Skips null addresses, and also those whose physical scheme is not among the requested
        // protocols.
        if  ( null != sa && hasProtocol(protocols, sa.getPhysicalAddress().getScheme()))
            result.add(sa);
    }

    // Inner classes
    
    static class Balancer implements Enumeration<QueryEndpoint> {
        final ClientLoadBalancer m_clb;
        QueryEndpoint m_lookAhead;

        Balancer(ClientLoadBalancer clb) {
            m_clb = clb;
            m_lookAhead = null == m_clb ? null : m_clb.getNextEndpoint();
        }

        public boolean hasMoreElements() {
            return null != m_lookAhead;
        }

        /**
         * Returns the held endpoint and fetches the next one. Once getNextEndpoint has returned
         * null, hasMoreElements is false and every later call returns null.
         */
        public QueryEndpoint nextElement() {
            QueryEndpoint current = m_lookAhead;
            if (null != m_lookAhead)
                m_lookAhead = m_clb.getNextEndpoint();
            return current;
        }
    }

    
    /**
     * Separates connection, endpoint and balancer lookups from the query logic, so another handler
     * can be passed to the constructor.
     */
    interface EqaClbHandlerI {
        QueryConnection        getQueryConnection();
        Collection<QueryEndpoint> getEndpoints(QueryConnection qc, EndpointFilter filter);
        ClientLoadBalancer     getClientLoadBalancer(EndpointFilter filter);
    }

}
