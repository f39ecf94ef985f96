/*
 * Stand-in for the XML-security kit's wsse:Security header (DOM-backed): lists and adds its tokens
 * (new ones go first, as WS-Security asks), signs with Apache Santuario's XML signature and
 * encrypts and decrypts with Santuario's XML encryption.
 */
package oracle.security.xmlsec.wss;

import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.xml.transform.TransformerException;

import oracle.security.crypto.core.PrivateKey;
import oracle.security.crypto.core.PublicKey;
import oracle.security.crypto.core.SymmetricKey;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.XSSignature;
import oracle.security.xmlsec.enc.XEEncryptedData;
import oracle.security.xmlsec.enc.XEDataReference;
import oracle.security.xmlsec.enc.XEEncryptedKey;
import oracle.security.xmlsec.keys.retrieval.KeyRetrievalException;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.saml.SAMLElement;
import oracle.security.xmlsec.util.XMLElement;
import oracle.security.xmlsec.util.XMLUtils;
import oracle.security.xmlsec.wss.saml.SAMLAssertionToken;
import oracle.security.xmlsec.wss.username.UsernameToken;
import oracle.security.xmlsec.wss.util.WSSignatureParams;
import oracle.security.xmlsec.wss.x509.X509BinarySecurityToken;
import oracle.security.xmlsec.wss.x509.X509KeyIdentifier;
import oracle.security.xmlsec.wss.util.WSSTokenUtils;

import org.apache.xml.security.encryption.EncryptedData;
import org.apache.xml.security.encryption.EncryptedKey;
import org.apache.xml.security.encryption.ReferenceList;
import org.apache.xml.security.encryption.XMLCipher;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSSecurity extends XMLElement {

    public static final String WSSE_NS =
        "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd";
    public static final String WSU_NS = XMLUtils.WSU_NS;
    static final String EXC_C14N = "http://www.w3.org/2001/10/xml-exc-c14n#";
    private static final String SHA1 = "http://www.w3.org/2000/09/xmldsig#sha1";

    static {
        new XSSignature(XMLUtils.createDocument());  // initializes Santuario
    }

    public WSSecurity(Element e) { super(e); }

    /** A new, empty wsse:Security header element of the document. */
    public static WSSecurity newInstance(Document doc) {
        return new WSSecurity(new XMLElement(doc, WSSE_NS, "wsse:Security").getElement());
    }

    /** Sets the wsu:Id of an element (declaring the wsu prefix there) and marks it as an ID. */
    static void setWsuId(Element e, String id) {
        e.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:wsu", WSU_NS);
        e.setAttributeNS(WSU_NS, "wsu:Id", id);
        e.setIdAttributeNS(WSU_NS, "Id", true);
    }

    /** The token kind of a header child: binary token, username token or SAML assertion. */
    static WSSecurityToken toToken(Element e) {
        String local = e.getLocalName();
        if (WSSE_NS.equals(e.getNamespaceURI()) && "BinarySecurityToken".equals(local))
            return X509BinarySecurityToken.X509V3.equals(e.getAttribute("ValueType"))
                ? new X509BinarySecurityToken(e) : new WSSBinarySecurityToken(e);
        if (WSSE_NS.equals(e.getNamespaceURI()) && "UsernameToken".equals(local))
            return new UsernameToken(e);
        if (SAMLElement.SAML_NS.equals(e.getNamespaceURI()) && "Assertion".equals(local))
            return new SAMLAssertionToken(new Assertion(e));
        return new WSSecurityToken(e);
    }

    private List<Element> children(String ns, String local) {
        return XMLUtils.childElements(node, ns, local);
    }

    /** Puts a node first in the header. */
    private Node prepend(Node n) {
        return node.insertBefore(XMLUtils.adopt(node.getOwnerDocument(), n), node.getFirstChild());
    }

    public WSUTimestamp getTimestamp() {
        List<Element> l = children(WSU_NS, "Timestamp");
        return l.isEmpty() ? null : new WSUTimestamp(l.get(0));
    }

    public List getEncryptedKeys() {
        List r = new ArrayList();
        for (Element e : children(XEEncryptedData.XENC_NS, "EncryptedKey"))
            r.add(new XEEncryptedKey(e));
        return r;
    }

    public List getSignatures() {
        List r = new ArrayList();
        for (Element e : children(XSSignature.DSIG_NS, "Signature"))
            r.add(new XSSignature(e));
        return r;
    }

    /** The username tokens, or null when there are none. */
    public List getUsernameTokens() {
        List r = new ArrayList();
        for (Element e : children(WSSE_NS, "UsernameToken"))
            r.add(new UsernameToken(e));
        return r.isEmpty() ? null : r;
    }

    public List getSAMLAssertionTokens() {
        List r = new ArrayList();
        for (Element e : children(SAMLElement.SAML_NS, "Assertion"))
            r.add(new SAMLAssertionToken(new Assertion(e)));
        return r;
    }

    public List getBinaryTokens() {
        List r = new ArrayList();
        for (Element e : children(WSSE_NS, "BinarySecurityToken"))
            r.add(toToken(e));
        return r;
    }

    /** The header token whose wsu:Id (or AssertionID) is the one given, or null. */
    public WSSecurityToken getSecurityTokenByWsuID(String id) {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                Element e = (Element) n;
                if (id.equals(e.getAttributeNS(WSU_NS, "Id")) || id.equals(e.getAttribute("AssertionID")))
                    return toToken(e);
            }
        return null;
    }

    public void addSAMLAssertionToken(SAMLAssertionToken token) { prepend(token.getNode()); }

    public void addSecurityTokenReference(WSSecurityTokenReference ref) { prepend(ref.getNode()); }

    public void addX509CertificateToken(X509BinarySecurityToken token) { prepend(token.getNode()); }

    public void addUsernameToken(UsernameToken token) { prepend(token.getNode()); }

    /** A new ds:Signature, placed first in the header, to be filled and computed by the caller. */
    public XSSignature createSignature() {
        XSSignature s = new XSSignature(node.getOwnerDocument());
        prepend(s.getNode());
        return s;
    }

    /**
     * Signs the URIs and the given security token references (by their wsu:Id, digesting the
     * tokens they name through the STR-Transform), with exclusive
     * canonicalization and SHA-1 digests. A certificate in the parameters travels as a binary
     * security token referred to from the KeyInfo.
     */
    public void sign(String[] uris, WSSecurityTokenReference[] refs, WSSignatureParams params)
        throws WSSException {
        List<String> all = new ArrayList<String>();
        for (String u : uris)
            all.add(u);
        if (refs != null)
            for (WSSecurityTokenReference r : refs) {
                if (r.getWsuId() == null)
                    r.setWsuId(XMLUtils.randomName());
                all.add("#" + r.getWsuId());
            }
        addTimestampReference(all, params.isSignTimestamp());
        WSSecurityTokenReference str = null;
        X509BinarySecurityToken bst = null;
        if (params.getX509Certificate() != null) {
            bst = WSSTokenUtils.createX509BinarySecurityToken(XMLUtils.randomName(), params.getX509Certificate());
            str = new WSSecurityTokenReference(XMLUtils.createDocument());
            str.setSTReference(new WSSReference(str.getOwnerDocument(), "#" + bst.getWsuId(), bst.getValueType()));
        }
        sign(all, params.getSignatureMethod(), EXC_C14N, SHA1, params.getPrivateKey(), str);
        if (bst != null)
            addX509CertificateToken(bst);
    }

    /**
     * Signs the URIs with the given digest, canonicalization and signature methods; the KeyInfo
     * refers to the signer's certificate by the key identifier.
     */
    public void sign(String[] uris, X509KeyIdentifier keyId, PrivateKey key, String digestAlg,
                     String c14nAlg, String sigAlg, boolean signTimestamp)
        throws WSSException, KeyRetrievalException {
        if (key == null)
            throw new KeyRetrievalException("no signature key");
        List<String> all = new ArrayList<String>(java.util.Arrays.asList(uris));
        addTimestampReference(all, signTimestamp);
        WSSecurityTokenReference str = new WSSecurityTokenReference(XMLUtils.createDocument());
        str.setSTReference(keyId);
        sign(all, sigAlg, c14nAlg, digestAlg, key, str);
    }

    private void addTimestampReference(List<String> uris, boolean signTimestamp) {
        WSUTimestamp ts = getTimestamp();
        if (!signTimestamp || ts == null)
            return;
        String id = ts.getElement().getAttributeNS(WSU_NS, "Id");
        if (id.length() == 0)
            setWsuId(ts.getElement(), id = XMLUtils.randomName());
        uris.add("#" + id);
    }

    private void sign(List<String> uris, String sigAlg, String c14nAlg, String digestAlg,
                      PrivateKey key, XMLElement keyInfoData) throws WSSException {
        if (uris.isEmpty())
            throw new WSSException(WSSException.INVALID_SECURITY, "nothing to sign");
        if (key == null)
            throw new WSSException(WSSException.INVALID_SECURITY, "no signature key");
        try {
            XSSignature.sign(node, node.getFirstChild(), uris.toArray(new String[0]), sigAlg,
                             c14nAlg, digestAlg, key, keyInfoData);
        } catch (SigningException e) {
            throw new WSSException(WSSException.FAILED_CHECK, e.getMessage());
        }
    }

    /**
     * Encrypts each element (its content only when contentOnly says so) with a data key of the
     * data algorithm (dataKey, or a new one), and adds first in the header an xenc:EncryptedKey
     * holding that key encrypted for the recipient's public key with the key transport algorithm.
     * The key info names the recipient key by keyName and/or subject key identifier when given.
     */
    public void encrypt(List elements, boolean[] contentOnly, String dataAlg, SymmetricKey dataKey,
                        PublicKey recipientKey, String keyAlg, String keyName, byte[] subjectKeyId)
        throws WSSException {
        Document doc = node.getOwnerDocument();
        try {
            Key key = (dataKey != null) ? dataKey : newDataKey(dataAlg);
            XMLCipher keyCipher = XMLCipher.getInstance(keyAlg);
            keyCipher.init(XMLCipher.WRAP_MODE, recipientKey.getJCAKey());
            EncryptedKey ek = keyCipher.encryptKey(doc, key);
            ReferenceList refs = keyCipher.createReferenceList(ReferenceList.DATA_REFERENCE);
            for (int i = 0; i < elements.size(); i++) {
                String id = XMLUtils.randomName();
                XMLCipher dataCipher = XMLCipher.getInstance(dataAlg);
                dataCipher.init(XMLCipher.ENCRYPT_MODE, key);
                EncryptedData ed = dataCipher.getEncryptedData();
                ed.setId(id);
                dataCipher.doFinal(doc, (Element) XMLUtils.unwrap((Node) elements.get(i)), contentOnly[i]);
                refs.add(refs.newDataReference("#" + id));
            }
            ek.setReferenceList(refs);
            Element eke = keyCipher.martial(doc, ek);
            if (keyName != null || subjectKeyId != null) {
                XEEncryptedKey xek = new XEEncryptedKey(eke);
                org.apache.xml.security.keys.KeyInfo ki = new org.apache.xml.security.keys.KeyInfo(doc);
                if (keyName != null)
                    ki.addKeyName(keyName);
                if (subjectKeyId != null) {
                    WSSecurityTokenReference str = new WSSecurityTokenReference(doc);
                    X509KeyIdentifier kid = new X509KeyIdentifier(doc);
                    kid.setValue(subjectKeyId);
                    str.setSTReference(kid);
                    ki.addUnknownElement(str.getElement());
                }
                xek.setKeyInfo(new oracle.security.xmlsec.enc.XEKeyInfo(ki.getElement()));
            }
            prepend(eke);
        } catch (Exception e) {
            throw new WSSException(WSSException.FAILED_CHECK, "encryption failed: " + e);
        }
    }

    private static Key newDataKey(String dataAlg) throws GeneralSecurityException {
        KeyGenerator g = KeyGenerator.getInstance(dataAlg.contains("tripledes") ? "DESede" : "AES");
        g.init(dataAlg.contains("tripledes") ? 168 : dataAlg.contains("aes256") ? 256
               : dataAlg.contains("aes192") ? 192 : 128);
        return g.generateKey();
    }

    /**
     * Decrypts the key of the xenc:EncryptedKey with the private key, then with it each
     * xenc:EncryptedData its reference list names, which is replaced by the plain content.
     */
    public static void decrypt(XEEncryptedKey encryptedKey, PrivateKey key) throws WSSException {
        Element eke = encryptedKey.getElement();
        Document doc = eke.getOwnerDocument();
        try {
            XMLCipher keyCipher = XMLCipher.getInstance();
            keyCipher.init(XMLCipher.UNWRAP_MODE, key.getJCAKey());
            EncryptedKey ek = keyCipher.loadEncryptedKey(doc, eke);
            for (Object o : encryptedKey.getDataReferences()) {
                Element ed = XMLUtils.getElementById(doc, XMLUtils.getIdFromURI(((XEDataReference) o).getURI()));
                if (ed == null)
                    throw new WSSException(WSSException.FAILED_CHECK, "encrypted data not found");
                String alg = new XEEncryptedData(ed).getEncryptionMethod().getAlgorithm();
                Key dataKey = keyCipher.decryptKey(ek, alg);
                XMLCipher dataCipher = XMLCipher.getInstance();
                dataCipher.init(XMLCipher.DECRYPT_MODE, dataKey);
                dataCipher.doFinal(doc, ed);
            }
        } catch (WSSException e) {
            throw e;
        } catch (Exception e) {
            throw new WSSException(WSSException.FAILED_CHECK, "decryption failed: " + e);
        }
    }

    public String toStringXML() throws TransformerException {
        return XMLUtils.toStringXML(node, false, false);
    }
}
