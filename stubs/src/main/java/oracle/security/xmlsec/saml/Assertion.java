/*
 * Stand-in for the XML-security kit's SAML 1.1 Assertion: version, ID, issuer, issue instant,
 * conditions, statements and an optional enveloped signature (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.dsig.XSSignature;

import org.apache.xml.security.exceptions.XMLSecurityException;
import org.apache.xml.security.signature.XMLSignature;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Assertion extends SAMLElement {

    public Assertion(Element e) {
        super(e);
        if (e == null)
            throw new IllegalArgumentException("no assertion element");
        if (node.hasAttribute("AssertionID"))
            node.setIdAttributeNS(null, "AssertionID", true);
    }

    public Assertion(Document doc) {
        super(doc, "Assertion");
        setVersion(SAMLInitializer.getMajorVersion(), SAMLInitializer.getMinorVersion());
    }

    public void setVersion(int major, int minor) {
        node.setAttributeNS(null, "MajorVersion", String.valueOf(major));
        node.setAttributeNS(null, "MinorVersion", String.valueOf(minor));
    }

    public String getAssertionID() { return attr("AssertionID"); }

    public void setAssertionID(String id) {
        node.setAttributeNS(null, "AssertionID", id);
        node.setIdAttributeNS(null, "AssertionID", true);
    }

    public String getIssuer() { return attr("Issuer"); }

    public void setIssuer(String issuer) { node.setAttributeNS(null, "Issuer", issuer); }

    public Date getIssueInstant() { return getDate("IssueInstant"); }

    public void setIssueInstant(Date d) { setDate("IssueInstant", d); }

    public Conditions getConditions() {
        Element e = child(SAML_NS, "Conditions");
        return e == null ? null : new Conditions(e);
    }

    public void setConditions(Conditions c) {
        putChild(c.getNode(), "Advice", "Statement", "SubjectStatement", "AuthenticationStatement",
                 "AuthorizationDecisionStatement", "AttributeStatement", "Signature");
    }

    /** Appends the statement (before a signature, if there is one). */
    public void addStatement(Statement st) {
        Element sig = child(oracle.security.xmlsec.dsig.XSSignature.DSIG_NS, "Signature");
        node.insertBefore(oracle.security.xmlsec.util.XMLUtils.adopt(node.getOwnerDocument(), st.getNode()), sig);
    }

    /** The saml:AttributeStatement children, as AttributeStatement objects. */
    public List getAttributeStatements() {
        List l = new ArrayList();
        for (Element e : children("AttributeStatement"))
            l.add(new AttributeStatement(e));
        return l;
    }

    /** The saml:AuthenticationStatement children, as AuthenticationStatement objects. */
    public List getAuthenticationStatements() {
        List l = new ArrayList();
        for (Element e : children("AuthenticationStatement"))
            l.add(new AuthenticationStatement(e));
        return l;
    }

    /** Signs the assertion (enveloped, as its last child), carrying the certificate. */
    public void sign(PrivateKey key, X509 cert) throws SigningException {
        signEnveloped(key, cert, "AssertionID", null);
    }

    /** True when the assertion's own signature checks out against the certificate it carries. */
    public boolean verify() throws VerifyException {
        return verifyEnveloped("AssertionID");
    }

    /** The certificate the assertion's signature carries, or null (unsigned, or no certificate). */
    public X509 getSigningCertificate() throws VerifyException {
        Element se = child(XSSignature.DSIG_NS, "Signature");
        if (se == null)
            return null;
        try {
            XMLSignature sig = new XMLSignature(se, null, true);
            java.security.cert.X509Certificate c = sig.getKeyInfo() == null ? null : sig.getKeyInfo().getX509Certificate();
            return c == null ? null : new X509(c);
        } catch (XMLSecurityException e) {
            throw new VerifyException("cannot read signature: " + e.getMessage(), e);
        }
    }
}
