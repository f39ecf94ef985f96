/*
 * Stand-in for the web-services management API's operation identifier: a port and an operation
 * name.
 */
package oracle.webservices.management;

public class OperationId {

    private final PortId port;
    private final String operation;

    public OperationId(PortId port, String operation) {
        this.port = port;
        this.operation = operation;
    }

    public String toString() {
        return port + "#" + operation;
    }
}
