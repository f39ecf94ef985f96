/*
 * Stand-in for the web-services runtime's interceptor context: the global, port and current
 * operation configuration objects an interceptor reads.
 */
package oracle.j2ee.ws.common.mgmt;

public class InterceptorContext {

    private final Object globalConfig;
    private final Object portConfig;
    private Object operationConfig;

    public InterceptorContext(Object globalConfig, Object portConfig) {
        this.globalConfig = globalConfig;
        this.portConfig = portConfig;
    }

    public Object getGlobalConfig() { return globalConfig; }

    public Object getPortConfig() { return portConfig; }

    /** The configuration of the operation being invoked (null: none). */
    public Object getOperationConfig() { return operationConfig; }

    public void setOperationConfig(Object operationConfig) { this.operationConfig = operationConfig; }
}
