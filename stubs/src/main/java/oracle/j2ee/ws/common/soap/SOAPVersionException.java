/*
 * Stand-in for the web-services runtime's unknown-SOAP-version exception.
 */
package oracle.j2ee.ws.common.soap;

import javax.xml.soap.SOAPException;

public class SOAPVersionException extends SOAPException {

    public SOAPVersionException(String message) {
        super(message);
    }
}
