/*
 * Stand-in for the web-services runtime's interceptor base: tells whether a message carries a
 * fault, and whether a fault came from this interceptor (the runtime names the interceptor that
 * threw under FAULT_SOURCE).
 */
package oracle.j2ee.ws.common.mgmt.interceptors;

import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.common.mgmt.InterceptorMessageContext;

public abstract class AbstractInterceptor {

    /** Context property naming the interceptor whose handler threw the fault. */
    public static final String FAULT_SOURCE = "oracle.j2ee.ws.common.mgmt.interceptor.fault.source";

    /** True when the message's body holds a SOAP fault. */
    protected boolean hasFault(InterceptorMessageContext messageContext) {
        SOAPMessage m = messageContext.getMessage();
        try {
            return m != null && m.getSOAPBody() != null && m.getSOAPBody().hasFault();
        } catch (SOAPException e) {
            return false;
        }
    }

    /** True when this interceptor raised the fault being handled. */
    protected boolean isMyFault(InterceptorMessageContext messageContext) {
        return messageContext.getProperty(FAULT_SOURCE) == this;
    }
}
