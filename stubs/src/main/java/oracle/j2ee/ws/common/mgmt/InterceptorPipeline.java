/*
 * Stand-in for the part of the web-services runtime that runs a port's interceptor: it sets the
 * port up through its descriptor (init, validate, createInterceptor, init with the interceptor
 * context under "oracle.j2ee.ws.common.mgmt.interceptor.context") and passes each request and
 * response through it; a SOAP fault the interceptor throws goes to its handleFault.
 */
package oracle.j2ee.ws.common.mgmt;

import java.util.HashMap;
import java.util.Map;

import javax.xml.rpc.handler.HandlerInfo;

import oracle.j2ee.ws.common.mgmt.interceptors.AbstractInterceptor;
import oracle.j2ee.ws.common.soap.fault.SOAPFaultException;
import oracle.webservices.management.ConfigException;
import oracle.webservices.management.PortId;

public class InterceptorPipeline {

    public static final String CONTEXT_KEY = "oracle.j2ee.ws.common.mgmt.interceptor.context";

    private final InterceptorPortDescriptor descriptor;
    private final InterceptorContext context;
    private final Interceptor interceptor;

    public InterceptorPipeline(InterceptorPortDescriptor descriptor, String appName, PortId portId,
                               Object globalConfig, Object portConfig) throws ConfigException {
        this.descriptor = descriptor;
        descriptor.init(new InterceptorPortInfo(appName, portId));
        descriptor.validate(portId, globalConfig, portConfig);
        context = new InterceptorContext(globalConfig, portConfig);
        interceptor = descriptor.createInterceptor();
        Map<String, Object> config = new HashMap<String, Object>();
        config.put(CONTEXT_KEY, context);
        interceptor.init(new HandlerInfo(interceptor.getClass(), config, null));
    }

    public InterceptorContext getContext() { return context; }

    /** Runs the request through the interceptor; false when it stopped it or answered a fault. */
    public boolean request(InterceptorMessageContext messageContext) {
        return call(messageContext, true);
    }

    /** Runs the response through the interceptor; false when it stopped it or answered a fault. */
    public boolean response(InterceptorMessageContext messageContext) {
        return call(messageContext, false);
    }

    private boolean call(InterceptorMessageContext messageContext, boolean request) {
        try {
            return request ? interceptor.handleRequest(messageContext)
                : interceptor.handleResponse(messageContext);
        } catch (SOAPFaultException fault) {
            messageContext.setProperty(AbstractInterceptor.FAULT_SOURCE, interceptor);
            interceptor.handleFault(messageContext);
            return false;
        }
    }

    public void destroy() {
        interceptor.destroy();
        descriptor.destroy();
    }
}
