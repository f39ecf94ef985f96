// Stand-in for one endpoint of the resource directory: a service address (symbolic name) offered
// by a process at protocol://hostname:port.
package oracle.as.management.rds.remotequery;

import java.io.Serializable;

public class QueryEndpoint implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String serviceAddress_;
    private final String protocol_;
    private final String hostname_;
    private final int port_;

    public QueryEndpoint(String serviceAddress, String protocol, String hostname, int port) {
        serviceAddress_ = serviceAddress;
        protocol_ = protocol;
        hostname_ = hostname;
        port_ = port;
    }

    public String getServiceAddress() {
        return serviceAddress_;
    }

    public String getProtocol() {
        return protocol_;
    }

    public String getHostname() {
        return hostname_;
    }

    public int getPort() {
        return port_;
    }

    public String toString() {
        return serviceAddress_ + "=" + protocol_ + "://" + hostname_ + ":" + port_;
    }
}
