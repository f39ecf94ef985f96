/*
 * Stand-in for the XML-security kit's SAML 1.1 Conditions: the validity interval (DOM-backed).
 */
package oracle.security.xmlsec.saml;

import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Conditions extends SAMLElement {

    public Conditions(Element e) { super(e); }

    public Conditions(Document doc) { super(doc, "Conditions"); }

    public Date getNotBefore() { return getDate("NotBefore"); }

    public void setNotBefore(Date d) { setDate("NotBefore", d); }

    public Date getNotOnOrAfter() { return getDate("NotOnOrAfter"); }

    public void setNotOnOrAfter(Date d) { setDate("NotOnOrAfter", d); }
}
