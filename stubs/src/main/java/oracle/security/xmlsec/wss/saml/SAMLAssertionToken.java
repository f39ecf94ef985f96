/*
 * Stand-in for the XML-security kit's SAML assertion security token (the saml:Assertion in a
 * wsse:Security header).
 */
package oracle.security.xmlsec.wss.saml;

import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSecurityToken;

public class SAMLAssertionToken extends WSSecurityToken {

    public SAMLAssertionToken(Assertion assertion) {
        super(assertion.getElement());
    }

    /** The assertion. */
    public Object getToken() {
        return new Assertion(node);
    }
}
