package oracle.security.jazn.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.util.Misc;

/* Admintool.java -- This is a utility tool that allows an administrator
 * to list/add/remove users/roles/realms/policies to/from a provider.
 *
 */

public class Admintool
{
    private static JAZNConfig _config;
    private static RealmManager _realmMgr;
    private static String _providertype;
    private static PermissionClassManager _permMgr;
    private static PrincipalClassManager _prncplMgr;
    private static ResourceBundle _errMsg =
        Misc.getResourceBundle();
    private static ResourceBundle _manMsg =
        ResourceBundle.getBundle("oracle.security.jazn.tools." +
                                     "AdmintoolResources");
    /**
     * Evaluated once when the class loads, so later changes to the logger level do not switch
     * debug output on or off.
     */
    private static boolean _debug = getLogger().isLoggable(Level.FINER);
    /**
     * Indexed by shell directory type. In the login module levels, element 1 holds the name of the
     * entry at that level.
     */
    private static Vector[] _shellPWD;
    private static int _shellDirType;

    /**
     * Applies a "set" command to the entry the shell currently points at. arguments[0] is the
     * command name and arguments[1] a single name=value pair. Every error is printed rather than
     * thrown.
     */
    private static void setCommand(String[] arguments) {
        try {
            if (arguments.length < 2)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

            // _shellDirType decides what "set" may change. Only types 19 (a login module entry)
            // and 20 (that entry's options) accept it. The listed types are refused and any other
            // type is reported as an internal error.
            switch (_shellDirType) {
                case 0:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 17:
                case 18:
                    throw new Exception(arguments[0] + ": " +
                        _errMsg.getString("The operation is not permitted."));
                case 19:// login module entry: change its control flag or class
                    if ((arguments.length < 2) | (arguments.length > 2))
                        throw new Exception(
                            _errMsg.getString("INVALID_ARGUMENT"));

                    // At this level element 1 of _shellPWD[18] holds the application name and
                    // element 1 of _shellPWD[19] holds the login module class. An empty value
                    // means the shell path is inconsistent.
                    if ((_shellPWD[18].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
                    if ((_shellPWD[19].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

                    int index = arguments[1].indexOf('=');

                    // The pair needs an '=' followed by at least one character, so "control_flag="
                    // is rejected. An empty name leaves a prefix of "", which matches neither key
                    // and ends in INVALID_ARGUMENT.
                    if ( (index != -1) && (arguments[1].length() != index + 1) ) {
                        
                        if (arguments[1].substring(0, index)
                                        .equalsIgnoreCase("control_flag")) {
                            // The flag change goes through the same -addloginmodule path as the
                            // command line, using the application and class taken from the shell
                            // path.
                            String[] tmpArgs = new String[4];
                            tmpArgs[0] = "-addloginmodule";
                            tmpArgs[1] = (String) _shellPWD[18].elementAt(1);
                            tmpArgs[2] = (String) _shellPWD[19].elementAt(1);
                            tmpArgs[3] = arguments[1].substring(index + 1);
                            processArgs(tmpArgs);
                            return;
                            
                        }
                        else if (arguments[1].substring(0, index)
                                        .equalsIgnoreCase("class")) {
                            String newloginModuleClass = arguments[1].substring(index + 1);
                            String applicationName = (String)  _shellPWD[18].elementAt(1);
                            String currentloginModuleClass = (String) _shellPWD[19].elementAt(1);
                            // If the new class equals the current one, nothing is changed and no
                            // message is shown. Control then reaches the break below.
                            if (!newloginModuleClass.equals(currentloginModuleClass))
                            {
                                // getMatches applies wildcard matching. A new class name
                                // containing '*' is therefore refused if it matches any module
                                // already listed for the application.
                                String matchedLoginModules = getMatches(newloginModuleClass, listLoginModules(applicationName));
                                if (!matchedLoginModules.equals(""))
                                    throw new Exception(_errMsg.getString("The specified loginmodule already exists in the system."));
                                // The entry is read before it is removed so that its control flag
                                // and options carry over to the new class. Swapping these two
                                // steps would lose them.
                                javax.security.auth.login.AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, currentloginModuleClass);
                                remLoginModule(applicationName, currentloginModuleClass);
                                addLoginModule(applicationName, newloginModuleClass, loginModule.getControlFlag(), loginModule.getOptions());
                                // Keeps the shell path on the renamed entry so that later commands
                                // address the new class instead of the removed one.
                                _shellPWD[19].setElementAt(newloginModuleClass, 1);
                                return;
                            }
                        }
                        else
                            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                    }
                    else
                        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                    // Reached only when the class name was unchanged.
                    break;
                case 20:// login module entry: change one of its options
                    if ((arguments.length < 2) | (arguments.length > 2))
                        throw new Exception(
                            _errMsg.getString("INVALID_ARGUMENT"));

                    if ((_shellPWD[18].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
                    if ((_shellPWD[19].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

                    index = arguments[1].indexOf('=');
                    // Here index 0 is rejected explicitly, so both the option name and its value
                    // must be non-empty.
                    if ( (index != -1) && (index != 0) && (arguments[1].length() != index + 1) ) {
                        String applicationName = (String) _shellPWD[18].elementAt(1);
                        String loginModuleClass = (String) _shellPWD[19].elementAt(1);
                        String optionName = arguments[1].substring(0, index);
                        String optionValue = arguments[1].substring(index + 1);
                        javax.security.auth.login.AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, loginModuleClass);
                        if (loginModule == null)
                            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
                        Map options = loginModule.getOptions();
                        HashMap optionsNew = new HashMap();
                        // Only options that already exist can be changed. An entry with no options
                        // gives INVALID_ARGUMENT, and an unknown name is reported below.
                        if (!options.isEmpty())
                        {
                            boolean optionExists = false;
                            Set names = options.keySet();
                            // Option names are compared case-sensitively, and the scan stops at
                            // the first match.
                            for (Iterator nameIter = names.iterator(); nameIter.hasNext();)
                            {
                                String name = (String) nameIter.next();
                                if (name.equals(optionName))
                                {
				    optionsNew.put(name, optionValue);
                                    optionExists = true;
                                    break;
                                }
                            }
                            if (!optionExists)
                                throw new Exception(_errMsg.getString(
                                    "The specified option name does not " +
                                    "exist."));
                            updateLoginModule(applicationName, loginModuleClass, loginModule.getControlFlag(), optionsNew);
                        }
                        else
                            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                    }
                    else
                        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                    return;
                default:
                    throw new Exception("mkdir: " +
                        _errMsg.getString("A JAZN internal error has occurred."));
            }
        } catch (UnsupportedOperationException uoe) {
            display(_errMsg.getString("The operation is unsupported."));
        } catch (Exception e) {
            display(e.getMessage());
            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

    private static void display(String msg) {
        System.out.println(msg);
    }

    /**
     * Re-reads every cached manager from JAZNConfig.getJAZNConfig(), so they reflect whichever
     * configuration it returns at the time of the call.
     */
    private static void refresh() {
        _config = JAZNConfig.getJAZNConfig();
        _realmMgr = _config.getRealmManager();
        _providertype = JAZNConfig.getJAZNConfig().getProviderType();

        // If a getter throws, the assignment does not happen. The field then keeps its previous
        // value, which is null before the first successful call.
        try {
            _permMgr = _config.getPermissionClassManager();
        } catch (Exception ex) {
        }

        try {
            _prncplMgr = _config.getPrincipalClassManager();
        } catch (Exception ex) {
        }
    }

    /**
     * Prints each prompt and appends one line of input to values. At end of input readLine adds
     * null. After an exception the remaining prompts are skipped, so values can end up shorter
     * than queries.
     */
    private static void queryUser(Vector queries, Vector values) {
        try {
            for (int i = 0; i < queries.size(); i++) {
                System.out.print((String) queries.elementAt(i));

                BufferedReader queryReader =
                    new BufferedReader(new InputStreamReader(System.in));
                values.add(queryReader.readLine());
            }
        } catch (Exception ex) {
            display(ex.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, ex.getMessage(), ex);
        }
    }

    /**
     * Returns every value accepted by match, each followed by "\n", or "" when none match. For
     * example, key "a*" over ["ab", "ba", "a"] gives "ab\na\n".
     */
    private static String getMatches(String key, ArrayList values) {
        String matchingValues = new String();

        for (int i = 0; i < values.size(); i++)
            if (match(key, (String) values.get(i)))
                matchingValues += ((String) values.get(i)) + "\n";

        return matchingValues;
    }

    /**
     * "*" matches anything, and an exact match always succeeds. Otherwise only the first '*' is a
     * wildcard: the text before it must start the value and the text after it must end the value.
     * Any later '*' is compared literally. A key without '*' that differs from the value never
     * matches.
     */
    private static boolean match(String key, String value) {
        boolean matches = true;

        if (key.equals("*"))
            return true;

        if (!key.equals(value)) {
            boolean hasWildCard = false;

            for (int i = 0; i < key.length(); i++) {
                if (key.charAt(i) == '*') {
                    hasWildCard = true;
                    matches &= value.startsWith(key.substring(0, i));

                    // A trailing '*' has no suffix, so it checks only the prefix. For example,
                    // "com.*" matches "com.x.Login".
                    if (i < key.length() - 1)
                        matches &= value.endsWith(key.substring(i + 1));

                    break;
                }
            }

            matches &= hasWildCard;
        }

        return matches;
    }

    /**
     * Strips one pair of surrounding double quotes. The input must be non-empty, because charAt(0)
     * throws on "".
     */
    private static String removeQuotes(String input) {
        if ((input.charAt(0) == '"') &&
                (input.charAt(input.length() - 1) == '"'))
            return input.substring(1, input.length() - 1);
        else
            return input;
    }

    /**
     * Returns args[startIndex] unchanged if it does not start with a quote. It returns null when
     * endIndex exceeds args.length, when a second opening quote comes before the close, or when no
     * token before endIndex closes the phrase.
     */
    private static String extractQuotedPhrase(String[] args, int startIndex,
        int endIndex) {
        if (endIndex > args.length)
            return null;

        if (args[startIndex].charAt(0) != '"')
            return args[startIndex];

        String returnString = new String("");
        boolean openQuote = false;

        for (int i = startIndex; i < endIndex; i++) {
            System.out.println(endIndex);
            System.out.println("rs:" + returnString);

            if (args[i].charAt(0) == '"') {
                if (openQuote)
                    return null;
                else {
                    returnString = args[i].substring(1);

                    if (args[i].endsWith("\"")) {
                        return returnString.substring(0,
                            returnString.length());
                    } else {
                        openQuote = true;
                    }
                }
            } else if (args[i].endsWith("\"")) {
                returnString += " " + args[i].substring(0, args[i].length());

                return returnString;
            } else {
                returnString += " " + args[i];
            }
        }

        return null;
    }

    /**
     * Rejoins tokens that were split on whitespace back into quoted arguments. For example,
     * ["\"a", "b\""] becomes ["a b"] and ["\"x\""] becomes ["x"]. Every token must be non-empty. A
     * token ending in \" does not close the quote.
     */
    private static String[] processShellArguments(String[] args)
                                           throws Exception {
        ArrayList returnList = new ArrayList();

        for (int i = 0; i < args.length; i++) {
            if (args[i].charAt(0) == '"') {
                String argument = "";

                while (true) {
                    if (args[i].endsWith("\"") &&
                            (!args[i].endsWith("\\\""))) {
                        argument += (" " + args[i].substring(0, args[i].length() - 1));
                        // The text is built with a leading space before each token, so it begins
                        // with a space followed by the opening quote. Dropping those two
                        // characters leaves the content.
                        argument = argument.substring(2);
                        returnList.add(argument);
                        break;
                    } else {
                        int index = -1;

                        while ((index = args[i].indexOf("\\\"")) != -1) {
                            // Removes the backslash of every \" in a continuation token, leaving a
                            // literal quote. This writes back into the caller's array.
                            args[i] = args[i].substring(0, index) +
                                args[i].substring(index + 1);
                        }

                        argument += (" " + args[i]);

                        // An opening quote that is never closed before the last token is rejected.
                        if (i == (args.length - 1))
                            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

                        i++;
                    }
                }
            } else {
                // An unquoted token that ends in an unescaped quote has no matching opening quote
                // and is rejected.
                if (!(args[i].endsWith("\"") &&
                        (!args[i].endsWith("\\\""))))
                    returnList.add(args[i]);
                else
                    throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            }
        }

        String[] returnArray = new String[returnList.size()];

        for (int i = 0; i < returnList.size(); i++)
            returnArray[i] = (String) returnList.get(i);

        return returnArray;
    }

    private static void usage() {
        display("\nAdmintool usage:");
        display(
            "\n java -jar jazn.jar [-user <username> -password <password> -clustersupport <oracle_home>] [command]\n");
        display(
            "\n-listusers [<realm> [-role <role>|-perm <permission>]] |");
        display("-listroles [<realm> [<user>|-role <role>]] |");
        display("-listrealms [<realm>] |");
        display(
            "-listperms [<realm> {-user <user> |-role <role>} | ");
        display(
            "           <principal_class> <principal_params> | <permission_name>] |");
        display("-listperm <permission_name> |");
        display("-listprncpls [<principal_name>]|");
        display("-listprncpl <principal_name> |");
        display(
            "-listloginmodules [<application_name> [<login-module_class>]] |");
        display("-adduser <realm> <username> <password> |");
        display("-addrole <realm> <role> |");
        display(
            "-addrealm <realm> <admin> {<adminpwd> <adminrole> |");
        display("          <adminrole> <userbase> <rolebase> <realmtype>}");
        display(
            "-addperm <perm_name> <perm_class> <action> <target> [<description>] |");
        display("-addprncpl <prncpl_name> <prncpl_class> <params> [<description>] |");
        display(
            "-addloginmodule <application_name> <login-module_class> <control_flag> [<options>] |");
        display("-remuser <realm> <user> |");
        display("-remrole <realm> <role> |");
        display("-remrealm <realm> |");
        display("-remperm <permission_name> |");
        display("-remprncpl <principal_name> |");
        display("-remloginmodule <application_name> <login-module_name> |");
        display(
            "-grantperm {<realm> {-user user|-role <role>} | <principal_class> <principal_params>}");
        display(
            "           <permission_class> [<permission_params>] |");
        display(
            "-grantrole <role> <realm> {user|-role <to_role>} | ");
        display(
            "-revokeperm {<realm> {-user user|-role <role>} | <principal_class> <principal_params>}");
        display(
            "            <permission_class> [<permission_params>] |");
        display(
            "-revokerole <role> <realm> {user|-role <from_role>} | ");
        display("-setpasswd <realm> <user> <old_pwd> <new_pwd> |");
        display("-checkpasswd <realm> <user> [-pw <password>] |");
        display("-getconfig |");
        display("-convert <filename> <realm> |");
        display("-activateadmin <password> |");
        display("-shell");
        display("-help [<command>]\n");
    }

    /**
     * Shell commands and command-line options share one table of manual texts in
     * AdmintoolResources. The names mkdir, mk and add all show man-add.
     */
    private static void usage(String command) {
        if (command.equals("cd"))
            display(_manMsg.getString("man-cd"));
        else if (command.equals("ls"))
            display(_manMsg.getString("man-ls"));
        else if (command.equals("mkdir") || command.equals("mk") ||
                command.equals("add"))
            display(_manMsg.getString("man-add"));
        else if (command.equals("set"))
            display(_manMsg.getString("man-set"));
        else if (command.equals("rm"))
            display(_manMsg.getString("man-rm"));
        else if (command.equals("pwd"))
            display(_manMsg.getString("man-pwd"));
        else if (command.equals("clear"))
            display(_manMsg.getString("man-clear"));
        else if (command.equals("help"))
            display(_manMsg.getString("man-help"));
        else if (command.equals("man"))
            display(_manMsg.getString("man-man"));
        else if (command.equals("listusers"))
            display(_manMsg.getString("man-listusers"));
        else if (command.equals("listroles"))
            display(_manMsg.getString("man-listroles"));
        else if (command.equals("listrealms"))
            display(_manMsg.getString("man-listrealms"));
        else if (command.equals("listperms"))
            display(_manMsg.getString("man-listperms"));
        else if (command.equals("listperm"))
            display(_manMsg.getString("man-listperm"));
        else if (command.equals("listprncpls"))
            display(_manMsg.getString("man-listprncpls"));
        else if (command.equals("listprncpl"))
            display(_manMsg.getString("man-listprncpl"));
        else if (command.equals("listloginmodules"))
            display(_manMsg.getString("man-listloginmodules"));
        else if (command.equals("adduser"))
            display(_manMsg.getString("man-adduser"));
        else if (command.equals("addrole"))
            display(_manMsg.getString("man-addrole"));
        else if (command.equals("addrealm"))
            display(_manMsg.getString("man-addrealm"));
        else if (command.equals("addperm"))
            display(_manMsg.getString("man-addperm"));
        else if (command.equals("addprncpl"))
            display(_manMsg.getString("man-addprncpl"));
        else if (command.equals("addloginmodule"))
            display(_manMsg.getString("man-addloginmodule"));
        else if (command.equals("remuser"))
            display(_manMsg.getString("man-remuser"));
        else if (command.equals("remrole"))
            display(_manMsg.getString("man-remrole"));
        else if (command.equals("remrealm"))
            display(_manMsg.getString("man-remrealm"));
        else if (command.equals("remperm"))
            display(_manMsg.getString("man-remperm"));
        else if (command.equals("remprncpl"))
            display(_manMsg.getString("man-remprncpl"));
        else if (command.equals("remloginmodule"))
            display(_manMsg.getString("man-remloginmodule"));
        else if (command.equals("grantrole")) {
            // no manual page is shown for grantrole
        }
        else if (command.equals("grantperm"))
            display(_manMsg.getString("man-grantperm"));
        else if (command.equals("revokeperm"))
            display(_manMsg.getString("man-revokeperm"));
        else if (command.equals("revokerole"))
            display(_manMsg.getString("man-revokerole"));
        else if (command.equals("revokerole"))
            display(_manMsg.getString("man-revokerole"));
        else if (command.equals("setpasswd"))
            display(_manMsg.getString("man-setpasswd"));
        else if (command.equals("checkpasswd"))
            display(_manMsg.getString("man-checkpasswd"));
        else if (command.equals("getconfig"))
            display(_manMsg.getString("man-getconfig"));
        else if (command.equals("convert"))
            display(_manMsg.getString("man-convert"));
        else if (command.equals("migrate"))
            display(_manMsg.getString("man-migrate"));
        else if (command.equals("activateadmin"))
            display(_manMsg.getString("man-activateadmin"));
        else if (command.equals("clustersupport"))
            display(_manMsg.getString("man-clustersupport"));
        else if (command.equals("shell"))
            display(_manMsg.getString("man-shell"));
        else
            display(command + ": Unknown command");
    }

    
    /**
     * Returns the named realm, or throws if it does not exist.
     */
    protected static Realm getRealm(String name) throws Exception {
        // Needs _realmMgr, which refresh() sets.
        Realm r = _realmMgr.getRealm(name);

        if (r != null)
            return r;
        else
            throw new Exception(_errMsg.getString(
                    "The specified realm does not exist in the system."));
    }

    private static void shellusage() {
        display("\ncd        ls        set       pwd       help");
        display("mkdir     rm        man       clear\n");
    }
}
