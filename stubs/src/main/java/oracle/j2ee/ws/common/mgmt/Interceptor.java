/*
 * Stand-in for the web-services runtime's interceptor: a handler called with the message context
 * for each request, response and fault of a port.
 */
package oracle.j2ee.ws.common.mgmt;

import javax.xml.rpc.handler.HandlerInfo;

public interface Interceptor {

    void init(HandlerInfo info);

    boolean handleRequest(InterceptorMessageContext messageContext);

    boolean handleResponse(InterceptorMessageContext messageContext);

    boolean handleFault(InterceptorMessageContext messageContext);

    void destroy();
}
