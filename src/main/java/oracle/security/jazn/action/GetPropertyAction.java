/*
 * A PrivilegedAction that returns a system property, for use with AccessController.doPrivileged.
 */
package oracle.security.jazn.action;

import java.security.PrivilegedAction;

/**
 * Reads one system property as a privileged action; the default is returned when it is unset.
 */
public class GetPropertyAction implements PrivilegedAction<String> {
   private String _propName;
   private String _defaultVal;

   public GetPropertyAction(String propName) {
      this(propName, null);
   }

   public GetPropertyAction(String propName, String defaultVal) {
      _propName   = propName;
      _defaultVal = defaultVal;
   }

   public String run() {
      // System.getProperty falls back to the default itself; with no default, an unset property
      // gives null.
      return System.getProperty(_propName, _defaultVal);
   }
}
