// Stand-in for the resource directory's load balancer factory: a balancer over the endpoints of
// the directory named by the URL that pass the filter.
package oracle.as.management.rds.remotequery;

import oracle.as.management.rds.client.RDSClientException;

public class ClientLoadBalancerFactory {

    public static ClientLoadBalancer getInstance(String url, EndpointFilter filter) throws RDSClientException {
        InternalDirectory.check(url);
        return new ClientLoadBalancer(InternalDirectory.find(filter));
    }
}
