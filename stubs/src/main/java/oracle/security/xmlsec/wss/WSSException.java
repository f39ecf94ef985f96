/*
 * Stand-in for the XML-security kit's WS-Security exception: a message and one of the
 * WS-Security 1.0 fault codes (wsse:InvalidSecurity when none is given).
 */
package oracle.security.xmlsec.wss;

import oracle.security.xmlsec.util.QName;

public class WSSException extends Exception {

    public static final String WSSE_NS =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";

    public static final QName UNSUPPORTED_ALGORITHM = code("UnsupportedAlgorithm");
    public static final QName INVALID_SECURITY = code("InvalidSecurity");
    public static final QName INVALID_SECURITY_TOKEN = code("InvalidSecurityToken");
    public static final QName FAILED_AUTHENTICATION = code("FailedAuthentication");
    public static final QName FAILED_CHECK = code("FailedCheck");
    public static final QName MESSAGE_EXPIRED = code("MessageExpired");

    private final QName faultCode;

    private static QName code(String localPart) {
        return new QName(localPart, WSSE_NS, "wsse");
    }

    public WSSException(String message) {
        this(INVALID_SECURITY, message);
    }

    public WSSException(QName faultCode, String message) {
        super(message);
        this.faultCode = faultCode;
    }

    public QName getFaultCode() {
        return faultCode;
    }

    public String getFaultString() {
        return getMessage();
    }
}
