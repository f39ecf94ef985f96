/*
 * A PrivilegedAction that returns a java.security.Security property, for use with
 * AccessController.doPrivileged.
 */
package oracle.security.jazn.action;

import java.security.PrivilegedAction;
import java.security.Security;

/**
 * Reads one security property (java.security.Security) as a privileged action; the default is returned when it is unset.
 */
public class GetSecurityPropertyAction implements PrivilegedAction<String> {
   private String _propName;
   private String _defaultVal;

   public GetSecurityPropertyAction(String propName) {
      this(propName, null);
   }

   public GetSecurityPropertyAction(String propName, String defaultVal) {
      _propName   = propName;
      _defaultVal = defaultVal;
   }

   public String run() {
      // Security.getProperty takes no default and returns null when the property is unset, so the
      // default is applied here.
      String s = Security.getProperty(_propName);
      return (s != null) ? s : _defaultVal;
   }
}
