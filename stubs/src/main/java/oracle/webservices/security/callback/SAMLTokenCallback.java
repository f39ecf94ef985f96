/*
 * Stand-in for the web-services security API's SAML token callback: a callback handler is given
 * the subject name and answers with the SAML assertion as a DOM element.
 */
package oracle.webservices.security.callback;

import javax.security.auth.callback.Callback;

import org.w3c.dom.Element;

public class SAMLTokenCallback implements Callback {

    private String subjectName;
    private Element xmlToken;

    public String getSubjectName() { return subjectName; }

    public void setSubjectName(String subjectName) { this.subjectName = subjectName; }

    public Element getXMLToken() { return xmlToken; }

    public void setXMLToken(Element xmlToken) { this.xmlToken = xmlToken; }
}
