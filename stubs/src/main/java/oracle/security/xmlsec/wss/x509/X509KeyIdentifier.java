/*
 * Stand-in for the XML-security kit's X.509 key identifier (subject key identifier by default),
 * with the registry of resolvers that map identifiers to certificates and keys.
 */
package oracle.security.xmlsec.wss.x509;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import oracle.security.xmlsec.wss.WSSKeyIdentifier;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X509KeyIdentifier extends WSSKeyIdentifier {

    public static final String SKI_VALUE_TYPE =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-x509-token-profile-1.0#X509SubjectKeyIdentifier";

    private static final List<X509KeyIdentifierResolver> RESOLVERS =
        new CopyOnWriteArrayList<X509KeyIdentifierResolver>();

    public X509KeyIdentifier(Element e) { super(e); }

    public X509KeyIdentifier(Document doc) { super(doc, SKI_VALUE_TYPE); }

    public void setValue(byte[] value) { setBytes(value); }

    public byte[] getValue() { return getBytes(); }

    public static void addResolver(X509KeyIdentifierResolver resolver) {
        RESOLVERS.add(resolver);
    }
}
