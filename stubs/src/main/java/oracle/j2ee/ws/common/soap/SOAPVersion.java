/*
 * Stand-in for the web-services runtime's SOAP version (1.1 or 1.2) with its envelope namespace.
 */
package oracle.j2ee.ws.common.soap;

public class SOAPVersion {

    public static final SOAPVersion SOAP_11 =
        new SOAPVersion("1.1", "http://schemas.xmlsoap.org/soap/envelope/");
    public static final SOAPVersion SOAP_12 =
        new SOAPVersion("1.2", "http://www.w3.org/2003/05/soap-envelope");

    private final String version;
    private final String namespace;

    private SOAPVersion(String version, String namespace) {
        this.version = version;
        this.namespace = namespace;
    }

    /** The version named "1.1" or "1.2" (or by its envelope namespace). */
    public static SOAPVersion getSOAPVersionForVersionFailIfUnknown(String version)
        throws SOAPVersionException {
        for (SOAPVersion v : new SOAPVersion[] { SOAP_11, SOAP_12 })
            if (v.version.equals(version) || v.namespace.equals(version))
                return v;
        throw new SOAPVersionException("unknown SOAP version: " + version);
    }

    public String getVersion() { return version; }

    public String getNamespace() { return namespace; }

    public String toString() { return "SOAP " + version; }
}
