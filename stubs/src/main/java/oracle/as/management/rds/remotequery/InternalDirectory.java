// Stand-in for the resource directory of this process ("RDS://internal"): the endpoints that the
// hosts running here (the stand-in admin server and process manager) have published.
package oracle.as.management.rds.remotequery;

import java.util.ArrayList;
import java.util.List;

public class InternalDirectory {

    public static final String URL = "RDS://internal";

    private static final List<QueryEndpoint> endpoints_ = new ArrayList<QueryEndpoint>();

    public static synchronized void publish(QueryEndpoint endpoint) {
        endpoints_.add(endpoint);
    }

    public static synchronized void withdraw(QueryEndpoint endpoint) {
        endpoints_.remove(endpoint);
    }

    static synchronized List<QueryEndpoint> find(EndpointFilter filter) {
        List<QueryEndpoint> res = new ArrayList<QueryEndpoint>();
        for (QueryEndpoint e : endpoints_)
            if (filter == null || filter.accept(e))
                res.add(e);
        return res;
    }

    static void check(String url) throws oracle.as.management.rds.client.RDSClientException {
        if (!URL.equalsIgnoreCase(url))
            throw new oracle.as.management.rds.client.RDSClientException("Unknown resource directory: " + url);
    }
}
