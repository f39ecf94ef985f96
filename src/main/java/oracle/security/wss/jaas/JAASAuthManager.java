/*
 * Authenticates WS-Security requests through JAAS. authenticate accepts only types 1, 2 and 3,
 * builds a WSSCallbackHandler from the stored JAZNConfig, and lets the caller's WSSAuthCallback
 * fill that handler. It then runs a LoginContext under the current application's name. When that
 * name cannot be used, it falls back to a fixed default entry: one entry for type 3 and another
 * for every other type. For type 1 it first probes the handler for digest values and refuses
 * digest login when the application's configuration uses the LDAP login module. getUser delegates
 * to the injected UserManager.
 */
package oracle.security.wss.jaas;

import com.dorbevel.security.User;
import com.dorbevel.security.UserManager;

import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.callback.CreatedCallback;
import oracle.security.jazn.callback.DigestCallback;
import oracle.security.jazn.callback.NonceCallback;
import oracle.security.jazn.callback.WSSAuthCallback;
import oracle.security.jazn.callback.WSSCallbackHandler;
import oracle.security.jazn.util.SecurityLogger;
import oracle.security.wss.SecurityMessages;

public class JAASAuthManager
  implements AuthManager
{
  public static final String DEFAULT_JAAS_LOGINMODULE_CONFIG = "oracle.security.wss.jaas.JAASAuthManager";
  public static final String SAML_JAAS_LOGINMODULE_CONFIG = "oracle.security.wss.jaas.SAMLAuthManager";
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final String THIRD_PARTY_LOGIN_MODULE = "oracle.security.jazn.login.module.LDAPLoginModule";
  private UserManager _jaznUM;
  private JAZNConfig _jaznCfg;

  public JAASAuthManager(UserManager jaznUM, JAZNConfig jaznCfg)
  {
    this._jaznUM = jaznUM;
    this._jaznCfg = jaznCfg;
  }

  private static Logger getLogger()
  {
    return LOGGER;
  }

  /**
   * The caller must pass a context that is not yet logged in. A failed login raises a
   * LoginException, which propagates out of authenticate unchanged.
   */
  private Subject invokeLogin(LoginContext lc)
    throws LoginException
  {
    lc.login();
    Subject s = lc.getSubject();

    // hand back a read-only copy of the authenticated subject
    return new Subject(true, s.getPrincipals(), s.getPublicCredentials(), s.getPrivateCredentials());
  }

  public Subject authenticate(int type, WSSAuthCallback authcb)
    throws LoginException
  {
    // Type 1 is the only type that gets the digest check below, and type 3 is the only type that
    // selects the SAML default entry on fallback.
    if ((type != 1) && (type != 2) && (type != 3))
    {
      SecurityMessages.severeInvalidAuthenticationType(type);
      throw new LoginException("Invalid authentication type : " + type);
    }
    // The empty subject is handed to the LoginContext, and the login modules populate it during
    // login.
    Subject subject = new Subject();

    WSSCallbackHandler wsscb = new WSSCallbackHandler(this._jaznCfg);

    // These properties are null unless the configuration is a non-global XML store with both a
    // realm and a location.
    wsscb.setContextProperties(getApplicationIdStoreProperties(this._jaznCfg));
    if (authcb != null)
    {
      // The callback must fill the handler before isDigestAuth runs, because the digest check
      // reads its values back through this same handler.
      authcb.setupCallback(type, wsscb);

      String appName = ApplicationServerProxy.getApplicationName();
      LoginContext lc = null;
      try
      {
        if ((type == 1) && (isDigestAuth(wsscb)))
        {
          if (is3rdPartyProvider(appName))
          {
            getLogger().log(Level.SEVERE, " Digest authentication is not supported for third party provider like AD/iplanet ... ");

            // UnsupportedOperationException is unchecked and is not a LoginException, so the catch
            // below does not handle it and it escapes authenticate.
            throw new UnsupportedOperationException(" Digest authentication is not supported for third party provider like AD/iplanet ");
          }
        }

        // A LoginException from this constructor, for example when appName has no configuration
        // entry, is handled by retrying with a default entry.
        lc = new LoginContext(appName, subject, wsscb);
      }
      catch (LoginException e)
      {
        // no login configuration for the application, fall back to the default one
        String defaultAppName = null;
        if (type == 3)
          defaultAppName = "oracle.security.wss.jaas.SAMLAuthManager";
        else {
          defaultAppName = "oracle.security.wss.jaas.JAASAuthManager";
        }
        try
        {
          lc = new LoginContext(defaultAppName, subject, wsscb);
        }
        catch (LoginException ex) {
          SecurityMessages.severeNoLoginmodule(defaultAppName);
          // If the default entry also fails, the error becomes an unchecked IllegalStateException
          // instead of a LoginException.
          throw new IllegalStateException("No LoginModule Configured for " + defaultAppName);
        }
      }

      return invokeLogin(lc);
    }
    // A null callback never reaches login, because the handler would have no credentials to offer.
    throw new IllegalStateException("Authentication callback not passed by the security token processor");
  }

  /**
   * Returns null when no UserManager was supplied; otherwise returns whatever the UserManager
   * gives for the name.
   */
  public User getUser(String name)
  {
    User user = null;

    if (this._jaznUM != null)
    {
      user = this._jaznUM.getUser(name);
    }
    return user;
  }

  /**
   * Scans every JAAS configuration entry for appName and returns true as soon as one names the
   * LDAP login module, compared case-insensitively. A null or empty entry list yields false, and a
   * null appName throws.
   */
  private boolean is3rdPartyProvider(String appName)
  {
    if (appName == null)
    {
      getLogger().log(Level.SEVERE, "Invalid application name ");

      throw new RuntimeException("Invalid application name ");
    }
    AppConfigurationEntry[] configs = Configuration.getConfiguration().getAppConfigurationEntry(appName);

    int numOfConfigs = configs == null ? 0 : configs.length;
    if (numOfConfigs > 0)
    {
      AppConfigurationEntry entry = null;
      String lmname = null;

      for (int i = 0; i < numOfConfigs; i++)
      {
        entry = configs[i];
        lmname = entry.getLoginModuleName();

        if ((lmname != null) && (lmname.equalsIgnoreCase("oracle.security.jazn.login.module.LDAPLoginModule")))
        {
          return true;
        }
      }

    }

    return false;
  }

  /**
   * Sends fresh digest, nonce and created callbacks through the handler. Digest authentication is
   * assumed only when all three come back non-null, and any handler failure becomes an
   * IllegalStateException.
   */
  private boolean isDigestAuth(WSSCallbackHandler wsscb)
  {
    DigestCallback digCB = new DigestCallback();
    NonceCallback nonceCB = new NonceCallback();
    CreatedCallback createdCB = new CreatedCallback();

    Callback[] callbacks = { digCB, nonceCB, createdCB };
    try
    {
      wsscb.handle(callbacks);

      byte[] digest = digCB.getDigest();
      byte[] nonce = nonceCB.getNonce();
      Date created = createdCB.getCreated();

      return (digest != null) && (nonce != null) && (created != null);

    }
    catch (Exception ee)
    {
      getLogger().log(Level.SEVERE, "Cannot handle digest, nonce or created callback ");
      throw new IllegalStateException("Cannot handle digest, nonce or created callback ");
    }
  }

  /**
   * Returns properties only for a non-null XML-provider config that differs from the global
   * JAZNConfig and has both a default realm and a location URL. For example, realm r with a URL
   * whose path is /a/b.xml gives subscriber.name=r and location=/a/b.xml. Every other case returns
   * null.
   */
  public static Map<String, String> getApplicationIdStoreProperties(JAZNConfig jConfig)
  {
    if ((jConfig != null) && (!jConfig.equals(JAZNConfig.getJAZNConfig())) && (jConfig.getProviderType().equals("XML")))
    {
      String realm = jConfig.getDefaultRealm();
      URL locUrl = jConfig.getLocationURL();

      if ((realm != null) && (locUrl != null))
      {
        HashMap<String, String> properties = new HashMap<String, String>();
        properties.put("subscriber.name", realm);
        properties.put("location", locUrl.getPath());

        return properties;
      }

    }

    return null;
  }
}
