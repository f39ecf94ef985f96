/*
 * Stand-in for the XML-security kit's ds:Signature element (DOM-backed). Signatures are made and
 * checked by Apache Santuario; its secure validation (which forbids MD5) is switched off only for
 * the rsa-md5 method the WS-Security code may ask for.
 */
package oracle.security.xmlsec.dsig;

import java.util.Vector;

import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.PublicKey;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.apache.xml.security.transforms.Transforms;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XSSignature extends XMLElement {

    public static final String DSIG_NS = "http://www.w3.org/2000/09/xmldsig#";

    static {
        System.setProperty("org.apache.xml.security.ignoreLineBreaks", "true");
        org.apache.xml.security.Init.init();
        oracle.security.xmlsec.wss.STRTransform.register();
    }

    public XSSignature(Element e) { super(e); }

    /** An empty ds:Signature of the document, to be filled through the create/set methods. */
    public XSSignature(Document doc) { super(doc, DSIG_NS, "ds:Signature"); }

    public XSSignedInfo getSignedInfo() {
        Element e = child(DSIG_NS, "SignedInfo");
        return e == null ? null : new XSSignedInfo(e);
    }

    public XSKeyInfo getKeyInfo() {
        Element e = child(DSIG_NS, "KeyInfo");
        return e == null ? null : new XSKeyInfo(e);
    }

    /** The ds:Object children, as XSObject objects. */
    public Vector getObjects() {
        Vector v = new Vector();
        for (Element e : XMLUtils.childElements(node, DSIG_NS, "Object"))
            v.add(new XSObject(e));
        return v;
    }

    public XSKeyInfo createKeyInfo() {
        return new XSKeyInfo(node.getOwnerDocument());
    }

    /** Sets (replacing) the ds:KeyInfo, which follows SignedInfo and SignatureValue. */
    public void setKeyInfo(XSKeyInfo keyInfo) {
        Element old = child(DSIG_NS, "KeyInfo");
        Node n = XMLUtils.adopt(node.getOwnerDocument(), keyInfo.getNode());
        if (old != null)
            node.replaceChild(n, old);
        else
            node.insertBefore(n, child(DSIG_NS, "Object"));
    }

    public XSSignedInfo createSignedInfo(String c14nAlg, String sigAlg, String id) {
        return new XSSignedInfo(node.getOwnerDocument(), c14nAlg, sigAlg, id);
    }

    public void setSignedInfo(XSSignedInfo signedInfo) {
        Element old = child(DSIG_NS, "SignedInfo");
        Node n = XMLUtils.adopt(node.getOwnerDocument(), signedInfo.getNode());
        if (old != null)
            node.replaceChild(n, old);
        else
            node.insertBefore(n, node.getFirstChild());
    }

    /** A reference to uri (the id and type are not used) digested with digestAlg. */
    public XSReference createReference(String id, String uri, String type, String digestAlg) {
        return new XSReference(node.getOwnerDocument(), uri, digestAlg);
    }

    /**
     * Signs the references of the SignedInfo set here with the key: Santuario builds the
     * signature (each reference transformed by the canonicalization method, a reference to a
     * wsse:SecurityTokenReference by the STR-Transform) in this one's place,
     * which takes over this object's KeyInfo and Objects.
     */
    public XSSignatureValue computeSignature(PrivateKey key, Object params) throws SigningException {
        XSSignedInfo si = getSignedInfo();
        if (si == null || key == null)
            throw new SigningException("signature needs a SignedInfo and a key", null);
        Document doc = node.getOwnerDocument();
        String c14n = si.getCanonicalizationMethod().getAlgorithm();
        try {
            XMLSignature sig = new XMLSignature(doc, null, si.getSignatureMethod().getAlgorithm(), c14n);
            Element e = sig.getElement();
            if (node.getParentNode() != null)
                node.getParentNode().replaceChild(e, node);
            for (Node n = node.getFirstChild(); n != null; ) {
                Node next = n.getNextSibling();
                if (n.getNodeType() == Node.ELEMENT_NODE && !"SignedInfo".equals(n.getLocalName()))
                    e.appendChild(n);
                n = next;
            }
            // From here on, node is the ds:Signature built by Santuario, and the old element has
            // left the document. Another XSSignature or Element still pointing at the old one no
            // longer follows what is signed. The kit fills in the existing element instead.
            node = e;
            XMLUtils.registerIds(doc);
            for (Object o : si.getReferences()) {
                XSReference r = (XSReference) o;
                Transforms t = oracle.security.xmlsec.wss.STRTransform.transforms(doc, r.getURI(), c14n);
                sig.addDocument(r.getURI(), t, r.getDigestAlgorithm());
            }
            sig.sign(key.getJCAKey());
            return new XSSignatureValue(child(DSIG_NS, "SignatureValue"));
        } catch (XMLSecurityException ex) {
            throw new SigningException("signing failed: " + ex.getMessage(), ex);
        }
    }

    /** The value is already in place once computeSignature has run. */
    public void setSignatureValue(XSSignatureValue value) {
    }

    /**
     * True when the signature value matches the key and every reference digest matches what it
     * refers to.
     */
    public boolean verify(PublicKey key) throws VerifyException {
        try {
            XMLUtils.registerIds(node.getOwnerDocument());
            XSSignedInfo si = getSignedInfo();
            String alg = si == null || si.getSignatureMethod() == null ? ""
                : si.getSignatureMethod().getAlgorithm();
            XMLSignature sig = new XMLSignature(node, null, alg.indexOf("md5") < 0);
            return sig.checkSignatureValue(key.getJCAKey());
        } catch (XMLSecurityException e) {
            throw new VerifyException("cannot verify signature: " + e.getMessage(), e);
        }
    }

    /**
     * Builds and signs a signature of the listed "#id" URIs (each canonicalized with c14nAlg)
     * inside parent before the given node (null: at the end), with the key info given.
     */
    public static XSSignature sign(Element parent, Node before, String[] uris, String sigAlg,
                                   String c14nAlg, String digestAlg, PrivateKey key,
                                   XMLElement keyInfoData) throws SigningException {
        XSSignature s = new XSSignature(parent.getOwnerDocument());
        parent.insertBefore(s.node, before);
        XSSignedInfo si = s.createSignedInfo(c14nAlg, sigAlg, null);
        for (String uri : uris)
            si.addReference(s.createReference(null, uri, null, digestAlg));
        s.setSignedInfo(si);
        if (keyInfoData != null) {
            XSKeyInfo ki = s.createKeyInfo();
            ki.addKeyInfoData(keyInfoData);
            s.setKeyInfo(ki);
        }
        s.setSignatureValue(s.computeSignature(key, null));
        return s;
    }
}
