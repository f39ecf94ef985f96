/*
 * Works out the subject name and the SAML 1.1 name identifier format for an outgoing assertion.
 * When identity propagation is requested, getSubjectName takes the authenticated principal from
 * the Subject bound to the current access control context. Otherwise it reads the username
 * property of the SOAP message context first and the name in the token configuration second.
 * getNameIdentifierFormat maps the configured format keyword to its SAML 1.1 URN.
 */
package oracle.security.wss.saml;

import java.security.AccessControlContext;
import java.security.AccessController;
import java.security.Principal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.xml.rpc.handler.soap.SOAPMessageContext;

import oracle.security.jazn.oc4j.SubjectUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;
import oracle.security.wss.config.SamlTokenConfigType;
import oracle.security.xmlsec.wss.WSSException;

public class AssertionSubjectUtil
{
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private SOAPMessageContext _msgContext = null;
  private SamlTokenConfigType _samlToken = null;

  public AssertionSubjectUtil(SOAPMessageContext msgContext, SamlTokenConfigType samlToken)
  {
    this._msgContext = msgContext;
    this._samlToken = samlToken;
  }

  /**
   * With propagation on, the message context and configuration are ignored. Otherwise an empty
   * username property counts as missing, so the configured name is used. If both sources are null
   * or empty, a WSSException is thrown.
   */
  public String getSubjectName(boolean propogateIdentity)
    throws WSSException
  {
    String name = null;

    if (propogateIdentity) {
      return getAuthIdentityFromContainerSubject();
    }
    if (this._msgContext != null)
    {
      Object suname = this._msgContext.getProperty("javax.xml.rpc.security.auth.username");
      if (suname != null)
        name = suname.toString();
      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, " Name from username stub property : " + name);
    }
    if ((name == null) || (name.length() == 0))
    {
      if (this._samlToken != null)
      {
        name = this._samlToken.getName();

        if (getLogger().isLoggable(Level.FINER))
          getLogger().log(Level.FINER, " Name from wssecurity configuration : " + name);
      }
    }
    if ((name == null) || (name.length() == 0))
    {
      SecurityMessages.severeMissingName();
      throw new WSSException("Assertion subject name not found ");
    }
    return name;
  }

  /**
   * Null, absent or unknown formats all map to the unspecified URN. Matching is case-sensitive, so
   * "email" does not match EMAIL.
   */
  public String getNameIdentifierFormat()
  {
    if (this._samlToken != null)
    {
      String format = this._samlToken.getNameFormat();

      if (format != null)
      {
        if (format.equals("UNSPECIFIED"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
        if (format.equals("X509-SUBJECT-NAME"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:X509SubjectName";
        if (format.equals("EMAIL"))
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:emailAddress";
        if (format.equals("WINDOWS-DOMAIN-NAME")) {
          return "urn:oasis:names:tc:SAML:1.1:nameid-format:WindowsDomainQualifiedName";
        }
      }
    }

    return "urn:oasis:names:tc:SAML:1.1:nameid-format:unspecified";
  }

  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Throws a WSSException with INVALID_SECURITY when no Subject is bound to the calling context,
   * when SubjectUtil finds no authenticated principal, or when the principal's name is empty.
   */
  private String getAuthIdentityFromContainerSubject()
    throws WSSException
  {
    String name = null;

    AccessControlContext context = AccessController.getContext();

    Subject sub = Subject.getSubject(context);
    if (sub != null)
    {
      Principal p = SubjectUtil.getAuthenticatedUser(sub);

      if (p != null)
      {
        name = p.getName();

        if (getLogger().isLoggable(Level.FINEST)) {
          getLogger().log(Level.FINEST, "Pre authenticated principal : " + name);
        }
      }

    }

    if ((name == null) || (name.length() == 0))
    {
      SecurityMessages.severeMissingIdentity();

      throw new WSSException(WSSException.INVALID_SECURITY, "Could not find authenticated identity from container subject for propagating ");
    }

    return name;
  }
}
