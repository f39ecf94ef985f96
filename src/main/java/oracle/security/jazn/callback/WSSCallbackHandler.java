/*
 * Holds the credentials and context of one WS-Security request and hands them to JAAS callbacks.
 * The caller fills the fields through a constructor and the setters. A login module then calls
 * handle, which copies each value into the callback type that asks for it. reset clears the
 * per-token data so the handler can be refilled, while the config, the flags, the context name and
 * properties and the identity store keep their values.
 */
package oracle.security.jazn.callback;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jps.internal.common.callback.ContextCallback;
import oracle.security.jps.internal.common.callback.IdentityStoreCallback;
import oracle.security.jps.service.idstore.IdentityStoreService;
import oracle.security.xmlsec.saml.Assertion;

public class WSSCallbackHandler implements CallbackHandler {
  
  private String      _user;
  private char[]      _password;
  private byte[]      _digest;
  private byte[]      _nonce;
  private Date        _created;
  private JAZNConfig  _jazncfg;
  private X509Certificate _x509;
  private Assertion   _assertion;

  private String      _x509SubjectName = null;
  private boolean     _usernameNoPwdEnabled= false;
  private boolean     _isDigest = false;

  /**
   * Passed to both identity callback types in handle; reset does not clear it.
   */
  private boolean     isIdentityAsserted = false;
  private String      contextName = null;
  private Map<String, String> contextProperties=null;

  /**
   * Stays null until setIdentityStore is called; handle passes whatever is set to an
   * IdentityStoreCallback.
   */
  private IdentityStoreService  idStoreService;

  /**
   * Leaves user, password, digest, nonce and creation time null; they can be supplied later
   * through the setters.
   */
  public WSSCallbackHandler(JAZNConfig jazncfg) {
    this(null, null, null, null, null, jazncfg);
  }

  public WSSCallbackHandler(String user, char[] password,
                            byte[] digest, byte[] nonce, Date created,
                            JAZNConfig jazncfg) {
    // The certificate, assertion and signer subject name are not constructor arguments and start
    // null; only their setters fill them.
    _x509      = null;
    _assertion = null;

    _x509SubjectName = null;

    _user      = user;
    _password  = password;
    _digest    = digest;
    _nonce     = nonce;
    _created   = created;
    _jazncfg   = jazncfg;
  }

  public void handle(Callback[] callbacks)
    throws IOException, UnsupportedCallbackException,IllegalArgumentException {

    // A null array is rejected outright, while an empty array simply does nothing.
    if (callbacks == null) {
        throw new IllegalArgumentException("No callback specified ");
    }

    // Callbacks are filled in array order, and each takes only the first branch whose type it
    // matches. So a callback implementing two of these types receives just the earlier branch's
    // values. A null element matches no branch and ends in the unsupported exception.
    for (int i = 0; i < callbacks.length; i++) {
      Callback c = callbacks[i];
      if (c instanceof NameCallback) {
        ((NameCallback) c).setName(getUsername());
      } else if (c instanceof PasswordCallback) {
        ((PasswordCallback) c).setPassword(getPassword());
      } else if (c instanceof DigestCallback) {
        ((DigestCallback) c).setDigest(getDigest());
      } else if (c instanceof NonceCallback) {
        ((NonceCallback) c).setNonce(getNonce());
      } else if (c instanceof CreatedCallback) {
        ((CreatedCallback) c).setCreated(getCreated());
      } else if (c instanceof JAZNContextCallback) {
        ((JAZNContextCallback) c).setJAZNConfig(getJAZNConfig());
      } else if (c instanceof X509TokenCallback) {
        X509TokenCallback xcb = (X509TokenCallback) c;
        xcb.setX509Certificate(getCertificate());
      } else if (c instanceof SAMLTokenCallbackInternal) {
        SAMLTokenCallbackInternal scb = (SAMLTokenCallbackInternal) c;
        scb.setAssertion(getAssertion());
        // Besides the assertion, the SAML callback gets the signing certificate's subject name,
        // which is null unless setX509SubjectName was called.
        scb.setSignCertSubjectName(getX509SubjectName());
      } else if (c instanceof UsernameTokenCallback) {
        ((UsernameTokenCallback) c).setUsernameNoPwdEnabled(getUsernameNoPwdEnabled());
        ((UsernameTokenCallback) c).setUsernameTokenType(getUsernameTokenType());
      } else if (callbacks[i] instanceof ContextCallback) {
        ContextCallback ctxCB = (ContextCallback) callbacks[i];
        // Name and properties are passed as stored, including null when never set.
        ctxCB.setContextName(contextName);
        ctxCB.setContextProperties(contextProperties);
      }
      else if (callbacks[i] instanceof IdentityCallback) {
        // Both identity callback types, this package's and the oracle.security.jps one, get the
        // same user name and asserted flag.
        IdentityCallback idcb = (IdentityCallback) callbacks[i];
        idcb.setIdentity(getUsername());
        idcb.setIdentityAsserted(isIdentityAsserted);
      }
      else if (callbacks[i] instanceof oracle.security.jps.callback.IdentityCallback) {
        oracle.security.jps.callback.IdentityCallback idcb = (oracle.security.jps.callback.IdentityCallback) callbacks[i];
        idcb.setIdentity(getUsername());
        idcb.setIdentityAsserted(isIdentityAsserted());
      }
      else if (callbacks[i] instanceof IdentityStoreCallback) {
        IdentityStoreCallback iscb = (IdentityStoreCallback) callbacks[i];
        iscb.setIdentityStore(getIdentityStore());
      }
      else {
        // Any other type stops the loop with this exception; callbacks earlier in the array have
        // already been filled by then.
        throw new UnsupportedCallbackException(c, "callback of type : " + c + "is not supported ");
      }
    }
  }

  public void setUsernameNoPwdEnabled(boolean usernameNoPwdEnabled) {
    _usernameNoPwdEnabled = usernameNoPwdEnabled;
  }

  public boolean getUsernameNoPwdEnabled() {
    return _usernameNoPwdEnabled;
  }

  public void setIdentityAsserted(boolean isIdentityAsserted) {
    this.isIdentityAsserted = isIdentityAsserted;
  }

  public void setContextProperties(Map<String, String> contextProperties) {
    this.contextProperties = contextProperties;
  }

  public Map<String, String> getContextProperties() {
    return contextProperties;
  }

  public void setContextName(String contextName) {
    this.contextName = contextName;
  }

  public String getContextName() {
    return contextName;
  }

  public IdentityStoreService getIdentityStore() {
    return idStoreService;
  }

  public void setIdentityStore(IdentityStoreService idmStore) {
    idStoreService = idmStore;
  }

  public boolean isIdentityAsserted() {
    return this.isIdentityAsserted;
  }

  /**
   * Stores the isDigest argument, which handle passes to a UsernameTokenCallback alongside the
   * no-password flag.
   */
  public void setUsernameTokenType(boolean isDigest) {
    _isDigest = isDigest;
  }

  public boolean getUsernameTokenType() {
    return _isDigest;
  }

  public void setUsername(String user) {
    _user = user;
  }

  public void setPassword(char[] passwd) {
    _password = passwd;
  }

  public void setDigest(byte[] digest) {
    _digest = digest;
  }

  public void setNonce(byte[] nonce) {
    _nonce = nonce;
  }

  public void setCreated(Date created) {
    _created = created;
  }

  public void setJAZNConfig(JAZNConfig jazncfg) {
    _jazncfg = jazncfg;
  }

  public String getUsername() {
    return _user;
  }

  public char[] getPassword() {
    return _password;
  }

  public byte[] getDigest() {
    return _digest;
  }

  public byte[] getNonce() {
    return _nonce;
  }

  public Date getCreated() {
    return _created;
  }

  public JAZNConfig getJAZNConfig() {
    return _jazncfg;
  }

  public X509Certificate getCertificate() {
    return _x509;
  }

  public void setCertificate(X509Certificate x509) {
    _x509 = x509;
  }

  public void setAssertion(Assertion assertion) {
    _assertion = assertion;
  }

  public Assertion getAssertion() {
    return _assertion;
  }

  public void setX509SubjectName(String name) {
    _x509SubjectName = name;
  }

  public String getX509SubjectName() {
    return _x509SubjectName;
  }


  /**
   * Clears the token data only. The config, the no-password and digest flags, the asserted flag,
   * the context name and properties and the identity store keep their values.
   */
  public void reset() {
    setUsername(null);
    setPassword(null);
    setDigest(null);
    setNonce(null);
    setCreated(null);
    setCertificate(null);
    setAssertion(null);
    setX509SubjectName(null);
  }

}
