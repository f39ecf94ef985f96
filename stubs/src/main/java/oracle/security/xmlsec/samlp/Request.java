/*
 * Stand-in for the XML-security kit's samlp:Request: ID, issue instant, RespondWith values, one
 * query and an optional enveloped signature.
 */
package oracle.security.xmlsec.samlp;

import java.util.List;

import oracle.security.crypto.cert.X509;
import oracle.security.crypto.core.PrivateKey;
import oracle.security.xmlsec.dsig.SigningException;
import oracle.security.xmlsec.dsig.VerifyException;
import oracle.security.xmlsec.util.QName;
import oracle.security.xmlsec.util.XMLUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class Request extends SAMLPElement {

    public Request(Element e) { super(e); }

    public Request(Document doc) { super(doc, "Request", true); }

    public String getRequestID() { return attr("RequestID"); }

    public void setRequestID(String id) { setId("RequestID", id); }

    /** Adds a RespondWith value; a name without namespace is taken as a SAML assertion name. */
    public void addRespondWithValue(QName name) {
        Element r = node.getOwnerDocument().createElementNS(SAMLP_NS, "samlp:RespondWith");
        String ns = name.getNamespace() == null ? SAML_NS : name.getNamespace();
        String prefix = name.getPrefix() == null ? "saml" : name.getPrefix();
        r.setAttributeNS("http://www.w3.org/2000/xmlns/", "xmlns:" + prefix, ns);
        r.setTextContent(prefix + ":" + name.getLocalPart());
        putChild(r, "Signature", "Query", "SubjectQuery", "AuthenticationQuery",
                 "AttributeQuery", "AuthorizationDecisionQuery", "AssertionIDReference", "AssertionArtifact");
        List<Element> l = children(SAMLP_NS, "RespondWith");
        if (l.size() > 1)
            node.insertBefore(r, l.get(l.size() - 1).getNextSibling());
    }

    /** The query (the child element after the RespondWith values and signature). */
    public Element getQuery() {
        for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            if (n.getNodeType() == Node.ELEMENT_NODE && !"RespondWith".equals(n.getLocalName())
                && !"Signature".equals(n.getLocalName()))
                return (Element) n;
        return null;
    }

    public void setQuery(SAMLPElement query) {
        Element old = getQuery();
        Node n = XMLUtils.adopt(node.getOwnerDocument(), query.getNode());
        if (old != null)
            node.replaceChild(n, old);
        else
            node.appendChild(n);
    }

    /** Signs the request (enveloped, before the query), carrying the certificate. */
    public void sign(PrivateKey key, X509 cert) throws SigningException {
        signEnveloped(key, cert, "RequestID", getQuery());
    }

    public boolean verify() throws VerifyException {
        return verifyEnveloped("RequestID");
    }

    private List<Element> children(String ns, String local) {
        return XMLUtils.childElements(node, ns, local);
    }
}
