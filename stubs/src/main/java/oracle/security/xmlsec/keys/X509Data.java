/*
 * Stand-in for the XML-security kit's ds:X509Data element: its ds:X509Certificate entries.
 */
package oracle.security.xmlsec.keys;

import java.io.IOException;
import java.util.Vector;

import oracle.security.crypto.cert.X509;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.util.Base64;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class X509Data extends XMLElement {

    public X509Data(Element e) { super(e); }

    /** An X509Data holding the certificate. */
    public X509Data(Document doc, X509 cert) {
        super(doc, XSSignature.DSIG_NS, "ds:X509Data");
        Element c = node.getOwnerDocument().createElementNS(XSSignature.DSIG_NS, "ds:X509Certificate");
        c.setTextContent(Base64.toBase64(cert.getEncoded(), false));
        node.appendChild(c);
    }

    /** The certificates, as X509 objects. */
    public Vector getCertificates() throws IOException {
        Vector v = new Vector();
        for (Element e : XMLUtils.childElements(node, XSSignature.DSIG_NS, "X509Certificate"))
            v.add(new X509(Base64.fromBase64(XMLUtils.collectText(e))));
        return v;
    }
}
