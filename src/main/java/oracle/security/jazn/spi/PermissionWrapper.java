/*
 * Captures a permission's class name, target name and actions as three strings, so resolved and
 * unresolved permissions can be read the same way. For an UnresolvedPermission the values come
 * from splitting its text form on whitespace. For any other permission they come from the object's
 * runtime class and its getName and getActions.
 */
package oracle.security.jazn.spi;

import java.security.Permission;
import java.security.UnresolvedPermission;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.security.jazn.util.SecurityLogger;

public class PermissionWrapper
{
  private String _klass;
  private String _name;
  private String _actions;
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger()
  {
    return LOGGER;
  }

  public PermissionWrapper (Permission p)
  {
    if (p instanceof UnresolvedPermission)
    {
      // Tokens are read in order (marker, class, name, actions), and a token that is absent leaves
      // its field null.
      StringTokenizer stk = new StringTokenizer(p.toString());

      // skip the leading "(unresolved" token
      stk.nextToken();

      if (stk.hasMoreTokens())
        _klass = stk.nextToken();

      if (stk.hasMoreTokens())
        _name = stk.nextToken();

      if (stk.hasMoreTokens())
      {
        String tmpStr = stk.nextToken();
        // remove last ')'
        if (tmpStr.indexOf(')') > 0)
          _actions = tmpStr.substring(0,tmpStr.length()-1);
        else
          _actions = tmpStr;
        // The word null in the text form means there are no actions, so it becomes a real null.
        if (_actions.equals("null"))
          _actions = null;
      }

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "UnresovledPermission=" +
                        p + " this=" + this);
    }
    else
    {
      // The runtime class is used, so a subclass reports its own name rather than a base class
      // name.
      _klass = p.getClass().getName();
      _name = p.getName();
      _actions = p.getActions();

      if (getLogger().isLoggable(Level.FINER))
        getLogger().log(Level.FINER, "Permission=" + p + " this=" + this);
    }
  }

  public String getClassName ()
  {
    return _klass;
  }

  public String getName ()
  {
    return _name;
  }

  public String getActions ()
  {
    return _actions;
  }

  public String toString ()
  {
    return "{PermissionWrapper class=" + _klass + " name=" + _name +
           " actions=" + _actions + "}";
  }
}
