/*
 * Validates WS-Security username tokens from a security header against a username-token policy,
 * then authenticates each token through an AuthManager and merges the resulting principals into
 * one Subject. getSubject walks the tokens and stores the current token's name, password or
 * digest, nonce and created time in instance fields. It then calls authenticate with this object
 * as the callback. setupCallback copies those fields into a callback handler, so the fields must
 * be filled by validation before authenticate runs. Because the fields hold the state of the token
 * being processed, one instance carries one request's token data.
 */
package oracle.security.wss;

import com.dorbevel.security.User;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.config.VerifyUsernameTokenConfigType;
import oracle.security.wss.jaas.AuthManager;
import oracle.security.wss.ncache.NonceCache;
import oracle.security.xmlsec.wss.WSSException;
import oracle.security.xmlsec.wss.WSUCreated;
import oracle.security.xmlsec.wss.username.UsernameToken;

public class UsernameTokenProcessor implements SecurityTokenProcessor, WSSAuthCallback
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * The next five fields hold data of the token currently being processed; getSubject overwrites
   * them for each token and setupCallback reads them.
   */
  private String name;
  private char[] passwd;
  private byte[] digest;
  private byte[] nonce;
  private WSUCreated created;

  /**
   * _clockskew is handed to NonceCache.verifyCreated and _cachettl to NonceCache.verifyNonce, both
   * fixed at construction.
   */
  private int _clockskew;
  private int _cachettl;
  /**
   * Set only when the first token authenticates, from authmgr.getUser with that token's name, and
   * returned by getUser.
   */
  private User _user = null;
  /**
   * When true, getSubject runs only the nonce and created checks and skips password validation;
   * the flag is also passed to the callback handler.
   */
  private boolean _noPwdEnabled = false;
  /**
   * True when the current token's PasswordType equals the PasswordDigest URI, ignoring case;
   * handed to the callback handler as the token type.
   */
  private boolean _isDigest = false;

  /**
   * All token fields start null, so a new processor carries no token data until getSubject fills
   * it.
   */
  public UsernameTokenProcessor(int clockskew, int cachettl, boolean noPwdEnabled)
  {
    this.name = null;
    this.passwd = null;
    this.digest = null;
    this.nonce = null;
    this.created = null;
    this._clockskew = clockskew;
    this._cachettl = cachettl;
    this._noPwdEnabled = noPwdEnabled;
  }

    public int getType()
    {
        // The same code 1 is passed to authmgr.authenticate in getSubject.
        return 1;
    }

    public Subject getSubject(AuthManager authmgr,
                              oracle.security.xmlsec.wss.WSSecurity sec,
                              Object policy) throws WSSException
    {
        // No policy means no username-token verification is required, so null is returned without
        // reading the header.
        if (policy == null)
            return null;
        Subject s = null;
        VerifyUsernameTokenConfigType authreq = (VerifyUsernameTokenConfigType)policy;
        // A null token list throws INVALID_SECURITY below, while an empty list skips the loop and
        // returns a null Subject.
        List untokens = sec.getUsernameTokens();
        if (untokens != null)
        {
            Iterator i = untokens.iterator();
            while (i.hasNext())
            {
                UsernameToken untoken = (UsernameToken)i.next();
                // The name is stored before validation so that setupCallback and the log can use
                // it; with several tokens the field ends up holding the last one.
                this.name = untoken.getUsername();
                if (this.name == null)
                {
                SecurityMessages.warningMissingUserName();
                    throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
                                           "Missing user name in security token");
                }
                
                // Get the 'PasswordType' URI from the wsse:UsernameToken
                String type = untoken.getPasswordType();
                
                // _isDigest=true when password type = DIGEST
                _isDigest = (type!=null && type.equalsIgnoreCase("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest"));
                
                // If no password is expected, then do nonce and created validation
                if (_noPwdEnabled)
                {
                  doNonceValidation(untoken,authreq);
                  doCreatedValidation(untoken,authreq);
                }
                // Otherwise do password validation
                else
                {  
                  // Besides checking the password, this path stores nonce, created, and either
                  // passwd or digest for setupCallback.
                  doPasswordValidation(untoken,authreq);
                }
                try {
                    // authenticate receives this processor as its callback, so it must run after
                    // validation has filled the fields; a LoginException becomes
                    // FAILED_AUTHENTICATION with the same message.
                    Subject tmp = authmgr.authenticate(1,this);
                    // The first authenticated Subject becomes the result and later tokens only add
                    // principals to it; for example, two tokens for users A and B yield one
                    // Subject holding both principal sets.
                    if (s == null)
                    {
                        s = tmp;
                    // Get the User object while we are in the WS stack
                        _user = authmgr.getUser(this.name);
                    }
                    else
                        s.getPrincipals().addAll(tmp.getPrincipals());
                }
                catch (LoginException le)
                {
                    throw new WSSException(WSSException.FAILED_AUTHENTICATION,
                                           le.getMessage());
                }
            }
            if(getLogger().isLoggable(Level.FINEST))
              getLogger().log(Level.FINER,"Found subject : " + s + " for user : " +
                                                  this.name + " for User Object: " + _user);
            return s;
        }
        else
            throw new WSSException(WSSException.INVALID_SECURITY,
                                   "Policy requires username token authentication");
    }

    /**
     * The type argument is not used; Created is set only when present, so its value is never read
     * from a null object.
     */
    public void setupCallback(int type, WSSCallbackHandler wsscb)
    {
      // Regardless of whether a username token password is in the header,
      // the provisioning of callbacks to indicate that a password is not
      // expected must still be done.
      wsscb.setUsernameNoPwdEnabled(_noPwdEnabled);
      wsscb.setUsername(this.name);
      wsscb.setPassword(this.passwd);
      wsscb.setNonce(this.nonce);
        if (created != null)
            wsscb.setCreated(this.created.getValue());
        wsscb.setDigest (this.digest);
        wsscb.setUsernameTokenType(_isDigest);
        if(getLogger().isLoggable(Level.FINEST))
            getLogger().log(Level.FINEST,"name: " + name + ", nonce: " + nonce + ", _noPwdEnabled: " + _noPwdEnabled + ", _isDigest: " + _isDigest + ", password and digest set in WSSCallbackHandler");
    }

  /**
   * Checks the token's password type against the policy, runs the nonce and created checks, and
   * then extracts either the plain password or the digest.
   */
  private void doPasswordValidation(UsernameToken untoken,
        VerifyUsernameTokenConfigType authreq) throws WSSException
  {
    String ptype = untoken.getPasswordType();
    
    if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST,"Passoword type : " + ptype);

    // A token without a PasswordType is treated as PasswordText.
    if (ptype == null)
      ptype = "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText";

    String reqtype = authreq.getPasswordType();
    // def is true when the policy names no password type; then both token types pass, and a
    // missing plain password is tolerated. When a policy type is set, a PasswordText token passes
    // only with PLAINTEXT and a PasswordDigest token only with DIGEST, both compared ignoring
    // case.
    boolean def = (reqtype == null);

    // if ptype is the OASIS PasswordText URI but the policy does not
    // allow PLAINTEXT --> throw error
    if (!def && ptype.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText")
        && !(reqtype.equalsIgnoreCase("PLAINTEXT")))
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
          "Policy requires PLAINTEXT passwords");

    // if ptype is the OASIS PasswordDigest URI but the policy does not
    // allow DIGEST --> throw error
    if (!def && ptype.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest")
        && !(reqtype.equalsIgnoreCase("DIGEST")))
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
          "Policy requires DIGEST passwords");

    // always do nonce and created validation
        this.nonce = doNonceValidation(untoken,authreq);
        // The nonce and created values are kept in fields because the digest branch below needs
        // both and setupCallback passes them on.
        this.created = doCreatedValidation(untoken,authreq);

    // process password according to type
      if (ptype.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordText"))
    {
        try {
            // A NullPointerException while reading the password is treated as an absent password.
            this.passwd = untoken.getPassword();
        } catch(NullPointerException npe) {
            this.passwd = null;
        }
      // do not check if password is optional
      if (!def && this.passwd == null)
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
          "Missing password value");
    }
      else if (ptype.equals("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest"))
      {
      // Any PasswordType URI other than the two known ones reaches the final else and is rejected
      // as unrecognized.
      this.digest = untoken.getPasswordDigest();
      if (this.digest == null)
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            "Missing digest value");
      // For a digest token, doNonceValidation and doCreatedValidation have already thrown if
      // either value was missing, so this check repeats that rule.
      if (this.nonce == null || this.created == null)
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            "Digest passwords require nonce and created");
    }
    else
      throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
          "Unrecognized password type");
  }

  /**
   * Returns the token's nonce, which may be null when neither the policy nor a digest password
   * requires one.
   */
  private byte[] doNonceValidation(UsernameToken untoken,
      VerifyUsernameTokenConfigType authreq) throws WSSException
  {
    String ptype = untoken.getPasswordType();
    if(getLogger().isLoggable(Level.FINEST))
      getLogger().log(Level.FINEST,"Passoword type : " + ptype);

    // fetch nonce from input security header
    byte[] bNonce = untoken.getNonce();

    // throw error if nonce missing from header
    // always require a nonce for digest passwords
    if (bNonce == null && (authreq.isRequireNonce() ||
      "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(ptype)))
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            "Policy requires nonce");

    if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST,"Nonce : " + bNonce);

    // do replay rule check if stated in policy and if nonce present
    // replay rule check if present optional except for digest passwords
    // (always do replay rule check for digest passwords)
    if (("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(ptype)
         || authreq.isRequireNonce()) &&
      !NonceCache.verifyNonce(bNonce,_cachettl))
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            "Replay of Nonce detected");

    // A required nonce reaching this point has passed NonceCache.verifyNonce with _cachettl. A
    // nonce that is present but not required is returned without the replay check.
    return bNonce;
  }

  /**
   * Mirrors the nonce check for the Created timestamp: a missing value throws when the policy or a
   * digest password requires it, and a present required value must pass NonceCache.verifyCreated
   * within _clockskew.
   */
  private WSUCreated doCreatedValidation(UsernameToken untoken,
      VerifyUsernameTokenConfigType authreq) throws WSSException
  {
    String ptype = untoken.getPasswordType();
    if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST,"Passoword type : " + ptype);

    // fetch created from input security header

    WSUCreated wsuCreated = untoken.getCreated();

    // throw error if created missing from header
    // always require created if digest passwords are used
    if (wsuCreated == null && (authreq.isRequireCreated() ||
      "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(ptype)))
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            "Policy requires created");

    if(getLogger().isLoggable(Level.FINEST))
        getLogger().log(Level.FINEST,"Created: " + wsuCreated);

    // do validation of created if stated in policy and if
    // created element present
    // validation if present optional for non-digest passwords
    // (always do validation for digest passwords)
    if (("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest".equals(ptype)
         || authreq.isRequireCreated()) && (wsuCreated != null) &&
      !NonceCache.verifyCreated(wsuCreated.getValue(),this._clockskew))
        throw new WSSException(WSSException.INVALID_SECURITY_TOKEN,
            "Clock skew too great");
    
    // A Created value that is present but not required is returned without the skew check.
    return wsuCreated;
  }

  public User getUser()
  {
    // Null until getSubject has authenticated at least one token.
    return _user;
  }
}
