/*
 * Wraps System.setProperty in a PrivilegedAction so the write can run through
 * AccessController.doPrivileged; the name and value are fixed when the action is built.
 */
package oracle.security.jazn.action;

import java.security.PrivilegedAction;

/**
 * Sets one system property as a privileged action and returns its previous value.
 */
public class SetSystemPropertyAction implements PrivilegedAction<String> {
   private String _propName;
   private String _value;

   public SetSystemPropertyAction(String propName, String value) {
      _propName = propName;
      _value    = value;
   }

   public String run() {
      // System.setProperty throws NullPointerException for a null name or value and
      // IllegalArgumentException for an empty name.
      return System.setProperty(_propName, _value);
   }
}
