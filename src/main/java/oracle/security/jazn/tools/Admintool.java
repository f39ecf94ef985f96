/*
 * Administers a JAZN configuration from the command line or from an interactive shell. main parses
 * the login and cluster options and authenticates through a JAAS LoginContext. It then runs
 * processArgs as the logged-in Subject, after which updateconfig may push the change through a
 * reflectively loaded cluster utility and always ends the process. processArgs sends each
 * dash-prefixed command to list, add, remove, grant, revoke and password helpers that work on the
 * realm, role, user, permission-class, principal-class and login-module managers and on the
 * JAZNPolicy, all cached in static fields by refresh. The shell, started by -shell or -script,
 * treats the store as a directory tree whose position lives in _shellDirType, _shellPWD and
 * _shellState, and turns cd, ls, mkdir, rm and set into processArgs calls built from that
 * position.
 */
package oracle.security.jazn.tools;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.security.auth.Subject;
import javax.security.auth.login.AccountExpiredException;
import javax.security.auth.login.CredentialExpiredException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.action.SetSystemPropertyAction;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.realm.RealmManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import javax.security.auth.login.AppConfigurationEntry;
import java.lang.reflect.Constructor;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Principal;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectExistsException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.realm.Realm;
import oracle.security.jazn.realm.RealmRole;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.realm.RoleManager;
import oracle.security.jazn.realm.UserManager;
import oracle.security.jazn.spi.xml.XMLRealmManager;
import oracle.security.jazn.util.NVPair;
import java.security.CodeSource;
import java.util.Hashtable;
import java.util.Map;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.realm.InitRealmInfo;
import oracle.security.jazn.spi.xml.XMLPermissionClassManager;
import oracle.security.jazn.spi.xml.XMLRoleManager;
import oracle.security.jazn.util.ItemDesc;
import java.io.FileInputStream;
import java.security.cert.Certificate;
import javax.naming.NoPermissionException;
import oracle.security.jazn.spi.xml.XMLRealmUser;
import oracle.xml.parser.v2.DOMParser;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StreamTokenizer;

public class Admintool {
    /**
     * Subject authenticated by login, kept here after the policy check; main itself uses the
     * returned value for doAsPrivileged.
     */
    private static Subject _subject = null;
    private static final String _ver = "JAZN Admintool (11/05/2002)";
    /**
     * _config, _realmMgr and _providertype are filled together by refresh; init treats any of them
     * still being null as an installation that is not configured.
     */
    private static JAZNConfig _config = null;
    private static RealmManager _realmMgr = null;
    /**
     * Compared case-insensitively against "XML" and "LDAP" throughout; it decides which operations
     * are refused, which manager casts are made and whether grants and policy queries use a
     * CodeSource.
     */
    private static String _providertype = null;
    /**
     * _permMgr and _prncplMgr keep their previous value when refresh fails to fetch them, because
     * refresh ignores those two exceptions.
     */
    private static PermissionClassManager _permMgr = null;
    private static PrincipalClassManager _prncplMgr = null;
    /**
     * Looked up with the English message text itself as the key, so a getString literal that
     * differs from the bundle's keys throws MissingResourceException instead of showing a message.
     */
    private static ResourceBundle _errMsg = Misc.getResourceBundle();
    /**
     * Holds the man pages shown by usage(String), keyed as "man-" followed by the command name.
     */
    private static ResourceBundle _manMsg = ResourceBundle.getBundle("oracle.security.jazn.tools.AdmintoolResources");
    /**
     * Cluster propagation settings: main sets both from -clustersupport, and updateconfig only
     * loads the cluster utility when the flag is true and the home path is set.
     */
    private static boolean _enableClustersupport = false;
    private static String _oraclehome = null;
    private static final Logger LOGGER = SecurityLogger.getLogger();
    /**
     * Starts from the logger's FINER level in the static block below and is flipped by the -debug
     * command; it gates stack-trace logging in the catch blocks.
     */
    private static boolean _debug = false;
    // Roles on the path that listRolePerms is walking.
    private static Set _rolePermsPath = new HashSet();


    private static final Logger getLogger() {
        return Admintool.LOGGER;
    }


    static {
        // Runs at class initialisation after LOGGER has been assigned, because static fields and
        // blocks initialise in textual order.
        Admintool._debug = Admintool.getLogger().isLoggable(Level.FINER);
    }

    /**
     * Shell directory types 0 through 20. They are the values of _shellDirType and the indexes
     * into _shellPWD, so the numbering must stay dense to fit its 21 entries.
     */
    private static final int ROOT = 0;
    private static final int REALM = 1;
    private static final int USERS = 2;
    private static final int ROLES = 3;
    private static final int USER = 4;
    private static final int ROLE = 5;
    private static final int USERROLES = 6;
    private static final int USERPERMS = 7;
    private static final int ROLEROLES = 8;
    private static final int ROLEPERMS = 9;
    private static final int ROLEUSERS = 10;
    private static final int REALMS = 11;
    private static final int POLICY = 12;
    private static final int POLPERMS = 13;
    private static final int POLPRNCPLS = 14;
    private static final int POLPERM = 15;
    private static final int POLPRNCPL = 16;
    private static final int LOGINMODS = 17;
    private static final int LOGMODAPP = 18;
    private static final int APPLOGMOD = 19;
    private static final int LOGMODOPT = 20;
    /**
     * For directory type t, _shellPWD[t] holds the parent type as element 0, used by cd .., and
     * the name chosen at that level as element 1, such as the realm or user name.
     */
    private static Vector[] _shellPWD = null;
    /**
     * Current shell directory type; the switch statements in ls, cd, rm, mkdir, set and pwd all
     * branch on it.
     */
    private static int _shellDirType;
    /**
     * Three slots holding, in order, the Realm, RealmUser and RealmRole resolved by cd; slot 0
     * supplies the realm that the user and role lookups run against.
     */
    private static ArrayList _shellState = null;
    private static Stack _commandHistory = null;

    /**
     * <code>main</code> sets security properties, logs on to JAZN, and processes the action.
     *
     * @param  args        array containing user-name and
     *                     password optionally followed by clustersupport -oraclehome
     *                     followed by other arguments passed to Admintool.
     */
    public static void main(String[] args) {
        // Properties are set before init caches the configuration and before any login takes
        // place.
        oracle.security.jazn.JAZNConfig.setSecurityProperties();
        Admintool.setSystemProperties();
        Admintool.setJAZNProperties();

        String[] newArgs = args;
        String username = null;
        char[] password = null;

        // Rejects argument lists too short for their options. After -user there must be a word at
        // position 2. When that word is -password, a command must follow the password, so "-user u
        // -password p" (length 4) shows usage but "-user u -password p -listrealms" (length 5)
        // passes. -clustersupport needs its home path and, when it appears at position 0 or 2, at
        // least one word after it.
        if (args.length<1||
            (args[0].equals("-user") && !(args.length>=3 && (args.length>=5||!args[2].equals("-password")))) ||
            (args[0].equals("-clustersupport") && !(args.length>=3)) ||
            (args[0].equals("-user") && args[2].equals("-clustersupport") && !(args.length>=5)) ||
            (args[0].equals("-user") && args[2].equals("-password") && args[4].equals("-clustersupport") && !(args.length >= 6))){
            usage();
            System.exit(0);
        }

        Subject s = null;

        // Strips the leading options so that newArgs starts at the command. decrement counts the
        // consumed words: 2 for -user u, 4 when -password p or -clustersupport h follows, and 6
        // when both do. So "-user u -password p -clustersupport h -listrealms" leaves only
        // -listrealms.
        if (args[0].equals("-user")){ //username/password or clustersupport
            username = args[1];
            int decrement = 2;
            if (args.length >= 4 && args[2].equals("-password")){
                password = args[3].toCharArray();
                decrement = 4;
                if (Admintool.getLogger().isLoggable(Level.FINER)) {
                    Admintool.getLogger().log(Level.FINER, "user=" + username +  " password= " +Env.PASSWD_IN_DEBUG );
                }

            }
            if (args.length >= 4 && args[2].equals("-clustersupport")){
                _enableClustersupport=true;
                _oraclehome = args[3];
                decrement = 4;
                if (Admintool.getLogger().isLoggable(Level.FINER)) {
                    Admintool.getLogger().log(Level.FINER, "clustersupport enabled");
                }
                if (Admintool.getLogger().isLoggable(Level.FINER)) {
                    Admintool.getLogger().log(Level.FINER, "oraclehome " + _oraclehome);
                }

            }
            if (args.length >= 6 && args[4].equals("-clustersupport")){
                _enableClustersupport=true;
                _oraclehome = args[5];
                decrement = 6;
                if (Admintool.getLogger().isLoggable(Level.FINER)) {
                    Admintool.getLogger().log(Level.FINER, "clustersupport enabled");
                }
                if (Admintool.getLogger().isLoggable(Level.FINER)) {
                    Admintool.getLogger().log(Level.FINER, "oraclehome " + _oraclehome);
                }
            }
            newArgs = new String[args.length - decrement];
            System.arraycopy(args, decrement, newArgs, 0, args.length - decrement);
        }else if (args[0].equals("-clustersupport")){
            _enableClustersupport=true;
            _oraclehome = args[1];
            newArgs = new String[args.length - 2];
            System.arraycopy(args, 2, newArgs, 0, args.length - 2);
        }

        try{
            // A failure while loading the configuration ends the process with status -1 before any
            // login is attempted.
            Admintool.init();
        }catch(Exception e){
            if (Admintool.getLogger().isLoggable(Level.FINER)) {
                Admintool.getLogger().log(Level.FINER, e.getMessage(), e);
            }
            System.out.println(e.getMessage());
            System.exit(-1);
        }

        String provider = Admintool._config.getProviderType();
        if (Admintool.getLogger().isLoggable(Level.FINER)) {
            Admintool.getLogger().log(Level.FINER, "provider type " + provider);
        }

        // These four commands are tested on the original first word, so they only take this path
        // when no -user or -clustersupport precedes them. They then run before login and outside
        // doAsPrivileged. -setpasswd continues into updateconfig; the others exit with status 0.
        if ((args[0].length() == 12 && args[0].equals("-checkpasswd")) ||
            (args[0].length() == 10 && args[0].equals("-setpasswd")) ||
            (args[0].length() == 14 && args[0].equals("-activateadmin")) ||
            (args[0].length() == 5 && args[0].equals("-help"))){
            Admintool.processArgs(newArgs);
            if (args[0].length() == 10 && args[0].equals("-setpasswd")) {
                Admintool.updateconfig();
            }else{
                System.exit(0);
            }
        }

        // login ends the process on every failure, so execution only continues here after a
        // successful login.
        s = Admintool.login(username, password);

        final String[] f_args = newArgs;

        // processArgs runs with the authenticated Subject attached to the access control context;
        // the null context argument means the caller's own context is not combined in.
        Subject.doAsPrivileged(s,
                               new PrivilegedAction() {
                                   public Object run() {
                                       Admintool.processArgs(f_args);
                                       return null;
                                   }
                               }, null);
            // Reached after every command on this path; updateconfig ends the process on all of
            // its paths.
            Admintool.updateconfig();
    }


    /**
     * Sets each of the three LDAP cache switches to false only when neither a system property nor
     * the JAZN configuration already gives it a value, so an explicit setting from either source
     * wins.
     */
    private static void setSystemProperties() {

        if (Admintool.getSystemJAZNProperty(Env.LDAP_CACHE_POLICY_ENABLE,
                                            null) == null) {
            Admintool.setSystemProperty(Env.LDAP_CACHE_POLICY_ENABLE, "false");
        }

        if (Admintool.getSystemJAZNProperty(Env.LDAP_CACHE_REALM_ENABLE,
                                            null) == null) {
            Admintool.setSystemProperty(Env.LDAP_CACHE_REALM_ENABLE, "false");
        }

        if (Admintool.getSystemJAZNProperty(Env.LDAP_CACHE_SESSION_ENABLE,
                                            null) == null) {
            Admintool.setSystemProperty(Env.LDAP_CACHE_SESSION_ENABLE,
                                        "false");
        }
    }

    /**
     * Forces Env.JAAS_USERNAME_SIMPLE to false on the shared JAZNConfig instance for the rest of
     * the run.
     */
    private static void setJAZNProperties() {
        if (Admintool._debug) {
            Admintool.getLogger().log(Level.FINER, "Setting  " + Env.JAAS_USERNAME_SIMPLE + " to false");
        }
        oracle.security.jazn.JAZNConfig.getJAZNConfig().setProperty(Env.JAAS_USERNAME_SIMPLE,
                                                                    "false");
    }

    // first look at the system properties
    // then look at the JAZN config file properties
    private static String getSystemJAZNProperty(String name,
                                                String defaultValue) {
        String value = Admintool.getSystemProperty(name, null);
        if (value == null) {
            value = Admintool.getJAZNProperty(name, defaultValue);
        }
        return value;
    }

    private static String getSystemProperty(final String name,
                                            final String defaultValue) {
        // Reads the property inside AccessController.doPrivileged, so a permission check stops at
        // this class's protection domain instead of also covering its callers.
        return AccessController.doPrivileged(new GetSystemPropertyAction(name,
                                                                                 defaultValue));
    }

    private static String setSystemProperty(final String name,
                                            final String value) {
        // Same privileged wrapper for writing a system property; the return value is whatever
        // SetSystemPropertyAction returns.
        return AccessController.doPrivileged(new SetSystemPropertyAction(name,
                                                                                 value));

    }

    private static String getJAZNProperty(final String name,
                                          final String defaultValue) {
        // Reads a property of the shared JAZNConfig under a privileged action, handing
        // defaultValue to GetJAZNConfigPropertyAction.
        return AccessController.doPrivileged(new GetJAZNConfigPropertyAction(oracle.security.jazn.JAZNConfig.getJAZNConfig(),
                                                                                     name, defaultValue));
    }

    /** Propagates the changes to the cluster through DcmUtil, then exits.
     */
    private static void updateconfig(){
        // There is nothing to propagate when cluster support is off, when no home path was given
        // or when the provider is LDAP; each of these cases exits with status 0.
        if (!_enableClustersupport || _oraclehome==null || _providertype.equalsIgnoreCase("LDAP")){
            System.exit(0);
        }

        try{
            // The cluster utility is loaded from two jars under the -clustersupport home through a
            // new URLClassLoader; the class is then fetched by name.
            java.net.URL[] urls = new java.net.URL[2];
            urls[0] = new java.net.URL("file:"+_oraclehome + "/jaznplugin.jar");
            urls[1] = new java.net.URL("file:"+_oraclehome + "/dcm/lib/dcm.jar");
            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, "url 0" + urls[0]);
                Admintool.getLogger().log(Level.FINER, "url 1" + urls[1]);
            }
            java.net.URLClassLoader loader =
                new java.net.URLClassLoader(urls);
            Class c   = loader.loadClass("oracle.security.jazn.smi.DcmUtil");

            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, "Loaded class "+c);
            }
            // Looks up DcmUtil.updateConfig with a single String parameter and invokes it with the
            // home path.
            Class[] params = new Class[1];
            params[0] = Class.forName("java.lang.String", true,
                                      Admintool.getClassLoader());
            java.lang.reflect.Method m = c.getMethod("updateConfig", params);
            Object[] objs = new Object[1];
            objs[0]=_oraclehome;
            m.invoke(m, objs);
        }catch(java.lang.reflect.InvocationTargetException e){
            Throwable t = e.getTargetException();
            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, e.getMessage(), e);
            }
            Admintool.display(_errMsg.getString("An error has occured in propagating the changes to the cluster."));
            Admintool.display(t.getMessage());
            System.exit(-1);
        }catch (java.lang.ClassNotFoundException e){
            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, e.getMessage(), e);
            }
            Admintool.display(_errMsg.getString("An error has occured in propagating the changes to the cluster."));
            Admintool.display("java.lang.ClassNotFoundException " +e.getMessage());
        }catch (Exception e){
            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, e.getMessage(), e);
            }
            Admintool.display(_errMsg.getString("An error has occured in propagating the changes to the cluster."));
            Admintool.display(e.getMessage());
            System.exit(-1);
        }

        System.exit(0);
    }

    private static Subject login(String name, char[] password) {
        LoginContext lc = null;
        try {
            // The application name selects the login configuration entry. ConsoleCallbackHandler
            // receives the configuration and whatever name and password main parsed, either of
            // which may be null.
            lc =
 new LoginContext("oracle.security.jazn.tools.Admintool", new ConsoleCallbackHandler(Admintool._config,
                                                                                     name,
                                                                                     password));
        } catch (LoginException le) {
            System.out.println("###");
            System.out.println(le.getMessage());
            System.exit(-1);
        }

        try {
            // Each login failure prints a message and exits with status -1, so this method only
            // returns after a successful login.
            lc.login();
        } catch (AccountExpiredException aee) {
            System.out.println("Your account has expired.  Please notify your administrator.");
            System.exit(-1);
        } catch (CredentialExpiredException cee) {
            System.out.println("Your credentials has expired.");
            System.exit(-1);
        } catch (FailedLoginException fle) {

            System.out.println("Authentication Failed");
            System.exit(-1);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            System.exit(-1);
        }

        // With FINER logging, the authenticated principals and the credential counts are written
        // out before anything else.
        if (Admintool.getLogger().isLoggable(Level.FINER)) {
            Admintool.printSubject(lc.getSubject());
        }


        Admintool._subject = lc.getSubject();
        // The tool also refuses to continue when the configuration has no JAZNPolicy, because the
        // list and grant helpers all read it.
        JAZNPolicy policy =
            oracle.security.jazn.JAZNConfig.getJAZNConfig().getPolicy();
        if (policy == null) {
            System.err.println("JAZN policy not configured.");
            System.exit(-1);
        }
        return lc.getSubject();
    }

    /**
     * Loads the cached configuration once. Later calls reuse it unless the shell's refresh command
     * reloads it.
     */
    private static void init() {
        if (Admintool._config == null) {
            Admintool.refresh();
        }

        // A missing piece is only reported; init returns normally and the caller carries on.
        if (Admintool._config != null && Admintool._realmMgr != null && Admintool._providertype != null) {
            return;
        }
        Admintool.display(Admintool._errMsg.getString("JAZN has not been properly configured."));
    }


  
  /**
   * Handles one command, given as a dash-prefixed name followed by its operands. Whole names are
   * compared first, then the prefixes -list, -add, -rem, -grant, -revoke, -set and -check, whose
   * remainder picks the object type. Every exception inside is caught at the end and printed, so
   * callers, the shell included, see output rather than an exception. Only -shell and -script hand
   * control to the shell loop.
   */
  public static void processArgs(String [] args){
    //interactive shell reading commands from the console
    if(args.length == 1 && args[0].equals("-shell")){
      // -shell is handled before init; shell itself calls refresh, so the configuration is loaded
      // either way.
      shell((Iterator) null);
      return;
    }
    try{
      // init runs on every call, but after the first call it only checks the cached fields because
      // _config is then set.
      init();
      if(args.length <1) {
        usage();
      } else if(args[0].equals("-help")){
        // -help alone prints the summary, -help <cmd> prints that command's man page, and more
        // operands are rejected.
        if(args.length == 1) {
          usage();
        } else if(args.length == 2) {
          usage(args[1]);
        } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        //debug option
      } else if(args[0].equals("-debug")){
        // Toggles rather than sets, so a second -debug in a script turns stack-trace logging off
        // again.
        _debug = !_debug;
        //command -getconfig
      } else if(args[0].equals("-getconfig")){
        if(args.length > 1) {
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        }
        StringWriter sw = new StringWriter();
        // Serialises the whole configuration to text first, then prints it in one piece.
        JAZNConfig.getJAZNConfig().writeXML(0, sw);
        display(sw.toString());
      } else if(args.length == 2 && args[0].equals("-script")){
        //read the file's commands into an ArrayList
        File scrptFile = new File(args[1]);
        // All lines are read before the first one runs; each line becomes one shell command, and
        // the end of the list acts as exit.
        if(!scrptFile.exists()) throw new Exception(_errMsg.getString("The specified file does not exist."));
        BufferedReader in = new BufferedReader(new FileReader(scrptFile));
        ArrayList alist_commands = new ArrayList();
        String s = in.readLine();
        while(s != null) {
          alist_commands.add(s);
          s = in.readLine();
        }
        shell(alist_commands.iterator());
        in.close();
      } else if(args[0].equals("-convert") ||
                args[0].equals("-migrate") ) {
        // -convert and -migrate are the same command: they need a file and an existing realm, and
        // the realm is checked here before any element of the file is read.
        if(args.length < 3)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        //check that the passed realm exists
        if(JAZNConfig.getJAZNConfig().getRealmManager().getRealm(args[2]) == null)
          throw new Exception(_errMsg.getString("The specified realm does not exist in the system."));
        else parseOrionXML(args[1], args[2]);
      } else if(args[0].equals("-activateadmin")) {
        if(args.length != 2)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        activateAdmin(args[1]);
        // list commands
      } else if(args[0].length() > 4 && (args[0].substring(0,5).equals("-list"))){

        // The text after "-list" names the object type, so "-listusers" yields "users"; a bare
        // "-list" yields an empty type and ends in "Command not found."
        String listType = args[0].substring(5);
        if(listType.equals("users")){
          if(args.length < 2){
            // Without a realm, every user of every realm is printed under its full stored name.
            display(listUsers());
          } else if(args.length ==2){
            // With a realm, the names come back without the realm prefix, and the pattern "*"
            // keeps them all.
            display(getMatches("*", listUsers(args[1])));
          } else if(args.length ==3){
            // A third operand is a name pattern for getMatches; an empty result means that nothing
            // matched and is reported as a missing user.
            String userList = getMatches(args[2], listUsers(args[1]));
            if(userList.equals("")) {
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            } else display(userList);
          } else if( (args.length ==4) && (args[2].equals("-role")) ){
            display(getMatches("*", listUserswRole(args[1], args[3])));
          } else if( (args.length > 4) && (args[2].equals("-perm"))){
            // Everything after "-perm <class>" becomes the permission's constructor arguments, so
            // "-listusers r1 -perm java.io.FilePermission /tmp read" builds FilePermission("/tmp",
            // "read").
            String [] perm = new String[args.length - 4];
            for(int i=0;i<perm.length; i++){
              perm[i] = args[i+4];
            }
            display(listUserswPerm(args[1], args[3], perm));
          } else if( (args.length ==5) && (args[2].equals("-role"))){
            String userList = getMatches(args[4] , listUserswRole(args[1], args[3]));
            if(userList.equals("")) {
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            } else display(userList);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(listType.equals("roles")) {
          // -listroles forms: with no operand it prints every role of every realm, with a realm
          // that realm's roles, and with a realm plus a user that user's roles. The "-*" and
          // "-role" variants add a pattern or switch to the roles granted to a role.
          if(args.length ==1){
            display(listRoles());
          } else if(args.length ==2){
            display(getMatches("*", listRoles(args[1])));
          } else if( (args.length ==3) ){
              // Here args[1] is the realm and args[2] the user, while listRoles takes the user
              // first.
              display(getMatches("*", listRoles(args[2], args[1])));
          } else if( (args.length ==4) && (args[2].equals("-*")) ){
            String roleList = getMatches(args[3], listRoles(args[1]));
            if(roleList.equals("")) {
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else display(roleList);
          } else if(args.length ==4 && args[2].equals("-role")){
            display(getMatches("*",listRoleRoles(args[3], args[1])));
          } else if(args.length ==5 && args[3].equals("-*")){
            String roleList = getMatches(args[4], listRoles(args[2], args[1]));
            if(roleList.equals("")) {
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else display(roleList);
          } else if(args.length ==6 && args[4].equals("-*") && args[2].equals("-role")){
            String roleList = getMatches(args[5], listRoleRoles(args[3], args[1]));
            if(roleList.equals("")) {
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else display(roleList);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(listType.equals("realms")){
          if(args.length ==1){
            display(getMatches("*", listRealms()));
          } else if(args.length ==2){
            // The realm operand acts as a pattern; no match is reported as a missing realm.
            String realmList = getMatches(args[1], listRealms());
            if(realmList.equals("")){
              throw new Exception(_errMsg.getString("The specified realm does not exist in the system."));
            } else display(realmList);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(listType.equals("perms")){
          // -listperms forms: none or a pattern lists permission classes; "-user" or "-role" after
          // the realm lists what that grantee holds; any other third operand is taken as a
          // principal class with its constructor parameter.
          if(args.length ==1){
            display(getMatches("*" , listPerms()));
          } else if(args.length ==2){
            display(getMatches(args[1], listPerms()));
          } else if(args[2].equals("-user")){
            if(args.length !=4){
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            }
            // The user's existence is tested by pattern match, while listPerms receives the
            // operand as typed.
            String list = getMatches(args[3],listUsers(args[1]));
            if(list.equals("")){
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            } else display(getMatches("*", listPerms(args[3], args[1])));
          } else if(args[2].equals("-role")){
            if(args.length !=4){
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            }
            String list = getMatches(args[3],listRoles(args[1]));
            if(list.equals("")){
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else display(getMatches("*", listRolePerms(args[3],args[1],false)));
          } else if(args.length ==3){
            // When the third operand is neither flag, args[1] is a principal class and args[2] its
            // single constructor argument.
            display(getMatches("*", listPrncplPerms(args[1], args[2])));
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(listType.equals("perm")){
          if(args.length !=2){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          } else display(listPerm(args[1]));
        } else if(listType.equals("prncpls")){
          if(args.length ==1){
            display(getMatches("*", listPrincipals()));
          } else if(args.length ==2){
            display(getMatches(args[1], listPrincipals()));
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(listType.equals("prncpl")){
          if(args.length !=2){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          } else display(listPrincipal(args[1]));
        } else if(listType.equals("loginmodules")){
          if(args.length ==1){
            display(getMatches("*", listLoginModules()));
          } else if(args.length ==2){
            display(getMatches("*", listLoginModules(args[1])));
          } else if(args.length ==3){
            if(args[2].indexOf("*") != -1){
              display(getMatches(args[2], listLoginModules(args[1])));
            } else display(listLoginModule(args[1], args[2]));
          } else throw new Exception (_errMsg.getString("INVALID_ARGUMENT"));
        } else throw new Exception(_errMsg.getString("Command not found."));

        //end of list options
        //add options
      } else if(args[0].length()>3 && (args[0].substring(0,4).equals("-add"))){
        String st = args[0].substring(4);
        // Two words are rejected for every -add type. A single word falls through, so the type's
        // own count check reports it, or an unknown type gives "Command not found."
        if(args.length<3 && args.length != 1){
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("user")){
          if(args.length !=4){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          // The operands are realm, user and password, in that order; "-null" as the password
          // creates a user without one.
          addUser(args[2], args[3], args[1]);
        } else if(st.equals("role")){
          if(args.length !=3){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          addRole(args[2], args[1]);
        } else if(st.equals("realm")){
          // Realm creation depends on the provider. XML takes realm, admin, admin password and
          // admin role. Any other provider takes realm, admin, admin role, user search base, role
          // search base and realm type.
          if(_providertype.equalsIgnoreCase("XML")) {
            if(args.length !=5){
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            }
            addXMLRealm(args[1], args[2], args[3], args[4]);
          } else {
            if(args.length !=7){
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            }
            //recognize null input
            if(args[2].equals("-null")) {
              args[2] = null;
            }
            if(args[3].equals("-null")) {
              args[3] = null;
            }
            addLDAPRealm(args[1], args[2], args[3], args[4], args[5], args[6]);
          }
          //perms
        } else if(st.equals("perm")){
          // The operands are name, class, action and target, plus an optional description that
          // defaults to empty.
          if(args.length == 5){
            addPerm(args[1], args[2], args[3], args[4], "");
          } else if(args.length ==6){
            addPerm(args[1], args[2], args[3], args[4], args[5]);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("prncpl")){
          // The operands are name, class and parameter, plus an optional description.
          if(args.length == 4){
            addPrincipal(args[1], args[2], args[3], "");
          } else if(args.length ==5){
            addPrincipal(args[1], args[2], args[3], args[4]);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("loginmodule")){
          // Options start at position 4 and each must be name=value. The value is everything after
          // the first "=", so "url=a=b" stores url with the value "a=b".
          HashMap options = new HashMap();
          if(args.length > 4){
            for(int i = 4; i < args.length; i++){
              StringTokenizer opt = new StringTokenizer(args[i], "=", false);
              if(opt.countTokens() < 2){
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              }
              String key = (String) opt.nextElement();
              String value = args[i].substring(key.length()+1);
              // Catches a leading "=": the tokenizer skips it, so in "=a=b" the key "a" is found
              // at index 1 and the option is rejected, while in "a=b" the key sits at index 0.
              if(args[i].indexOf(key) != 0){
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              } else options.put(key, value);
            }
          } else if(args.length < 4) {
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          // The control flag text is mapped by Misc.getCtlFlg; an unknown flag gives null and is
          // rejected before anything is written.
          AppConfigurationEntry.LoginModuleControlFlag flag = Misc.getCtlFlg(args[3]);
          if(flag == null){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          AppConfigurationEntry ace =
              JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(args[1], args[2]);
          // An existing application/class pair is updated instead of added, and updateLoginModule
          // keeps every old option not named on this command line.
          if(ace == null) {
            addLoginModule(args[1], args[2], flag, options);
          } else {
            updateLoginModule(args[1], args[2], flag, options);
          }
        } else throw new Exception(_errMsg.getString("Command not found."));
        //remove options
      } else if(args[0].length()>3 && (args[0].substring(0,4).equals("-rem"))){
        // Each -rem type first resolves its operand as a getMatches pattern, so "-remuser r1
        // test*" removes every matching user one by one; an empty match list is an error.
        String st = args[0].substring(4);
        if(st.equals("user")){
          if(args.length != 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          String list = getMatches(args[2], listUsers(args[1]));
          if(list.equals("")){
            throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
          } else {
            StringTokenizer tokens = new StringTokenizer(list, "\n");
            while(tokens.hasMoreTokens()){
              remUser(tokens.nextToken(),args[1]);
            }
          }
        } else if(st.equals("role")){
          if(args.length !=3){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          String list = getMatches(args[2], listRoles(args[1]));
          if (list.equals("")){
            throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
          } else {
            StringTokenizer tokens = new StringTokenizer(list, "\n");
            while(tokens.hasMoreTokens()){
              remRole(tokens.nextToken(), args[1]);
            }
          }
        } else if(st.equals("realm")){
          if(args.length !=2){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          String list = getMatches(args[1], listRealms());
          if(list.equals("")) {
            throw new Exception(_errMsg.getString("The specified realm does not exist in the system."));
          } else {
            StringTokenizer tokens = new StringTokenizer(list, "\n");
            while(tokens.hasMoreTokens()){
              remRealm(tokens.nextToken());
            }
          }
        } else if(st.equals("perm")){
          if(args.length != 2){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          // Permissions and principals are checked by pattern, but the remove helper receives the
          // operand as typed, not the matched names.
          String list = getMatches(args[1], listPerms());
          if(list.length() == 0){
            throw new Exception(_errMsg.getString("The specified permission does not exist."));
          } else remPerm(args[1]);
        } else if(st.equals("prncpl")){
          if(args.length != 2){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          String list = getMatches(args[1], listPrincipals());
          if(list.length() == 0){
            throw new Exception(_errMsg.getString("The specified principal does not exist."));
          } else remPrincipal(args[1]);
        } else if(st.equals("loginmodule")){
          if(args.length != 3){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          String list = getMatches(args[2], listLoginModules(args[1]));
          if(list.equals("")){
            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
          } else {
            StringTokenizer tokens = new StringTokenizer(list, "\n");
            while (tokens.hasMoreTokens()){
              remLoginModule(args[1], tokens.nextToken());
            }
          }
        } else throw new Exception(_errMsg.getString("Command not found."));
      } else if(args[0].length()>5 && (args[0].substring(0,6).equals("-grant"))){
        // -grantperm and -grantrole both need at least four words, the command included.
        if(args.length <4)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        String st = args[0].substring(6);
        if(st.equals("perm")){
          // "-grantperm realm -role role class args..." puts the role at position 3 and the class
          // at 4, with any constructor arguments after; -user uses the same layout.
          if(args[2].equals("-role")){
            if(args.length < 5)
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            String [] perm = new String[args.length - 5];
            for(int i=0;i<perm.length; i++){
              perm[i] = args[i+5];
            }
            grantRolePerm(args[3], args[1], args[4], perm);
          } else if(args[2].equals("-user")){
            if(args.length < 5)
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            String [] perm = new String[args.length - 5];
            for(int i=0;i<perm.length; i++){
              perm[i] = args[i+5];
            }
            grantUserPerm(args[3], args[1], args[4], perm);
          } else {
            // Without a flag, args[1] and args[2] are a principal class and its parameter, args[3]
            // is the permission class and the rest are its arguments.
            String [] perm = new String[args.length - 4];
            for(int i=0;i<perm.length; i++){
              perm[i] = args[i+4];
            }
            grantPrncplPerm(args[1], args[2], args[3], perm);
          }
        } else if(st.equals("role")){
          // "-grantrole role realm -role torole" grants role to torole; "-grantrole role realm
          // user" grants it to a user.
          if( (args.length == 5) && args[3].equals("-role")){
            grantRoleRole(args[1], args[4], args[2]);
          } else if((args.length == 4)){
            grantUserRole(args[1], args[3], args[2]);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else throw new Exception(_errMsg.getString("Command not found."));
        //revoke options
      } else if(args[0].length()>6 && (args[0].substring(0,7).equals("-revoke"))){
        if(args.length < 4)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        String st = args[0].substring(7);
        // -revokerole forms: "role realm user"; "-* pattern realm user" over the realm's roles;
        // "role realm -* pattern" over that role's users; "role realm -role from"; and "-* pattern
        // realm -role from" over the roles granted to from.
        if(st.equals("role")){
          if(args.length == 4){
            revokeUserRole(args[1], args[3], args[2]);
          } else if ( (args.length == 5) && (args[1].equals("-*")) ){
            String list = getMatches(args[2], listRoles(args[3]));
            if(list.equals("")) {
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else {
              StringTokenizer tokens = new StringTokenizer(list, "\n");
              while (tokens.hasMoreTokens()){
                revokeUserRole(tokens.nextToken(), args[4], args[3]);
              }
            }
          } else if ((args.length == 5) && args[3].equals("-*")){
            String list = getMatches(args[4], listUserswRole(args[2], args[1]));
            if(list.equals("")){
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else {
              StringTokenizer tokens = new StringTokenizer(list, "\n");
              while(tokens.hasMoreTokens()) {
                revokeUserRole(args[1], tokens.nextToken(), args[2]);
              }
            }
          } else if(args.length == 5 && args[3].equals("-role")){
            revokeRoleRole(args[1], args[4], args[2]);
          } else if(args.length == 6 && args[1].equals("-*") && args[4].equals("-role")){
            String list = getMatches(args[2], listRoleRoles(args[5], args[3]));
            if(list.equals("")){
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else {
              StringTokenizer tokens = new StringTokenizer(list, "\n");
              while(tokens.hasMoreTokens()){
                revokeRoleRole(tokens.nextToken(), args[5], args[3]);
              }
            }
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("perm")){
          // -revokeperm mirrors the layout of -grantperm; the role or user is checked by pattern
          // before the permission arguments are copied.
          if(args[2].equals("-role")){
            String list = getMatches(args[3], listRoles(args[1]));
            if(list.equals("")){
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else {
              if(args.length < 5)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              String [] perms = new String[args.length - 5];
              for(int i=0;i<perms.length;i++) perms[i] = args[i+5];
              revokeRolePerm(args[3], args[1], args[4], perms);
            }
          } else if(args[2].equals("-user")){
            String list = getMatches(args[3], listUsers(args[1]));
            if(list.equals("")) {
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            } else {
              if(args.length < 5)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              String [] perms = new String[args.length - 5];
              for(int i=0;i<perms.length;i++) perms[i] = args[i+5];
              revokeUserPerm(args[3], args[1], args[4], perms);
            }
          } else {
            String [] perms = new String[args.length - 4];
            for(int i=0;i<perms.length;i++) perms[i] = args[i+4];
            revokePrncplPerm(args[1], args[2], args[3], perms);
          }
        } else throw new Exception(_errMsg.getString("Command not found."));
        //set passwd
      } else if(args[0].length()>3 && (args[0].substring(0,4).equals("-set"))){
        String st = args[0].substring(4);
        if(st.equals("passwd")){
          // "-setpasswd realm user old new"; "-null" as the new password passes null to
          // setCredentials.
          if(args.length !=5){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          setPasswd(args[1], args[2], args[3], args[4]);
        } else throw new Exception(_errMsg.getString("Command not found."));
        //verify passwd
      } else if(args[0].length()>5 && (args[0].substring(0,6).equals("-check"))){
        String st = args[0].substring(6);
        if(st.equals("passwd")){
          //display whether the user name/password pair is valid
          if(args.length ==3){
            // Three words only ask whether a password is set. Five words with "-pw" verify one,
            // with the user at position 2 and the realm at position 1.
            checkPwd (args[1], args[2]);
          } else if ( (args.length ==5) && (args[3].equals("-pw"))) {
            if(verifyPwd(args[2], args[1], args[4])){
              display(_errMsg.getString("Successful verification of user/password pair."));
            } else display(_errMsg.getString("Unsuccessful verification of user/password pair."));
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else throw new Exception(_errMsg.getString("Command not found."));
      } else throw new Exception(args[0] + ": " + _errMsg.getString("Command not found."));
    } catch(UnsupportedOperationException unSup) {
      // Unsupported operations share one fixed message; any other exception prints its message, or
      // its toString when the message is null.
      display(_errMsg.getString("The operation is unsupported."));
    } catch(Exception e) {
      if(e.getMessage() == null) {
        display("Exception: " + e.toString());
      } else {
        display(e.getMessage());
      }
      if(_debug) getLogger().log(Level.FINER, e.getMessage(), e);
    }
  }

    /*
     * Static helpers that list and inspect realms, users, roles, permissions
     * and login modules, and that add users, roles and XML realms.
     */

  //---<User>---------------------------------------------------------------

  /**
   * Lists all system users and returns the information.
   */
  private static String
  listUsers()
  {
    // Concatenates every user of every realm, one per line, under the name getName returns, which
    // still includes the realm prefix that the per-realm variant strips. On failure the message is
    // printed and the names gathered so far are returned.
    String users = new String();
    // Retrieve system realms.
    try {
      Set realmSet = _realmMgr.getRealms();
      Iterator realmIter = realmSet.iterator();
      while (realmIter.hasNext()) {
        Realm tmpRealmHandle = (Realm)realmIter.next();
        Set userSet = tmpRealmHandle.getUserManager().getUsers();
        Iterator userIter = userSet.iterator();
        while (userIter.hasNext()) {
          users += ((RealmUser)userIter.next()).getName() + "\n";
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return users;
  }

  /**
   * Lists users of a realm and returns the information.
   *
   * @param realm The name of the realm.
   */
  private static ArrayList
  listUsers(String realm)
  {
    // Each name loses realm.length() + 1 characters, the realm name and the one separator after
    // it; with realm "r1" the first three characters are dropped. Any failure, including an
    // unknown realm from getRealm, prints its message and returns an empty or partial list, which
    // callers treat as no match.
    ArrayList users = new ArrayList();
    try {
      Realm realmHandle = getRealm(realm);
      Set userSet = realmHandle.getUserManager().getUsers();
      Iterator userIter = userSet.iterator();
      while (userIter.hasNext()) {
        users.add(((RealmUser)userIter.next()).
                  getName().substring(realm.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return users;
  }

  /**
   * Lists all system users with the specified role
   * and returns the information.
   *
   * @param realmname The name of the realm.
   * @param rolename The name of the role.
   */
  private static ArrayList
  listUserswRole(String realmname,
                 String rolename)
  {
    // Walks the role's grantees and keeps only RealmUser entries, so roles granted this role are
    // left out of the list.
    ArrayList users =
      new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      RealmRole role = roleMgr.getRole(rolename);
      Iterator userIter =
                 roleMgr.getGrantees(role, false).iterator();
      while (userIter.hasNext()) {
        Object principal = userIter.next();
        if (principal instanceof RealmUser) {
          users.add(((RealmUser)principal).getName().
                    substring(realmname.length() + 1));
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return users;
  }

  /**
   * Lists all system users with the specified permission
   * and returns the information.
   *
   * @param realmname The name of the realm.
   * @param permclass The class name of user permissions.
   * @param permargs The arguments of the constructor of the
   *                 permission class.
   */
  private static String
  listUserswPerm(String   realmname,
                 String   permclass,
                 String[] permargs)
  {
    // Builds the permission by trying every public constructor of permclass with permargs. A
    // constructor whose parameter count or types do not fit throws IllegalArgumentException and is
    // skipped, and the last one that fits wins. A user counts when the policy grants the
    // permission to the user or to a role that has the user among its grantees; the set removes
    // duplicates before the names are printed.
    String users = new String();
    JAZNPolicy policyMgr =
      JAZNConfig.getJAZNConfig().getPolicy();
    try {
      Class cls = Class.forName(permclass, true, getClassLoader());
      Constructor[] permConstructors = cls.getConstructors();
      Object permission = null;
      for (int i = 0; i < permConstructors.length; i++) {
        try {
          permission = permConstructors[i].newInstance(permargs);
        } catch (IllegalArgumentException e) {
        }
      }
      // Retrieve the realm.
      Realm realm = getRealm(realmname);
      Set userwPermSet = new HashSet();
      Set userSet = realm.getUserManager().getUsers();
      Iterator userIter = userSet.iterator();
      while (userIter.hasNext()) {
        RealmUser tmpUser = (RealmUser)userIter.next();
        if (policyMgr.hasPermission(new Grantee(tmpUser),
                                    (Permission)permission)) {
          userwPermSet.add(tmpUser);
        }
      }
      Iterator roleIter = realm.getRoleManager().getRoles().iterator();
      while (roleIter.hasNext()) {
        RealmRole tmpRole = (RealmRole)roleIter.next();
        if (policyMgr.hasPermission(new Grantee(tmpRole),
                                    (Permission)permission)) {
          userwPermSet.addAll(realm.getRoleManager().getGrantees(tmpRole,
                                                                 false));
        }
      }
      userIter = userwPermSet.iterator();
      while (userIter.hasNext()) {
        Object tmpPrincipal = userIter.next();
        if (tmpPrincipal instanceof RealmUser) {
          users += ((RealmUser)tmpPrincipal).
            getName().substring(realmname.length() + 1) + "\n";
        }
      }
    } catch (Exception e) {
      // A missing permission class gets its own message; other failures print and log as usual,
      // and the users found so far are returned.
      if (e instanceof ClassNotFoundException) {
        display(e.getMessage() + ": " +
                _errMsg.getString("Permission class not found."));
      } else {
        display(e.getMessage());
        if (_debug)
          getLogger().log(Level.FINER, e.getMessage(), e);
      }
    }
    return users;
  }

  //---<Role>---------------------------------------------------------------

  /**
   * Lists all roles in the system.
   */
  private static String
  listRoles()
  {
    // The same walk as listUsers() but over roles, keeping the full stored names.
    String roles = new String();
    // Retrieve system role list.
    try {
      Set realmSet = _realmMgr.getRealms();
      Iterator realmIter = realmSet.iterator();
      while (realmIter.hasNext()) {
        Realm tmpRealmHandle = (Realm)realmIter.next();
        Set roleSet = tmpRealmHandle.getRoleManager().getRoles();
        Iterator roleIter = roleSet.iterator();
        while (roleIter.hasNext()) {
          roles += ((RealmRole)roleIter.next()).getName() + "\n";
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  /**
   * Lists roles of a realm and returns the information.
   *
   * @param realmname The name of the realm.
   */
  private static ArrayList
  listRoles(String realmname)
  {
    ArrayList roles = new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      Iterator roleIter;
      // A JAZNNamingException while reading the roles is reported with the missing-role message.
      try {
        roleIter = roleMgr.getRoles().iterator();
      }
      catch (JAZNNamingException e) {
        throw new Exception
          (_errMsg.getString("The specified role does not exist in the realm."));
      }
      while (roleIter.hasNext()) {
        roles.add(((RealmRole)roleIter.next()).
                  getName().substring(realmname.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  /**
   * Lists roles of a user and returns the information.
   *
   * @param username The name of the user.
   * @param realmname The name of the realm.
   */
  private static ArrayList
  listRoles(String username,
            String realmname)
  {
    // The user must exist; getGrantedRoles with false supplies that user's roles, each shortened
    // by the realm prefix.
    ArrayList roles = new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      RealmUser user = realm.getUserManager().getUser(username);
      if (user == null)
        throw new Exception
          (_errMsg.getString("The specified user does not exist in the system."));
      Iterator roleIter =
                 roleMgr.getGrantedRoles(user, false).iterator();
      while (roleIter.hasNext()) {
        roles.add(((RealmRole)roleIter.next()).
                  getName().substring(realmname.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  /**
   * Lists roles of a role and returns the information.
   *
   * @param rolename The name of the role.
   * @param realmname The name of the realm which the role belongs to.
   */
  private static ArrayList
  listRoleRoles(String rolename,
                String realmname)
  {
    // Roles granted to the named role, shortened by the realm prefix the same way.
    ArrayList roles = new ArrayList();
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr =
                  realm.getRoleManager();
      RealmRole role = roleMgr.getRole(rolename);
      Iterator roleIter =
                 roleMgr.getGrantedRoles(role, false).iterator();
      while (roleIter.hasNext()) {
        roles.add(((RealmRole)roleIter.next()).
                  getName().substring(realmname.length() + 1));
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return roles;
  }

  //---<Lists permission objects that a role possesses>---------------------

  /**
   * Lists permissions which are granted to the role itself
   * and permissions which the role gets through its granted roles.
   *
   * @param rolename The name of the role.
   * @param realmname The name of the realm which the role belongs to.
   * @param isInternalCall Passed on when looking up the granted roles.
   */
  private static ArrayList
  listRolePerms(String  rolename,
                String  realmname,
                boolean isInternalCall)
  {
    // Permissions come from two sources: the policy's grants to a Subject holding only this role,
    // and, recursively, the permissions of every role granted to it. _rolePermsPath holds
    // "realm/role" keys of the roles on the current recursion path and is static, so it is shared
    // by every call in the process.
    ArrayList permissions = new ArrayList();
    // A role already on the current path is a membership cycle; it is walked only once.
    if (!_rolePermsPath.add(realmname + "/" + rolename))
      return permissions;
    try {
      // Retrieve the realm.
      Realm realmHnd = getRealm(realmname);
      // Retrieve the role.
      RoleManager roleMgr = realmHnd.getRoleManager();
      // Retrieve permissions in the policy.
      JAZNPolicy policyMgr =
        JAZNConfig.getJAZNConfig().getPolicy();
      // Lists permissions which are granted to the role explicitly.
      Subject subject = new Subject();
      // The Subject holds only the role principal, so getPermissions returns what is granted to
      // that role itself.
      subject.getPrincipals().add(roleMgr.getRole(rolename));
      // The CodeSource stays null for XML; LDAP policies are queried with a CodeSource that has no
      // location and no certificates.
      java.security.CodeSource cs = null;
      if (_providertype.equalsIgnoreCase("LDAP"))
        cs = new java.security.CodeSource(null, (java.security.cert.Certificate [])null);
      PermissionCollection policies = policyMgr.getPermissions(subject, cs);
      Enumeration policyEnum = policies.elements();
      while (policyEnum.hasMoreElements()) {
        permissions.add(policyEnum.nextElement().toString());
      }
      // Lists roles which the role possesses, and
      // permissions which the roles possess as if the role achieves them.
      Iterator roleIter =
        realmHnd.getRoleManager().getGrantedRoles(roleMgr.getRole(rolename), isInternalCall).iterator();
      // Each granted role's list is appended after the role's own grants, so a permission reached
      // along two paths appears twice in the result.
      while (roleIter.hasNext()) {
        RealmRole tmpRealmRole = (RealmRole)roleIter.next();
        // Example of the cycle guard: role A is granted B and B is granted A. Listing A adds "r/A"
        // and walks B, which adds "r/B" and then reaches A again; that call finds "r/A" on the
        // path and returns an empty list.
        if (!listRolePerms(tmpRealmRole.getName().
                           substring(realmname.length() + 1),
                           realmname, true).equals("")) {
          permissions.addAll(listRolePerms
                             (tmpRealmRole.getName().
                              substring(realmname.length() + 1),
                              realmname, true));
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    } finally {
      // Removing the key on the way out limits the guard to the current path, so a role reached
      // through two separate branches, not in a cycle, is listed both times. The early return
      // above never gets here, so it leaves the outer call's key in place.
      _rolePermsPath.remove(realmname + "/" + rolename);
    }
    return permissions;
  }

  /**
   * Lists permissions which a principal has.
   *
   * @param prncplclass The class name of the principal.
   * @param prncplparam Name of the principal.
   */
  private static ArrayList
  listPrncplPerms(String prncplclass, String prncplparam)
  {
    // Follows listRolePerms without the role recursion: the principal is built from its class with
    // the single String parameter, then the policy is asked for that principal's permissions.
    ArrayList permissions = new ArrayList();
    try {
      // Retrieve permissions in a policy.
      JAZNPolicy policyMgr =
        JAZNConfig.getJAZNConfig().getPolicy();
      // Create an instance of a principal.
      Object prncpl = null;
      String[] prncplargs = new String[1];
      if (prncplparam == null)
        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
      prncplargs[0] = prncplparam;
      Class cls = Class.forName(prncplclass, true, getClassLoader());
      Constructor[] prncplConstructors = cls.getConstructors();
      // Every public constructor is tried with the one-element array; those that do not take a
      // single String are skipped, and a null principal afterwards means none fitted.
      for (int i = 0; i < prncplConstructors.length; i++) {
        try {
          prncpl = prncplConstructors[i].newInstance(prncplargs);
        } catch (IllegalArgumentException e) {
        }
      }
      if (prncpl == null)
        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
      // Lists permissions.
      Subject subject = new Subject();
      subject.getPrincipals().add((Principal)prncpl);
      java.security.CodeSource cs = null;
      if (_providertype.equalsIgnoreCase("LDAP"))
        cs = new java.security.CodeSource(null, (java.security.cert.Certificate [])null);
      PermissionCollection policies = policyMgr.getPermissions(subject, cs);
      Enumeration policyEnum = policies.elements();
      while (policyEnum.hasMoreElements()) {
        permissions.add(policyEnum.nextElement().toString());
      }
    } catch (Exception e) {
      if (e instanceof ClassNotFoundException) {
        display(e.getMessage() + ": " +
                _errMsg.getString("Principal class not found."));
      } else if (e instanceof UnsupportedOperationException) {
        display(_errMsg.getString("The operation is unsupported."));
      } else {
        display(e.getMessage());
        if (_debug)
          getLogger().log(Level.FINER, e.getMessage(), e);
      }
    }
    return permissions;
  }

  //---<Realm>--------------------------------------------------------------

  /**
   * Lists realms in a system.
   */
  private static ArrayList
  listRealms()
    throws Exception
  {
    // Unlike most list helpers this one lets exceptions reach the caller, where processArgs prints
    // them.
    ArrayList realms = new ArrayList();
    // Lists realms in a system.
    Set realmSet = _realmMgr.getRealms();
    Iterator realmIter = realmSet.iterator();
    while (realmIter.hasNext()) {
      realms.add(((Realm)realmIter.next()).getName());
    }
    return realms;
  }

  //---<Permission>---------------------------------------------------------

  /**
   * Lists permission objects in the system.
   */
  private static ArrayList
  listPerms()
    throws Exception
  {
    // LDAP is refused before _permMgr is read; each list element is the display name of one
    // permission class description.
    if (_providertype.equalsIgnoreCase("LDAP"))
      throw new UnsupportedOperationException(_errMsg.getString("The operation is unsupported."));
    ArrayList permissions = null;
    permissions = new ArrayList();
    Iterator permIter = _permMgr.getPermissionClasses().iterator();
    while (permIter.hasNext()) {
      PermissionClassDesc permDesc = (PermissionClassDesc)permIter.next();
      String permName = permDesc.getClassDesc().getDisplayName();
      permissions.add(permName);
    }
    return permissions;
  }

  /**
   * Lists a permission object and returns the information.
   *
   * @param permname The name of the permission.
   */
  private static String
  listPerm(String permname)
    throws Exception
  {
    if (_providertype.equalsIgnoreCase("LDAP"))
      throw new UnsupportedOperationException(_errMsg.getString("The operation is unsupported."));
    // Builds a fixed text block: name, class, description, then the targets and actions as aligned
    // two-column rows.
    String permission = "\n";
    PermissionClassDesc permdesc = _permMgr.getPermissionClass(permname);
    if (permdesc == null)
      throw new Exception(_errMsg.getString("Permission class not found."));
    permission += "Name:" + "\n" + permname + "\n\n";
    permission += "Class:" + "\n";
    permission += permdesc.getClassDesc().getName() + "\n\n";
    permission += "Description:" + "\n";
    if (permdesc.getClassDesc().getValue().equals(""))
      permission += "<no description available>" + "\n\n";
    else
      permission += permdesc.getClassDesc().getValue() + "\n\n";
    permission += "Targets:" + "\n";
    for (Iterator targets = permdesc.getTargetsDesc().iterator();
         targets.hasNext(); ) {
      NVPair target = (NVPair)targets.next();
      // Entries without a name are left out. Padding moves descriptions to column 24, and a name
      // of 24 characters or more gets no padding at all, so it runs straight into its description.
      if (target.getName() != null) {
        permission += target.getName();
        // Pad the name to a column of 24 characters.
        for (int i = target.getName().length(); i < 24; i++)
          permission += " ";
        if (target.getValue().equals(""))
          permission += "<no description available>" + "\n";
        else
          permission += target.getValue() + "\n";
      }
    }
    permission += "\n";
    permission += "Actions:" + "\n";
    for (Iterator actions = permdesc.getActionsDesc().iterator();
         actions.hasNext(); ) {
      NVPair action = (NVPair)actions.next();
      if (action.getName() != null) {
        permission += action.getName();
        // Pad the name to a column of 24 characters.
        for (int i = action.getName().length(); i < 24; i++)
          permission += " ";
        if (action.getValue().equals(""))
          permission += "<no description available>" + "\n";
        else
          permission += action.getValue() + "\n";
      }
    }
    permission += "\n";
    return permission;
  }

  //---<Permission Objects That a User Possesses>---------------------------

  /**
   * Lists permissions which are granted to a user
   * and returns the information.
   *
   * Permissions which the user gets through his roles are included.
   *
   * @param username The name of the user.
   * @param realmname The name of the realm which the user belongs to.
   */
  private static ArrayList
  listPerms(String username,
            String realmname)
  {
    // Applies the listRolePerms approach to a user: the user's direct grants come first, then each
    // granted role through listRolePerms, which follows nested roles under its cycle guard.
    ArrayList permissions = new ArrayList();
    try {
      // Retrieve the realm.
      Realm realmHnd = getRealm(realmname);
      // Retrieve the user from a realm.
      UserManager userMgr = realmHnd.getUserManager();
      // Retrieve permissions in a policy.
      JAZNPolicy policyMgr =
        JAZNConfig.getJAZNConfig().getPolicy();
      // Lists permissions which are granted to the user.
      Subject subject = new Subject();
      subject.getPrincipals().add(userMgr.getUser(username));
      java.security.CodeSource cs = null;
      if (_providertype.equalsIgnoreCase("LDAP"))
        cs = new java.security.CodeSource(null, (java.security.cert.Certificate [])null);
      PermissionCollection policies = policyMgr.getPermissions(subject, cs);
      Enumeration policyEnum = policies.elements();
      while (policyEnum.hasMoreElements()) {
        permissions.add(policyEnum.nextElement().toString());
      }
      // Lists permissions which the user gets through his roles.
      // Lists roles which the user possesses, and
      // permissions which the roles possess as if the user achieves them.
      Iterator roleIter =
        realmHnd.getRoleManager().getGrantedRoles(userMgr.getUser(username), false).iterator();
      while (roleIter.hasNext()) {
        RealmRole tmpRealmRole = (RealmRole)roleIter.next();
        if (!listRolePerms(tmpRealmRole.getName().
                           substring(realmname.length() + 1),
                           realmname, true).equals("")) {
          permissions.addAll(listRolePerms
                             (tmpRealmRole.getName().
                              substring(realmname.length() + 1),
                              realmname, true));
        }
      }
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
    return permissions;
  }

  //---<Login Module>-------------------------------------------------------

  /**
   * List all login modules and returns the information.
   */
  private static ArrayList
  listLoginModules()
    throws Exception
  {
    // Each entry is "application/class", for example "app/ModuleClass", built from the
    // per-application list below.
    ArrayList loginModules = new ArrayList();
    // Lists application names.
    ArrayList applicationNames = JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames();

    if (applicationNames != null) {
      for (int i=0; i<applicationNames.size(); i++) {
        ArrayList appLoginModules = listLoginModules((String) applicationNames.get(i));

        for (int j=0; j<appLoginModules.size(); j++) {
          loginModules.add((String)applicationNames.get(i) + "/" + (String)appLoginModules.get(j));
        }
      }
    }
    return loginModules;
  }

  /**
   * List all login modules for a application and returns the information.
   */
  private static ArrayList
  listLoginModules(String application_name)
    throws Exception
  {
    // A null entry array from the manager yields an empty list rather than an error.
    ArrayList loginModules = new ArrayList();
    // Retrieve the application's login module entries.
    AppConfigurationEntry [] appConfEntry = JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationConfigurationEntry(application_name);

    if (appConfEntry != null) {
      for (int i=0; i<appConfEntry.length; i++) {
        loginModules.add(appConfEntry[i].getLoginModuleName());
      }
    }
    return loginModules;
  }

  /**
   * Lists a login module and returns the information.
   */
  private static String
  listLoginModule(String application_name, String loginmodule_name)
    throws Exception
  {
    // The application is checked first through its entry array and then the single class; each
    // missing level has its own message.
    AppConfigurationEntry loginModule = null;
    // Retrieve the application's login module entries.
    AppConfigurationEntry [] appConfEntry = JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationConfigurationEntry(application_name);

    if (appConfEntry != null) {
      loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(application_name, loginmodule_name);

      if (loginModule == null)
        throw new Exception
          (_errMsg.getString("The specified loginmodule does not exist."));

      String description = "\n";
      description += "application:" + "\n" + application_name + "\n\n";
      description += "class:" + "\n" + loginModule.getLoginModuleName() + "\n\n";
      // Here Misc.getCtlFlg receives the flag object, while processArgs passes it the flag text.
      description += "control_flag:" + "\n" + Misc.getCtlFlg(loginModule.getControlFlag()) + "\n\n";
      description += "options:" + "\n";

      // Options are printed as name=value lines in the map's iteration order.
      java.util.Map options = loginModule.getOptions();

      if (!options.isEmpty()) {
        Set names = options.keySet();
        Iterator nameIter = names.iterator();
        while (nameIter.hasNext()) {
          String name = (String) nameIter.next();
          String value = (String) options.get(name);
          description += name + "=" + value + "\n";
        }
      }
      description += "\n";

      return description;
    }
    else {
      throw new Exception(_errMsg.getString("Application name not found."));
    }
  }

  //---<Add Operation>------------------------------------------------------

  /**
   * Creates a user, and gets the result.
   *
   * @param username The name of the user.
   * @param passwd The password of the user.
   * @param realm The realm of the user.
   */
  private static void
  addUser(String username,
          String passwd,
          String realm)
    throws Exception
  {
    // Unlike addRole, failures propagate: an existing user is rethrown as is, an unsupported
    // operation becomes a plain Exception with the standard message, and anything else passes
    // through unchanged.
    try {
      Realm realmHnd = getRealm(realm);
      if (realmHnd == null)
        throw new Exception
          (_errMsg.getString("The specified realm does not exist in the system."));
      UserManager userMgr = realmHnd.getUserManager();
      // "-null" requests a user without a password.
      if (passwd.equals("-null"))
        userMgr.createUser(username);
      else
        userMgr.createUser(username, passwd);
    } catch (UnsupportedOperationException e) {
      throw new Exception(_errMsg.getString("The operation is unsupported."));
    } catch (JAZNObjectExistsException e) {
      throw e;
    }
  }

  /**
   * Creates a role.
   *
   * @param rolename The name of the role.
   * @param realmname The name of the realm.
   */
  private static void
  addRole(String rolename,
          String realmname)
  {
    // Errors are printed and swallowed, so a batch caller such as parseOrionXML carries on with
    // the next role.
    try {
      Realm realm = getRealm(realmname);
      RoleManager roleMgr = realm.getRoleManager();
      roleMgr.createRole(rolename);
    } catch (UnsupportedOperationException e) {
      display(_errMsg.getString("The operation is unsupported."));
    } catch (Exception e) {
      display(e.getMessage());
      if (_debug)
        getLogger().log(Level.FINER, e.getMessage(), e);
    }
  }

  //---------------------------------<XML>---------------------------

  /**
   * Creates a realm with its administrator; only for the XML provider.
   */
  private static void
  addXMLRealm
    (java.lang.String realmname, java.lang.String adminname, java.lang.String adminpasswd, java.lang.String adminrole)
    throws Exception
  {
    // Guarded by the provider type because the cast below needs the XML realm manager, whose
    // createRealm also takes the admin name, password and role.
    if (!_providertype.equalsIgnoreCase("XML"))
      throw new Exception
        (_errMsg.getString("A JAZN internal error has occurred."));

    XMLRealmManager xrealmMgr = (XMLRealmManager) _realmMgr;

    xrealmMgr.createRealm(realmname, adminname, adminpasswd, adminrole);
  }

   /**
    * Passes the user and role search bases as properties and picks the realm info label from the
    * type; only "external" and "application" are accepted. adminname or adminrole may arrive as
    * null after processArgs maps "-null".
    */
   private static void addLDAPRealm(String realmname, String adminname,
      String adminrole, String userbase, String rolebase, String realmtype)
      throws Exception {
      InitRealmInfo realmInfo = null;
      Hashtable prop = new Hashtable();
      prop.put("jazn.realm.users.ldap.searchBase", userbase);
      prop.put("jazn.realm.roles.ldap.searchBase", rolebase);

      if (realmtype.equals("external"))
         realmInfo = new InitRealmInfo("external realm", adminname, adminrole, prop);
      else if (realmtype.equals("application"))
         realmInfo = new InitRealmInfo("application realm", adminname, adminrole, prop);
      else
         throw new Exception(_errMsg.getString("Invalid realm type specified."));

      _realmMgr.createRealm(realmname, realmInfo);
      
   }

   /**
    * Creates a realm described by a subscriber DN property, passing the admin role but no admin
    * name.
    */
   private static void addSubscriberRealm(String realmname, String subscriberdn,
      String adminrole) throws Exception {
      InitRealmInfo realmInfo = null;
      Hashtable prop = new Hashtable();
      prop.put("jazn.realm.ldap.subscriberdn", subscriberdn);

      realmInfo = new InitRealmInfo("subscriber realm", null, adminrole, prop);

      _realmMgr.createRealm(realmname, realmInfo);

   }   

   /**
    * Chooses the creation path by the realm manager's class rather than by the provider string,
    * and also accepts "subscriber" as a type. Every error is caught: NullPointerException and
    * IllegalArgumentException without a message, everything else printed.
    */
   private static void addRealm(String realmname, String adminuname,
      String adminpasswd, String adminrole, String userbase, String rolebase, String rtype) {
      Realm realmHnd = null;

      try {
         if (_realmMgr instanceof XMLRealmManager) {
            XMLRealmManager xrealmMgr = (XMLRealmManager) _realmMgr;
	    realmHnd = xrealmMgr.createRealm(realmname, adminuname, adminpasswd, adminrole);
         } else {
         
            InitRealmInfo realmInfo = null;
            Hashtable prop = new Hashtable();
            prop.put("jazn.realm.users.ldap.searchBase", userbase);
            prop.put("jazn.realm.roles.ldap.searchBase", rolebase);

            if (rtype.equals("external"))
               realmInfo = new InitRealmInfo("external realm", adminuname, adminrole, prop);
            else if (rtype.equals("application"))
               realmInfo = new InitRealmInfo("application realm", adminuname, adminrole, prop);
            else if (rtype.equals("subscriber"))
               realmInfo = new InitRealmInfo("subscriber realm", adminuname, adminrole, prop);
            else
               throw new Exception(_errMsg.getString("Invalid realm type specified."));
            realmHnd = _realmMgr.createRealm(realmname, realmInfo);
         }
      } catch (NullPointerException npe) {
      } catch (java.lang.IllegalArgumentException iae) {
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   /**
    * Adds a permission class description, or extends an existing one. An existing entry's target
    * and action lists gain the new entries, and the entry is removed and re-added with the new
    * type, class and description text.
    */
   private static void addPerm(String permname, String permclass, 
      String permaction, String permtarget, String permdesc) throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      // "-null" marks an omitted action or target.
      if (permaction.equals("-null"))
         permaction = null;
      if (permtarget.equals("-null"))
         permtarget = null;

      // Is it Java or J2EE Application or Vendor's permission?
      int permType;
      // The prefix order matters because "oracle.security.jazn" also starts with "oracle"; testing
      // "oracle" first would give TYPE_ORCL to every class in that package. "java" also covers
      // "javax", so javax.security.auth.AuthPermission counts as TYPE_JDK.
      if (permclass.startsWith("oracle.security.jazn"))
         permType = PermissionClassDesc.TYPE_JAZN; 
      else if (permclass.startsWith("java"))
         permType = PermissionClassDesc.TYPE_JDK; 
      else if (permclass.startsWith("oracle")) 
         permType = PermissionClassDesc.TYPE_ORCL; 
      else
         permType = PermissionClassDesc.TYPE_EXT;

      ItemDesc permDesc = new ItemDesc(permclass, permdesc, permname);
      NVPair permAction;
      NVPair permTarget;
      PermissionClassDesc tmpPerm = null;
      
      tmpPerm = _permMgr.getPermissionClass(permname);
      // An existing class keeps its earlier targets and actions; a new target is refused with
      // INVALID_ARGUMENT when the class has no target list.
      if (tmpPerm != null) {  // if Permission Class exists already
         if (permtarget != null) {
            if (tmpPerm.getTargetsDesc() == null) {
               String errMsg = _errMsg.getString("INVALID_ARGUMENT");
               throw new Exception(errMsg);
            }
            // Add new target to existing Permission Class:
            tmpPerm.getTargetsDesc().add(new NVPair(permtarget, ""));
         }
         if (permaction != null) {
            // Add new action to existing Permission Class:
            tmpPerm.getActionsDesc().add(new NVPair(permaction, ""));
         }
         // The old entry is removed here and the rebuilt one is added below under the same name.
         _permMgr.removePermissionClass(permname, false);
         tmpPerm = new PermissionClassDesc(permType, permDesc,
            tmpPerm.getTargetsDesc(), tmpPerm.getActionsDesc());
      } else {
         // A new class gets at most one action and one target; an omitted one becomes a null array
         // rather than an empty one.
         NVPair[] actions = new NVPair[1];         
         if (permaction != null) {
            permAction = new NVPair (permaction, "");
            actions[0] = permAction;
         } else {
            actions = null;
         }
         NVPair[] targets = new NVPair[1];
         if (permtarget != null) {
            permTarget = new NVPair(permtarget, "");
            targets[0] = permTarget;
         } else {
            targets = null;
         }
         tmpPerm = new PermissionClassDesc(permType, permDesc, targets, actions);
      }
      _permMgr.addPermissionClass(tmpPerm);
      
   }
   
   /**
    * Follows addPerm for principal classes: parameters take the place of targets, "-null" omits
    * them, and an existing class gains the new parameter before being removed and re-added.
    */
   private static void addPrincipal(String prncplname, String prncplclass, 
      String prncplparams, String prncpldesc) throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      if (prncplparams.equals("-null"))
         prncplparams = null;

      // Is it Java or J2EE Application or Vendor's principal?
      int prncplType;
      // Same prefix order as addPerm, for the same reason.
      if (prncplclass.startsWith("oracle.security.jazn"))
         prncplType = PrincipalClassDesc.TYPE_JAZN;
      else if (prncplclass.startsWith("java"))
         prncplType = PrincipalClassDesc.TYPE_JDK;
      else if (prncplclass.startsWith("oracle")) 
         prncplType = PrincipalClassDesc.TYPE_ORCL;  
      else
         prncplType = PrincipalClassDesc.TYPE_EXT;

      ItemDesc prncplDesc = new ItemDesc(prncplclass, prncpldesc, prncplname);
      NVPair prncplParam;
      PrincipalClassDesc tmpPrncpl = null;

      tmpPrncpl = _prncplMgr.getPrincipalClass(prncplname);
      if (tmpPrncpl != null) {  // if Principal Class exists already
         if (prncplparams != null) {
            // Add new name to existing Principal Class:
            tmpPrncpl.getNameDesc().add(new NVPair(prncplparams, ""));
         }
         _prncplMgr.removePrincipalClass(prncplname, false);
         tmpPrncpl = new PrincipalClassDesc(prncplType, prncplDesc,
                                            tmpPrncpl.getNameDesc());
      } else {
         NVPair[] params = null;
         if (prncplparams != null) {
            params = new NVPair[1]; 
            prncplParam = new NVPair(prncplparams, "");
            params[0] = prncplParam;
         }         

         tmpPrncpl = new PrincipalClassDesc(prncplType, prncplDesc, params);
      }
      _prncplMgr.addPrincipalClass(tmpPrncpl);            
      
   }

   /**
    * Wraps the class, flag and options in a new AppConfigurationEntry and appends it under the
    * application; processArgs and setCommand only call this after finding that the pair is not
    * present.
    */
   private static void addLoginModule(String applicationName, String loginModuleClass, 
      AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options) throws Exception {
      AppConfigurationEntry appConfEntry = new AppConfigurationEntry(loginModuleClass, 
         controlFlag, options);
      JAZNConfig.getJAZNConfig().getLoginModuleManager().addAppConfigurationEntry(
         applicationName, appConfEntry);
   }


   /**
    * Merges rather than replaces: every old option whose name is missing from options is copied
    * in, then the entry is rewritten with the new flag. With old {debug=true, x=1} and options
    * {x=2}, the entry ends as {debug=true, x=2}. The caller's map is modified, and the entry must
    * already exist because its options are read without a null check.
    */
   private static void updateLoginModule(String applicationName, String loginModuleClass, 
      AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options) throws Exception {

      Map oldOptions = JAZNConfig.getJAZNConfig().getLoginModuleManager()
         .getAppConfigurationEntry(applicationName, loginModuleClass).getOptions();
      Set keySet = oldOptions.keySet();
      Iterator keyIter = keySet.iterator();
      Object key;
      while (keyIter.hasNext()) {
         key = keyIter.next();
         if (!options.containsKey(key))
            options.put(key, oldOptions.get(key));
      }
      JAZNConfig.getJAZNConfig().getLoginModuleManager().updateAppConfigurationEntry(
         applicationName, loginModuleClass, controlFlag, options);
   }

   /**
    * Formats a principal class description like listPerm does, with its name descriptors shown as
    * the parameter rows.
    */
   private static String listPrincipal(String prncplname) 
      throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      String principal = "\n";

      PrincipalClassDesc prncpldesc = _prncplMgr.getPrincipalClass(prncplname);
      if (prncpldesc == null) {
         String errMsg = _errMsg.getString("Principal class not found.");
         throw new Exception(errMsg);
      }

      principal += "Name:\n";
      principal += prncplname + "\n\n";
      principal += "Class:\n";
      principal += prncpldesc.getClassDesc().getName() + "\n\n";
      principal += "Description:\n";
      if (prncpldesc.getClassDesc().getValue().equals(""))
         principal += "<no description available>\n\n";
      else
         principal += prncpldesc.getClassDesc().getValue() + "\n\n";

      principal += "Parameters:\n";

      NVPair param;
      Iterator params = prncpldesc.getNameDesc().iterator();
      while (params.hasNext()) {
         param = (NVPair) params.next();
         if (param.getName() == null) continue;
         principal += param.getName();
         for (int i = param.getName().length(); i < 24; i++)
            principal += " ";
         if (param.getValue().equals(""))
            principal += "<no description available>\n";
         else
            principal += param.getValue() + "\n";
      }

      return principal;

   }

   /**
    * Display names of every principal class description; refused for LDAP like the other class
    * catalogue commands.
    */
   private static ArrayList listPrincipals() throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      ArrayList principals = null;

      principals = new ArrayList();

      Iterator princIter = _prncplMgr.getPrincipalClasses().iterator();
      while (princIter.hasNext()) {
         PrincipalClassDesc princDesc = (PrincipalClassDesc) princIter.next();
         String princName = princDesc.getClassDesc().getDisplayName();
         principals.add(princName);
      }

      return principals;

   }

   /**
    * dropUser is called with true; errors print without stopping the caller's loop over matched
    * names.
    */
   private static void remUser(String user, String realm) {
      try {
         Realm realmHandle = getRealm(realm);
         UserManager userMgr = realmHandle.getUserManager();
         userMgr.dropUser(user, true);
      } catch (java.lang.UnsupportedOperationException e) {
         display(_errMsg.getString("The operation is unsupported."));
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   /**
    * The XML role manager is cast to reach its two-argument dropRole; other providers use the
    * plain interface method.
    */
   private static void remRole(String rolename, String realmname) {
      try {
         Realm realm = getRealm(realmname);
         RoleManager roleMgr = realm.getRoleManager();
         if (_providertype.equalsIgnoreCase("XML"))
            ((XMLRoleManager)roleMgr).dropRole(rolename, true);
         else
            roleMgr.dropRole(rolename);
      } catch (java.lang.UnsupportedOperationException e) {
         display(_errMsg.getString("The operation is unsupported."));
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   /**
    * The XML realm manager is cast to reach its two-argument dropRealm; other providers use the
    * plain interface method.
    */
   private static void remRealm(String realm) {
      try {
         RealmManager realmMgr = _realmMgr;
         if (_providertype.equalsIgnoreCase("XML"))
            ((XMLRealmManager)realmMgr).dropRealm(realm, true);
         else
            realmMgr.dropRealm(realm);
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   /**
    * removePermissionClass receives true here, whereas addPerm passes false when it is about to
    * re-add the same name.
    */
   private static void remPerm(String permname) throws Exception {
 
      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      _permMgr.removePermissionClass(permname, true);
   }

   private static void remPrincipal(String prncplname) throws Exception {

      // This operation is unsupported with LDAP provider
      if (_providertype.equalsIgnoreCase("LDAP"))
         throw new UnsupportedOperationException
           (_errMsg.getString("The operation is unsupported."));

      _prncplMgr.removePrincipalClass(prncplname, true);
   }

   /**
    * Removes one application/class entry; errors print so the caller's loop over matched classes
    * continues.
    */
   private static void remLoginModule(String applicationname, String loginmodulename) {
      try {
         JAZNConfig.getJAZNConfig().getLoginModuleManager().removeAppConfigurationEntry(
            applicationname, loginmodulename);
      } catch (Exception e) {
         display(e.getMessage());
         if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
      }
   }

   /**
    * Grants a permission described by a stored permission class, for the XML provider only. The
    * constructor arguments are the descriptor's target names followed by its action names, so
    * targets ["t1"] and actions ["read"] give ("t1", "read"); without a target list, the actions
    * alone are used.
    */
   private static void grantUserPerm(String username, String realm, String permname) 
            throws Exception {
         
      if (!_providertype.equalsIgnoreCase("XML"))
         throw new Exception(_errMsg.getString("The operation is unsupported."));
      
      Realm realmHnd = getRealm(realm);
      Principal user = realmHnd.getUserManager().getUser(username);
      if (user == null)
         throw new Exception(_errMsg.getString(
            "The specified user does not exist in the system."));

      PermissionClassDesc permdesc = 
         ((XMLPermissionClassManager)_permMgr).getPermissionClass(permname);

      if (permdesc == null) {
         String errMsg = _errMsg.getString("Permission class not found.");
         throw new Exception(errMsg);
      }

      JAZNPolicy policyMgr = JAZNConfig.getJAZNConfig().getPolicy(); 
      HashSet principals = new HashSet();
      principals.add(user);
      CodeSource cs = null;
      if (_providertype.equalsIgnoreCase("LDAP"))
         cs = new CodeSource(null, (java.security.cert.Certificate[])null);
      Grantee subject = new Grantee(principals, cs);

      Constructor[] permConstructors = 
         Class.forName(permdesc.getClassDesc().getName(), true, getClassLoader()).getConstructors();
      Object permission = null;
      String[] permargs = null;

      if (permdesc.getTargetsDesc() == null) {
         permargs = new String[permdesc.getActionsDesc().size()];
         Iterator actionsIter = permdesc.getActionsDesc().iterator();
         for (int i = 0; i < permdesc.getActionsDesc().size(); i++) {
            permargs[i] = ((NVPair) actionsIter.next()).getName();
         }
      } else {
         permargs = new 
            String[permdesc.getTargetsDesc().size() + permdesc.getActionsDesc().size()];
         Iterator targetsIter = permdesc.getTargetsDesc().iterator();
         Iterator actionsIter = permdesc.getActionsDesc().iterator();
         for (int i = 0; i < permdesc.getTargetsDesc().size(); i++) {
            permargs[i] = ((NVPair) targetsIter.next()).getName();
         }
         for (int i = permdesc.getTargetsDesc().size(); 
              i < permdesc.getActionsDesc().size() + permdesc.getTargetsDesc().size(); 
              i++) {
            permargs[i] = ((NVPair)actionsIter.next()).getName();
         }    
      }

      for (int i = 0; i < permConstructors.length; i++) {
         try {
            permission = permConstructors[i].newInstance(permargs);
 	 } catch (IllegalArgumentException e) {
         }
      }

      policyMgr.grant(subject, (java.security.Permission) permission);

      Thread.dumpStack();
   }

   /**
    * Used by "-grantperm realm -user": resolves the user, builds the permission from the class
    * name and the arguments as typed, and asks the policy to grant it to a Grantee made of that
    * one principal.
    */
   private static void grantUserPerm(
         String username, String realm, String permclass, String[] permargs) {

      try {
         Realm realmHnd = getRealm(realm);
         Principal user = realmHnd.getUserManager().getUser(username);
         if (user == null)
            throw new Exception(_errMsg.getString(
               "The specified user does not exist in the system."));

         JAZNPolicy policyMgr = JAZNConfig.getJAZNConfig().getPolicy(); 
         HashSet principals = new HashSet();
         principals.add(user);
         // Same CodeSource rule as listRolePerms: null for XML, a CodeSource without location or
         // certificates for LDAP.
         CodeSource cs = null;
         if (_providertype.equalsIgnoreCase("LDAP"))
            cs = new CodeSource(null, (java.security.cert.Certificate[])null);
         Grantee subject = new Grantee(principals, cs);

         Constructor[] permConstructors = 
            Class.forName(permclass, true, getClassLoader()).getConstructors();
         Object permission = null;

         // The last public constructor that accepts permargs wins; null afterwards means none
         // accepted them.
         for (int i = 0; i < permConstructors.length; i++) {
            try {
       	       permission = permConstructors[i].newInstance(permargs);
 	    } catch (IllegalArgumentException e) {
            }
         }

         if (permission == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }

         policyMgr.grant(subject, (java.security.Permission) permission);
      } catch (Exception e) {
         if (e instanceof java.lang.ClassNotFoundException) {
            display(e.getMessage() + ": " +
               _errMsg.getString("Permission class not found."));
         } else if (e instanceof java.lang.UnsupportedOperationException) {
               display(_errMsg.getString("The operation is unsupported."));
         } else if (e instanceof JAZNNamingException &&
                    e.getCause() instanceof javax.naming.NoPermissionException) {
            // A JAZNNamingException caused by NoPermissionException is shown as an LDAP privilege
            // message instead of its raw text.
            display(_errMsg.getString("Insufficient privileges - the ldap user " +
                    "does not have sufficient permission to perform the operation."));
         } else {
            display(e.getMessage());
            if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
         }
      }

   }

   /**
    * Builds both objects reflectively, the principal from its class and one String, the permission
    * from its class and the typed arguments, and grants the permission to that principal alone. A
    * ClassNotFoundException from either lookup is rethrown with a message saying which kind of
    * class was missing.
    */
   private static void grantPrncplPerm(
         String prncplclass, String prncplparam, String permclass, String[] permargs) {

      try {

         Object prncpl = null;

         String[] prncplargs = new String[1];
         if (prncplparam == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }
	 prncplargs[0] = prncplparam;

         Constructor[] prncplConstructors = null;

         try {
            prncplConstructors = 
               Class.forName(prncplclass, true, getClassLoader()).getConstructors();
         } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException(e.getMessage() + ": " +
               _errMsg.getString("Principal class not found."));
         }

         for (int i = 0; i < prncplConstructors.length; i++) {
            try {
       	       prncpl = prncplConstructors[i].newInstance(prncplargs);
 	    } catch (IllegalArgumentException e) {
            }
	 }

         if (prncpl == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }

         HashSet principals = new HashSet();
         principals.add((java.security.Principal)prncpl);
         CodeSource cs = null;
         if (_providertype.equalsIgnoreCase("LDAP"))
            cs = new CodeSource(null, (java.security.cert.Certificate[])null);
         Grantee subject = new Grantee(principals, cs);

         Constructor[] permConstructors = null;

         try {
            permConstructors = 
               Class.forName(permclass, true, getClassLoader()).getConstructors();
         } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException(e.getMessage() + ": " +
               _errMsg.getString("Permission class not found."));
         }

         Object permission = null;

         // A null argument array is replaced but no constructor is tried, so permission stays null
         // and INVALID_ARGUMENT follows. processArgs always passes an array, possibly empty, and
         // that does reach the constructors.
         if (permargs == null) {
            permargs = new String[0];
         } else {
            for (int i = 0; i < permConstructors.length; i++) {
               try {
                  permission = permConstructors[i].newInstance(permargs);
   	       } catch (IllegalArgumentException e) {
               }
            }
         }

         if (permission == null) {
            String errMsg = _errMsg.getString("INVALID_ARGUMENT");
            throw new Exception(errMsg);
         }

         JAZNPolicy policyMgr = JAZNConfig.getJAZNConfig().getPolicy(); 
   
         policyMgr.grant(subject, (java.security.Permission) permission);
      } catch (Exception e) {
         if (e instanceof java.lang.UnsupportedOperationException) {
               display(_errMsg.getString("The operation is unsupported."));
         } else if (e instanceof JAZNNamingException &&
                    e.getCause() instanceof javax.naming.NoPermissionException) {
            display(_errMsg.getString("Insufficient privileges - the ldap user " +
                    "does not have sufficient permission to perform the operation."));
         } else {
            display(e.getMessage());
            if (_debug) getLogger().log(Level.FINER, e.getMessage(), e);
         }
      }
   
   }


    /**
     * This method creates a grant assigning a role permission to a user.
     * @param rolename Name of the role.
     * @param username Username of the user involved in the grant.
     * @param realmname Name of the realm.
     */
    private static void grantUserRole(String rolename, String username, 
                                      String realmname)
    {
        // Both the role and the user must exist in the realm before grantRole is called; the
        // message says which one is missing.
        try
        {
            Realm realm = getRealm(realmname);
            RoleManager roleMgr = realm.getRoleManager();

            RealmRole role = roleMgr.getRole(rolename);

            if (role == null)
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            RealmUser user = realm.getUserManager().getUser(username);

            if (user == null)
                throw new Exception(_errMsg.getString("The specified user " +
                                                      "does not exist in " +
                                                      "the system."));

            roleMgr.grantRole(user, role);
        }
        catch (UnsupportedOperationException e)
        {
            display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method creates a grant assigning a role permission on a protected
     * object managed by a permission implementation class.
     * @param rolename Name of the role being granted the permission.
     * @param realmname Name of the realm.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void grantRolePerm(String rolename, String realmname,
                                      String permclass, String[] permargs)
        throws Exception
    {
        // Follows grantUserPerm with the role as the single principal. It is declared to throw,
        // but every exception is caught and printed, so parseOrionXML continues after a failed
        // grant.
        try
        {
            Realm realmHnd = getRealm(realmname);

            RoleManager roleMgr = realmHnd.getRoleManager();

            if (roleMgr.getRole(rolename) == null)
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            JAZNPolicy policyMgr =
                JAZNConfig.getJAZNConfig().getPolicy();

            HashSet principals = new HashSet();
            principals.add(roleMgr.getRole(rolename));

            CodeSource cs = null;

            if (_providertype.equalsIgnoreCase("LDAP"))
                cs = new CodeSource(null, (Certificate[]) null);

            Grantee subject = new Grantee(principals, cs);

            Class permClass = Class.forName(permclass, true,
                                            getClassLoader());

            Constructor[] permConstructors =
                permClass.getConstructors();

            Object permission = null;

            if (permargs == null)
                permargs = new String[0];
            else
            {
                for (int i=0; i < permConstructors.length; i++)
                {
                    try
                    {
                        permission = permConstructors[i].newInstance(permargs);
                    }
                    catch (IllegalArgumentException e) {}
                }
            }

            if (permission == null)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

            policyMgr.grant(subject, (Permission) permission);
        }
        catch (Exception e)
        {
            if (e instanceof ClassNotFoundException)
                display(e.getMessage() + ": " +
                        _errMsg.getString("Permission class not found."));
            else if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(e.getMessage());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /**
     * This method creates a grant that grants a permission to a role. Once
     * granted, the parent role inherits the permissions of the child role.
     * @param rolename Name of the role receiving the permission.
     * @param torolename Name of the role they are going to get the permission
     * from.
     * @param realmname Name of the realm.
     */
    private static void grantRoleRole(String rolename, String torolename,
                                      String realmname) throws Exception
    {
        // Unlike the other grant helpers it has no catch, so errors travel to processArgs.
        // grantRole(torole, role) makes role a granted role of torole, and listRolePerms follows
        // that link when it lists torole's permissions.
        Realm realm = getRealm(realmname);
        RoleManager roleMgr = realm.getRoleManager();

        if (roleMgr == null)
            throw new Exception(_errMsg.getString("A JAZN internal error has " +
                                                  "occurred."));

        RealmRole role = roleMgr.getRole(rolename);
        RealmRole torole = roleMgr.getRole(torolename);

        if ((role == null) || (torole == null))
            throw new Exception(_errMsg.getString("The specified role does " +
                                                  "not exist in the realm."));

        roleMgr.grantRole(torole, role);
    }
    
	/**
	  * Does nothing.
	  */
	private static void grantRealm()
	{
		
	}

    /**
     * This method revokes a role permission from a user.
     * @param rolename Name of the role involved in the revoke.
     * @param username Username of the user involved in the revoke.
     * @param realmname Name of the realm.
     */
    private static void revokeUserRole(String rolename, String username,
                                       String realmname)
    {
        try
        {
            // Both names are looked up before either is checked, and a missing role is reported
            // ahead of a missing user.
            Realm realm = getRealm(realmname);

            RoleManager roleMgr = realm.getRoleManager();
            RealmRole role = roleMgr.getRole(rolename);

            RealmUser user = realm.getUserManager().getUser(username);

            if (role == null)
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            if (user == null)
                throw new Exception(_errMsg.getString("The specified " +
                                                      "user does not exist " +
                                                      "in the system."));

            roleMgr.revokeRole(user, role);
        }
        catch (UnsupportedOperationException e)
        {
            display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method revokes a permission from a user.
     * @param username Username of the user involved in the grant.
     * @param realmname Name of the realm.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void revokeUserPerm(String username, String realmname,
                                       String permclass, String[] permargs)
    {
        try
        {
            // Mirror of grantUserPerm for revoking a permission from a user.
            Realm realmHnd = getRealm(realmname);

            UserManager userMgr = realmHnd.getUserManager();

            JAZNPolicy policyMgr = 
                JAZNConfig.getJAZNConfig().getPolicy();

            HashSet principals = new HashSet();

            principals.add(userMgr.getUser(username));

            CodeSource cs = null;

            if (_providertype.equalsIgnoreCase("LDAP"))
                cs = new CodeSource(null, (Certificate[]) null);

            Grantee subject = new Grantee(principals, cs);

            Class permClass = Class.forName(permclass, true,
                                            getClassLoader());

            Constructor[] permConstructors = permClass.getConstructors();

            Object permission = null;

            for (int i=0; i < permConstructors.length; i++)
            {
                try
                {
                    permission = 
                        permConstructors[i].newInstance(permargs);
                }
                catch (IllegalArgumentException e) {}
            }

            // This plain Exception is not a ClassNotFoundException, so the catch below shows it
            // after the internal-error prefix with its toString.
            if (permission == null)
                throw new Exception(_errMsg.getString("Permission class " +
                                                      "not found."));

            policyMgr.revoke(subject, (Permission) permission);
        }
        catch (Exception e)
        {
            if (e instanceof ClassNotFoundException)
                display(e.getMessage() + ": " +
                        _errMsg.getString("Permission class not found."));
            else if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(_errMsg.getString("A JAZN internal error has " +
                                          "occurred.") + ": " + e.toString());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /**
     * This method revokes a grant that granted a permission to a role.
     * @param rolename Name of the role receiving the permission.
     * @param fromrolename Name of the role they were getting the permission
     * from.
     * @param realmname Name of the realm.
     */
    private static void revokeRoleRole(String rolename, String fromrolename,
                                       String realmname)
    {
        try
        {
            // Undoes grantRoleRole: fromrole loses role from its granted roles.
            Realm realm = getRealm(realmname);

            RoleManager roleMgr = realm.getRoleManager();
            RealmRole role = roleMgr.getRole(rolename);
            RealmRole fromrole = roleMgr.getRole(fromrolename);

            if ((role == null) || (fromrole == null))
                throw new Exception(_errMsg.getString("The specified role " +
                                                      "does not exist in " +
                                                      "the realm."));

            roleMgr.revokeRole(fromrole, role);
        }
        catch (UnsupportedOperationException e)
        {
            display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                 getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method revokes a permission from a role.
     * @param rolename Name of the role receiving the permission.
     * @param realmname Name of the realm.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void revokeRolePerm(String rolename, String realmname,
                                       String permclass, String[] permargs)
    {
        try
        {
            // Mirror of grantRolePerm with revoke in place of grant; the missing-permission case
            // is shown with the internal-error prefix like revokeUserPerm.
            Realm realmHnd = getRealm(realmname);

            RoleManager roleMgr = realmHnd.getRoleManager();

            JAZNPolicy policyMgr = 
                JAZNConfig.getJAZNConfig().getPolicy();

            HashSet principals = new HashSet();

            principals.add(roleMgr.getRole(rolename));

            CodeSource cs = null;

            if (_providertype.equalsIgnoreCase("LDAP"))
                cs = new CodeSource(null, (Certificate[]) null);

            Grantee subject = new Grantee(principals, cs);

            Class permClass = Class.forName(permclass, true,
                                            getClassLoader());

            Constructor[] permConstructors = permClass.getConstructors();

            Object permission = null;

            for (int i=0; i < permConstructors.length; i++)
            {
                try
                {
                    permission = permConstructors[i].newInstance(permargs);
                }
                catch (IllegalArgumentException e) {}
            }

            if (permission == null)
                throw new Exception(_errMsg.getString("Permission class " +
                                                      "not found."));

            policyMgr.revoke(subject, (Permission) permission);
        }
        catch (Exception e)
        {
            if (e instanceof ClassNotFoundException)
                display(e.getMessage() + ": " +
                        _errMsg.getString("Permission class not found."));
            else if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(_errMsg.getString("A JAZN internal error has " +
                                          "occurred.") + ": " + e.toString());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /**
     * This method revokes a permission from a principal.
     * @param prncplclass Name of the custom principal class.
     * @param prncplparam Name of the custom principal used to instantiate
     *                    the principal.
     * @param permclass Name of the permission implementation class.
     * @param permargs Permission arguments.
     */
    private static void revokePrncplPerm(String prncplclass, 
                      String prncplparam, String permclass, String[] permargs)
    {
        try
        {
            // Builds the principal and permission as grantPrncplPerm does, then revokes instead of
            // granting.
            Object prncpl = null;
            String[] prncplargs = new String[1];
            
            if (prncplparam != null)
                prncplargs[0] = prncplparam; 
            else
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

            Constructor[] prncplConstructors = null;
            Class prncplClass = null;
            
            try
            {
                prncplClass = Class.forName(prncplclass, true, 
                                            getClassLoader());

                prncplConstructors = prncplClass.getConstructors();
            }
            catch (ClassNotFoundException e)
            {
                throw new ClassNotFoundException(e.getMessage() + 
                    ": " + _errMsg.getString("Principal class not found."));
            }

            for (int i=0; i < prncplConstructors.length; i++)
            {
                try
                {
                    prncpl = prncplConstructors[i].newInstance(prncplargs);
                }
                catch (IllegalArgumentException e) {}
            }

            if (prncpl == null)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            else
            {
                HashSet principals = new HashSet();
                principals.add((Principal) prncpl);
                CodeSource cs = null;
            
                if (_providertype.equalsIgnoreCase("LDAP"))
                    cs = new CodeSource(null, (Certificate[]) null);

                Grantee subject = new Grantee(principals, cs);
                Constructor[] permConstructors = null;
                Class permClass = null;
                
                try
                {
                    permClass = Class.forName(permclass, true,
                                              getClassLoader());

                    permConstructors = permClass.getConstructors();
                }
                catch (ClassNotFoundException e)
                {
                    throw new ClassNotFoundException(e.getMessage() + 
                        ": " + _errMsg.getString("Permission class not " +
                                                 "found."));
                }

                Object permission = null;

                if (permargs == null)
                    permargs = new String[0];
                else
                {
                    for (int i=0; i < permConstructors.length; i++)
                    {
                        try
                        {
                            permission = 
                                permConstructors[i].newInstance(permargs);
                        }
                        catch (IllegalArgumentException e) {}
                    }
                }

                if (permission == null)
                    throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                else
                {
                    JAZNPolicy policyMgr = 
                        JAZNConfig.getJAZNConfig().getPolicy();

                    policyMgr.revoke(subject, (Permission) permission);
                }
            }
        }
        catch (Exception e)
        {
            if (e instanceof UnsupportedOperationException)
                display(_errMsg.getString("The operation is unsupported."));
            else if (e instanceof JAZNNamingException &&
                     e.getCause() instanceof NoPermissionException)
                display(_errMsg.getString("Insufficient privileges - the " +
                                          "ldap user does not have " +
                                          "sufficient permission to " +
                                          "perform the operation."));
            else
            {
                display(e.getMessage());

                if (_debug)
                    getLogger().log(Level.FINER, e.getMessage(), e);
            }
        }
    }

    /*
     * This method parses an Orion XML file.
     * @param filename Name of the Orion XML file.
     * @param realmname Name of the realm.
     */
    private static void parseOrionXML(String filename, String realmname)
    {
        // Imports principals from an XML file whose "principals" element holds "groups" and
        // "users" children. Roles are created first because the user memberships below grant roles
        // that must already exist.
        try
        {
           if (_providertype.equalsIgnoreCase("LDAP"))
                throw new UnsupportedOperationException(
                                _errMsg.getString("The operation is " +
                                                  "unsupported."));

            DOMParser xmlParser = new DOMParser();
            xmlParser.setValidationMode(0);
            xmlParser.parse(new InputSource(new FileInputStream(
                                                new File(filename))));

            // Takes the first "principals" element and walks its children; a file without one
            // fails here and ends in the catch below.
            NodeList rootNode = (xmlParser.getDocument().
                                 getChildrenByTagName("principals")).
                                     item(0).getChildNodes();

            NodeList roles = null;
            NodeList users = null;
         
            
            // Find the lists of roles and users in the file.
            for (int i=0; i < rootNode.getLength(); i++)
            {
                Node node = rootNode.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE)
                {
                    if (node.getNodeName().equals("groups"))
                        roles = node.getChildNodes();
                    else if (node.getNodeName().equals("users"))
                        users = node.getChildNodes();
                }
            }

            // Start filling in the data to add to the realm.
            int i;
            int j;

            // A file without a groups or users element skips that part.
            if (roles != null)
            {
                // Add all the roles.
                for (i=0; i < roles.getLength(); i++)
                {
                    Node curRole = roles.item(i);

                    if (curRole.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // Each group element needs a name attribute; without one an exception ends
                        // the whole import.
                        String curRoleName =
                            curRole.getAttributes().getNamedItem("name").
                                getNodeValue();

                        NodeList curRoleChildren = curRole.getChildNodes();

                        // Start adding the data acquired for the role.
                        addRole(curRoleName, realmname);
    
                        for (j=0; j < curRoleChildren.getLength(); j++)
                        {
                            Node curRoleChild = curRoleChildren.item(j);
        
                            if (curRoleChild.getNodeType() == Node.ELEMENT_NODE)
                                if (curRoleChild.getNodeName().
                                        equals("permission"))
                                {
                                    // Only two permission names are translated, each to a fixed
                                    // class with one argument; any other name is skipped without a
                                    // message.
                                    String[] tmpArgs = new String[1];

                                    String permClass =
                                        curRoleChild.getAttributes().
                                            getNamedItem("name").getNodeValue();

                                    // Transfer over the argument and
                                    // convert the permission class name to
                                    // the JAZN equivalent.
                                    if (permClass.equalsIgnoreCase("administration"))
                                    {
                                        permClass = "com.dorbevel.server.AdministrationPermission";
                                        tmpArgs[0] = "administration";
                                    }
                                    else if (permClass.
                                                 equalsIgnoreCase("rmi:login"))
                                    {
                                        permClass = "com.dorbevel.server.rmi.RMIPermission";
                                        tmpArgs[0] = "login";
                                    }
                                    else
                                        tmpArgs = null;

                                    if (tmpArgs != null)
                                        grantRolePerm(curRoleName, realmname,
                                                      permClass, tmpArgs);
                                }
                        }
                    }
                }
            }

            if (users != null)
            {
                // Add all the users and fill in their memberships.
                for (i=0; i < users.getLength(); i++)
                {
                    Node curUser = users.item(i);

                    if (curUser.getNodeType() == Node.ELEMENT_NODE)
                    {
                        // If the deactivated property exists, check to
                        // see if it is set to true.  If so, don't add the
                        // user.
                        Node isDeactivated =
                            curUser.getAttributes().getNamedItem("deactivated");

                        // A user is skipped only when deactivated is present and equals "true"
                        // ignoring case; a missing attribute or any other value imports the user.
                        if ((isDeactivated == null) ||
                            (!isDeactivated.getNodeValue().equalsIgnoreCase("true")))
                        {
                            String curUserName =
                            curUser.getAttributes().getNamedItem("username").
                                getNodeValue();

                            String curUserPwd =
                            curUser.getAttributes().getNamedItem("password").
                                getNodeValue();

                            // if password == "" then pass a -null to
                            // indicate that no password should be set.
                            if (curUserPwd.equals(""))
                                curUserPwd = "-null";

                            // The addUser call just below throws on failure, for example for an
                            // existing user, which stops the import at that user; roles and users
                            // handled before it stay created.
                            NodeList curUserChildren = curUser.getChildNodes();

                            // Start adding the data acquired for the user.
                            addUser(curUserName, curUserPwd, realmname);

                            // Each group-membership child grants the role named by its group
                            // attribute; grantUserRole reports a missing role and the loop
                            // continues.
                            for (j=0; j < curUserChildren.getLength(); j++)
                            {
                                Node curUserChild = curUserChildren.item(j);

                                if (curUserChild.getNodeType() == Node.ELEMENT_NODE)
                                    if (curUserChild.getNodeName().
                                            equals("group-membership"))
                                        grantUserRole
                                      (curUserChild.getAttributes().
                                           getNamedItem("group").getNodeValue(),
                                           curUserName, realmname);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            //Display the exception to the console.
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }
    
    /**
     * This method activates the admin user and sets its password.
     * @param password Password of the user being activated.
     */
    private static void activateAdmin(String password)
    {
        // The LDAP check sits outside the try, so its exception reaches processArgs, which shows
        // the unsupported message.
        if (_providertype.equalsIgnoreCase("LDAP"))
            throw new UnsupportedOperationException(
                            _errMsg.getString("The operation is unsupported."));
        
        try
        {
            Realm realmHandle = JAZNConfig.getJAZNConfig().
                                getRealmManager().
                                getRealm(JAZNConfig.getJAZNConfig().
                                         getDefaultRealm());

            if (realmHandle == null)
                throw new Exception(_errMsg.getString("The specified " +
                                                      "default realm cannot " +
                                                      "be found."));

            // The admin user name comes from the JAZN property Env.ADMIN_USER, falling back to
            // Env.ADMIN_USER_DEFAULT, and is looked up in the configured default realm.
            RealmUser user =
                realmHandle.getUserManager().
                    getUser(getJAZNProperty(Env.ADMIN_USER,
                                                    Env.ADMIN_USER_DEFAULT));

            if (user == null)
                throw new Exception(_errMsg.getString("The system is unable " +
                                                      "to locate the admin " +
                                                      "user."));
            XMLRealmUser xmlUser = (XMLRealmUser) user;

            if (xmlUser.isDeactivated() == false)
                throw new Exception(_errMsg.getString("The admin user is " +
                                                      "already activated."));
            
            // The admin is activated and its password set only when it was deactivated; an active
            // admin is reported and left unchanged.
            xmlUser.setDeactivated(false);
            
            xmlUser.setCredentialsNoCheck(password);
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

    /**
     * This method displays the Java version and the Admintool version.
     */
    private static void getVersion()
    {
        // Prints the java.version system property of the running JVM.
        display("Java Version: " + System.getProperty("java.version"));
        display("JAZN Admintool " + "(11/05/2002)");
    }

    /**
     * This method gets the ClassLoader.
     */
    private static ClassLoader getClassLoader()
    {
        // Classes named on the command line are loaded through the configuration's class loader
        // when it has one, otherwise through the loader of Admintool.
        if (JAZNConfig.getJAZNConfig().getClassLoader() != null)
            return JAZNConfig.getJAZNConfig().getClassLoader();
        else
            return Admintool.class.getClassLoader();
    }

   /**
    * This method sets the password of a principal.
    * @param realmname Name of the realm.
    * @param username Username of the user.
    * @param oldpwd Old password of the user.
    * @param newpwd Value of the new password for the user.
    */
    private static void setPasswd(String realmname, String username, 
                                  String oldpwd, String newpwd)
    {
        try
        {
            // XML provider only. setCredentials also receives the old password, and a
            // SecurityException from it is reported as a wrong password; "-null" as the new
            // password passes null.
            if (_providertype.equalsIgnoreCase("XML"))
            {
                try 
                {
                   Realm realm = getRealm(realmname);
                    XMLRealmUser user =
                        (XMLRealmUser) realm.getUserManager().getUser(username);
    
                    if (user == null)
                        throw new Exception(_errMsg.getString("The specified " +
                                                              "user does not " +
                                                              "exist in the " +
                                                              "system."));
                    
                    if (newpwd.equals("-null"))
                        user.setCredentials(oldpwd, null);
                    else
                        user.setCredentials(oldpwd, newpwd);
                }
                catch (SecurityException e)
                {
                    display(_errMsg.getString("Incorrect password."));
                    return;
                }            
            }
            else
                display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

    /**
     * This method checks to see if a password is set for a user.
     * @param realmname Name of the realm.
     * @param username Username of the principal.
     */
    private static void checkPwd(String realmname, String username)
    {
        try
        {
            // XML provider only; hasCredentials decides which of the two messages is shown.
            if (_providertype.equalsIgnoreCase("XML"))
            {
                Realm realm = getRealm(realmname);
                XMLRealmUser user =
                    (XMLRealmUser) realm.getUserManager().getUser(username);

                if (user == null)
                    throw new Exception(_errMsg.getString("The specified user " +
                                                          "does not exist in " +
                                                          "the system."));

                if (user.hasCredentials())
                    display(_errMsg.getString("A password exists for this " +
                                              "principal."));
                else
                    display(_errMsg.getString("No password exists for this " +
                                              "principal."));
            }
            else
                display(_errMsg.getString("The operation is unsupported."));
        }
        catch (Exception e)
        {
            display(e.getMessage());

            if (_debug)
                getLogger().log(Level.FINER, e.getMessage(), e);
        }
    }

   /**
    * This method checks the user password.
    * @param realmname Name of the realm.
    * @param username Username of the user.
    * @param password Password of the user.
    */
    private static boolean verifyPwd(String username, String realmname,
                                     String password) throws Exception
    {
        // Returns the result of authenticate. Unlike checkPwd, the non-XML case throws
        // UnsupportedOperationException, which processArgs and the shell turn into the unsupported
        // message.
        if (_providertype.equalsIgnoreCase("XML"))
        {
            Realm realm = getRealm(realmname);
            XMLRealmUser user =
                (XMLRealmUser) realm.getUserManager().getUser(username);
            
            if (user == null)
                throw new Exception(_errMsg.getString("The specified user " +
                                                      "does not exist in the " +
                                                      "system."));

            return user.authenticate(password);
        }
        else
            throw new UnsupportedOperationException(_errMsg.getString("The " +
                                                      "operation is " +
                                                      "unsupported."));
    }

    private static boolean _readOnly = true;
    private static String _userName;
    private static Principal _user;

    private static void printSubject(Subject subject)
    {
        // Debug output only: principals go to the logger, while printCreds prints the credential
        // sets to standard output. Every exception is swallowed, so a failure here does not affect
        // login.
        if (subject == null)
            return;

        try
        {
            Iterator principalIterator = subject.getPrincipals().iterator();
    
            getLogger().log(Level.FINER, "Authenticated user has the " +
                                         "following Principals:");
    
            while (principalIterator.hasNext())
            {
                Principal p = (Principal) principalIterator.next();
                getLogger().log(Level.FINER, "\t" + p.toString());
            }

            getLogger().log(Level.FINER, "User has " +
                                         subject.getPublicCredentials().size() +
                                         " Public Credential(s)");

            printCreds(subject.getPublicCredentials());

            getLogger().log(Level.FINER, "User has " +
                                         subject.getPrivateCredentials().size() +
                                         " Private Credential(s)");

            printCreds(subject.getPrivateCredentials());

        }
        catch (Exception e)
        {
            // Suppress exceptions.
        } 
    }

	private static void printCreds(Set creds)
	{
		// Prints each credential's toString on its own tab-indented line; exceptions are
		// swallowed.
		if (creds == null)
			return;
		try
		{
			for (Iterator credIterator = creds.iterator(); credIterator.hasNext();)
			{
				Object o = credIterator.next();
				System.out.println("\t" + o);
			}

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Runs commands until exit or end of input, taking them from the script iterator when one is
	 * given and from standard input otherwise. The directory state is rebuilt on each call, so
	 * every session, a script included, starts at the root.
	 */
	private static void shell(Iterator scriptCommands)
	{
		// Starts at the root with no realm, user or role selected.
		_shellDirType = ROOT;
		_shellState = new ArrayList(3);
		_shellState.add((Realm)null);
		_shellState.add((RealmUser)null);
		_shellState.add((RealmRole)null);
		// 21 two-element entries, each an Integer followed by a String; element 1 of entry REALM is
		// shown in the prompt and passed as the context name to the password commands.
		_shellPWD = new Vector[21];
		for (int i = 0; i < _shellPWD.length; i++)
			_shellPWD[i] = new Vector(2);

		// Element 0 of each entry is its parent, which cd .. moves to: USER's parent is USERS and
		// POLPERM's is POLPERMS, so .. from a user lands in that realm's user list. ROOT is its
		// own parent.
		_shellPWD[ROOT].add(new Integer(ROOT));
		_shellPWD[ROOT].add("/");
		_shellPWD[REALM].add(new Integer(REALMS));
		_shellPWD[REALM].add("");
		_shellPWD[USERS].add(new Integer(REALM));
		_shellPWD[USERS].add("");
		_shellPWD[ROLES].add(new Integer(REALM));
		_shellPWD[ROLES].add("");
		_shellPWD[USER].add(new Integer(USERS));
		_shellPWD[USER].add("");
		_shellPWD[ROLE].add(new Integer(ROLES));
		_shellPWD[ROLE].add("");
		_shellPWD[USERROLES].add(new Integer(USER));
		_shellPWD[USERROLES].add("/");
		_shellPWD[USERPERMS].add(new Integer(USER));
		_shellPWD[USERPERMS].add("");
		_shellPWD[ROLEROLES].add(new Integer(ROLE));
		_shellPWD[ROLEROLES].add("");
		_shellPWD[ROLEPERMS].add(new Integer(ROLE));
		_shellPWD[ROLEPERMS].add("");
		_shellPWD[ROLEUSERS].add(new Integer(ROLE));
		_shellPWD[ROLEUSERS].add("");
		_shellPWD[REALMS].add(new Integer(ROOT));
		_shellPWD[REALMS].add("");
		_shellPWD[POLICY].add(new Integer(ROOT));
		_shellPWD[POLICY].add("");
		_shellPWD[POLPERMS].add(new Integer(POLICY));
		_shellPWD[POLPERMS].add("");
		_shellPWD[POLPRNCPLS].add(new Integer(POLICY));
		_shellPWD[POLPRNCPLS].add("");
		_shellPWD[POLPERM].add(new Integer(POLPERMS));
		_shellPWD[POLPERM].add("");
		_shellPWD[POLPRNCPL].add(new Integer(POLPRNCPLS));
		_shellPWD[POLPRNCPL].add("");
		_shellPWD[LOGINMODS].add(new Integer(ROOT));
		_shellPWD[LOGINMODS].add("");
		_shellPWD[LOGMODAPP].add(new Integer(LOGINMODS));
		_shellPWD[LOGMODAPP].add("");
		_shellPWD[APPLOGMOD].add(new Integer(LOGMODAPP));
		_shellPWD[APPLOGMOD].add("");
		_shellPWD[LOGMODOPT].add(new Integer(APPLOGMOD));
		_shellPWD[LOGMODOPT].add("");
		_commandHistory = new Stack();
		boolean exit = false;
		// refresh reloads the managers so that the session starts from current data.
		refresh();
		System.out.print("JAZN:> ");
		// One reader for the whole session: a new buffered reader per command would lose the
		// input its predecessor had already buffered.
		Reader commandBuffer = new BufferedReader(new InputStreamReader(System.in));
		// Reports end of line as a token so that one input line is one command.
		StreamTokenizer commands = new StreamTokenizer(commandBuffer);
		commands.eolIsSignificant(true);
		// Character codes 33 to 127 are first made ordinary, clearing any number or quote meaning,
		// then made word characters. A word therefore runs until whitespace, and quotes stay
		// inside words for processShellArguments to join.
		commands.ordinaryChars(33, 127);
		commands.wordChars(33, 127);
		while (!exit) 
			try
			{
				String arguments[] = null;
				// Script mode takes the next line and splits it on whitespace; when the lines run
				// out, the command becomes exit.
				if (scriptCommands != null)
					if (scriptCommands.hasNext())
					{
						String commandCall = (String)scriptCommands.next();
						StringTokenizer argTokens = new StringTokenizer(commandCall);
						int argCount = argTokens.countTokens();
						arguments = new String[argCount];
						for (int i = 0; i < argCount; i++)
							arguments[i] = argTokens.nextToken();

						if (_debug)
							getLogger().log(java.util.logging.Level.FINER, commandCall);
					} else
					{
						arguments = new String[1];
						arguments[0] = "exit";
					} else
				{
					Vector params = new Vector();
					// One interactive command is everything up to the end of the line; the end of
					// the input ends the shell.
					int token;
					while ((token = commands.nextToken()) != StreamTokenizer.TT_EOL && token != StreamTokenizer.TT_EOF) 
						params.add(commands.sval);
					if (token == StreamTokenizer.TT_EOF && params.isEmpty())
						params.add("exit");
					Object paramsarray[] = params.toArray();
					arguments = new String[params.size()];
					System.arraycopy(paramsarray, 0, arguments, 0, params.size());
				}
				// Quoted words are joined into one argument before anything runs; an unbalanced
				// quote throws and the catch below shows it.
				arguments = processShellArguments(arguments);
				// An empty line gives no arguments, so nothing runs and only the prompt is printed
				// again.
				if (arguments.length >= 1)
				{
					if (arguments[0].equals("exit"))
						exit = true;
					else
					if (arguments[0].equals("ls"))
					{
						// ls with a path goes to the path's parent, lists the last element and
						// then returns to where it started.
						if (arguments.length < 2)
							lsCommand(arguments);
						else
						{
							String curPWD = pwdCommand();
							String tmpArgs[] = new String[2];
							StringTokenizer cdCommands = new StringTokenizer(arguments[1], "/");
							int tokens = cdCommands.countTokens();
							tmpArgs[0] = "cd";
							// A leading slash makes the path absolute by starting from the root.
							if (arguments[1].charAt(0) == '/')
							{
								tmpArgs[1] = "/";
								cdCommand(tmpArgs);
							}
							for (int i = 0; i < tokens - 1; i++)
							{
								tmpArgs[1] = (String)cdCommands.nextElement();
								cdCommand(tmpArgs);
							}

							// If the last element can be entered, its contents are listed; if not,
							// it becomes the operand of ls in the parent, where it can act as a
							// pattern. From the root, "ls realms/a*" enters realms, fails to enter
							// a*, and runs "ls a*" there, which becomes "-listrealms a*".
							tmpArgs[1] = (String)cdCommands.nextElement();
							try
							{
								cdCommand(tmpArgs);
								tmpArgs = new String[1];
								tmpArgs[0] = "ls";
							}
							catch (Exception e)
							{
								tmpArgs[0] = "ls";
							}
							lsCommand(tmpArgs);
							// The saved path is replayed from the root one element at a time,
							// which restores the starting directory and resolves the realm, user
							// and role objects again.
							cdCommands = new StringTokenizer(curPWD, "/");
							tokens = cdCommands.countTokens();
							tmpArgs = new String[2];
							tmpArgs[0] = "cd";
							if (curPWD.charAt(0) == '/')
							{
								tmpArgs[1] = "/";
								cdCommand(tmpArgs);
							}
							for (int i = 0; i < tokens; i++)
							{
								tmpArgs[1] = (String)cdCommands.nextElement();
								cdCommand(tmpArgs);
							}

						}
					} else
					if (arguments[0].equals("cd"))
					{
						if (arguments.length >= 2)
						{
							String curPWD = pwdCommand();
							String tmpArgs[] = new String[2];
							String targetDir = arguments[1];
							// Words after the first are joined with single spaces, so a name
							// containing spaces can be typed without quotes.
							for (int i = 2; i < arguments.length; i++)
								targetDir = targetDir + " " + arguments[i];

							// Each element is entered in turn; if any step fails, the shell goes
							// back to the starting directory and rethrows only the message.
							StringTokenizer cdCommands = new StringTokenizer(targetDir, "/");
							int tokens = 0;
							tmpArgs[0] = "cd";
							try
							{
								if (targetDir.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								// The update step runs cd after each element is read, so the last
								// element is entered too.
								for (; cdCommands.hasMoreElements(); cdCommand(tmpArgs))
									tmpArgs[1] = (String)cdCommands.nextElement();

							}
							catch (Exception e)
							{
								// return to the directory the command started from
								cdCommands = new StringTokenizer(curPWD, "/");
								tokens = cdCommands.countTokens();
								tmpArgs = new String[2];
								tmpArgs[0] = "cd";
								if (curPWD.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

								if (_debug)
									getLogger().log(java.util.logging.Level.FINER, e.getMessage(), e);
								throw new Exception(e.getMessage());
							}
						}
					} else
					if (arguments[0].equals("rm"))
					{
						if (arguments.length >= 2)
						{
							// A slash anywhere makes the operand a path: the shell moves to its
							// parent, removes the last element there and then returns.
							boolean hasPath = false;
							for (int i = 0; i < arguments[1].length(); i++)
							{
								if (arguments[1].charAt(i) != '/')
									continue;
								hasPath = true;
								break;
							}

							if (hasPath)
							{
								String curPWD = pwdCommand();
								String tmpArgs[] = new String[2];
								StringTokenizer cdCommands = new StringTokenizer(arguments[1], "/");
								int tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (arguments[1].charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens - 1; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

								// The last path element replaces the operand and the other words
								// stay, so from the root "rm realms/r1/users/alice" runs "rm
								// alice" in r1's user list, which becomes "-remuser r1 alice".
								arguments[1] = (String)cdCommands.nextElement();
								rmCommand(arguments);
								cdCommands = new StringTokenizer(curPWD, "/");
								tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (curPWD.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

							} else
							{
								rmCommand(arguments);
							}
						}
					} else
					if (arguments[0].equals("mkdir") || arguments[0].equals("mk") || arguments[0].equals("add"))
					{
						if (arguments.length >= 2)
						{
							// The same path handling as rm, for creating an element in another
							// directory.
							boolean hasPath = false;
							for (int i = 0; i < arguments[1].length(); i++)
							{
								if (arguments[1].charAt(i) != '/')
									continue;
								hasPath = true;
								break;
							}

							if (hasPath)
							{
								String curPWD = pwdCommand();
								String tmpArgs[] = new String[2];
								StringTokenizer cdCommands = new StringTokenizer(arguments[1], "/");
								int tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (arguments[1].charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens - 1; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

								// From the root, "mkdir realms/r1/roles/manager" enters r1's role
								// list, runs "mkdir manager" there, which becomes "-addrole r1
								// manager", and returns.
								arguments[1] = (String)cdCommands.nextElement();
								mkdirCommand(arguments);
								cdCommands = new StringTokenizer(curPWD, "/");
								tokens = cdCommands.countTokens();
								tmpArgs[0] = "cd";
								if (curPWD.charAt(0) == '/')
								{
									tmpArgs[1] = "/";
									cdCommand(tmpArgs);
								}
								for (int i = 0; i < tokens; i++)
								{
									tmpArgs[1] = (String)cdCommands.nextElement();
									cdCommand(tmpArgs);
								}

							} else
							{
								mkdirCommand(arguments);
							}
						}
					} else
					if (arguments[0].equals("set"))
					{
						if (arguments.length >= 2)
							setCommand(arguments);
					} else
					if (arguments[0].equals("checkpasswd"))
					{
						// Inside a realm, "checkpasswd user" checks for a password and
						// "checkpasswd user -pw pwd" verifies one, using the realm from the
						// current path; the word at position 2 is not examined. Elsewhere the
						// words go to processArgs as -checkpasswd.
						if (!((String)_shellPWD[REALM].elementAt(1)).equals("") && arguments.length == 2)
							checkPwd((String)_shellPWD[REALM].elementAt(1), arguments[1]);
						else
						if (!((String)_shellPWD[REALM].elementAt(1)).equals("") && arguments.length == 4)
						{
							if (verifyPwd(arguments[1], (String)_shellPWD[REALM].elementAt(1), arguments[3]))
								display(_errMsg.getString("Successful verification of user/password pair."));
							else
								display(_errMsg.getString("Unsuccessful verification of user/password pair."));
						} else
						{
							arguments[0] = "-" + arguments[0];
							processArgs(arguments);
						}
					} else
					if (arguments[0].equals("setpasswd"))
					{
						// Inside a realm, "setpasswd user old new" uses the current realm;
						// otherwise the full command-line form is expected.
						if (!((String)_shellPWD[REALM].elementAt(1)).equals("") && arguments.length == 4)
							setPasswd((String)_shellPWD[REALM].elementAt(1), arguments[1], arguments[2], arguments[3]);
						else
						{
							arguments[0] = "-" + arguments[0];
							processArgs(arguments);
						}
					} else
					if (arguments[0].equals("refresh"))
						refresh();
					else
					if (arguments[0].equals("pwd"))
						display(pwdCommand());
					else
					if (arguments[0].equals("clear"))
					{
						// Prints 80 empty lines to push earlier output off the screen.
						for (int i = 0; i < 80; i++)
							display("");

					} else
					if (arguments[0].equals("man"))
					{
						// man needs a command name and shows the same pages as "-help <command>".
						if (arguments.length > 1)
							usage(arguments[1]);
						else
							display(_errMsg.getString("INVALID_ARGUMENT"));
					} else
					if (arguments[0].equals("help"))
						shellusage();
					else
					{
						// Any other word is treated as a command-line command, with a leading dash
						// added when missing, so "listrealms" and "-listrealms" both work.
						if (arguments[0].charAt(0) != '-')
							arguments[0] = "-" + arguments[0];
						processArgs(arguments);
					}
				}
				// The prompt shows the selected realm's name, which is empty outside realms.
				System.out.print("JAZN:" + _shellPWD[REALM].elementAt(1) + "> ");
			}
			catch (UnsupportedOperationException e)
			{
				// Errors never leave the loop: each one is printed and the prompt shown again, so
				// only exit or end of input ends the shell.
				display(_errMsg.getString("The operation is unsupported."));
				System.out.print("JAZN:" + _shellPWD[REALM].elementAt(1) + "> ");
			}
			catch (Exception e)
			{
				display(e.getMessage());
				if (_debug)
					getLogger().log(java.util.logging.Level.FINER, e.getMessage(), e);
				System.out.print("JAZN:" + _shellPWD[REALM].elementAt(1) + "> ");
			}

		// Ends the session's output with a blank line after the last prompt.
		display("\n");
	}



  /**
   * Lists the current directory by its type. Fixed levels print their child names, while data
   * levels call processArgs with the matching -list command built from the names stored in
   * _shellPWD. Where an operand is accepted, it becomes a pattern.
   */
  private static void lsCommand(String [] arguments) throws Exception
  {
    String [] tmpArgs = null;
    switch(_shellDirType)
    {
      case ROOT : // Root
        // At the root an operand naming one of the three children is accepted, but the full child
        // list is printed either way.
        if(arguments.length != 1 && !arguments[1].equals("realms") &&
           !arguments[1].equals("policy") && !arguments[1].equals("loginmodules"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("realms       policy      loginmodules ");
        break;
      case REALM : // Users & Roles
        if(arguments.length != 1 && !arguments[1].equals("users") && !arguments[1].equals("roles"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("users        roles");
        break;
      case USERS : // List of Users
        // One slot more than the words: with no operand the array is ["-listusers", realm], and
        // with a pattern it becomes ["-listusers", realm, pattern].
        tmpArgs = new String [arguments.length + 1];
        tmpArgs[0] = "-listusers";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        if(tmpArgs.length > 2)
          tmpArgs[2] = arguments[1];
        processArgs(tmpArgs);
        break;
      case ROLES : // List of Roles
        // A pattern uses the "-*" form, for example ["-listroles", "r1", "-*", "adm*"].
        if(arguments.length == 2)
          tmpArgs = new String [4];
        else
          tmpArgs = new String [2];
        tmpArgs[0] = "-listroles";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[2] = "-*";
          tmpArgs[3] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case USER : // User properties (roles and permissions)
        if(arguments.length != 1 && !arguments[1].equals("roles") && !arguments[1].equals("permissions"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("roles        permissions");
        break;
      case ROLE : // Role properties (users, roles and permissions)
        if(arguments.length != 1 && !arguments[1].equals("users") && !arguments[1].equals("roles") &&
           !arguments[1].equals("permissions"))
          throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
        else
          display("users        roles        permissions");
        break;
      case USERROLES : // List of roles granted to the user
        // ["-listroles", realm, user] lists the user's roles; with a pattern the "-*" form filters
        // them.
        if(arguments.length == 2)
          tmpArgs = new String [5];
        else
          tmpArgs = new String [3];
        tmpArgs[0] = "-listroles";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        tmpArgs[2] = (String) _shellPWD[USER].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[3] = "-*";
          tmpArgs[4] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case USERPERMS : // List of permissions granted to the user
        // Permission listings ignore any operand.
        tmpArgs = new String [4];
        tmpArgs[0] = "-listperms";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        tmpArgs[2] = "-user";
        tmpArgs[3] = (String) _shellPWD[USER].elementAt(1);
        processArgs(tmpArgs);
        break;
      case ROLEROLES : // List of roles granted to the role
        if(arguments.length == 2)
          tmpArgs = new String [6];
        else
          tmpArgs = new String [4];
        tmpArgs[0] = "-listroles";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String) _shellPWD[ROLE].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[4] = "-*";
          tmpArgs[5] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case ROLEPERMS : // List of permissions granted to the role
        tmpArgs = new String [4];
        tmpArgs[0] = "-listperms";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String) _shellPWD[ROLE].elementAt(1);
        processArgs(tmpArgs);
        break;
      case ROLEUSERS : // List of users granted the role
        // With an operand this builds ["-listusers", realm, "-role", role, pattern], which filters
        // the role's users.
        if(arguments.length == 2)
          tmpArgs = new String [5];
        else
          tmpArgs = new String [4];
        tmpArgs[0] = "-listusers";
        tmpArgs[1] = (String) _shellPWD[REALM].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String) _shellPWD[ROLE].elementAt(1);
        if(arguments.length == 2)
        {
          tmpArgs[4] = arguments[1];
        }
        processArgs(tmpArgs);
        break;
      case REALMS : // List of realms
        // Slot 0 is replaced and an optional pattern kept: ["-listrealms"] or ["-listrealms",
        // pattern].
        tmpArgs = new String [arguments.length];
        tmpArgs[0] = "-listrealms";
        if(tmpArgs.length > 1)
          tmpArgs[1] = arguments[1];
        processArgs(tmpArgs);
        break;
      case POLICY : // Under principal-classes and permission-classes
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
      case POLPERMS : // List of permission classes
        tmpArgs = new String [1];
        tmpArgs[0] = "-listperms";
        processArgs(tmpArgs);
        break;
      case POLPRNCPLS : // List of principal classes
        tmpArgs = new String [1];
        tmpArgs[0] = "-listprncpls";
        processArgs(tmpArgs);
        break;
      case POLPERM : // Under a permission class
        tmpArgs = new String [2];
        tmpArgs[0] = "-listperm";
        tmpArgs[1] = (String) _shellPWD[POLPERM].elementAt(1);
        processArgs(tmpArgs);
        break;
      case POLPRNCPL : // Under a principal class
        tmpArgs = new String [2];
        tmpArgs[0] = "-listprncpl";
        tmpArgs[1] = (String) _shellPWD[POLPRNCPL].elementAt(1);
        processArgs(tmpArgs);
        break;
      case LOGINMODS : // List of application names
        // Application names come straight from the login module manager. Only an operand
        // containing "*" is matched; any other operand prints the not-found message without
        // looking the name up.
        if(arguments.length == 1)
          display(getMatches("*", JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames()));
        else if(arguments.length > 1 && arguments[1].indexOf("*") != -1)
          display(getMatches(arguments[1], JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames()));
        else
          display(arguments[1] + ": " + _errMsg.getString("Application name not found."));
        break;
      case LOGMODAPP : // List of loginmodules
        // LOGMODAPP is only reached after cd stores an application name, so an empty name here is
        // reported as an internal error.
        if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        // An operand goes through as the third word, which -listloginmodules treats as a pattern
        // when it contains "*" and as an exact class otherwise.
        if(arguments.length == 1)
        {
          tmpArgs = new String [2];
          tmpArgs[0] = "-listloginmodules";
          tmpArgs[1] = (String) _shellPWD[LOGMODAPP].elementAt(1);
          processArgs(tmpArgs);
        }
        else
        {
          tmpArgs = new String [3];
          tmpArgs[0] = "-listloginmodules";
          tmpArgs[1] = (String) _shellPWD[LOGMODAPP].elementAt(1);
          tmpArgs[2] = arguments[1];
          processArgs(tmpArgs);
        }
        break;
      case APPLOGMOD : // Under loginmodule
        if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(_shellPWD[APPLOGMOD].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        // Below a login module the only child is options/, so any operand is reported as missing.
        if(arguments.length != 1)
        {
          display(arguments[1] + ": " + _errMsg.getString("No such element or directory."));
        }
        else
        {
          String applicationName = (String) _shellPWD[LOGMODAPP].elementAt(1);
          String loginModuleClass = (String) _shellPWD[APPLOGMOD].elementAt(1);
          AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, loginModuleClass);
          if(loginModule == null)
            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
          String description = "\n";
          description = description + "application:\n" + applicationName + "\n\n";
          description = description + "class:\n" + loginModule.getLoginModuleName() + "\n\n";
          description = description + "control_flag:\n" + Misc.getCtlFlg(loginModule.getControlFlag()) + "\n\n";
          description = description + "options/\n";
          display(description);
        }
        break;
      case LOGMODOPT : // List options of loginmodule
        if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(_shellPWD[APPLOGMOD].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        if(arguments.length != 1)
        {
          display(arguments[1] + ": " + _errMsg.getString("No such element or directory."));
        }
        else
        {
          String applicationName = (String) _shellPWD[LOGMODAPP].elementAt(1);
          String loginModuleClass = (String) _shellPWD[APPLOGMOD].elementAt(1);
          AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, loginModuleClass);
          if(loginModule == null)
            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
          // Options print as name=value lines with no header.
          String description = "";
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
   * Moves one level per call: "/" to the root, "." nowhere, ".." to the parent stored in element
   * 0, and any other word to a child of the current type. Children that name data, such as a realm
   * or a user, are looked up and stored in _shellState and _shellPWD. Unknown names throw, except
   * permission and principal classes, which only print a message.
   */
  private static void cdCommand(String [] arguments) throws Exception
  {
    if(arguments[1].equals("/"))
    {
      _shellPWD[REALM].setElementAt("", 1);
      _shellState.set(0, null);
      _shellPWD[USER].setElementAt("", 1);
      _shellState.set(1, null);
      _shellPWD[ROLE].setElementAt("", 1);
      _shellState.set(2, null);
      _shellDirType = ROOT;
    }
    else if(!arguments[1].equals("."))
    {
      if(arguments[1].equals(".."))
      {
        // Going up clears the name stored for the level being left, so pwd no longer shows it; the
        // objects in _shellState are left as they were. At the root, the parent is the root
        // itself.
        _shellPWD[_shellDirType].setElementAt("", 1);
        _shellDirType = ((Integer) _shellPWD[_shellDirType].elementAt(0)).intValue();
      }
      else
      {
        switch(_shellDirType)
        {
          case ROOT : // Root
            if(arguments[1].equals("realms"))
              _shellDirType = REALMS;
            else if(arguments[1].equals("policy"))
              _shellDirType = POLICY;
            else if(arguments[1].equals("loginmodules"))
              _shellDirType = LOGINMODS;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case REALM : // Users & Roles
            if(arguments[1].equals("users"))
              _shellDirType = USERS;
            else if(arguments[1].equals("roles"))
              _shellDirType = ROLES;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case USERS : // Under a user
            // The lookup result is stored before it is checked. For an unknown user the slot ends
            // up null and the directory stays at USERS.
            _shellState.set(1, ((Realm) _shellState.get(0)).getUserManager().getUser(arguments[1]));
            if(_shellState.get(1) != null)
            {
              _shellPWD[USER].setElementAt(arguments[1], 1);
              _shellDirType = USER;
            }
            else
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            break;
          case ROLES : // Under a role
            _shellState.set(2, ((Realm) _shellState.get(0)).getRoleManager().getRole(arguments[1]));
            if(_shellState.get(2) != null)
            {
              _shellPWD[ROLE].setElementAt(arguments[1], 1);
              _shellDirType = ROLE;
            }
            else
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            break;
          case USER : // Under roles and permissions
            if(arguments[1].equals("roles"))
              _shellDirType = USERROLES;
            else if(arguments[1].equals("permissions"))
              _shellDirType = USERPERMS;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case ROLE : // Under users and roles and permissions
            if(arguments[1].equals("roles"))
              _shellDirType = ROLEROLES;
            else if(arguments[1].equals("users"))
              _shellDirType = ROLEUSERS;
            else if(arguments[1].equals("permissions"))
              _shellDirType = ROLEPERMS;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case USERROLES : // Under a role via user
            // Entering a role from a user's role list drops the user selection and lands in the
            // plain role directory ROLE. This keeps only the role name set, so the later listings
            // read the role from _shellPWD[ROLE].
            _shellState.set(2, ((Realm) _shellState.get(0)).getRoleManager().getRole(arguments[1]));
            if(_shellState.get(2) != null)
            {
              _shellPWD[USER].setElementAt("", 1);
              _shellState.set(1, null);
              _shellPWD[ROLE].setElementAt(arguments[1], 1);
              _shellDirType = ROLE;
            }
            else
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            break;
          case USERPERMS : // Under a permission via user
          case ROLEPERMS : // Under a permission via role
            // Permission listings have no children to enter; the message is printed and the shell
            // stays where it is.
            display(_errMsg.getString("The operation is unsupported."));
            break;
          case ROLEROLES : // Under a role via role
            // Moving from a role to one of its granted roles replaces the current role and stays
            // at ROLE.
            _shellState.set(2, ((Realm) _shellState.get(0)).getRoleManager().getRole(arguments[1]));
            if(_shellState.get(2) != null)
            {
              _shellPWD[ROLE].setElementAt(arguments[1], 1);
              _shellDirType = ROLE;
            }
            else
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            break;
          case ROLEUSERS : // Under a user via role
            // This mirrors the role case: the role selection is dropped and the shell lands in
            // user directory USER.
            _shellState.set(1, ((Realm) _shellState.get(0)).getUserManager().getUser(arguments[1]));
            if(_shellState.get(1) != null)
            {
              _shellPWD[ROLE].setElementAt("", 1);
              _shellState.set(2, null);
              _shellPWD[USER].setElementAt(arguments[1], 1);
              _shellDirType = USER;
            }
            else
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            break;
          case REALMS : // Under a realm
            // getRealm throws for an unknown name, so that failure reports getRealm's message; the
            // Realm object is kept for the user and role lookups under it.
            _shellState.set(0, getRealm(arguments[1]));
            if(_shellState.get(0) != null)
            {
              _shellPWD[REALM].setElementAt(arguments[1], 1);
              _shellDirType = REALM;
            }
            else
              throw new Exception(_errMsg.getString("The specified realm does not exist in the system."));
            break;
          case POLICY : // Under principal-classes and permission-classes
            if(arguments[1].equals("principal-classes"))
              _shellDirType = POLPRNCPLS;
            else if(arguments[1].equals("permission-classes"))
              _shellDirType = POLPERMS;
            else
              throw new Exception(arguments[1] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case POLPERMS : // Under a permission class
            // Surrounding quotes are removed so that names typed in quotes still match the listed
            // class names. A name that is not found only shows a message, and the shell stays in
            // POLPERMS.
            String permname = removeQuotes(arguments[1]);
            if(listPerms().contains(permname))
            {
              _shellPWD[POLPERM].setElementAt(permname, 1);
              _shellDirType = POLPERM;
            }
            else
              display(_errMsg.getString("Permission class not found."));
            break;
          case POLPRNCPLS : // Under a principal class
            String prncplname = removeQuotes(arguments[1]);
            if(listPrincipals().contains(prncplname))
            {
              _shellPWD[POLPRNCPL].setElementAt(prncplname, 1);
              _shellDirType = POLPRNCPL;
            }
            else
              display(_errMsg.getString("Principal class not found."));
            break;
          case LOGINMODS : // Under an application name
            // Applications are matched exactly against the manager's name list.
            String appname = arguments[1];
            if(JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames().contains(appname))
            {
              _shellPWD[LOGMODAPP].setElementAt(appname, 1);
              _shellDirType = LOGMODAPP;
            }
            else
              throw new Exception(_errMsg.getString("Application name not found."));
            break;
          case LOGMODAPP : // Under loginmodules
            String applogmod = arguments[1];
            if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
              throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
            // The loginmodule is looked up under the application stored at LOGMODAPP. The name is
            // only kept if that pair resolves.
            if(JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry((String) _shellPWD[LOGMODAPP].elementAt(1), applogmod) != null)
            {
              _shellPWD[APPLOGMOD].setElementAt(applogmod, 1);
              _shellDirType = APPLOGMOD;
            }
            else
              throw new Exception(_errMsg.getString("Loginmodule class not found."));
            break;
          case APPLOGMOD : // Under loginmodule
            String logmodopt = arguments[1];
            if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
              throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
            if(_shellPWD[APPLOGMOD].elementAt(1).equals(""))
              throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
            // "options" is the only child of a loginmodule, matching what ls shows at APPLOGMOD.
            if(logmodopt.equals("options"))
            {
              _shellPWD[LOGMODOPT].setElementAt(logmodopt, 1);
              _shellDirType = LOGMODOPT;
            }
            else
              throw new Exception(arguments[0] + ": " +_errMsg.getString("No such element or directory."));
            break;
          case LOGMODOPT : // Under options
            throw new Exception(arguments[0] + ": " +_errMsg.getString("No such element or directory."));
          default :
            throw new Exception("cd: " + _errMsg.getString("A JAZN internal error has occurred."));
        }
      }
    }
  }

    /*
     * Shell command handlers that translate rm, pwd and mkdir into
     * administration arguments. The shell directory types are numbered as
     * pwdCommand() shows them.
     */

  /**
   * Maps rm in the current shell directory to one administration call, or to a direct login module
   * change for LOGINMODS and LOGMODOPT.
   */
  private static void rmCommand(String[] arguments)
      throws Exception
  {

    // Every directory type needs an operand.
    if(arguments.length < 2) throw new Exception("rm: " + _errMsg.getString("INVALID_ARGUMENT"));

    String[] tmpArgs;

    switch(_shellDirType)
    {
      case ROOT:
      case REALM:
      case USER:
      case ROLE:
      case POLICY:
        throw new Exception("rm: " + _errMsg.getString("No such element or directory."));

      // "rm name" in a realm's user list becomes "-remuser realm name", so name may be a pattern
      // and every match is removed.
      case USERS: // users of a realm
        if( _shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[3];
        tmpArgs[0] = "-remuser";
        tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[2] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case ROLES: // roles of a realm
        if( _shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[3];
        tmpArgs[0] = "-remrole";
        tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[2] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      // "rm pattern" under a user's roles revokes every matching realm role from that user through
      // "-revokerole -* pattern realm user".
      case USERROLES: // roles of a user
        if(_shellPWD[USER].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[5];
        tmpArgs[0] = "-revokerole";
        tmpArgs[1] = "-*";
        tmpArgs[2] = arguments[1];
        tmpArgs[3] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[4] = (String)_shellPWD[USER].elementAt(1);
        Admintool.processArgs(tmpArgs);
        break;

      case USERPERMS: // permissions of a user
        // USERPERMS needs a class and at least one more word, so "rm cls" alone is refused.
        if (arguments.length < 3)
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[USER].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // Four fixed slots, then arguments[1..] from slot 4. That gives 3 + arguments.length
        // slots: "rm cls name act" (length 4) becomes 7, that is -revokeperm, realm, -user, user,
        // cls, name, act.
        tmpArgs = new String[3 + arguments.length];
        tmpArgs[0] = "-revokeperm";
        tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[2] = "-user";
        tmpArgs[3] = (String)_shellPWD[USER].elementAt(1);
        for (int i = 1; i < arguments.length; i++)
          tmpArgs[i + 3] = arguments[i];

        Admintool.processArgs(tmpArgs);
        break;

      // Builds the six-word form "-revokerole -* pattern realm -role role", which revokes each
      // matching granted role from the current role.
      case ROLEROLES: // roles of a role
        if(_shellPWD[ROLE].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        tmpArgs = new String[6];
        tmpArgs[0] = "-revokerole";
        tmpArgs[1] = "-*";
        tmpArgs[2] = arguments[1];
        tmpArgs[3] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[4] = "-role";
        tmpArgs[5] = (String)_shellPWD[ROLE].elementAt(1);
        Admintool.processArgs(tmpArgs);
        break;

      case ROLEPERMS: // permissions of a role
        if(_shellPWD[ROLE].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // Four fixed slots, then arguments[1..] from slot 4, giving 3 + arguments.length slots.
        // Unlike USERPERMS, a single operand is accepted here.
        tmpArgs = new String[3 + arguments.length];
        tmpArgs[0] = "-revokeperm";
        tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[2] = "-role";
        tmpArgs[3] = (String)_shellPWD[ROLE].elementAt(1);
        for (int i = 1; i < arguments.length; i++)
          tmpArgs[i + 3] = arguments[i];

        Admintool.processArgs(tmpArgs);
        break;

      case ROLEUSERS: // users of a role
        if(_shellPWD[ROLE].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[REALM].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        // The path role comes before the realm and the named user goes last. This order differs
        // from USERROLES and ROLEROLES, where the named role comes first.
        tmpArgs = new String[5];
        tmpArgs[0] = "-revokerole";
        tmpArgs[1] = (String)_shellPWD[ROLE].elementAt(1);
        tmpArgs[2] = (String)_shellPWD[REALM].elementAt(1);
        tmpArgs[3] = "-*";
        tmpArgs[4] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      // "rm name" in the realm list becomes "-remrealm name", with the same pattern handling.
      case REALMS: // realms
        tmpArgs = new String[2];
        tmpArgs[0] = "-remrealm";
        tmpArgs[1] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case POLPERMS:
      case POLPRNCPLS:
        Admintool.display(_errMsg.getString("The operation is unsupported."));
        break;

      case LOGINMODS: // loginmodules
        // Removing an application goes straight to the login module manager; an unknown name only
        // prints a message.
        String appname = arguments[1];
        if(JAZNConfig.getJAZNConfig().getLoginModuleManager().getApplicationNames().contains(appname))
          JAZNConfig.getJAZNConfig().getLoginModuleManager().removeApplication(appname);
        else
          Admintool.display(arguments[1]+": "+_errMsg.getString("Application name not found."));
        break;

      // "-remloginmodule app pattern" removes every matching class of the current application.
      case LOGMODAPP: // login modules of an application
        if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
        tmpArgs = new String[3];
        tmpArgs[0] = "-remloginmodule";
        tmpArgs[1] = (String)_shellPWD[LOGMODAPP].elementAt(1);
        tmpArgs[2] = arguments[1];
        Admintool.processArgs(tmpArgs);
        break;

      case APPLOGMOD:
        Admintool.display(_errMsg.getString("The operation is not permitted."));
        break;

      case LOGMODOPT: // options of a login module
        // Exactly one operand, the option name.
        if (arguments.length < 2)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        if (arguments.length > 2)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        if(_shellPWD[LOGMODAPP].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        if(_shellPWD[LOGMODOPT].elementAt(1).equals(""))
          throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

        String applicationName =
            ((String)_shellPWD[LOGMODAPP].elementAt(1));

        String loginModuleClass =
            ((String)_shellPWD[APPLOGMOD].elementAt(1));

        String optionName =arguments[1];

        AppConfigurationEntry loginModule =
            JAZNConfig.getJAZNConfig().getLoginModuleManager()
            .getAppConfigurationEntry(applicationName, loginModuleClass);
        if(loginModule == null)
          throw new Exception(_errMsg.getString(
              "The specified loginmodule does not exist."));

        // The entry is rewritten directly with the remaining options and the unchanged flag;
        // updateLoginModule is not used here because it would copy the removed option back from
        // the old map.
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
   * Builds the shell path from _shellDirType and the names in _shellPWD; ROOT yields "/". With
   * realm "r1" and user "u1", USERROLES yields "/realms/r1/users/u1/roles". Names are inserted
   * unchecked, so an empty one leaves a doubled slash.
   */
  private static String pwdCommand()
      throws Exception
  {
    String dir = null;

    dir = "/";

    switch(_shellDirType)
    {
      case ROOT:
        /* do nothing */
        break;
      case REALM:
        dir += "realms/" + _shellPWD[REALM].elementAt(1);
        break;
      case USERS:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/users";
        break;
      case ROLES:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/roles";
        break;
      case USER:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/users/"
               + _shellPWD[USER].elementAt(1);
        break;
      case ROLE:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/roles/"
               + _shellPWD[ROLE].elementAt(1);
        break;
      case USERROLES:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/users/"
               + _shellPWD[USER].elementAt(1) + "/roles";
        break;
      case USERPERMS:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/users/"
               + _shellPWD[USER].elementAt(1) + "/permissions";
        break;
      case ROLEROLES:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/roles/"
               + _shellPWD[ROLE].elementAt(1) + "/roles";
        break;
      case ROLEPERMS:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/roles/"
               + _shellPWD[ROLE].elementAt(1) + "/permissions";
        break;
      case ROLEUSERS:
        dir += "realms/" + _shellPWD[REALM].elementAt(1) + "/roles/"
               + _shellPWD[ROLE].elementAt(1) + "/users";
        break;
      case REALMS:
        dir += "realms";
        break;
      case POLICY:
        dir += "policy";
        break;
      case POLPERMS:
        dir += "policy/permission-classes";
        break;
      case POLPRNCPLS:
        dir += "policy/principal-classes";
        break;
      case POLPERM:
        dir += "policy/permission-classes/"
               + _shellPWD[POLPERM].elementAt(1);
        break;
      case POLPRNCPL:
        dir += "policy/principal-classes/"
               + _shellPWD[POLPRNCPL].elementAt(1);
        break;
      case LOGINMODS:
        dir += "loginmodules";
        break;
      case LOGMODAPP:
        dir += "loginmodules/"
               + _shellPWD[LOGMODAPP].elementAt(1);
        break;
      // A login module path carries two names, the application and the class, as in
      // /loginmodules/app/ModuleClass.
      case APPLOGMOD:
        dir += "loginmodules/"
               + _shellPWD[LOGMODAPP].elementAt(1) + "/"
               + _shellPWD[APPLOGMOD].elementAt(1);
        break;
      case LOGMODOPT:
        dir += "loginmodules/"
               + _shellPWD[LOGMODAPP].elementAt(1) + "/"
               + _shellPWD[APPLOGMOD].elementAt(1) + "/"
               + _shellPWD[LOGMODOPT].elementAt(1);
        break;
      default:
        throw new Exception("pwd: " + _errMsg.getString("A JAZN internal error has occurred."));
    }

    return dir;

  }

  /**
   * Maps mkdir in the current shell directory to one administration call. ROOT, USER, ROLE,
   * POLICY, POLPERMS, POLPRNCPLS and APPLOGMOD refuse it as not permitted.
   */
  private static void mkdirCommand(String[] arguments)
  {
    try
    {
      String[] tmpArgs;
      // Every type needs an operand. The catch at the end prints any failure, so mkdir never
      // throws to the shell loop.
      if(arguments.length < 2) throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

      switch(_shellDirType)
      {
        case ROOT:
        case USER:
        case ROLE:
        case POLICY:
        case POLPERMS:
        case POLPRNCPLS:
        case APPLOGMOD:
          throw new Exception(arguments[0] + ": " + _errMsg.getString("The operation is not permitted."));

        case USERS: // users of a realm
          // "mkdir name pwd" in a realm's user list takes exactly two operands and becomes
          // "-adduser realm name pwd".
          if(arguments.length != 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[4];
          tmpArgs[0] = "-adduser";
          tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[2] = arguments[1];
          tmpArgs[3] = arguments[2];
          Admintool.processArgs(tmpArgs);
          break;

        case ROLES: // roles of a realm
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[3];
          tmpArgs[0] = "-addrole";
          tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[2] = arguments[1];
          Admintool.processArgs(tmpArgs);
          break;

        case USERROLES: // roles of a user
          // "mkdir role" under a user's roles grants that role to the user through "-grantrole
          // role realm user".
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[USER].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[4];
          tmpArgs[0] = "-grantrole";
          tmpArgs[1] = arguments[1];
          tmpArgs[2] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[3] = (String)_shellPWD[USER].elementAt(1);
          Admintool.processArgs(tmpArgs);
          break;

        case USERPERMS: // permissions of a user
          // Needs a class and at least one constructor argument: "mkdir java.io.FilePermission
          // /tmp read" becomes "-grantperm realm -user user java.io.FilePermission /tmp read".
          if(arguments.length < 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[USER].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[3 + arguments.length];
          tmpArgs[0] = "-grantperm";
          tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[2] = "-user";
          tmpArgs[3] = (String)_shellPWD[USER].elementAt(1);
          for (int i = 1; i < arguments.length; i++)
            tmpArgs[i + 3] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case ROLEROLES: // roles of a role
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[ROLE].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          // Grants the named role to the current role through "-grantrole name realm -role
          // current".
          tmpArgs = new String[5];
          tmpArgs[0] = "-grantrole";
          tmpArgs[1] = arguments[1];
          tmpArgs[2] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[3] = "-role";
          tmpArgs[4] = (String)_shellPWD[ROLE].elementAt(1);
          Admintool.processArgs(tmpArgs);
          break;

        case ROLEPERMS: // permissions of a role
          // Unlike USERPERMS there is no minimum count, so a bare "mkdir cls" grants a permission
          // built with no constructor arguments.
          if(_shellPWD[ROLE].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[3 + arguments.length];
          tmpArgs[0] = "-grantperm";
          tmpArgs[1] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[2] = "-role";
          tmpArgs[3] = (String)_shellPWD[ROLE].elementAt(1);
          for (int i = 1; i < arguments.length; i++)
            tmpArgs[i + 3] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case ROLEUSERS: // users of a role
          // Grants the current role to the named user through "-grantrole role realm user".
          if(arguments.length != 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if(_shellPWD[ROLE].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[REALM].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          tmpArgs = new String[4];
          tmpArgs[0] = "-grantrole";
          tmpArgs[1] = (String)_shellPWD[ROLE].elementAt(1);
          tmpArgs[2] = (String)_shellPWD[REALM].elementAt(1);
          tmpArgs[3] = arguments[1];
          Admintool.processArgs(tmpArgs);
          break;

        case REALMS: // realms
          // Operands pass through unchanged, so their count must match what -addrealm expects for
          // the provider: four for XML, six otherwise.
          tmpArgs = new String[arguments.length];
          tmpArgs[0] = "-addrealm";
          for (int i = 1; i < arguments.length; i++)
            tmpArgs[i] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case REALM:
        case POLPERM:
        case POLPRNCPL:
        // This throws rather than breaks, so control never falls through into LOGINMODS below.
        // LOGINMODS, LOGMODAPP and LOGMODOPT are still matched by value even though they
        // follow default.
        default:
          throw new Exception("mkdir: " + _errMsg.getString("A JAZN internal error has occurred."));

        case LOGINMODS: // loginmodules
          // Needs an application, a class and a control flag; options may follow as name=value.
          if(arguments.length < 4)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          // This case takes the same layout as LOGMODAPP with the application given explicitly. The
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

        case LOGMODAPP: // login modules of an application
          if(arguments.length < 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[LOGMODAPP].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          // The current application fills slot 1 and each operand shifts one place right, so
          // "mkdir ModuleClass <flag> debug=true" becomes "-addloginmodule app ModuleClass <flag>
          // debug=true".
          tmpArgs = new String[arguments.length + 1];
          tmpArgs[0] = "-addloginmodule";
          tmpArgs[1] = (String)_shellPWD[LOGMODAPP].elementAt(1);
          tmpArgs[2] = arguments[1];
          tmpArgs[3] = arguments[2];
          for (int i = 3; i < arguments.length; i++)
            tmpArgs[i + 1] = arguments[i];

          Admintool.processArgs(tmpArgs);
          break;

        case LOGMODOPT: // options of a login module, given as name=value
        {
          if (arguments.length < 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          if (arguments.length > 2)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          if( _shellPWD[LOGMODAPP].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          if(_shellPWD[LOGMODOPT].elementAt(1).equals(""))
            throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

          // The option must be name=value with both sides non-empty; "=x" and "x=" are rejected.
          int index = arguments[1].indexOf('=');

          if (index != -1)
          {
            if ((index == 0) || (arguments[1].length() == index+1))
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          else
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

          String applicationName =
              ((String)_shellPWD[LOGMODAPP].elementAt(1));

          String loginModuleClass =
              ((String)_shellPWD[APPLOGMOD].elementAt(1));

          String optionName = arguments[1].substring(0, index);
          String optionValue = arguments[1].substring(index+1);

          AppConfigurationEntry loginModule =
              JAZNConfig.getJAZNConfig().getLoginModuleManager()
              .getAppConfigurationEntry(applicationName, loginModuleClass);
          if(loginModule == null)
            throw new Exception(_errMsg.getString(
                "The specified loginmodule does not exist."));

          // An existing option name is refused here; set is the command that changes existing
          // values.
          Map options = loginModule.getOptions();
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
          HashMap optionsNew = new HashMap();
          optionsNew.put(optionName, optionValue);
          // Passing only the new option is enough because updateLoginModule copies the other
          // existing options back in.
          updateLoginModule(applicationName, loginModuleClass,
                            loginModule.getControlFlag(), optionsNew);
        }
        break;
      }

    }
    catch(UnsupportedOperationException uoe)
    {
      Admintool.display(_errMsg.getString("The operation is unsupported."));
    }
    catch(Exception e)
    {
      Admintool.display(e.getMessage());
      if(_debug) getLogger().log(Level.FINER, e.getMessage(), e);
    }
  }

    /* Admintool.java -- This is a utility tool that allows an administrator
     * to list/add/remove users/roles/realms/policies to/from a provider.
     *
     */

    private static void setCommand(String[] arguments) {
        // Only login module entries and their options can be changed with set; every failure, the
        // refusals below included, is printed rather than thrown.
        try {
            if (arguments.length < 2)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

            // _shellDirType decides what "set" may change. Only APPLOGMOD (a login module entry)
            // and LOGMODOPT (that entry's options) accept it. The listed types are refused and any
            // other type is reported as an internal error.
            switch (_shellDirType) {
                case ROOT:
                case USERS:
                case ROLES:
                case USER:
                case ROLE:
                case USERROLES:
                case USERPERMS:
                case ROLEROLES:
                case ROLEPERMS:
                case ROLEUSERS:
                case REALMS:
                case POLICY:
                case POLPERMS:
                case POLPRNCPLS:
                case LOGINMODS:
                case LOGMODAPP:
                    throw new Exception(arguments[0] + ": " +
                        _errMsg.getString("The operation is not permitted."));
                case APPLOGMOD:// login module entry: change its control flag or class
                    if ((arguments.length < 2) | (arguments.length > 2))
                        throw new Exception(
                            _errMsg.getString("INVALID_ARGUMENT"));

                    // At this level element 1 of _shellPWD[LOGMODAPP] holds the application name
                    // and element 1 of _shellPWD[APPLOGMOD] holds the login module class. An empty
                    // value means the shell path is inconsistent.
                    if ((_shellPWD[LOGMODAPP].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
                    if ((_shellPWD[APPLOGMOD].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

                    // Accepts "set control_flag=<flag>" or "set class=<name>", with the key
                    // matched ignoring case.
                    int index = arguments[1].indexOf('=');

                    if ( (index != -1) && (arguments[1].length() != index + 1) ) {
                        
                        if (arguments[1].substring(0, index)
                                        .equalsIgnoreCase("control_flag")) {
                            // Changing the flag reuses -addloginmodule: the pair already exists,
                            // so processArgs calls updateLoginModule with an empty option map,
                            // which keeps every old option and replaces only the flag.
                            String[] tmpArgs = new String[4];
                            tmpArgs[0] = "-addloginmodule";
                            tmpArgs[1] = (String) _shellPWD[LOGMODAPP].elementAt(1);
                            tmpArgs[2] = (String) _shellPWD[APPLOGMOD].elementAt(1);
                            tmpArgs[3] = arguments[1].substring(index + 1);
                            processArgs(tmpArgs);
                            return;
                            
                        }
                        else if (arguments[1].substring(0, index)
                                        .equalsIgnoreCase("class")) {
                            // Renaming a class removes the old entry and adds a new one with the
                            // same flag and options, then updates the stored name so that pwd and
                            // later commands follow the new class. Setting the current name again
                            // changes nothing.
                            String newloginModuleClass = arguments[1].substring(index + 1);
                            String applicationName = (String)  _shellPWD[LOGMODAPP].elementAt(1);
                            String currentloginModuleClass = (String) _shellPWD[APPLOGMOD].elementAt(1);
                            if (!newloginModuleClass.equals(currentloginModuleClass))
                            {
                                // The new name goes through getMatches against the application's
                                // classes, so any existing match blocks the rename.
                                String matchedLoginModules = getMatches(newloginModuleClass, listLoginModules(applicationName));
                                if (!matchedLoginModules.equals(""))
                                    throw new Exception(_errMsg.getString("The specified loginmodule already exists in the system."));
                                javax.security.auth.login.AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, currentloginModuleClass);
                                remLoginModule(applicationName, currentloginModuleClass);
                                addLoginModule(applicationName, newloginModuleClass, loginModule.getControlFlag(), loginModule.getOptions());
                                _shellPWD[APPLOGMOD].setElementAt(newloginModuleClass, 1);
                                return;
                            }
                        }
                        else
                            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                    }
                    else
                        throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
                    break;
                case LOGMODOPT:// login module entry: change one of its options
                    if ((arguments.length < 2) | (arguments.length > 2))
                        throw new Exception(
                            _errMsg.getString("INVALID_ARGUMENT"));

                    if ((_shellPWD[LOGMODAPP].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));
                    if ((_shellPWD[APPLOGMOD].elementAt(1)).equals(""))
                        throw new Exception(_errMsg.getString("A JAZN internal error has occurred."));

                    index = arguments[1].indexOf('=');
                    // "set name=value" replaces an existing option's value, and updateLoginModule
                    // merges the other options back in. With {debug=false, x=1}, "set debug=true"
                    // leaves {debug=true, x=1}.
                    if ( (index != -1) && (index != 0) && (arguments[1].length() != index + 1) ) {
                        String applicationName = (String) _shellPWD[LOGMODAPP].elementAt(1);
                        String loginModuleClass = (String) _shellPWD[APPLOGMOD].elementAt(1);
                        String optionName = arguments[1].substring(0, index);
                        String optionValue = arguments[1].substring(index + 1);
                        javax.security.auth.login.AppConfigurationEntry loginModule = JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(applicationName, loginModuleClass);
                        if (loginModule == null)
                            throw new Exception(_errMsg.getString("The specified loginmodule does not exist."));
                        Map options = loginModule.getOptions();
                        HashMap optionsNew = new HashMap();
                        // An entry without options has nothing to change, so this is reported as
                        // an invalid argument.
                        if (!options.isEmpty())
                        {
                            boolean optionExists = false;
                            Set names = options.keySet();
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

    private static void refresh() {
        // Re-reads the shared configuration and its managers. Failures to get the permission or
        // principal class manager are ignored, so those fields keep whatever value they had.
        _config = JAZNConfig.getJAZNConfig();
        _realmMgr = _config.getRealmManager();
        _providertype = JAZNConfig.getJAZNConfig().getProviderType();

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
     * Prints each prompt in turn and appends one line of input to values, so values lines up with
     * queries by index; an error stops the loop and prints its message.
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
     * Returns the matching values, each followed by a newline, so "" means no match; callers
     * compare the result with "" or split it with StringTokenizer on newlines.
     */
    private static String getMatches(String key, ArrayList values) {
        String matchingValues = new String();

        for (int i = 0; i < values.size(); i++)
            if (match(key, (String) values.get(i)))
                matchingValues += ((String) values.get(i)) + "\n";

        return matchingValues;
    }

    /**
     * Only the first "*" counts: the text before it must start the value and the text after it
     * must end the value. "ad*n" matches "admin", while in "a*b*c" the suffix "b*c" is compared
     * literally. The two parts may overlap, so "ab*b" matches "ab". A key without "*" matches only
     * an equal value.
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

                    if (i < key.length() - 1)
                        matches &= value.endsWith(key.substring(i + 1));

                    break;
                }
            }

            matches &= hasWildCard;
        }

        return matches;
    }

    private static String removeQuotes(String input) {
        // Strips one pair of surrounding double quotes; the input must be non-empty because its
        // first character is read unconditionally.
        if ((input.charAt(0) == '"') &&
                (input.charAt(input.length() - 1) == '"'))
            return input.substring(1, input.length() - 1);
        else
            return input;
    }

    private static String extractQuotedPhrase(String[] args, int startIndex,
        int endIndex) {
        // Returns null when endIndex is past the array, when a second opening quote appears, or
        // when no closing word is found before endIndex; a first word without an opening quote is
        // returned unchanged.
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

    private static String[] processShellArguments(String[] args)
                                           throws Exception {
        // Joins the words from one that starts with a double quote through the first that ends
        // with an unescaped one into a single argument. Each word is added with a leading space,
        // and substring(2) then drops that space and the opening quote, so ["\"my", "role\""]
        // gives "my role". Backslash-escaped quotes are unescaped only in the words before the
        // closing one.
        ArrayList returnList = new ArrayList();

        for (int i = 0; i < args.length; i++) {
            if (args[i].charAt(0) == '"') {
                String argument = "";

                while (true) {
                    if (args[i].endsWith("\"") &&
                            (!args[i].endsWith("\\\""))) {
                        argument += (" " + args[i].substring(0, args[i].length() - 1));
                        argument = argument.substring(2);
                        returnList.add(argument);
                        break;
                    } else {
                        int index = -1;

                        while ((index = args[i].indexOf("\\\"")) != -1) {
                            args[i] = args[i].substring(0, index) +
                                args[i].substring(index + 1);
                        }

                        argument += (" " + args[i]);

                        // A quote still open at the last word is an error.
                        if (i == (args.length - 1))
                            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));

                        i++;
                    }
                }
            } else {
                // A word that ends with an unescaped quote without having opened one is rejected.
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

    /**
     * Prints the command-line summary; it also answers an empty argument list and -help without a
     * command.
     */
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

    private static void usage(String command) {
        // Maps a command name, given without the dash, to its "man-" entry in the man page bundle;
        // mk and add share mkdir's page, and unknown names print a short notice.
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
        else if (command.equals("grantrole"))
            display(_manMsg.getString("man-grantrole"));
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
        // Turns a null from the realm manager into an exception with the missing-realm message, so
        // callers never get a null realm back.
        Realm r = _realmMgr.getRealm(name);

        if (r != null)
            return r;
        else
            throw new Exception(_errMsg.getString(
                    "The specified realm does not exist in the system."));
    }

    private static void shellusage() {
        // Lists the shell's built-in words; any other word is passed on to processArgs as a
        // command.
        display("\ncd        ls        set       pwd       help");
        display("mkdir     rm        man       clear\n");
    }
}
