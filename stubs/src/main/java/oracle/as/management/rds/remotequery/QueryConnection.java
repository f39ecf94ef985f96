// Stand-in for a connection to the resource directory: answers endpoint queries until closed.
package oracle.as.management.rds.remotequery;

import java.util.Collection;

import oracle.as.management.rds.client.RDSClientException;

public class QueryConnection {

    private boolean closed_;

    QueryConnection() {
    }

    public Collection<QueryEndpoint> getEndpoints(EndpointFilter filter) throws RDSClientException {
        if (closed_)
            throw new RDSClientException("Query connection is closed");
        return InternalDirectory.find(filter);
    }

    public void close() {
        closed_ = true;
    }
}
