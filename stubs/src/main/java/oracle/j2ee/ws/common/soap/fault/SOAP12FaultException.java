/*
 * Stand-in for the web-services runtime's SOAP 1.2 fault exception.
 */
package oracle.j2ee.ws.common.soap.fault;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPConstants;

import org.w3c.dom.Element;

public class SOAP12FaultException extends SOAPFaultException {

    public SOAP12FaultException(QName faultCode, String faultString, String faultActor, Element detail) {
        super(faultCode, faultString, faultActor, detail);
    }

    protected String getProtocol() {
        return SOAPConstants.SOAP_1_2_PROTOCOL;
    }
}
