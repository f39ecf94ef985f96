/*
 * Exposes JAZN configuration objects and the current servlet request and response through a JAAS
 * Callback, each looked up by one of four fixed class-name keys. A handler fills the two config
 * fields through the setters. Callers then test a key with supports and fetch the matching object
 * with getContextObject. That method returns the stored configs, or asks ApplicationServerProxy
 * for the request and response keys.
 */
package oracle.security.jazn.callback;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.callback.Callback;

import oracle.security.jazn.ApplicationServerProxy;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNWebAppConfig;
import oracle.security.jazn.util.SecurityLogger;

public class JAZNContextCallback implements Callback
{
  // Constants
  public  static final String JAZN_CONFIG                = "oracle.security.jazn.JAZNConfig";
  public  static final String JAZN_WEB_APP_CONFIG        = "oracle.security.jazn.JAZNWebAppConfig";
  public  static final String HTTP_SERVLET_REQUEST       = "javax.servlet.http.HttpServletRequest";
  public  static final String HTTP_SERVLET_RESPONSE      = "javax.servlet.http.HttpServletResponse";

  /**
   * Key order carries no meaning, because supports and getContextObject both match keys ignoring
   * case.
   */
  private static         String[] s_keys = {
    JAZN_CONFIG,
    JAZN_WEB_APP_CONFIG,
    HTTP_SERVLET_REQUEST,
    HTTP_SERVLET_RESPONSE
  };

  private static final Logger      LOGGER        = SecurityLogger.getLogger();

  private static final Logger getLogger() {
    return LOGGER;
  }

  private JAZNConfig _config;
  private JAZNWebAppConfig _jwaConfig;

  public JAZNContextCallback() {}

  /**
   * key must be non-null, since equalsIgnoreCase is called on it; for example
   * "ORACLE.SECURITY.JAZN.JAZNCONFIG" is supported.
   */
  public boolean supports(String key) {
    for (int i=0; i<s_keys.length; i++) {
      if (key.equalsIgnoreCase(s_keys[i])) {
        return(true);
      }
    }
    return(false);
  }

  public JAZNConfig getJAZNConfig() {
    return(_config);
  }

  public JAZNWebAppConfig getJAZNWebAppConfig() {
    return(_jwaConfig);
  }

  public void setJAZNConfig(JAZNConfig config) {
    if ( getLogger().isLoggable(Level.FINER) ) {
       getLogger().log(Level.FINER, "config="+config);
    }
    // Passing null does not clear the field; it stores whatever JAZNConfig.getJAZNConfig() returns
    // instead.
    _config = (config != null) ? config : JAZNConfig.getJAZNConfig();
  }

  public void setJAZNWebAppConfig(JAZNWebAppConfig jwaConfig) {
    if ( getLogger().isLoggable(Level.FINER) ) {
       getLogger().log(Level.FINER, "jwaConfig="+jwaConfig);
    }
    _jwaConfig = jwaConfig;
  }

  public String[] getKeys() {
    return(s_keys);
  }

  /**
   * The data argument is only logged. Unknown keys return null, as do the config keys whose setter
   * was never called.
   */
  public Object getContextObject(String key, Object data) {
    if ( getLogger().isLoggable(Level.FINER) ) {
       getLogger().log(Level.FINER, "key="+key+" data="+data);
    }
    if (key.equalsIgnoreCase(JAZN_CONFIG)) {
      return(getJAZNConfig());
    } else if (key.equalsIgnoreCase(JAZN_WEB_APP_CONFIG)) {
      return(getJAZNWebAppConfig());
    } else if (key.equalsIgnoreCase(HTTP_SERVLET_REQUEST)) {
      return(ApplicationServerProxy.getHttpServletRequest());
    } else if (key.equalsIgnoreCase(HTTP_SERVLET_RESPONSE) ) {
      return(ApplicationServerProxy.getHttpServletResponse());
    }
    
    return(null);
  }
}
