package oracle.security.jazn.tools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.logging.Level;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.util.Misc;

/**
 * Command-line administration tool. Failures are displayed rather than propagated.
 */
public class Admintool{

  private static String _providertype;
  private static ResourceBundle _errMsg = Misc.getResourceBundle();
  private static boolean _debug = getLogger().isLoggable(Level.FINER);
  
  /**
   * Dispatches on args[0], either an exact command or a prefix such as -list, -add, -rem, -grant,
   * -revoke, -set or -check followed by a type. The remaining arguments are positional.
   */
  public static void processArgs(String [] args){
    //interactive shell reading commands from the console
    if(args.length == 1 && args[0].equals("-shell")){
      // The shell is started before init() and outside the try, so its exceptions are not reported
      // by the catch blocks below. It is taken only when "-shell" is the sole argument.
      shell((Iterator) null);
      return;
    }
    try{
      // Every command except -shell runs after init().
      init();
      if(args.length <1) {
        usage();
      } else if(args[0].equals("-help")){
        if(args.length == 1) {
          usage();
        } else if(args.length == 2) {
          usage(args[1]);
        } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        //debug option
      } else if(args[0].equals("-debug")){
        // This flips the level taken from the logger at class load rather than setting it. _debug
        // is static, so the change lasts for later calls in the same JVM and only affects the
        // stack-trace logging in the catch below.
        _debug = !_debug;
        //command -getconfig
      } else if(args[0].equals("-getconfig")){
        if(args.length > 1) {
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        }
        StringWriter sw = new StringWriter();
        JAZNConfig.getJAZNConfig().writeXML(0, sw);
        display(sw.toString());
      } else if(args.length == 2 && args[0].equals("-script")){
        //read the file's commands into an ArrayList
        File scrptFile = new File(args[1]);
        // Messages are looked up in the bundle using their English text as the key.
        if(!scrptFile.exists()) throw new Exception(_errMsg.getString("The specified file does not exist."));
        BufferedReader in = new BufferedReader(new FileReader(scrptFile));
        // The whole file is read before any command runs, one command per line.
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
        // Arguments after the realm are ignored.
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

        String listType = args[0].substring(5);
        if(listType.equals("users")){
          if(args.length < 2){
            display(listUsers());
          } else if(args.length ==2){
            display(getMatches("*", listUsers(args[1])));
          } else if(args.length ==3){
            String userList = getMatches(args[2], listUsers(args[1]));
            // An empty result from getMatches means nothing matched the pattern.
            if(userList.equals("")) {
              throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
            } else display(userList);
          } else if( (args.length ==4) && (args[2].equals("-role")) ){
            display(getMatches("*", listUserswRole(args[1], args[3])));
          } else if( (args.length > 4) && (args[2].equals("-perm"))){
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
          if(args.length ==1){
            display(listRoles());
          } else if(args.length ==2){
            display(getMatches("*", listRoles(args[1])));
          } else if( (args.length ==3) ){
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
            String realmList = getMatches(args[1], listRealms());
            if(realmList.equals("")){
              throw new Exception(_errMsg.getString("The specified realm does not exist in the system."));
            } else display(realmList);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(listType.equals("perms")){
          if(args.length ==1){
            display(getMatches("*" , listPerms()));
          } else if(args.length ==2){
            display(getMatches(args[1], listPerms()));
          } else if(args[2].equals("-user")){
            if(args.length !=4){
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            }
            // The user must match in realm args[1] before its permissions are listed.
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
            // A '*' in the module argument switches from one module's details to a pattern
            // listing.
            if(args[2].indexOf("*") != -1){
              display(getMatches(args[2], listLoginModules(args[1])));
            } else display(listLoginModule(args[1], args[2]));
          } else throw new Exception (_errMsg.getString("INVALID_ARGUMENT"));
        } else throw new Exception(_errMsg.getString("Command not found."));

        //end of list options
        //add options
      } else if(args[0].length()>3 && (args[0].substring(0,4).equals("-add"))){
        String st = args[0].substring(4);
        // One argument alone passes this check. Each subcommand then rejects it by its own count,
        // so "-adduser" alone still gives INVALID_ARGUMENT and an unknown suffix gives "Command
        // not found."
        if(args.length<3 && args.length != 1){
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("user")){
          if(args.length !=4){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          addUser(args[2], args[3], args[1]);
        } else if(st.equals("role")){
          if(args.length !=3){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          addRole(args[2], args[1]);
        } else if(st.equals("realm")){
          // The realm arity depends on the provider type: XML takes 5 arguments, anything else 7.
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
          if(args.length == 5){
            // A missing optional last argument is passed as an empty string.
            addPerm(args[1], args[2], args[3], args[4], "");
          } else if(args.length ==6){
            addPerm(args[1], args[2], args[3], args[4], args[5]);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("prncpl")){
          if(args.length == 4){
            addPrincipal(args[1], args[2], args[3], "");
          } else if(args.length ==5){
            addPrincipal(args[1], args[2], args[3], args[4]);
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else if(st.equals("loginmodule")){
          HashMap options = new HashMap();
          // With exactly 4 arguments the module is stored with no options.
          if(args.length > 4){
            for(int i = 4; i < args.length; i++){
              // Options are key=value pairs from args[4] on. The tokenizer drops empty tokens, so
              // "a" and "a=" are rejected. For "a=b=c" the key is "a" and the value is "b=c",
              // keeping later '=' signs.
              StringTokenizer opt = new StringTokenizer(args[i], "=", false);
              if(opt.countTokens() < 2){
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              }
              String key = (String) opt.nextElement();
              String value = args[i].substring(key.length()+1);
              // The value above assumes the key starts at index 0. An argument with leading '='
              // such as "==a=b" tokenizes to key "a" at index 2 and is rejected here.
              if(args[i].indexOf(key) != 0){
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              } else options.put(key, value);
            }
          } else if(args.length < 4) {
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          // A null flag means args[3] is not a recognised control flag.
          AppConfigurationEntry.LoginModuleControlFlag flag = Misc.getCtlFlg(args[3]);
          if(flag == null){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          AppConfigurationEntry ace =
              JAZNConfig.getJAZNConfig().getLoginModuleManager().getAppConfigurationEntry(args[1], args[2]);
          // An existing entry for this name and module is updated rather than added twice, so
          // -addloginmodule also changes a module's flag and options.
          if(ace == null) {
            addLoginModule(args[1], args[2], flag, options);
          } else {
            updateLoginModule(args[1], args[2], flag, options);
          }
        } else throw new Exception(_errMsg.getString("Command not found."));
        //remove options
      } else if(args[0].length()>3 && (args[0].substring(0,4).equals("-rem"))){
        String st = args[0].substring(4);
        if(st.equals("user")){
          if(args.length != 3)
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          String list = getMatches(args[2], listUsers(args[1]));
          if(list.equals("")){
            throw new Exception(_errMsg.getString("The specified user does not exist in the system."));
          } else {
            // getMatches returns one name per line. Every name matching the pattern is removed.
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
          // The pattern only checks that something matches. remPerm receives args[1] as given, not
          // each match, unlike user, role and realm removal.
          String list = getMatches(args[1], listPerms());
          if(list.length() == 0){
            throw new Exception(_errMsg.getString("The specified permission does not exist."));
          } else remPerm(args[1]);
        } else if(st.equals("prncpl")){
          if(args.length != 2){
            throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
          }
          // As with permissions, the matched list is only an existence check. The argument itself
          // is passed on.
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
        if(args.length <4)
          throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        String st = args[0].substring(6);
        if(st.equals("perm")){
          if(args[2].equals("-role")){
            if(args.length < 5)
              throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
            // Action arguments start at index 5. For "-grantperm r -role x cls name", perm is
            // empty.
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
            // The principal form has no "-role"/"-user" marker, so its arguments start one index
            // earlier, at 4.
            String [] perm = new String[args.length - 4];
            for(int i=0;i<perm.length; i++){
              perm[i] = args[i+4];
            }
            grantPrncplPerm(args[1], args[2], args[3], perm);
          }
        } else if(st.equals("role")){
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
          // The role is looked up before the argument count is checked, so args[3] must exist.
          // With exactly 4 arguments the lookup runs and then INVALID_ARGUMENT is thrown.
          if(args[2].equals("-role")){
            String list = getMatches(args[3], listRoles(args[1]));
            if(list.equals("")){
              throw new Exception(_errMsg.getString("The specified role does not exist in the realm."));
            } else {
              if(args.length < 5)
                throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
              // With exactly 5 arguments the permission array is empty.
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
            checkPwd (args[1], args[2]);
          } else if ( (args.length ==5) && (args[3].equals("-pw"))) {
            if(verifyPwd(args[2], args[1], args[4])){
              display(_errMsg.getString("Successful verification of user/password pair."));
            } else display(_errMsg.getString("Unsuccessful verification of user/password pair."));
          } else throw new Exception(_errMsg.getString("INVALID_ARGUMENT"));
        } else throw new Exception(_errMsg.getString("Command not found."));
      } else throw new Exception(args[0] + ": " + _errMsg.getString("Command not found."));
    } catch(UnsupportedOperationException unSup) {
      display(_errMsg.getString("The operation is unsupported."));
    } catch(Exception e) {
      // With no message, toString() at least shows the exception class.
      if(e.getMessage() == null) {
        display("Exception: " + e.toString());
      } else {
        display(e.getMessage());
      }
      if(_debug) getLogger().log(Level.FINER, e.getMessage(), e);
    }
  }
}
