package oracle.security.jazn.login.module.saml;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.callback.JAZNContextCallback;
import oracle.security.jazn.callback.SAMLTokenCallbackInternal;
import oracle.security.jazn.login.module.IdentityMapper;
import oracle.security.jazn.login.module.RealmLoginModule;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.SAMLPrincipal;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.xmlsec.saml.Assertion;
import oracle.security.xmlsec.wss.WSSException;

/**
 *  <p>
 *  SAMLLoginModule is an implementation of the LoginModule interface for
 *  <code>SAML</code> assertion authentication.
 *  It authenticates user using <code>SAML</code> assertion callback and
 *  <code>SAMLAssertionVerifier</code>.
 *  </p>
 *
 *  @see javax.security.auth.spi.LoginModule
 *  @see oracle.security.jazn.callback.SAMLTokenCallbackInternal
 *
 */
public class SAMLLoginModule extends RealmLoginModule
{
    /**
     * Read from the JAZN config, not the login options. When it is absent the default of true
     * stays; any value other than "true" (trimmed, any case) turns the account requirement off.
     */
    private static final String REQUIRE_USER_ACCOUNT_KEY = "require.user.account";
    // identity management entry : issuer list
    private static final String ISSUER_KEY                  = "issuer.";
    /**
     * Issuer options carry a 1-based index suffix, e.g. "issuer.name.2" and
     * "issuer.keystorepath.2" describe the second issuer.
     */
    private static final String ISSUER_NAME_KEY             = "issuer.name.";
    private static final String ISSUER_TRUSTPOINT_ALIAS_KEY = "issuer.trustpointalias.";
    private static final String ISSUER_KEYSTORE_PATH_KEY    = "issuer.keystorepath.";
    private static final String ISSUER_KEYSTORE_PASSWORD_KEY= "issuer.keystorepassword.";
    private static final String ISSUER_KEYSTORE_TYPE_KEY    = "issuer.keystoretype.";

    /**
     * If this module is configured for the application, user mapping is left to later login
     * modules.
     */
    private static final String THIRD_PARTY_LOGIN_MODULE = "oracle.security.jazn.login.module.LDAPLoginModule";

    private String _mappingAttribute = null;

    /**
     * Filled once during initialize and handed to every verifier, so issuer changes need a new
     * module instance.
     */
    private List _assertionIssuerContexts = new ArrayList();
    // use a third party user repository?
    private boolean _use3rdpartyProvider = false;

    // whether the asserted name must map to a user account in the repository
    private boolean _requireUserAccount = true;

    private final static Logger LOGGER = SecurityLogger.getLogger();
    private final static Logger getLogger()
    { return LOGGER; }

    /**
     *  Initializes this login module with the subject, the callback
     *  handler, shared state and login options, then reads the issuer
     *  and mapping settings and checks for a third party provider.
     */
    public void initialize(Subject        subject,
                           CallbackHandler callbackHandler,
                           Map            sharedState,
                           Map            options)
    {
      // Must run first: initializeProperties uses _callbackHandler and _options set here.
      super.initialize(subject, callbackHandler, sharedState, options);

      initializeProperties();

      // Throws RuntimeException when no application name is available.
      checkFor3rdPartyProvider(ApplicationServerProxy.getApplicationName());
    }

    /**
     *  Authenticates this <code>SAML</code> login module.
     *  Learns SAML assertion from SAML callback, verifies the assertion.
     *  @return true if succeed, or false otherwise
     *
     */
    public boolean authenticate()
        throws LoginException
    {
        try
        {
            // Reset so a repeated call on the same instance cannot report an earlier success.
            _succeeded = false;

            SAMLTokenCallbackInternal scbi = new SAMLTokenCallbackInternal();
            JAZNContextCallback       jzcb = new JAZNContextCallback();

            Callback[] callbacks = new Callback[2];
            callbacks[0] = scbi;
            callbacks[1] = jzcb;

            // Both callbacks go in one call; a handler that rejects either one ends in
            // LoginException.
            _callbackHandler.handle(callbacks);

            Assertion assertion = scbi.getAssertion();
            if (assertion == null)
            { // failed to get valid assertion token
                getLogger().log(Level.SEVERE, "Invalid assertion ");
                throw new LoginException(" Invalid Assertion ");
            }

            // A config supplied through the callback takes precedence over the global one.
            _jznCfg = jzcb.getJAZNConfig();
            if (_jznCfg == null)
            {
              _jznCfg = JAZNConfig.getJAZNConfig();
            }

            // verify() throws WSSException on failure, which becomes a LoginException below.
            SAMLAssertionVerifier verifier =
              new SAMLAssertionVerifier(assertion,
                                        scbi.getSignCertSubjectName(),
                                        _assertionIssuerContexts);
            // verify assertion, throw WSSException if verification failed
            verifier.verify();

            if (getLogger().isLoggable(Level.FINEST))
            { // log debugging info
                getLogger().log(Level.FINEST, "SAML Assertion Verified ");
            }

            // get user name from assertion
            String name = verifier.getName();
            // save user name for jpsprovider
            if (Env.ENABLE_JPS != null)
            {
                // With JPS enabled this returns true without setting _succeeded, looking up a user
                // or adding attribute principals; later modules work from these shared-state
                // entries.
                _sharedState.put("IDENTITY_NAME", name);
                //set IDENTITY ASSERTER to true, no authentication is needed
                _sharedState.put("IDENTITY_ASSERTER", "true");
                //setup application context
                _sharedState.
                put("APPLICATION_CONTEXT_NAME", "oracle.security.wss.jaas.SAMLAuthManager");

                return true;
            }

            // try to find a user from its JAAS store
            // with the name value (need mapping)
            if (!_requireUserAccount)
            { // do not require application user
                // No repository lookup here: the asserted name alone becomes the principal.
                _succeeded = true;
                _name = name;
                // audit success
                auditAuthenticationEvent(_succeeded, name);
                _authPrincipal = new SAMLPrincipal(_name);
            }
            else
            { // need to find the application user
              // the assertion's name format is used for mapping
              // only when no mapping attribute is configured
              String nameFormat = verifier.getNameFormat();
              // This assigns the field itself, so a name format taken from one assertion stays set
              // for later calls on this instance.
              if (_mappingAttribute == null && nameFormat != null)
                  _mappingAttribute = nameFormat;

              // Third-party path returns true without setting _succeeded or principals; the user
              // is resolved by later modules from shared state.
              if (_use3rdpartyProvider)
              { // use other providers to do mapping
                // and setup authentication results for the 3rd providers
                // do not authenticated user if this is the case
                if (_mappingAttribute == null) // default
                    _mappingAttribute = "DN";
                else if (_mappingAttribute.equals("orclADSAMAccountName")) // Active Directory
                {
                  // Only DN, samAccountName, mail and CN leave this chain; e.g. a format of "uid"
                  // ends up as "DN".
                  _mappingAttribute = "samAccountName";
                }
                else if (_mappingAttribute.equals("mail") ||
                         _mappingAttribute.equalsIgnoreCase("CN"))
                { // user name format
                  // do nothing. only these formats are supported yet
                }
                else // unknown format
                { // use default mapping attribute
                    _mappingAttribute = "DN";
                }

                // save name and mapping attribute
                // to be used in later login module
                _sharedState.put("SAML_SUBJECT_NAMEID", name);
                // The rewritten mapping attribute is stored in the field and persists for later
                // calls.
                _sharedState.put("SAML_MAPPING_ATTR", _mappingAttribute);
                return true;
              }
              else
              { // use default jps providers
                // use Xml or LDAP specific logic to find the user
                IdentityMapper mapper =
                  new IdentityMapper(_mappingAttribute,
                                     name,
                                     _jznCfg,
                                     null);

                // A null user is audited as a failure (_succeeded is still false here) and ends
                // the login.
                RealmUser user = mapper.getUser();
                if (user == null)
                { // fatal error, cannot find user name from user repository
                  // audit failure
                  auditAuthenticationEvent(_succeeded, name);
                  String msg = "SAML authentication failed, cannot find user : "
                      + name;
                  getLogger().log(Level.SEVERE, msg);
                  throw new LoginException(msg);
                }

                // authentication succeeded, save name and audit, etc.
                _succeeded     = true;
                // audit success
                auditAuthenticationEvent(_succeeded, name);
                // save authenticated user
                _authPrincipal = user;

                if (getLogger().isLoggable(Level.FINEST))
                { // log debugging info
                    getLogger().log(Level.FINEST,
                        "SAML authenticated user : " +user.getName());
                }

                if (_addRoles)
                { // try to find roles if asked
                  // Inside this block _addRoles is true, so the second argument is always false.
                  _grantedRoles = user.getRealm().getRoleManager().
                                  getGrantedRoles(user, !_addRoles);
                }
              }
            }

            // set attributes to _subject
            List attrs = verifier.getAttributes();
            // Attributes are added only on the no-account and repository paths; the JPS and
            // third-party paths return earlier.
            Set principals = _subject.getPublicCredentials();
            String attr = null;
            Iterator it = attrs.iterator();
            while (it.hasNext())
            {
                attr = it.next().toString();
                principals.add(attr);
            }

            // return authentication results
            return _succeeded;

        } catch (IOException ioe)
        {
            // Each checked failure is rethrown as LoginException carrying only the message text.
            ioe.printStackTrace();

            getLogger().log(Level.SEVERE, "SAML Authentication failed ", ioe);

            throw new LoginException(ioe.getMessage());

        } catch (WSSException e)
        {
            e.printStackTrace();

            getLogger().log(Level.SEVERE, "SAML Assertion verification failed ", e);

            throw new LoginException(e.getMessage());
        } catch (UnsupportedCallbackException ce)
        {
            ce.printStackTrace();

            getLogger().log(Level.SEVERE,
                            "SAML Token Callback is not supported ", ce);

            throw new LoginException(ce.getMessage());

        } catch (JAZNException je)
        {
            je.printStackTrace();

            getLogger().log(Level.SEVERE,
                            "SAML Token Authentication failed ", je);

            throw new LoginException(je.getMessage());
        }
    }


    /**
     *  <p> Initialize login options.
     *  </p>
     *
     *  This method initializes the following options:
     * <ul>
     * <li>assertion issuer contexts</li>
     * <li>require user account or not</li>
     * <li>mapping attribute</li>
     * </ul>
     *
     */
   private void initializeProperties()
   {
       // first, initialize assertion issuer context list
       initializeAssertionIssuerContext();

       JAZNConfig config = JAZNConfig.getJAZNConfig();

       // now, initialize the require user account flag
       String userAccount = config.getProperty(REQUIRE_USER_ACCOUNT_KEY);
       if (userAccount != null)
       { // expecting to have true or false here
                 // E.g. " TRUE " gives true, while "yes" or "1" give false.
                 _requireUserAccount =
             (userAccount.trim().toLowerCase().equals("true")) ? true : false;

         if (getLogger().isLoggable(Level.FINEST))
         { // debugging info
           getLogger().log(Level.FINEST,
                        "Require user account : " + _requireUserAccount);
         }
       }

    // configured mapping attribute; the assertion's name format
    // is used at authentication only when none is configured
    if (_mappingAttribute == null) _mappingAttribute = _mappingAttrValue;

        if (getLogger().isLoggable(Level.FINEST))
        { // debugging info
            getLogger().log(Level.FINEST,
                            "Mapping attribute :" + _mappingAttribute);
        }

    }

    /**
     *  Create a list of assertion issuer contexts.
     *
     *
     */
  private void initializeAssertionIssuerContext()
  {
    try
    {
      // Holds only options whose key begins with "issuer.", keyed by the full option name.
      Map issuers = new HashMap();

      Map.Entry e = null;
      int count = 0;
      String key = null;
      String index = null;

      // first, get list of AssertionIssuerContext
      // setup a SAML callback
      SAMLTokenCallbackInternal scbi = new SAMLTokenCallbackInternal();
      // set callback handler
      Callback[] callbacks={ scbi };
      _callbackHandler.handle(callbacks);

      Iterator it = _options.entrySet().iterator();
      while (it.hasNext())
      {
        e   = (Map.Entry)it.next();
        key = e.getKey().toString();
        if (key.startsWith(ISSUER_KEY))
        {
          issuers.put(key, e.getValue());
          // track the highest issuer index
          index = key.substring(key.lastIndexOf(".")+1);
          // The index is the text after the last dot, e.g. "issuer.name.3" gives 3. A non-numeric
          // suffix throws NumberFormatException and aborts initialization.
          count = (index!= null && Integer.parseInt(index) > count)?
                   Integer.parseInt(index) : count;
        }
      }

      if (getLogger().isLoggable(Level.FINER))
      {
        getLogger().log(Level.FINER,
            (count == 0)?
            "No assertion issuers configured " :
            count + " assertion issuer configured ");
      }

      if (count > 0 )
      {
        AssertionIssuerContext context = null;
        // Every index from 1 to the highest is built; a skipped index yields a context whose
        // fields are all null.
        for (int i=1; i<= count; i++)
        {

            context = new AssertionIssuerContext(issuers.get(ISSUER_NAME_KEY+i),
                                                 issuers.get(ISSUER_TRUSTPOINT_ALIAS_KEY+i),
                                                 issuers.get(ISSUER_KEYSTORE_PATH_KEY+i),
                                                 issuers.get(ISSUER_KEYSTORE_PASSWORD_KEY+i),
                                                 issuers.get(ISSUER_KEYSTORE_TYPE_KEY+i));
          _assertionIssuerContexts.add(context);

          if (getLogger().isLoggable(Level.FINER))
          {
            getLogger().log(Level.FINER, context.toString());
          }
        }
      }
    }
    catch (Exception e)
    {
      getLogger().log(Level.SEVERE, "Error when intializing assertion issuer context ", e);
      throw new java.lang.RuntimeException( "Error when intializing assertion issuer context ",
                                            e.getCause());
    }

  }

    /**
     *  Check the configuration for a third party user repository provider.
     *  If a third party login module is configured (which is not JPS) for
     *  the application, the SAML authentication should not re-authenticate
     *  the users
     *
     */
  private void checkFor3rdPartyProvider(String appName)
  {
      // An absent application name is treated as a programming error, not a login failure.
      if (appName == null)
      { // fatal error : programming error
          getLogger().log(Level.SEVERE, "Invalid application name ");
          throw new java.lang.RuntimeException("Invalid application name ");
      }

      AppConfigurationEntry[] configs =
          Configuration.getConfiguration().getAppConfigurationEntry(appName);
      int numOfConfigs = (configs==null)? 0 : configs.length;
      if (numOfConfigs > 0)
      {
          AppConfigurationEntry entry = null;

          String lmname = null;
          // check if any 3rd party realm LoginModule configured for this appName
          for (int i=0; i<numOfConfigs; i++)
          {
              entry = configs[i];
              lmname = entry.getLoginModuleName();
              // The module name is matched ignoring case.
              if (lmname != null &&
                  lmname.equalsIgnoreCase(THIRD_PARTY_LOGIN_MODULE))
                  _use3rdpartyProvider = true;
          }

          // Two or more configured modules count as a third-party setup even when none is the LDAP
          // module.
          if (!_use3rdpartyProvider && numOfConfigs >= 2)
          { // more than one login module configured
              _use3rdpartyProvider = true;
          }
     }

     if (getLogger().isLoggable(Level.FINEST))
     {
         getLogger().log(Level.FINEST,
             "Use 3rd party user repository : " + _use3rdpartyProvider );
     }
  }

}
