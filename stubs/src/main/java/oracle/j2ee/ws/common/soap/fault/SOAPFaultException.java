/*
 * Stand-in for the web-services runtime's SOAP fault exception: fault code, string, actor and
 * detail, turned into a fault message of its SOAP version.
 */
package oracle.j2ee.ws.common.soap.fault;

import javax.xml.namespace.QName;
import javax.xml.rpc.handler.soap.SOAPMessageContext;
import javax.xml.soap.Detail;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPFault;
import javax.xml.soap.SOAPMessage;

import oracle.j2ee.ws.saaj.soap.MessageImpl;

import org.w3c.dom.Element;

public abstract class SOAPFaultException extends RuntimeException {

    private final QName faultCode;
    private final String faultString;
    private final String faultActor;
    private final Element detail;

    protected SOAPFaultException(QName faultCode, String faultString, String faultActor, Element detail) {
        super(faultString);
        this.faultCode = faultCode;
        this.faultString = faultString;
        this.faultActor = faultActor;
        this.detail = detail;
    }

    public QName getFaultCode() { return faultCode; }

    public String getFaultString() { return faultString; }

    /** The SOAPConstants protocol of the fault message. */
    protected abstract String getProtocol();

    /** A new message (of this fault's SOAP version) whose body holds this fault. */
    public SOAPMessage createSOAPFaultForException(SOAPMessageContext context) throws SOAPException {
        MessageImpl m = new MessageImpl(getProtocol());
        SOAPFault f = m.getSOAPBody().addFault(faultCode, faultString == null ? "" : faultString);
        if (faultActor != null)
            f.setFaultActor(faultActor);
        if (detail != null) {
            Detail d = f.addDetail();
            d.appendChild(d.getOwnerDocument().importNode(detail, true));
        }
        m.saveChanges();
        return m;
    }
}
