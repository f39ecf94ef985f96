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
    public AttachmentPart createAttachmentPart(DataHandler dataHandler) { return message.createAttachmentPart(dataHandler); }
    public AttachmentPart createAttachmentPart(Object content, String contentType) { return message.createAttachmentPart(content, contentType); }
    public AttachmentPart getAttachment(SOAPElement element) throws SOAPException { return message.getAttachment(element); }
    public Iterator getAttachments() { return message.getAttachments(); }
    public Iterator getAttachments(MimeHeaders headers) { return message.getAttachments(headers); }
    public MimeHeaders getMimeHeaders() { return message.getMimeHeaders(); }
    public Object getProperty(String property) throws SOAPException { return message.getProperty(property); }
    public SOAPBody getSOAPBody() throws SOAPException { return message.getSOAPBody(); }
    public SOAPHeader getSOAPHeader() throws SOAPException { return message.getSOAPHeader(); }
    public SOAPPart getSOAPPart() { return message.getSOAPPart(); }
    public String getContentDescription() { return message.getContentDescription(); }
    public boolean saveRequired() { return message.saveRequired(); }
    public int countAttachments() { return message.countAttachments(); }
    public void addAttachmentPart(AttachmentPart attachmentPart) { message.addAttachmentPart(attachmentPart); }
    public void removeAllAttachments() { message.removeAllAttachments(); }
    public void removeAttachments(MimeHeaders headers) { message.removeAttachments(headers); }
    public void saveChanges() throws SOAPException { message.saveChanges(); }
    public void setContentDescription(String description) { message.setContentDescription(description); }
    public void setProperty(String property, Object value) throws SOAPException { message.setProperty(property, value); }
    public void writeTo(OutputStream out) throws SOAPException, IOException { message.writeTo(out); }
}
