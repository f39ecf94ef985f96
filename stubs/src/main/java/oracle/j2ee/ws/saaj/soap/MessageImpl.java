/*
 * Stand-in for the web-services runtime's SAAJ message: a javax.xml.soap.SOAPMessage that hands
 * every call to a message made by the SAAJ implementation (saaj-impl), and tells its SOAP version.
 */
package oracle.j2ee.ws.saaj.soap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConstants;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

public class MessageImpl extends SOAPMessage {

    private final SOAPMessage message;

    public MessageImpl(SOAPMessage message) {
        this.message = message;
    }

    /** An empty message of the given SOAPConstants protocol (SOAP 1.1 or SOAP 1.2 Protocol). */
    public MessageImpl(String protocol) throws SOAPException {
        this(MessageFactory.newInstance(protocol).createMessage());
    }

    /** A message read from a stream in the given protocol. */
    public MessageImpl(String protocol, MimeHeaders headers, InputStream in)
        throws SOAPException, IOException {
        this(MessageFactory.newInstance(protocol).createMessage(headers, in));
    }

    /** "1.1" or "1.2", from the envelope's namespace. */
    public String getSOAPVersion() {
        try {
            String ns = message.getSOAPPart().getEnvelope().getNamespaceURI();
            return SOAPConstants.URI_NS_SOAP_1_2_ENVELOPE.equals(ns) ? "1.2"
                : SOAPConstants.URI_NS_SOAP_1_1_ENVELOPE.equals(ns) ? "1.1" : ns;
        } catch (SOAPException e) {
            return null;
        }
    }

    public AttachmentPart createAttachmentPart() { return message.createAttachmentPart(); }
    public AttachmentPart createAttachmentPart(DataHandler a0) { return message.createAttachmentPart(a0); }
    public AttachmentPart createAttachmentPart(Object a0, String a1) { return message.createAttachmentPart(a0, a1); }
    public AttachmentPart getAttachment(SOAPElement a0) throws SOAPException { return message.getAttachment(a0); }
    public Iterator getAttachments() { return message.getAttachments(); }
    public Iterator getAttachments(MimeHeaders a0) { return message.getAttachments(a0); }
    public MimeHeaders getMimeHeaders() { return message.getMimeHeaders(); }
    public Object getProperty(String a0) throws SOAPException { return message.getProperty(a0); }
    public SOAPBody getSOAPBody() throws SOAPException { return message.getSOAPBody(); }
    public SOAPHeader getSOAPHeader() throws SOAPException { return message.getSOAPHeader(); }
    public SOAPPart getSOAPPart() { return message.getSOAPPart(); }
    public String getContentDescription() { return message.getContentDescription(); }
    public boolean saveRequired() { return message.saveRequired(); }
    public int countAttachments() { return message.countAttachments(); }
    public void addAttachmentPart(AttachmentPart a0) { message.addAttachmentPart(a0); }
    public void removeAllAttachments() { message.removeAllAttachments(); }
    public void removeAttachments(MimeHeaders a0) { message.removeAttachments(a0); }
    public void saveChanges() throws SOAPException { message.saveChanges(); }
    public void setContentDescription(String a0) { message.setContentDescription(a0); }
    public void setProperty(String a0, Object a1) throws SOAPException { message.setProperty(a0, a1); }
    public void writeTo(OutputStream a0) throws SOAPException, IOException { message.writeTo(a0); }
}
