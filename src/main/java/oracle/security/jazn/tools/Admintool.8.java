package oracle.security.jazn.tools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.util.Misc;

/*
 * Shell command handlers that translate rm, pwd and mkdir into
 * administration arguments. The shell directory types are numbered as
 * pwdCommand() shows them.
 */
public class Admintool {

  private static ResourceBundle _errMsg = Misc.getResourceBundle();
  /**
   * Read once when the class loads. Raising the logger to FINER later does not turn on the stack
   * traces logged in mkdirCommand.
   */
  private static boolean _debug = Admintool.getLogger().isLoggable(Level.FINER);

  /**
   * Each directory level n keeps its name at elementAt(1) of _shellPWD[n]: 1 realm, 4 user, 5
   * role, 15 and 16 class names, 18 application, 19 login module class, 20 option. An empty string
   * there means the level was never set, and the handlers treat that as an internal error.
   */
  private static Vector[] _shellPWD;
  private static int _shellDirType;

  /**
   * Maps rm in the current shell directory to one administration call, or to a direct login module
   * change for types 17 and 20.
   */
  private static void rmCommand(String[] arguments)
      throws Exception
  {

    // arguments[0] is the command word itself, so at least one operand must follow it.
    if(arguments.length < 2) throw new Exception("rm: " + _errMsg.getString("INVALID_ARGUMENT"));

    String[] tmpArgs;

    switch(_shellDirType)
    {
      // These types name a single object or a fixed parent, so there is nothing inside them to
      // remove.
      case 0:
      case 1:
      case 4:
      case 5:
      case 12:
        throw new Exception("rm: " + _errMsg.getString("No such element or directory."));

      case 2: // users of a realm
        if( _shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[3];
        tmpArgs[0] = "-remuser";
        tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[2] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case 3: // roles of a realm
        if( _shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[3];
        tmpArgs[0] = "-remrole";
        tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[2] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case 6: // roles of a user
        if(_shellPWD[4].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[5];
        tmpArgs[0] = "-revokerole";
        tmpArgs[1] = "-*";
        tmpArgs[2] = arguments[1];
        tmpArgs[3] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[4] = (String)_shellPWD[4].elementAt(1);
        Admintool.processArgs(tmpArgs);
        break;

      case 7: // permissions of a user
        if (arguments.length < 3)
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[4].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // Three fixed slots, then arguments[1..] from slot 3. That gives 2 + arguments.length
        // slots: "rm cls name act" (length 4) becomes 6, that is -revokeperm, realm, user, cls,
        // name, act.
        tmpArgs = new String[2 + arguments.length];
        tmpArgs[0] = "-revokeperm";
        tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[2] = (String)_shellPWD[4].elementAt(1);
        for (int i = 1; i < arguments.length; i++)
          tmpArgs[i + 2] = arguments[i];

        Admintool.processArgs(tmpArgs);
        break;

      case 8: // roles of a role
        if(_shellPWD[5].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[6];
        tmpArgs[0] = "-revokerole";
        tmpArgs[1] = "-*";
        tmpArgs[2] = arguments[1];
        tmpArgs[3] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[4] = "-role";
        tmpArgs[5] = (String)_shellPWD[5].elementAt(1);
        Admintool.processArgs(tmpArgs);
        break;

      case 9: // permissions of a role
        if(_shellPWD[5].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // Four fixed slots, then arguments[1..] from slot 4, giving 3 + arguments.length slots.
        // Unlike case 7, a single operand is accepted here.
        tmpArgs = new String[3 + arguments.length];
        tmpArgs[0] = "-revokeperm";
        tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String)_shellPWD[5].elementAt(1);
        for (int i = 1; i < arguments.length; i++)
          tmpArgs[i + 3] = arguments[i];

        Admintool.processArgs(tmpArgs);
        break;

      case 10: // users of a role
        if(_shellPWD[5].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[1].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // The path role comes before the realm and the named user goes last. This order differs
        // from cases 6 and 8, where the named role comes first.
        tmpArgs = new String[5];
        tmpArgs[0] = "-revokerole";
        tmpArgs[1] = (String)_shellPWD[5].elementAt(1);
        tmpArgs[2] = (String)_shellPWD[1].elementAt(1);
        tmpArgs[3] = "-*";
        tmpArgs[4] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case 11: // realms
        tmpArgs = new String[2];
        tmpArgs[0] = "-remrealm";
        tmpArgs[1] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      // These only print a message, and rm returns normally.
      case 13:
      case 14:
        Admintool.display(_errMsg.getString("The operation is unsupported."));
        break;

      case 17: // loginmodules
        String appname = arguments[1];
        // The name is looked up first, so an unknown application only prints a message and rm
        // returns normally.
        if(JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames().contains(appname))
          JAZNConfig.getJAZNConfig().getLoginModuleManager().removeApplication(appname);
        else
          Admintool.display(arguments[1]+": "+_errMsg.getString("Application name not found."));
        break;

      case 18: // login modules of an application
        if(_shellPWD[18].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        tmpArgs = new String[3];
        tmpArgs[0] = "-remloginmodule";
        tmpArgs[1] = (String)_shellPWD[18].elementAt(1);
        tmpArgs[2] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case 19:
        Admintool.display(_errMsg.getString("The operation is not permitted."));
        break;

      case 20: // options of a login module
        if (arguments.length < 2)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        if (arguments.length > 2)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        if(_shellPWD[18].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[20].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // Variables declared in a case share the whole switch's scope, so their names must differ
        // from those in every other case.
        String applicationName =
            ((String)_shellPWD[18].elementAt(1));

        String loginModuleClass =
            ((String)_shellPWD[19].elementAt(1));

        String optionName =arguments[1];

        AppConfigurationEntry loginModule =
            JAZNConfig.getJAZNConfig().getLoginModuleManager()
            .getAppConfigurationEntry(applicationName, loginModuleClass);
        if(loginModule == null)
          throw new Exception(_errMsg.getString(
              "The specified loginmodule does not exist."));

        // The entry's options are rebuilt without the named one and written back whole through
        // updateAppConfigurationEntry, keeping the existing control flag. Asking to remove a name
        // that is absent, including from an empty map, fails before any update is made.
        Map options = loginModule.getOptions();
        // Copy of the options without the removed one
        HashMap optionsNew = new HashMap();
        if(!options.isEmpty())
        {
          boolean optionExists = false;
          Set names = options.keySet();
          Iterator nameIter = names.iterator();
          while(nameIter.hasNext()) {
            String name = (String)nameIter.next();
            if(name.equals(optionName)) {
              optionExists = true;
            } else {
              optionsNew.put(name, options.get(name));
            }
          }
          if(!optionExists)
            throw new Exception(_errMsg.getString(
                "The specified option name does not exist."));

          JAZNConfig.getJAZNConfig().getLoginModuleManager().
              updateAppConfigurationEntry(applicationName, loginModuleClass,
                                          loginModule.getControlFlag(), optionsNew);
        }
        else {
          throw new Exception(_errMsg.getString(
              "The specified option name does not exist."));
        }
        break;


      default:
        throw new Exception("rm: " + _errMsg.getString("A JAZN internal error has occurred."));

    }

  }

  /**
   * Builds the shell path from _shellDirType and the names in _shellPWD; type 0 yields "/". With
   * realm "r1" and user "u1", type 6 yields "/realms/r1/users/u1/roles". Names are inserted
   * unchecked, so an empty one leaves a doubled slash.
   */
  private static String pwdCommand()
      throws Exception
  {
    String dir = null;

    dir = "/";

    switch(_shellDirType)
    {
      case 0:
        /* do nothing */
        break;
      case 1:
        dir += "realms/" + _shellPWD[1].elementAt(1);
        break;
      case 2:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/users";
        break;
      case 3:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/roles";
        break;
      case 4:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/users/"
               + _shellPWD[4].elementAt(1);
        break;
      case 5:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/roles/"
               + _shellPWD[5].elementAt(1);
        break;
      case 6:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/users/"
               + _shellPWD[4].elementAt(1) + "/roles";
        break;
      case 7:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/users/"
               + _shellPWD[4].elementAt(1) + "/permissions";
        break;
      case 8:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/roles/"
               + _shellPWD[5].elementAt(1) + "/roles";
        break;
      case 9:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/roles/"
               + _shellPWD[5].elementAt(1) + "/permissions";
        break;
      case 10:
        dir += "realms/" + _shellPWD[1].elementAt(1) + "/roles/"
               + _shellPWD[5].elementAt(1) + "/users";
        break;
      case 11:
        dir += "realms";
        break;
      case 12:
        dir += "policy";
        break;
      case 13:
        dir += "policy/permission-classes";
        break;
      case 14:
        dir += "policy/principal-classes";
        break;
      case 15:
        dir += "policy/permission-classes/"
               + _shellPWD[15].elementAt(1);
        break;
      case 16:
        dir += "policy/principal-classes/"
               + _shellPWD[16].elementAt(1);
        break;
      case 17:
        dir += "loginmodules";
        break;
      case 18:
        dir += "loginmodules/"
               + _shellPWD[18].elementAt(1);
        break;
      case 19:
        dir += "loginmodules/"
               + _shellPWD[18].elementAt(1) + "/"
               + _shellPWD[19].elementAt(1);
        break;
      case 20:
        dir += "loginmodules/"
               + _shellPWD[18].elementAt(1) + "/"
               + _shellPWD[19].elementAt(1) + "/"
               + _shellPWD[20].elementAt(1);
        break;
      default:
        throw new Exception("pwd: " + _errMsg.getString("A JAZN internal error has occurred."));
    }

    return dir;

  }

  /**
   * Maps mkdir in the current shell directory to one administration call. Types 0, 4, 5, 12, 13,
   * 14 and 19 refuse it as not permitted.
   */
  private static void mkdirCommand(String[] arguments)
  {
    try
    {
      String[] tmpArgs;
      if(arguments.length < 2) throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

      switch(_shellDirType)
      {
        case 0:
        case 4:
        case 5:
        case 12:
        case 13:
        case 14:
        case 19:
          throw new Exception(arguments[0] + ": " + _errMsg.getString("The operation is not permitted."));

        case 2: // users of a realm
          // Exactly two operands are required here, and both are passed on in order after the
          // realm.
          if(arguments.length != 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[4];
          tmpArgs[0] = "-adduser";
          tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[2] = arguments[1];
          tmpArgs[3] = arguments[2];
          Admintool.processArgs(tmpArgs);
          break;

        case 3: // roles of a realm
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[3];
          tmpArgs[0] = "-addrole";
          tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[2] = arguments[1];
          Admintool.processArgs(tmpArgs);
          break;

        case 6: // roles of a user
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[4].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[4];
          tmpArgs[0] = "-grantrole";
          tmpArgs[1] = arguments[1];
          tmpArgs[2] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[3] = (String)_shellPWD[4].elementAt(1);
          Admintool.processArgs(tmpArgs);
          break;

        case 7: // permissions of a user
          // At least two operands are required, and they are appended after realm and user.
          if(arguments.length < 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[4].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[2 + arguments.length];
          tmpArgs[0] = "-grantperm";
          tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[2] = (String)_shellPWD[4].elementAt(1);
          for (int i = 1; i < arguments.length; i++)
            tmpArgs[i + 2] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case 8: // roles of a role
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[5].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[5];
          tmpArgs[0] = "-grantrole";
          tmpArgs[1] = arguments[1];
          tmpArgs[2] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[3] = "-role";
          tmpArgs[4] = (String)_shellPWD[5].elementAt(1);
          Admintool.processArgs(tmpArgs);
          break;

        case 9: // permissions of a role
          if(_shellPWD[5].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[3 + arguments.length];
          tmpArgs[0] = "-grantperm";
          tmpArgs[1] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[2] = "-role";
          tmpArgs[3] = (String)_shellPWD[5].elementAt(1);
          for (int i = 1; i < arguments.length; i++)
            tmpArgs[i + 3] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case 10: // users of a role
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[5].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[1].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[4];
          tmpArgs[0] = "-grantrole";
          tmpArgs[1] = (String)_shellPWD[5].elementAt(1);
          tmpArgs[2] = (String)_shellPWD[1].elementAt(1);
          tmpArgs[3] = arguments[1];
          Admintool.processArgs(tmpArgs);
          break;

        case 11: // realms
          // Slot 0, the command word, is replaced by the flag and the rest are copied in place.
          tmpArgs = new String[arguments.length];
          tmpArgs[0] = "-addrealm";
          for (int i = 1; i < arguments.length; i++)
            tmpArgs[i] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case 1:
        case 15:
        case 16:
        // This throws rather than breaks, so control never falls through into case 17 below. Cases
        // 17, 18 and 20 are still matched by value even though they follow default.
        default:
          throw new Exception("mkdir: " + _errMsg.getString("A JAZN internal error has occurred."));

        case 17: // loginmodules
          if(arguments.length < 4)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          // This case takes the same layout as case 18 with the application given explicitly. The
          // operands keep their positions and only slot 0 is replaced.
          tmpArgs = new String[arguments.length];
          tmpArgs[0] = "-addloginmodule";
          tmpArgs[1] = arguments[1];
          tmpArgs[2] = arguments[2];
          tmpArgs[3] = arguments[3];
          for (int i = 4; i < arguments.length; i++)
            tmpArgs[i] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case 18: // login modules of an application
          if(arguments.length < 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[18].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          // The application name from the path is inserted at slot 1, shifting every operand right
          // by one. "mkdir cls flag" (length 3) becomes -addloginmodule, app, cls, flag.
          tmpArgs = new String[arguments.length + 1];
          tmpArgs[0] = "-addloginmodule";
          tmpArgs[1] = (String)_shellPWD[18].elementAt(1);
          tmpArgs[2] = arguments[1];
          tmpArgs[3] = arguments[2];
          for (int i = 3; i < arguments.length; i++)
            tmpArgs[i + 1] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case 20: // options of a login module, given as name=value
        {
          if (arguments.length < 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          if (arguments.length > 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[18].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[20].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          // The split is at the first '=', so "a=b=c" gives name "a" and value "b=c". No '=' at
          // all, an empty name ("=x") or an empty value ("x=") is rejected.
          int index = arguments[1].indexOf('=');

          if (index != -1)
          {
            if ((index == 0) || (arguments[1].length() == index+1))
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          else
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          String applicationName =
              ((String)_shellPWD[18].elementAt(1));

          String loginModuleClass =
              ((String)_shellPWD[19].elementAt(1));

          // With "debug=true", index is 5, giving name "debug" and value "true".
          String optionName = arguments[1].substring(0, index);
          String optionValue = arguments[1].substring(index+1);

          AppConfigurationEntry loginModule =
              JAZNConfig.getJAZNConfig().getLoginModuleManager()
              .getAppConfigurationEntry(applicationName, loginModuleClass);
          if(loginModule == null)
            throw new Exception(_errMsg.getString(
                "The specified loginmodule does not exist."));

          Map options = loginModule.getOptions();
          // A name that already exists is refused rather than overwritten.
          if(!options.isEmpty())
          {
            Set names = options.keySet();
            Iterator nameIter = names.iterator();
            while(nameIter.hasNext()) {
              String name = (String)nameIter.next();
              if(name.equals(optionName)) {
                throw new Exception(_errMsg.getString(
                    "The specified option name already exists for the loginmodule."));
              }
            }
          }
          // Only the new pair is passed to updateLoginModule. rm, by contrast, writes back the
          // full remaining map.
          HashMap optionsNew = new HashMap();
          optionsNew.put(optionName, optionValue);
          updateLoginModule(applicationName, loginModuleClass,
                            loginModule.getControlFlag(), optionsNew);
        }
        break;
      }

    }
    catch(UnsupportedOperationException uoe)
    {
      // Catches UnsupportedOperationException from any handler below. It must stay ahead of
      // catch(Exception): the subclass catch would otherwise be unreachable and would not compile.
      Admintool.display(_errMsg.getString("The operation is unsupported."));
    }
    catch(Exception e)
    {
      // Every mkdir failure ends here as a displayed message, so nothing propagates to the caller.
      // rmCommand and pwdCommand throw to theirs instead.
      Admintool.display(e.getMessage());
      if(_debug) getLogger().log(Level.FINER, e.getMessage(), e);
    }
  }

}
