/*
 * Produces the authentication statement for an outgoing SAML token. The subject's name and format
 * come from the caller, and the rest from this class.
 */
package oracle.security.wss.saml;

import java.util.Date;

import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.saml.AuthenticationStatement;
import oracle.security.xmlsec.saml.Statement;
import oracle.security.xmlsec.wss.WSSException;

import org.w3c.dom.Document;

/**
 * Builds an authentication statement: the subject was authenticated by password, now.
 */
public class AuthenticationStatementGenerator extends StatementGenerator
{
  private static final String AUTHN_METHOD = "urn:oasis:names:tc:SAML:1.0:am:password";

  protected AuthenticationStatementGenerator(SOAPMessageContext msgContext, Document doc, SamlTokenConfigType samlToken)
  {
    // Sets fields inherited from StatementGenerator; generate itself reads only _doc.
    this._msgContext = msgContext;
    this._doc = doc;
    this._samlToken = samlToken;
  }

  protected Statement generate(String name, String format)
    throws WSSException
  {
    AuthenticationStatement st = new AuthenticationStatement(this._doc);
    st.setAuthenticationMethod(AUTHN_METHOD);
    // Read from the clock on each call, so statements generated at different moments carry
    // different instants.
    st.setAuthenticationInstant(new Date(System.currentTimeMillis()));
    st.setSubject(super.createSubject(name, format));
    return st;
  }
}
