package oracle.security.jazn.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.Configuration;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.util.SecurityLogger;

/**
 * This class extends <code>javax.security.auth.login.Configuration</code> from
 * Java 2 Security to encapsulate JAZN's security interface.
 */
public class LoginConfigProvider extends Configuration
{
  private LoginModuleManager _lmm;
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  // PUBLIC ====================================================================
  /**
   * Creates a new <code>LoginConfigProvider</code> object.
   */
  public LoginConfigProvider ()
  {
    // Resolved once at construction; every lookup and refresh below goes to this same manager.
    _lmm = JAZNConfig.getOC4JInstanceXMLConfig().getLoginModuleManager();
    // Guarded so the message string is only built when FINE logging is enabled.
    if (getLogger().isLoggable(Level.FINE))
      getLogger().log(Level.FINE, "LoginConfigProvider.ctr: lmm=" + _lmm);
  }

  /**
   * Return the AppConfigurationEntry(s) for all of the <code>LoginModule</code>
   * classes needed by an application.
   *
   * @param applicationName the name of the application whose
   *                        <code>LoginModule</code>s should be returned
   * @return the AppConfigurationEntry(s) corresponding to the
   *          <code>LoginModule</code>s configured for the specified application
   *
   * @see javax.security.auth.login.AppConfigurationEntry
   */
  public AppConfigurationEntry[] getAppConfigurationEntry (String
                                                           applicationName)
  {
    // The manager's result is returned as is, including whatever it gives for an unknown
    // application name.
    return _lmm.getAppConfigurationEntry(applicationName);
  }

  /**
   * Update/refresh the in-memory configuration of this
   * <code>Configuration</code> object.
   */
  public void refresh ()
  {
    // The manager reloads its own state; this object keeps no copy of its own.
    _lmm.refresh();
  }
}
