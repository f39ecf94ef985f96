/*
 * process stores the assertion and the signer's subject name. getSubject then passes this object
 * to AuthManager.authenticate as the WSSAuthCallback, and setupCallback copies the stored values
 * plus the application name into the handler. After a successful login, the Subject's first
 * principal gives a user name, which is looked up through AuthManager and kept for getUser. Each
 * step reads state the step before it set, so the calls must come in the order process,
 * getSubject, getUser.
 */
package oracle.security.wss;

import com.dorbevel.security.User;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.realm.CoreIDPrincipal;
import oracle.security.jazn.realm.LDAPPrincipal;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.KeyStoreUtil;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.VerifySamlTokenConfigType;
import oracle.security.wss.jaas.AuthManager;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSException;

/**
 * Authenticates the SAML assertion of a wsse:Security header through JAAS (authentication type
 * 3): the login modules get the assertion and the subject name of the certificate that signed
 * the message.
 */
public class SAMLTokenProcessor implements SecurityTokenProcessor, WSSAuthCallback
{
  private static final Logger LOGGER = SecurityLogger.getLogger();

  /**
   * Set by process and read by setupCallback; stays null until process succeeds.
   */
  private Assertion _assertion = null;
  private String _x509SubjectName = null;
  /**
   * Set only by a successful getSubject; null before that.
   */
  private User _user = null;

  private static Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * Takes the assertion to authenticate, after checking the policy asks for one and the header
   * holds exactly one.
   */
  protected void process(oracle.security.xmlsec.wss.WSSecurity sec, VerifySamlTokenConfigType verifySaml,
                         String x509SubjectName, Assertion assertion) throws WSSException
  {
    // The checks run policy first, then token count, then presence, so a header with two
    // assertions fails with INVALID_SECURITY even when an assertion is passed in.
    if (verifySaml == null)
    {
      SecurityMessages.severeInvalidSamlConfiguration();
      throw new WSSException(WSSException.INVALID_SECURITY, "Invalid SAML verification configuration");
    }
    List tokens = sec.getSAMLAssertionTokens();
    // A null list or a list of one passes; only two or more tokens are refused.
    if (tokens != null && tokens.size() > 1)
    {
      SecurityMessages.severeMultipleTokensNotSupported();
      throw new WSSException(WSSException.INVALID_SECURITY, "Multiple SAML tokens not allowed");
    }
    if (assertion == null)
    {
      SecurityMessages.severeMissingAamlToken();
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN, "Missing SAML token");
    }
    _assertion = assertion;
    _x509SubjectName = x509SubjectName;
  }

  public int getType()
  {
    return 3;
  }

  public Subject getSubject(AuthManager authmgr, oracle.security.xmlsec.wss.WSSecurity sec, Object policy)
    throws WSSException
  {
    if (authmgr == null)
    {
      SecurityMessages.severeAuthManagerUninitialized();
      throw new WSSException(WSSException.INVALID_SECURITY, "Authentication manager not initialized");
    }
    try
    {
      // Passes this object as the callback source, so the login modules get their assertion and
      // subject name through setupCallback.
      Subject sub = authmgr.authenticate(getType(), this);
      String name = null;
      Iterator it = sub.getPrincipals().iterator();
      // Only the first principal from the set's iterator is examined. RealmUser and
      // CoreIDPrincipal give getName, LDAPPrincipal gives its DN, and anything else falls back to
      // KeyStoreUtil.getUserNameFromSubject on the whole Subject. With no principals, name stays
      // null.
      if (it.hasNext())
      {
        Object obj = it.next();
        if (obj instanceof RealmUser)
          name = ((RealmUser)obj).getName();
        else if (obj instanceof LDAPPrincipal)
          name = ((LDAPPrincipal)obj).getDN();
        else if (obj instanceof CoreIDPrincipal)
          name = ((CoreIDPrincipal)obj).getName();
        else
          name = KeyStoreUtil.getUserNameFromSubject(sub);
      }
      // The lookup runs even when name is null because the Subject had no principals.
      _user = authmgr.getUser(name);
      if (getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST, "SAML token authenticated user : " + name);
      return sub;
    }
    catch (LoginException le)
    {
      // A LoginException is logged and rethrown as FAILED_AUTHENTICATION with its message; other
      // exceptions pass through unchanged.
      SecurityMessages.severeSamlAuthenticationFailed(le);
      throw new WSSException(WSSException.FAILED_AUTHENTICATION, le.getMessage());
    }
  }

  public void setupCallback(int type, WSSCallbackHandler cb)
  {
    // Only the value of getType (3) is accepted; any other type is logged and refused.
    if (type != getType())
    {
      SecurityMessages.severeInvalidType(type);
      throw new IllegalArgumentException("Invalid type : " + type);
    }
    // A missing assertion is only logged, and the null is still handed to the handler below.
    if (_assertion == null)
      SecurityMessages.severeMissingAssertion();
    cb.setAssertion(_assertion);
    cb.setX509SubjectName(_x509SubjectName);
    // The context name is the current application name taken from ApplicationServerProxy.
    cb.setContextName(ApplicationServerProxy.getApplicationName());
  }

  public User getUser()
  {
    return _user;
  }
}
