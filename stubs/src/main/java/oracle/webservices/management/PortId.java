/*
 * Stand-in for the web-services management API's port identifier: application, service and port
 * names.
 */
package oracle.webservices.management;

public class PortId {

    private final String application;
    private final String service;
    private final String port;

    public PortId(String application, String service, String port) {
        this.application = application;
        this.service = service;
        this.port = port;
    }

    public String toString() {
        return application + "/" + service + "/" + port;
    }
}
