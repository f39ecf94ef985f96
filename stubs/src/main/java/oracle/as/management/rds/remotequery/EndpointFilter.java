// Stand-in for a resource directory query filter: selects endpoints by host name, port,
// protocol (a comma-separated list) and service address; a null subject matches everything.
package oracle.as.management.rds.remotequery;

import java.io.Serializable;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

public class EndpointFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum FilterSubject { Hostname, Port, Protocol, ServiceAddress }

    private final Map<FilterSubject, String> filters_ = new EnumMap<FilterSubject, String>(FilterSubject.class);

    public EndpointFilter(String hostname, String port, String protocols, String serviceAddress) {
        setFilter(FilterSubject.Hostname, hostname);
        setFilter(FilterSubject.Port, port);
        setFilter(FilterSubject.Protocol, protocols);
        setFilter(FilterSubject.ServiceAddress, serviceAddress);
    }

    public void setFilter(FilterSubject subject, String value) {
        if (value == null)
            filters_.remove(subject);
        else
            filters_.put(subject, value);
    }

    public String getFilter(FilterSubject subject) {
        return filters_.get(subject);
    }

    public boolean accept(QueryEndpoint e) {
        String protocols = filters_.get(FilterSubject.Protocol);
        return matches(FilterSubject.Hostname, e.getHostname())
            && matches(FilterSubject.Port, String.valueOf(e.getPort()))
            && matches(FilterSubject.ServiceAddress, e.getServiceAddress())
            && (protocols == null || Arrays.asList(protocols.split(",")).contains(e.getProtocol()));
    }

    private boolean matches(FilterSubject subject, String value) {
        String f = filters_.get(subject);
        return f == null || f.equalsIgnoreCase(value);
    }

    public String toString() {
        return filters_.toString();
    }
}
