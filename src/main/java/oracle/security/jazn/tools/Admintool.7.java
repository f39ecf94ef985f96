package oracle.security.jazn.tools;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.util.Misc;

/**
 * Shell-style navigation over realms, policy classes and login modules; all shell state is static,
 * so every caller in the JVM shares one current directory.
 */
public class Admintool
{
  private static PermissionClassManager _permMgr              = null;
  private static PrincipalClassManager _prncplMgr             = null;
  private static ResourceBundle        _errMsg                = Misc.getResourceBundle();
  /**
   * Indexed by directory type. In each Vector, element 0 holds the parent directory type as an
   * Integer, which cd ".." reads back, and element 1 holds the name selected at that level, or ""
   * when none is set. The names used are the realm at 1, user at 4, role at 5, permission class at
   * 15, principal class at 16, application at 18 and loginmodule at 19.
   */
  private static Vector[]              _shellPWD;
  /**
   * Ranges over 0 to 20; any other value makes ls and cd throw an internal error.
   */
  private static int                   _shellDirType          = 0;       // current directory type of the shell
  /**
   * Slot 0 holds the current Realm, slot 1 the selected user and slot 2 the selected role; null
   * means none selected.
   */
  private static ArrayList             _shellState;


  /**
   * arguments[0] is the command word and arguments[1], when present, is a name or pattern.
   * Listings are rebuilt as command-line arguments and handed to processArgs, so each array below
   * must match the option layout processArgs expects.
   */
  private static void lsCommand(String [] arguments) throws Exception
  {
    String [] tmpArgs = null;
    switch(_shellDirType)
    {
      case 0 : // Root
        if(arguments.length != 1 && !arguments[1].equals("realms") &&
           !arguments[1].equals("policy") && !arguments[1].equals("loginmodules"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("realms       policy      loginmodules ");
        break;
      case 1 : // Users & Roles
        if(arguments.length != 1 && !arguments[1].equals("users") && !arguments[1].equals("roles"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("users        roles");
        break;
      case 2 : // List of Users
        // One slot longer than arguments so the realm name fits after the option. For example,
        // "ls" gives {"-listusers", realm} and "ls a*" gives {"-listusers", realm, "a*"}.
        tmpArgs = new String [arguments.length + 1];
        tmpArgs[0] = "-listusers";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        if(tmpArgs.length > 2)
          tmpArgs[2] = arguments[1];
        processArgs(tmpArgs);
        break;
      case 3 : // List of Roles
        // With a pattern the array is {"-listroles", realm, "-*", pattern}, so "-*" must stay
        // right before the pattern.
        if(arguments.length == 2)
          tmpArgs = new String [4];
        else
          tmpArgs = new String [2];
        tmpArgs[0] = "-listroles";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[2] = "-*";
          tmpArgs[3] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case 4 : // User properties (roles and permissions)
        if(arguments.length != 1 && !arguments[1].equals("roles") && !arguments[1].equals("permissions"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("roles        permissions");
        break;
      case 5 : // Role properties (users, roles and permissions)
        if(arguments.length != 1 && !arguments[1].equals("users") && !arguments[1].equals("roles") &&
           !arguments[1].equals("permissions"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("users        roles        permissions");
        break;
      case 6 : // List of roles granted to the user
        // Same layout as the role listing, with the current user name inserted before "-*".
        if(arguments.length == 2)
          tmpArgs = new String [5];
        else
          tmpArgs = new String [3];
        tmpArgs[0] = "-listroles";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        tmpArgs[2] = (String) _shellPWD[4].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[3] = "-*";
          tmpArgs[4] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case 7 : // List of permissions granted to the user
        tmpArgs = new String [4];
        tmpArgs[0] = "-listperms";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        tmpArgs[2] = "-user";
        tmpArgs[3] = (String) _shellPWD[4].elementAt(1);
        processArgs(tmpArgs);
        break;
      case 8 : // List of roles granted to the role
        if(arguments.length == 2)
          tmpArgs = new String [6];
        else
          tmpArgs = new String [4];
        tmpArgs[0] = "-listroles";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String) _shellPWD[5].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[4] = "-*";
          tmpArgs[5] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case 9 : // List of permissions granted to the role
        tmpArgs = new String [4];
        tmpArgs[0] = "-listperms";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String) _shellPWD[5].elementAt(1);
        processArgs(tmpArgs);
        break;
      case 10 : // List of users granted the role
        if(arguments.length == 2)
          tmpArgs = new String [5];
        else
          tmpArgs = new String [4];
        tmpArgs[0] = "-listusers";
        tmpArgs[1] = (String) _shellPWD[1].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String) _shellPWD[5].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[4] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case 11 : // List of realms
        // "ls" alone gives {"-listrealms"} and "ls x" gives {"-listrealms", "x"}.
        tmpArgs = new String [arguments.length];
        tmpArgs[0] = "-listrealms";
        if(tmpArgs.length > 1)
          tmpArgs[1] = arguments[1];
        processArgs(tmpArgs);
        break;
      case 12 : // Under principal-classes and permission-classes
        if(arguments.length != 1 && !arguments[1].equals("principal-classes") &&
           !arguments[1].equals("permission-classes"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
        {
          if(_permMgr == null)
          {
            if(_prncplMgr == null)
              display("");
            else
              display("permission-classes");
          }
          else
          {
            if(_prncplMgr == null)
              display("principal-classes");
            else
              display("");
          }
        }
        break;
      case 13 : // List of permission classes
        tmpArgs = new String [1];
        tmpArgs[0] = "-listperms";
        processArgs(tmpArgs);
        break;
      case 14 : // List of principal classes
        tmpArgs = new String [1];
        tmpArgs[0] = "-listprncpls";
        processArgs(tmpArgs);
        break;
      case 15 : // Under a permission class
        tmpArgs = new String [2];
        tmpArgs[0] = "-listperm";
        tmpArgs[1] = (String) _shellPWD[15].elementAt(1);
        processArgs(tmpArgs);
        break;
      case 16 : // Under a principal class
        tmpArgs = new String [2];
        tmpArgs[0] = "-listprncpl";
        tmpArgs[1] = (String) _shellPWD[16].elementAt(1);
        processArgs(tmpArgs);
        break;
      case 17 : // List of application names
        // Only names containing "*" are matched against the application names. A plain name is
        // reported as not found even when that application exists; use cd to enter it.
        if(arguments.length == 1)
          display(getMatches("*", JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames()));
        else if(arguments.length > 1 && arguments[1].indexOf("*") != -1)
          display(getMatches(arguments[1], JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames()));
        else
          display(arguments[1] + ": " + _errMsg.getString("Application name not found."));
        break;
      case 18 : // List of loginmodules
        // Type 18 is only reached after cd stores an application name, so an empty name here is
        // reported as an internal error.
        if(_shellPWD[18].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(arguments.length == 1)
        {
          tmpArgs = new String [2];
          tmpArgs[0] = "-listloginmodules";
          tmpArgs[1] = (String) _shellPWD[18].elementAt(1);
          processArgs(tmpArgs);
        }
        else
        {
          tmpArgs = new String [3];
          tmpArgs[0] = "-listloginmodules";
          tmpArgs[1] = (String) _shellPWD[18].elementAt(1);
          tmpArgs[2] = arguments[1];
          processArgs(tmpArgs);
        }
        break;
      case 19 : // Under loginmodule
        if(_shellPWD[18].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(_shellPWD[19].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(arguments.length != 1)
        {
          display(arguments[1] + ": " + _errMsg.getString("No such element or directory."));
        }
        else
        {
          String applicationName = (String) _shellPWD[18].elementAt(1);
          String loginModuleClass = (String) _shellPWD[19].elementAt(1);
          AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, loginModuleClass);
          if(loginModule == null)
            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
          // The trailing "options/" line shows the only entry that cd accepts below a loginmodule.
          String description = "\n";
          description = description + "application:\n" + applicationName + "\n\n";
          description = description + "class:\n" + loginModule.getLoginModuleName() + "\n\n";
          description = description + "control_flag:\n" + Misc.getCtlFlg(loginModule.getControlFlag()) + "\n\n";
          description = description + "options/\n";
          display(description);
        }
        break;
      case 20 : // List options of loginmodule
        if(_shellPWD[18].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(_shellPWD[19].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(arguments.length != 1)
        {
          display(arguments[1] + ": " + _errMsg.getString("No such element or directory."));
        }
        else
        {
          String applicationName = (String) _shellPWD[18].elementAt(1);
          String loginModuleClass = (String) _shellPWD[19].elementAt(1);
          AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, loginModuleClass);
          if(loginModule == null)
            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
          String description = "";
          // Every option value is cast to String, so a non-String value makes this throw
          // ClassCastException. With no options, an empty line is displayed.
          Map options = loginModule.getOptions();
          if(!options.isEmpty())
          {
            Set names = options.keySet();
            Iterator nameIter = names.iterator();
            while(nameIter.hasNext())
            {
              String name = (String) nameIter.next();
              String value = (String) options.get(name);
              description = description + name + "=" + value + "\n";
            }
          }
          display(description);
        }
        break;
      default :
        throw new Exception("ls: " + _errMsg.getString("A JAZN internal error has occurred."));
    }
  }

  /**
   * arguments[1] must exist. "/", "." and ".." are handled before the per-directory names, so a
   * realm, user or role with one of those names cannot be entered.
   */
  private static void cdCommand(String [] arguments) throws Exception
  {
    if(arguments[1].equals("/"))
    {
      // Going to the root clears the realm, user and role names and their cached objects together,
      // so no stale selection survives into a later path.
      _shellPWD[1].setElementAt("", 1);
      _shellState.set(0, null);
      _shellPWD[4].setElementAt("", 1);
      _shellState.set(1, null);
      _shellPWD[5].setElementAt("", 1);
      _shellState.set(2, null);
      _shellDirType = 0;
    }
    else if(!arguments[1].equals("."))
    {
      if(arguments[1].equals(".."))
      {
        // The name is cleared before moving up. The parent type is then read from the same Vector,
        // which still holds the old type, so the order of these two lines does not affect the
        // target.
        _shellPWD[_shellDirType].setElementAt("", 1);
        _shellDirType = (int) ((Integer) _shellPWD[_shellDirType].elementAt(0)).intValue();
      }
      else
      {
        switch(_shellDirType)
        {
          case 0 : // Root
            if(arguments[1].equals("realms"))
              _shellDirType = 11;
            else if(arguments[1].equals("policy"))
              _shellDirType = 12;
            else if(arguments[1].equals("loginmodules"))
              _shellDirType = 17;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case 1 : // Users & Roles
            if(arguments[1].equals("users"))
              _shellDirType = 2;
            else if(arguments[1].equals("roles"))
              _shellDirType = 3;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case 2 : // Under a user
            // The lookup result is stored before it is checked. For an unknown user the slot ends
            // up null and the directory stays at 2.
            _shellState.set(1, ((Realm) _shellState.get(0)).getUserManager().getUser(arguments[1]));
            if(_shellState.get(1) != null)
            {
              _shellPWD[4].setElementAt(arguments[1], 1);
              _shellDirType = 4;
            }
            else
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            break;
          case 3 : // Under a role
            _shellState.set(2, ((Realm) _shellState.get(0)).getRoleManager().getRole(arguments[1]));
            if(_shellState.get(2) != null)
            {
              _shellPWD[5].setElementAt(arguments[1], 1);
              _shellDirType = 5;
            }
            else
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            break;
          case 4 : // Under roles and permissions
            if(arguments[1].equals("roles"))
              _shellDirType = 6;
            else if(arguments[1].equals("permissions"))
              _shellDirType = 7;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case 5 : // Under users and roles and permissions
            if(arguments[1].equals("roles"))
              _shellDirType = 8;
            else if(arguments[1].equals("users"))
              _shellDirType = 10;
            else if(arguments[1].equals("permissions"))
              _shellDirType = 9;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case 6 : // Under a role via user
            // Entering a role from a user's role list drops the user selection and lands in the
            // plain role directory 5. This keeps only the role name set, so the later listings
            // read the role from _shellPWD[5].
            _shellState.set(2, ((Realm) _shellState.get(0)).getRoleManager().getRole(arguments[1]));
            if(_shellState.get(2) != null)
            {
              _shellPWD[4].setElementAt("", 1);
              _shellState.set(1, null);
              _shellPWD[5].setElementAt(arguments[1], 1);
              _shellDirType = 5;
            }
            else
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            break;
          case 7 : // Under a permission via user
          case 9 : // Under a permission via role
            // Permissions have no subdirectories. The message is shown without throwing, and the
            // directory does not change.
            display(_errMsg.getString("The operation is unsupported."));
            break;
          case 8 : // Under a role via role
            // Moving from a role to one of its granted roles replaces the current role and stays
            // at type 5.
            _shellState.set(2, ((Realm) _shellState.get(0)).getRoleManager().getRole(arguments[1]));
            if(_shellState.get(2) != null)
            {
              _shellPWD[5].setElementAt(arguments[1], 1);
              _shellDirType = 5;
            }
            else
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            break;
          case 10 : // Under a user via role
            // This mirrors the role case: the role selection is dropped and the shell lands in
            // user directory 4.
            _shellState.set(1, ((Realm) _shellState.get(0)).getUserManager().getUser(arguments[1]));
            if(_shellState.get(1) != null)
            {
              _shellPWD[5].setElementAt("", 1);
              _shellState.set(2, null);
              _shellPWD[4].setElementAt(arguments[1], 1);
              _shellDirType = 4;
            }
            else
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            break;
          case 11 : // Under a realm
            // getRealm's result is cached here so that users and roles below can be looked up
            // through it. When the realm is not found, slot 0 is left null.
            _shellState.set(0, getRealm(arguments[1]));
            if(_shellState.get(0) != null)
            {
              _shellPWD[1].setElementAt(arguments[1], 1);
              _shellDirType = 1;
            }
            else
              throw new Exception(_errMsg.getString("The specified realm does not exist in the system."));
            break;
          case 12 : // Under principal-classes and permission-classes
            if(arguments[1].equals("principal-classes"))
              _shellDirType = 14;
            else if(arguments[1].equals("permission-classes"))
              _shellDirType = 13;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case 13 : // Under a permission class
            // Surrounding quotes are removed so that names typed in quotes still match the listed
            // class names. A name that is not found only shows a message, and the shell stays in
            // type 13.
            String permname = removeQuotes(arguments[1]);
            if(listPerms().contains(permname))
            {
              _shellPWD[15].setElementAt(permname, 1);
              _shellDirType = 15;
            }
            else
              display(_errMsg.getString("Permission class not found."));
            break;
          case 14 : // Under a principal class
            String prncplname = removeQuotes(arguments[1]);
            if(listPrincipals().contains(prncplname))
            {
              _shellPWD[16].setElementAt(prncplname, 1);
              _shellDirType = 16;
            }
            else
              display(_errMsg.getString("Principal class not found."));
            break;
          case 17 : // Under an application name
            String appname = arguments[1];
            // The application name must match exactly; patterns are not expanded here.
            if(JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames().contains(appname))
            {
              _shellPWD[18].setElementAt(appname, 1);
              _shellDirType = 18;
            }
            else
              throw new Exception(_errMsg.getString("Application name not found."));
            break;
          case 18 : // Under loginmodules
            String applogmod = arguments[1];
            if(_shellPWD[18].elementAt(1).equals(""))
              throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
            // The loginmodule is looked up under the application stored at level 18. The name is
            // only kept if that pair resolves.
            if(JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry((String) _shellPWD[18].elementAt(1), applogmod) != null)
            {
              _shellPWD[19].setElementAt(applogmod, 1);
              _shellDirType = 19;
            }
            else
              throw new Exception(_errMsg.getString("Loginmodule class not found."));
            break;
          case 19 : // Under loginmodule
            String logmodopt = arguments[1];
            if(_shellPWD[18].elementAt(1).equals(""))
              throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
            if(_shellPWD[19].elementAt(1).equals(""))
              throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
            // "options" is the only child of a loginmodule, matching what ls shows at type 19.
            if(logmodopt.equals("options"))
            {
              _shellPWD[20].setElementAt(logmodopt, 1);
              _shellDirType = 20;
            }
            else
              throw new Exception(arguments[0] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case 20 : // Under options
            // Options are leaf values, so nothing can be entered below them.
            throw new Exception(arguments[0] + ": " +_errMsg.getString("No such element or directory."));
          default :
            throw new Exception("cd: " + _errMsg.getString("A JAZN internal error has occurred."));
        }
      }
    }
  }

}
