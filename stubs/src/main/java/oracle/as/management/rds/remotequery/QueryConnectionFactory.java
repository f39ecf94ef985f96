// Stand-in for the resource directory's connection factory: opens a query connection to the
// directory named by the URL (only this process's own, "RDS://internal").
package oracle.as.management.rds.remotequery;

import oracle.as.management.rds.client.RDSClientException;

public class QueryConnectionFactory {

    public static QueryConnection getInstance(String url) throws RDSClientException {
        InternalDirectory.check(url);
        return new QueryConnection();
    }
}
