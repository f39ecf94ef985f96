/*
 * Stand-in for the XML-security kit's SAML 1.1 support: common base of the DOM-backed SAML
 * assertion elements (namespace urn:oasis:names:tc:SAML:1.0:assertion, prefix saml).
 */
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.List;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SAMLElement extends XMLElement {

    public static final String SAML_NS = "urn:oasis:names:tc:SAML:1.0:assertion";

    static {
        new XSSignature(XMLUtils.createDocument());  // initializes Santuario
    }

    protected SAMLElement(Element e) {
        super(e);
    }

    protected SAMLElement(Document doc, String localName) {
        super(doc, SAML_NS, "saml:" + localName);
    }

    protected SAMLElement(Document doc, String ns, String qname) {
        super(doc, ns, qname);
    }

    /** Replaces the child of the same name, or inserts the new one before the first of names. */
    protected void putChild(Node child, String... before) {
        Element c = (Element) XMLUtils.adopt(node.getOwnerDocument(), child);
        Element old = child(c.getNamespaceURI(), c.getLocalName());
        if (old != null) {
            node.replaceChild(c, old);
            return;
        }
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            for (String b : before)
                if (n.getNodeType() == Node.ELEMENT_NODE && b.equals(n.getLocalName())) {
                    node.insertBefore(c, n);
                    return;
                }
        node.appendChild(c);
    }

    protected List<Element> children(String localName) {
        return XMLUtils.childElements(node, SAML_NS, localName);
    }

    protected void setDate(String name, java.util.Date d) {
        node.setAttributeNS(null, name, XMLUtils.toDateTime(d));
    }

    protected java.util.Date getDate(String name) {
        return XMLUtils.parseDateTime(attr(name));
    }

    /** True when the element holds a ds:Signature. */
    public boolean isSigned() {
        return child(XSSignature.DSIG_NS, "Signature") != null;
    }

    /**
     * Signs this element (referred to by its ID attribute idAttr) with an enveloped signature
     * placed before the given child (null: last), carrying the certificate in its KeyInfo.
     */
    protected void signEnveloped(PrivateKey key, X509 cert, String idAttr, Node before)
        throws SigningException {
        Document doc = node.getOwnerDocument();
        try {
            XMLUtils.registerIds(doc);
            String alg = "DSA".equals(key.getAlgorithm()) ? XMLSignature.ALGO_ID_SIGNATURE_DSA
                : XMLSignature.ALGO_ID_SIGNATURE_RSA_SHA1;
            XMLSignature sig = new XMLSignature(doc, null, alg, Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
            node.insertBefore(sig.getElement(), before);
            Transforms t = new Transforms(doc);
            t.addTransform(Transforms.TRANSFORM_ENVELOPED_SIGNATURE);
            t.addTransform(Transforms.TRANSFORM_C14N_EXCL_OMIT_COMMENTS);
            sig.addDocument("#" + node.getAttribute(idAttr), t, "http://www.w3.org/2000/09/xmldsig#sha1");
            if (cert != null)
                sig.addKeyInfo(cert.getCertificate());
            sig.sign(key.getJCAKey());
        } catch (XMLSecurityException e) {
            throw new SigningException("signing failed: " + e.getMessage(), e);
        }
    }

    /**
     * Checks the enveloped signature, which must refer to this element by its ID attribute
     * idAttr, against the certificate or key value of its KeyInfo.
     */
    protected boolean verifyEnveloped(String idAttr) throws VerifyException {
        Element se = child(XSSignature.DSIG_NS, "Signature");
        if (se == null)
            return false;
        try {
            XMLUtils.registerIds(node.getOwnerDocument());
            XMLSignature sig = new XMLSignature(se, null, true);
            if (sig.getSignedInfo().getLength() != 1
                || !("#" + node.getAttribute(idAttr)).equals(sig.getSignedInfo().item(0).getURI()))
                return false;
            java.security.cert.X509Certificate c = sig.getKeyInfo() == null ? null : sig.getKeyInfo().getX509Certificate();
            java.security.PublicKey k = c != null ? c.getPublicKey()
                : sig.getKeyInfo() == null ? null : sig.getKeyInfo().getPublicKey();
            if (k == null)
                throw new VerifyException("no key in the signature", null);
            return sig.checkSignatureValue(k);
        } catch (XMLSecurityException e) {
            throw new VerifyException("cannot verify signature: " + e.getMessage(), e);
        }
    }

    static List<String> texts(List<Element> l) {
        List<String> r = new ArrayList<String>();
        for (Element e : l)
            r.add(XMLUtils.collectText(e).trim());
        return r;
    }
}
