// Stand-in for the resource directory's client-side load balancer: hands out each endpoint that
// matched its filter once, starting at a position that moves on with every balancer made, then null.
package oracle.as.management.rds.remotequery;

import java.util.List;

public class ClientLoadBalancer {

    private static int nextStart_ = 0;

    private final List<QueryEndpoint> endpoints_;
    private final int start_;
    private int given_ = 0;

    ClientLoadBalancer(List<QueryEndpoint> endpoints) {
        endpoints_ = endpoints;
        synchronized (ClientLoadBalancer.class) {
            start_ = nextStart_++;
        }
    }

    public synchronized QueryEndpoint getNextEndpoint() {
        if (given_ >= endpoints_.size())
            return null;
        return endpoints_.get((start_ + given_++) % endpoints_.size());
    }
}
