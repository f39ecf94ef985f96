/*
 * Stand-in for the XML-security kit's SAML 1.1 AuthenticationStatement (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class AuthenticationStatement extends SubjectStatement {

    public AuthenticationStatement(Element e) { super(e); }

    public AuthenticationStatement(Document doc) { super(doc, "AuthenticationStatement"); }

    public String getAuthenticationMethod() { return attr("AuthenticationMethod"); }

    public void setAuthenticationMethod(String m) { node.setAttributeNS(null, "AuthenticationMethod", m); }

    public Date getAuthenticationInstant() { return getDate("AuthenticationInstant"); }

    public void setAuthenticationInstant(Date d) { setDate("AuthenticationInstant", d); }
}
