/*
 * Stand-in for the XML-security kit's WS-Security view of a SOAP 1.2 envelope (role in place of
 * actor).
 */
package oracle.security.xmlsec.wss.soap;

import org.w3c.dom.Element;

public class WSSOAP12Envelope extends WSSOAPEnvelope {

    public static final String SOAP12_NS = "http://www.w3.org/2003/05/soap-envelope";

    public WSSOAP12Envelope(Element envelope) { super(envelope); }

    protected String getSOAPNamespace() { return SOAP12_NS; }

    protected String getActorAttribute() { return "role"; }
}
