/*
 * Stand-in for the web-services runtime's per-port interceptor descriptor: it validates the
 * port's configuration and creates the port's interceptor.
 */
package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.ConfigException;
import oracle.webservices.management.OperationId;
import oracle.webservices.management.PortId;

public interface InterceptorPortDescriptor {

    void init(InterceptorPortInfo info);

    void configure(Object portConfig);

    void validate(PortId portId, Object globalConfig, Object portConfig) throws ConfigException;

    void validate(OperationId opId, Object globalConfig, Object portConfig, Object opConfig)
        throws ConfigException;

    Interceptor createInterceptor();

    void quiesce();

    void destroy();
}
