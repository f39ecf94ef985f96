/*
 * Stand-in for the XML-security kit's samlp:AuthenticationQuery: a subject and the
 * authentication method asked about.
 */
package oracle.security.xmlsec.samlp;

import oracle.security.xmlsec.saml.Subject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthenticationQuery extends SAMLPElement {

    public AuthenticationQuery(Element e) { super(e); }

    public AuthenticationQuery(Document doc) { super(doc, "AuthenticationQuery"); }

    public String getAuthenticationMethod() { return attr("AuthenticationMethod"); }

    public void setAuthenticationMethod(String m) { node.setAttributeNS(null, "AuthenticationMethod", m); }

    public Subject getSubject() {
        Element e = child(SAML_NS, "Subject");
        return e == null ? null : new Subject(e);
    }

    public void setSubject(Subject s) { putChild(s.getNode()); }
}
