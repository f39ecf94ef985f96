/*
 * Stand-in for the web-services runtime's per-version envelope constants (fault codes).
 */
package oracle.j2ee.ws.common.soap;

import javax.xml.namespace.QName;

public class SOAPEnvelopeConstants {

    private static final SOAPEnvelopeConstants SOAP11 =
        new SOAPEnvelopeConstants(SOAPVersion.SOAP_11, "Server");
    private static final SOAPEnvelopeConstants SOAP12 =
        new SOAPEnvelopeConstants(SOAPVersion.SOAP_12, "Receiver");

    private final QName faultCodeServer;

    private SOAPEnvelopeConstants(SOAPVersion version, String server) {
        faultCodeServer = new QName(version.getNamespace(), server, "env");
    }

    public static SOAPEnvelopeConstants getSOAPEnvelopeConstants(SOAPVersion version) {
        return version == SOAPVersion.SOAP_11 ? SOAP11 : SOAP12;
    }

    /** env:Server (SOAP 1.1) or env:Receiver (SOAP 1.2). */
    public QName getQNameFaultCodeServer() { return faultCodeServer; }
}
