/*
 * Stand-in for the web-services runtime's description of the port an interceptor serves.
 */
package oracle.j2ee.ws.common.mgmt;

import oracle.webservices.management.PortId;

public class InterceptorPortInfo {

    private final String appName;
    private final PortId portId;

    public InterceptorPortInfo(String appName, PortId portId) {
        this.appName = appName;
        this.portId = portId;
    }

    public String getAppName() { return appName; }

    public PortId getPortId() { return portId; }
}
