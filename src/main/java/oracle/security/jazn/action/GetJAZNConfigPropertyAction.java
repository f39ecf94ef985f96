/*
 * Wraps a JAZNConfig property lookup in the PrivilegedAction form that
 * AccessController.doPrivileged accepts. run asks the config for the named property, passing the
 * delegate flag, and returns the supplied default when the config yields null.
 */
package oracle.security.jazn.action;

import java.security.PrivilegedAction;

import oracle.security.jazn.JAZNConfig;

public class GetJAZNConfigPropertyAction implements PrivilegedAction<String> {
   private JAZNConfig _config;
   private String _propName;
   private String _defaultVal;
   /**
    * Defaults to true; only the four-argument constructor can turn it off.
    */
   private boolean _delegate = true;

   public GetJAZNConfigPropertyAction(JAZNConfig config, String propName) {
      this(config, propName, null);
   }

   public GetJAZNConfigPropertyAction(JAZNConfig config, String propName, String defaultVal) {
      _config     = config;
      _propName   = propName;
      _defaultVal = defaultVal;
   }

   public GetJAZNConfigPropertyAction(JAZNConfig config, String propName, String defaultVal, boolean delegate) {
      _config     = config;
      _propName   = propName;
      _defaultVal = defaultVal;
      _delegate   = delegate;
   }

   public String run() {
      String s = _config.getProperty(_propName, _delegate);

      return (s != null) ? s : _defaultVal;
   }
}
