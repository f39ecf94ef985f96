/*
 * Stand-in for the web-services runtime's interceptor message context: a JAX-RPC
 * SOAPMessageContext holding the current SAAJ message and the properties handlers share.
 */
package oracle.j2ee.ws.common.mgmt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.SOAPMessage;

public class InterceptorMessageContext implements SOAPMessageContext {

    private final Map<String, Object> properties = new HashMap<String, Object>();
    private SOAPMessage message;

    public InterceptorMessageContext(SOAPMessage message) {
        this.message = message;
    }

    public SOAPMessage getMessage() { return message; }

    public void setMessage(SOAPMessage message) { this.message = message; }

    public String[] getRoles() { return new String[0]; }

    public void setProperty(String name, Object value) { properties.put(name, value); }

    public Object getProperty(String name) { return properties.get(name); }

    public void removeProperty(String name) { properties.remove(name); }

    public boolean containsProperty(String name) { return properties.containsKey(name); }

    public Iterator getPropertyNames() { return properties.keySet().iterator(); }
}
