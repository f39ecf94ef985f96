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

public class Admintool {
    private static Subject _subject = null;
    private static final String _ver = "JAZN Admintool (11/05/2002)";
    private static JAZNConfig _config = null;
    private static RealmManager _realmMgr = null;
    private static String _providertype = null;
    private static PermissionClassManager _permMgr = null;
    private static PrincipalClassManager _prncplMgr = null;
    private static ResourceBundle _errMsg = Misc.getResourceBundle();
    /**
     * ResourceBundle.getBundle throws MissingResourceException when the bundle is absent, which
     * makes class initialization fail before main runs.
     */
    private static ResourceBundle _manMsg = ResourceBundle.getBundle("oracle.security.jazn.tools.AdmintoolResources");
    private static boolean _enableClustersupport = false;
    private static String _oraclehome = null;
    private static final Logger LOGGER = SecurityLogger.getLogger();
    private static boolean _debug = false;


    private static final Logger getLogger() {
        return Admintool.LOGGER;
    }


    static {
        // Computed once at class initialization. A later change to the logger level does not
        // affect blocks that test _debug, but blocks that call isLoggable do follow it.
        Admintool._debug = Admintool.getLogger().isLoggable(Level.FINER);
    }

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
    private static Vector[] _shellPWD = null;
    private static int _shellDirType;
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
        // These run before init() and login, so the settings are already in place when those steps
        // read the configuration.
        oracle.security.jazn.JAZNConfig.setSecurityProperties();
        Admintool.setSystemProperties();
        Admintool.setJAZNProperties();

        String[] newArgs = args;
        String username = null;
        char[] password = null;

        // Each clause relies on short-circuit order: args[2] and args[4] are read only after an
        // earlier clause has proved the array is long enough. The -user forms need at least 3
        // entries, 5 with -password or with -clustersupport at args[2], and 6 with both.
        if (args.length<1||
            (args[0].equals("-user") && !(args.length>=3 && (args.length>=5||!args[2].equals("-password")))) ||
            (args[0].equals("-clustersupport") && !(args.length>=3)) ||
            (args[0].equals("-user") && args[2].equals("-clustersupport") && !(args.length>=5)) ||
            (args[0].equals("-user") && args[2].equals("-password") && args[4].equals("-clustersupport") && !(args.length >= 6))){
            usage();
            System.exit(0);
        }

        Subject s = null;

        if (args[0].equals("-user")){ //username/password or clustersupport
            username = args[1];
            int decrement = 2;
            if (args.length >= 4 && args[2].equals("-password")){
                password = args[3].toCharArray();
                decrement = 4;
                if (Admintool.getLogger().isLoggable(Level.FINER)) {
                    // The password itself is never logged; Env.PASSWD_IN_DEBUG is written in its
                    // place.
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
            // Strips the login and cluster options so processArgs sees only the command. For
            // example, "-user admin -password pw -clustersupport /oh cmd" has 7 entries, decrement
            // is 6, and newArgs holds just "cmd".
            newArgs = new String[args.length - decrement];
            System.arraycopy(args, decrement, newArgs, 0, args.length - decrement);
        }else if (args[0].equals("-clustersupport")){
            _enableClustersupport=true;
            _oraclehome = args[1];
            newArgs = new String[args.length - 2];
            System.arraycopy(args, 2, newArgs, 0, args.length - 2);
        }

        try{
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

        // This tests args[0], not newArgs, so these commands skip login only when nothing comes
        // before them. In that case newArgs is still args. They run with no authenticated Subject.
        // -setpasswd goes on to updateconfig, which exits, and the others exit here with status 0.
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

        s = Admintool.login(username, password);

        // A final copy lets the anonymous PrivilegedAction read the arguments.
        final String[] f_args = newArgs;

        // With a null AccessControlContext the action runs in a fresh context that holds only the
        // Subject's principals, so the callers' protection domains do not narrow its permissions.
        Subject.doAsPrivileged(s,
                               new PrivilegedAction() {
                                   public Object run() {
                                       Admintool.processArgs(f_args);
                                       return null;
                                   }
                               }, null);
            // updateconfig always ends the JVM, so no work can follow it.
            Admintool.updateconfig();
    }


    /**
     * Each LDAP cache is turned off unless a value is already set, either as a system property or
     * in the JAZN config. An explicit setting always wins.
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
            // defaultValue applies only when neither the system properties nor the JAZN config has
            // the name.
            value = Admintool.getJAZNProperty(name, defaultValue);
        }
        return value;
    }

    private static String getSystemProperty(final String name,
                                            final String defaultValue) {
        return (String)AccessController.doPrivileged(new GetSystemPropertyAction(name,
                                                                                 defaultValue));
    }

    private static String setSystemProperty(final String name,
                                            final String value) {
        return (String)AccessController.doPrivileged(new SetSystemPropertyAction(name,
                                                                                 value));

    }

    private static String getJAZNProperty(final String name,
                                          final String defaultValue) {
        return (String)AccessController.doPrivileged(new GetJAZNConfigPropertyAction(oracle.security.jazn.JAZNConfig.getJAZNConfig(),
                                                                                     name, defaultValue));
    }

    /** Propagates the changes to the cluster through DcmUtil, then exits.
     */
    private static void updateconfig(){
        // With no cluster support, no oracle home, or an LDAP provider, nothing is propagated and
        // the tool exits with status 0.
        if (!_enableClustersupport || _oraclehome==null || _providertype.equalsIgnoreCase("LDAP")){
            System.exit(0);
        }

        try{
            java.net.URL[] urls = new java.net.URL[2];
            urls[0] = new java.net.URL("file:"+_oraclehome + "/jaznplugin.jar");
            urls[1] = new java.net.URL("file:"+_oraclehome + "/dcm/lib/dcm.jar");
            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, "url 0" + urls[0]);
                Admintool.getLogger().log(Level.FINER, "url 1" + urls[1]);
            }
            // DcmUtil is loaded through its own loader from jars under the oracle home and called
            // by reflection, so those jars need not be on the classpath.
            java.net.URLClassLoader loader =
                new java.net.URLClassLoader(urls);
            Class c   = loader.loadClass("oracle.security.jazn.smi.DcmUtil");

            if (Admintool._debug) {
                Admintool.getLogger().log(Level.FINER, "Loaded class "+c);
            }
            Class[] params = new Class[1];
            params[0] = Class.forName("java.lang.String", true,
                                      Admintool.getClassLoader());
            java.lang.reflect.Method m = c.getMethod("updateConfig", params);
            Object[] objs = new Object[1];
            objs[0]=_oraclehome;
            m.invoke(m, objs);
        }catch(java.lang.reflect.InvocationTargetException e){
            // The reflective call wraps whatever updateConfig throws, so the message shown comes
            // from the underlying cause.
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

    /**
     * The context name is looked up in the JAAS login configuration. Any failure in creating the
     * context or logging in ends the JVM with status -1, so this method never returns null.
     */
    private static Subject login(String name, char[] password) {
        LoginContext lc = null;
        try {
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

        if (Admintool.getLogger().isLoggable(Level.FINER)) {
            Admintool.printSubject(lc.getSubject());
        }


        // The Subject is kept in _subject as well as returned. Even after a successful login, the
        // tool exits with -1 when no JAZN policy is configured.
        Admintool._subject = lc.getSubject();
        JAZNPolicy policy =
            oracle.security.jazn.JAZNConfig.getJAZNConfig().getPolicy();
        if (policy == null) {
            System.err.println("JAZN policy not configured.");
            System.exit(-1);
        }
        return lc.getSubject();
    }

    /**
     * Refreshes only when no config is loaded yet. A missing config, realm manager or provider
     * type is only displayed, not thrown, and the method returns normally either way.
     */
    private static void init() {
        if (Admintool._config == null) {
            Admintool.refresh();
        }

        if (Admintool._config != null && Admintool._realmMgr != null && Admintool._providertype != null) {
            return;
        }
        Admintool.display(Admintool._errMsg.getString("JAZN has not been properly configured."));
    }

}
