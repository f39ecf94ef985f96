/*
 * Stand-in for the XML-security kit's samlp:Response: ID, InResponseTo, status, assertions and an
 * optional enveloped signature.
 */
package oracle.security.xmlsec.samlp;

import java.util.ArrayList;
import java.util.List;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.saml.Assertion;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Response extends SAMLPElement {

    public Response(Element e) { super(e); }

    public Response(Document doc) { super(doc, "Response", true); }

    public String getResponseID() { return attr("ResponseID"); }

    public void setResponseID(String id) { setId("ResponseID", id); }

    public String getInResponseTo() { return attr("InResponseTo"); }

    public void setInResponseTo(String id) { node.setAttributeNS(null, "InResponseTo", id); }

    public Status getStatus() {
        Element e = child(SAMLP_NS, "Status");
        return e == null ? null : new Status(e);
    }

    public void setStatus(Status status) { putChild(status.getNode(), "Assertion"); }

    /** The assertions, as Assertion objects. */
    public List getAssertions() {
        List l = new ArrayList();
        for (Element e : children("Assertion"))
            l.add(new Assertion(e));
        return l;
    }

    public void addAssertion(Assertion a) { appendImported(a.getNode()); }

    /** Signs the response (enveloped, first child), carrying the certificate. */
    public void sign(PrivateKey key, X509 cert) throws SigningException {
        signEnveloped(key, cert, "ResponseID", node.getFirstChild());
    }

    /** True when the response's own signature checks out against the certificate it carries. */
    public boolean verify() throws VerifyException {
        return verifyEnveloped("ResponseID");
    }
}
