/*
 * Supplies the manual-page text for the admin tool's commands as a Java resource bundle, so the
 * text can be looked up by key instead of being built into the command code. Each row of one
 * static table pairs a key, always "man-" followed by a command name, with a multi-line string
 * laid out in NAME, SYNOPSIS and DESCRIPTION sections, and sometimes CASES or NOTES. The
 * ListResourceBundle machinery calls getContents to build its key-to-value lookup, and callers
 * then fetch a page with getString or getObject using the exact key.
 */
package oracle.security.jazn.tools;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means the only thing this class has to provide is the key/value
 * table. Lookup, caching and parent-bundle fallback come from the superclass. By the standard
 * ResourceBundle naming convention, this is the base bundle, and locale-specific bundles for the
 * same family would add a locale suffix to the class name.
 */
public class AdmintoolResources
extends ListResourceBundle
{
  /**
   * The superclass declares this method protected, and Java allows an override to widen it to
   * public as done here. It returns the shared static table itself rather than a new array.
   * ListResourceBundle calls it when it first builds its lookup map for this bundle instance. It
   * turns every row into one map entry, so a row whose key or value is null makes that build fail
   * with a NullPointerException. When the same key appears in two rows, the later row's value is
   * the one the lookup keeps.
   */
  public Object[][] getContents()
  {
    // Nothing is computed on each call. The table is a static final field, so it is built once
    // when the class is initialized, before this method can run.
    return contents;
  }

  /**
   * Each inner array must hold exactly two elements: the String key first and the page text
   * second. The key is matched exactly, so the page for mkdir, mk and add is reachable only as
   * "man-add". A page for a new command is found only if its key is the "man-" prefix followed by
   * that command's name. The texts use newline-separated lines, with tabs and spaces for
   * indentation and hand-hyphenated words split across lines. Edits should keep that layout so the
   * columns in the CASES sections stay lined up. Both "man-revokerole" rows share one key, so only
   * the later row's text is returned.
   */
  private static final Object[][] contents =
  {
    /* MAN cmd */

    {"man-cd",
     "NAME\n" +
     "	cd - change working directory\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	cd [ argument ]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The cd utility will change the working directory of the\n" +
     "	current shell. The working directory is a relative     \n" +
     "	representation of realm, users, roles and permissions. \n" +
     "	When invoked with no operands the command has no       \n" +
     "	effect.\n"
    },

    {"man-ls",
     "NAME\n" +
     "	ls - list contents of directory\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	ls\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	For each direcory, ls lists the contents of the directory.\n" +
     "	Directory contents are mapped to information about the cu-\n" +
     "	rrent realm, policy and loginmodule state. For example, ls \n" +
     "	in the root directory will list all realms, while invoking\n" +
     "	ls in the users subdirectory of a realm lists all users in\n" +
     "	the realm.\n" +
     "\n"
    },

    {"man-add",
     "NAME\n" +
     "	mkdir, mk, add - make directories\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	mkdir <directory name> [additional parameters]\n" +
     "DESCRIPTION\n" +
     "	The mkdir command  creates the named  directory  within\n" +
     "	the current working directory.  The resulting directory\n" +
     "	represents a new realm, user, role, loginmodule or per-\n" +
     "	mission depending on the current working directory. For\n" +
     "	example, a mkdir command executed in the root directory\n" +
     "	will create a realm,  whereas a  mkdir  command in  the\n" +
     "	users subdirectory of a realm will create a new user in\n" +
     "	the realm. Note that some mkdir commands require addit-\n" +
     "	ional parameters for successful execution.\n" +
     "CASES\n" +
     "	/realms           While creating a new realm, the mkdir\n" +
     "	                  command requires 4 parameters for XML\n" +
     "	                  provider type and 6 parameters for an\n" +
     "	                  LDAP provider.  The 4 parameters  for\n" +
     "	                  XML are:   <realm name>  <admin name>\n" +
     "	                  <admin password>  <admin role>  where\n" +
     "	                  the admin user and admin role will be\n" +
     "	                  created along  with the realm.  The 6\n" +
     "	                  parameters for LDAP are: <realm name>\n" +
     "	                  <admin name> <user search base> <role\n" +
     "	                  search base> <realm type> where the..\n" +
     "	../users          When creating a user,  the mkdir com-\n" +
     "	                  mand requires 2 parameters:\n" +
     "	                  <user name> <passwd>\n" +
     "	../roles          When creating or granting a role,  no\n" +
     "	                  additional parameters are needed.\n" +
     "	../permissions    Theres's no support for creating per-\n" +
     "	                  missions.\n" +
     "	../loginmodules   When creating a new application,  the\n" +
     "	                  mkdir command requires atleast 3 par-\n" +
     "	                  ameters. The parameters are given  in\n" +
     "	                  the order <application_name> <loginm-\n" +
     "	                  odule_class> <control_flag> <options>\n" +
     "	../loginmodules/  When creating a new  loginmodule  for\n" +
     "	<application>     an  existing  application  the  mkdir\n" +
     "	                  command requires atleast 2 parameters\n" +
     "	                  .The parameters are given in the ord-\n" +
     "	                  er <loginmodule_class> <control_flag>\n" +
     "	                  <options>\n" +
     "	../options        When creating a new option for a log-\n" +
     "	                  inmodule  exactly 1 parameter  of the\n" +
     "	                  form <name>=<value> is required.\n" +
     "\n"
    },

    {"man-set",
     "NAME\n" +
     "	set - update value of entries\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	set <name>=<value>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The set utility  updates the value of the name specified.\n" +
     "	This is used to update the login module class or a  login\n" +
     "	module control flag or a login module class option depen-\n" +
     "	ding on the current working directory.\n" +
     "CASES\n" +
     "	../loginmodules/  The name of the loginmodule class and\n" +
     "	<application>/    the  control flag  can be updated  by\n" +
     "	<loginmodule>     using the  syntax  class=<class_name>\n" +
     "	                  and control_flag=<control_flag> resp-\n" +
     "	                  tively.\n" +
     "	../options        The value of an existing  option of a\n" +
     "	                  loginmodule can be updated  by  using\n" +
     "	                  the syntax <name>=<value>.\n" +
     "\n"
    },

    {"man-rm",
     "NAME\n" +
     "	rm - remove directory entries\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	rm <directory name>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The rm utility  removes the directory  entry  specified.\n" +
     "	The result maps to a drop or revoke command in the realm\n" +
     "	policy and loginmodule management space depending on the\n" +
     "	current working directory.\n" +
     "\n"
    },

    {"man-pwd",
     "NAME\n" +
     "	pwd - return working directory name\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	pwd\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	pwd returns an  absolute path name  that corresponds to\n" +
     "	the present working directory the user is currently in.\n" +
     "\n"
    },

    {"man-clear",
     "NAME\n" +
     "	clear - clear the terminal screen\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	clear\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	clear clears the screen by outputing 80 blank lines.\n" +
     " \n"
    },

    {"man-help",
     "NAME\n" +
     "	help - displays usage help screen\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	help [<command>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The help command displays the usage for the given command.\n" +
     "	Calling help without any arguments lists a concise help on\n" +
     "	all the command line commands. In the  shell mode the help\n" +
     "	command displays all commands  unique to the  JAZN  shell.\n" +
     "	Use  -help to display commands typically available through\n" +
     "	the command line.\n" +
     "\n"
    },

    {"man-man",
     "NAME\n" +
     "	man - displays reference information\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	man <command>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The man command displays information about the\n" +
     "	specified command.\n" +
     "\n"
    },

    {"man-listusers",
     "NAME\n" +
     "	listusers - lists users\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listusers [<realm> [-role <role>|-perm <permission>]]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listusers command  lists users in the specified re-\n" +
     "	alm, belonging to a role, or have a specified permissi-\n" +
     "	on.  Calling listusers without  any arguments lists all\n" +
     "	users in all realms.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	No_Parameter               lists users in all realms\n" +
     "\n" +
     "	<realm>                    lists all users in the realm\n" +
     "\n" +
     "	<realm> -role <role>       lists all users holding the speci-\n" +
     "	                           fied role in the specified realm\n" +
     "\n" +
     "	<realm> -perm <permission> lists all users holding the speci-\n" +
     "	                           fied permission  in the  specified\n" +
     "	                           realm\n" +
     "\n"
    },

    {"man-listroles",
     "NAME\n" +
     "	listroles - lists roles\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listroles [<realm> [<user>|-role <role>]]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listroles command lists roles in the specified \n" +
     "	realm,  belonging to a role,  or have a  specified \n" +
     "	permission. Calling listroles without any argumen-\n" +
     "	ts lists all roles in all realms.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	No_Parameter               lists all roles in all realms\n" +
     "\n" +
     "	<realm>                    lists all roles in the realm\n" +
     "\n" +
     "	<realm> -role <role>       lists all roles with specified\n" +
     "	                           role in the realm\n" +
     "\n" +
     "	<realm> -perm <permission> lists all roles with specified\n" +
     "	                           permission in the realm\n" +
     "\n"
    },

    {"man-listrealms",
     "NAME\n" +
     "	listrealms - lists realms\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listrealms [<realm>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The  listrealms  command  lists  all realms  that match\n" +
     "	<realm> which can contain upto  one wild character '*'.\n" +
     "	Calling listrealms without any arguments lists  all the\n" +
     "	realms in the system.\n" +
     "\n"
    },

    {"man-listperms",
     "NAME\n" +
     "	listperms - lists permissions\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listperms [<realm> {-user <user> |-role <role>} |\n" +
     "	   <principal_class> <principal_params> | <permission_name>] |\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listperms command lists  permissions  granted to a user or\n" +
     "	a role or a principal or that matches  <permission_name> which\n" +
     "	can contain upto one wild character '*'.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	No_Parameter               lists all registered permissions\n" +
     "	                           by its  display name.\n" +
     "	<realm> <user>             lists all permissions granted to\n" +
     "	                           the specified user.\n" +
     "	<realm> -role <role>       lists all permissions granted to\n" +
     "	                           the specified role.\n" +
     "	<principal_class>          lists all permissions granted to\n" +
     "	        <principal_params> the specified principal.\n" +
     "	<permission_name>          lists all permissions that match\n" +
     "	                           <permission_name>\n" +
     "\n"
    },

    {"man-listperm",
     "NAME\n" +
     "	listperm - lists detail information about a permission\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listperm <permission name>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listperm command displays  detailed information about\n" +
     "	the specified permission including such information\n" +
     "	as the  display name, class, description, actions,  and\n" +
     "	actions.\n"
    },

    {"man-listprncpls",
     "NAME\n" +
     "	listprncpls - lists all registered principal classes.\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listprncpls [<principal_name>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listprncpl command lists all principal  classes\n" +
     "	that match  <principal_name> which can contain upto\n" +
     "	one wild character '*'. Calling listprncpls without\n" +
     "	any arguments lists all the principal classes regi-\n" +
     "	stered with the PrincipalClassManager.\n" +
     "\n"
    },

    {"man-listprncpl",
     "NAME\n" +
     "	listprncpl - lists detail information about a principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listprncpl <principal name>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listprncpl command  displays  detailed  information\n" +
     "	about the specified principal including  such information\n" +
     "	as  the  display name, class, description, actions,\n" +
     "	and actions.\n"
    },

    {"man-listloginmodules",
     "NAME\n" +
     "	listloginmodules - lists registered login-module classes\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	listloginmodules [<application name> [<login-module_class>]]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The listloginmodules command displays the registered\n" +
     "	login-module class names for the  given  application\n" +
     "	or lists detailed information about a  login-module.\n" +
     "	Calling listloginmodules without any arguments lists\n" +
     "	all loginmodules for all the applications.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	No_Parameter               lists all loginmodules in all\n" +
     "	                           applications\n" +
     "\n" +
     "	<application name>         lists all the loginmodules in\n" +
     "	                           specified application\n" +
     "\n" +
     "	<application name>         lists detailed description of\n" +
     "	<login-module_class>       the loginmodule\n" +
     "\n"
    },

    {"man-adduser",
     "NAME\n" +
     "	adduser - creates a new user\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	adduser <realm> <username> <password>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The adduser command creates a new user with the  specified\n" +
     "	password in  the specified realm.  To  insert an user with\n" +
     "	no password, use -null as the user password. This function\n" +
     "	is currently unsupported for LDAP providers.\n" +
     "\n"
    },

    {"man-addrole",
     "NAME\n" +
     "	addrole - creates a new role\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	addrole <realm> <role>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The addrole command creates a new role in the specified\n" +
     "	realm.  This function is currently unsupported for LDAP\n" +
     "	providers\n" +
     "\n"
    },

    {"man-addrealm",
     "NAME\n" +
     "	addrealm - adds a new realm\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	addrealm <realm> <admin> {<adminpwd> <adminrole> |\n" +
     "\n" +
     "	         <adminrole> <userbase> <rolebase> <realmtype>}\n" +
     "DESCRIPTION\n" +
     "	The addrealm command creates a new realm in the system.\n" +
     "	Please note that the syntax for creating realms  differ\n" +
     "	greatly depending on provider type.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	<realm> <admin>            creates a xml realm with the\n" +
     "	<adminpwd> <adminrole>     specified  admin user, \n" +
     "	                           password, and role.\n" +
     "\n" +
     "	<realm> <admin>            creates a ldap realm with \n" +
     "	<adminrole> <userbase>     the specified admin role,\n" +
     "	<rolebase> <realmtype>     user searchbase,  role  search\n" +
     "	                           base, and realm type.\n" +
     "\n"
    },

    {"man-addperm",
     "NAME\n" +
     "	addperm - registers a new permission\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	addperm <perm_name> <perm_class> <action> <target> [<description>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The addperm command registers a new permission with the\n" +
     "	PermissionClassManager.  Both perm_name and description\n" +
     "	can be multiple words if enclosed by \"\".  Action cannot\n" +
     "	be null, but target can be by using  -null  in place of\n" +
     "	an actual target.\n" +
     "\n"
    },

    {"man-addprncpl",
     "NAME\n" +
     "	addprncpl - registers a new principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	addprncpl <prncpl_name> <prncpl_class> <params> [<description>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The addprncpl command registers a new principal with the\n" +
     "	PrincipalClassManager.  Both prncpl_name and  descripion\n" +
     "	can be multiple words if enclosed by \" \".  params may be\n" +
     "	set to null by using  -null  in place of an actual para-\n" +
     "	meter.\n" +
     "\n"
    },

    {"man-addloginmodule",
     "NAME\n" +
     "	addloginmodule - registers a new login module\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	<application_name> <login-module_class> <control_flag> [<options>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The addloginmodule command registers a new login module  \n" +
     "	with the LoginModuleManager or updates the control flag \n" +
     "	and options  of an existing  login module. control_flag \n" +
     "	can be either of  required,  requisite,  sufficient  or\n" +
     "	optional.  options may be  provided  as a  sequence  of \n" +
     "	name=value pairs.\n" +
     "\n" +
     "NOTES\n" +
     "	Usage example :\n" +
     "	addloginmodule myApp oracle.security.jazn.realm.RealmLoginModule\n" +
     "		required debug=true addAllRoles=true\n" +
     "\n"
    },

    {"man-remuser",
     "NAME\n" +
     "	remuser - removes a user\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	remuser <realm> <user>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The remuser command removes the specified user from the\n" +
     "	system. If the user does not exist, an error message is\n" +
     "	displayed.\n" +
     "\n"
    },

    {"man-remrole",
     "NAME\n" +
     "	remrole - removes a role\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	remrole <realm> <role>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The remrole command removes the specified role from the\n" +
     "	system. If the role does not exist, an error message is\n" +
     "	displayed.\n" +
     "\n"
    },

    {"man-remrealm",
     "NAME\n" +
     "	remrealm - removes a realm\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	remrealm <realm>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The remrealm command  removes the specified  realm from\n" +
     "	system. If the realm does  not exist,  an error message\n" +
     "	is displayed.\n" +
     "\n"
    },

    {"man-remperm",
     "NAME\n" +
     "	remperm - unregisters a permission from PermissionClassManager\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	remperm <permission_name>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The remperm command  unregisters the specified permission\n" +
     "	 from the system.\n" +
     "\n"
    },

    {"man-remprncpl",
     "NAME\n" +
     "	remprncpl - unregisters a principal from PrincipalClassManager\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	remprncpl <principal_name>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The remprncpl command unregisters the specified principal\n" +
     "	from the system.\n" +
     "\n"
    },

    {"man-remloginmodule",
     "NAME\n" +
     "	remloginmodule - unregisters a login-module from LoginModuleManager\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	remloginmodule <application_name> <login-module_name>\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The remloginmodule command unregisters the specified\n" +
     "	login-module of  the specified application  from the \n" +
     "	system.\n" +
     "\n"
    },

    {"man-grantperm",
     "NAME\n" +
     "	grantperm - grants a permission to a principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	grantperm {<realm> {-user user|-role <role>} |\n" +
     "	              <principal_class> <principal_params>}\n" +
     "	                  <permission_class> [<permission_params>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The grantperm command grants a permission to the specified\n" +
     "	user, role or principal. The permission class name must be\n" +
     "	fully  defined  (i.e  java.security.permission)   and  the\n" +
     "	permission params given must match the constructor for the\n" +
     "	specified permission class.  For example,  for permissions\n" +
     "	that require both a target and action, <permission_params>\n" +
     "	would be  two parameters  consisting of  <target_name> and\n" +
     "	<action_name>.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	<realm> <user> . . .       grants a user  the specified\n" +
     "	                           permission.\n" +
     "\n" +
     "	<realm> -role <role> . . . grants a role  the specified\n" +
     "	                           permission.\n" +
     "\n" +
     "	<principal_class>          grants a principal the spec-\n" +
     "	  <principal_params> . . . ified permission.\n" +
     "\n"
    },

    {"man-grantrole",
     "NAME\n" +
     "	grantrole - grants a role to a principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	grantrole <role> <realm> [user|-role <from_role>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The grantrole command grants a role to the spec-\n" +
     "	ified user or role.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	<realm> <user>             grants a user  the specified\n" +
     "	                           role.\n" +
     "\n" +
     "	<realm> -role <role>       grants a role  the specified\n" +
     "	                           role.\n" +
     "\n"
    },

    {"man-revokeperm",
     "NAME\n" +
     "	revokeperm - revokes a permission from a principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	revokeperm {<realm> {-user user|-role <role>} |\n" +
     "	              <principal_class> <principal_params>}\n" +
     "	                  <permission_class> [<permission_params>]\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The revokeperm command revokes a permission from the spec-\n" +
     "	ified user, role or  principal.  The permission class name\n" +
     "	must be fully defined  (i.e java.security.permission)  and\n" +
     "	permission params given must match the constructor for the\n" +
     "	specified permission class.  For example,  for permissions\n" +
     "	that require both a target and action, <permission_params>\n" +
     "	would be  two parameters  consisting of  <target_name> and\n" +
     "	<action_name>.\n" +
     "\n" +
     "CASES\n" +
     "\n" +
     "	<realm> <user> . . .       revokes from user the specified\n" +
     "	                           permission.\n" +
     "\n" +
     "	<realm> -role <role> . . . revokes from role the specified\n" +
     "	                           permission.\n" +
     "\n" +
     "	<principal_class>          revokes from principal the spe-\n" +
     "	  <principal_params> . . . cified permission.\n" +
     "\n"
    },

    {"man-revokerole",
     "NAME\n" +
     "	revokerole - revokes a role from a principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	revokerole <role> <realm> {user|-role <from_role>}\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The revokerole command revokes a role from the specified\n" +
     "	user or role.\n" +
     "\n"
    },

    {"man-revokerole",
     "NAME\n" +
     "	revokerole - revokes a role from a principal\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	revokerole <role> <realm> {user|-role <to_role>}\n" +
     "\n" +
     "DESCRIPTION\n" +
     "	The revokerole command revokes a role from the specified\n" +
     "	user or role.\n" +
     "\n"
    },

    {"man-setpasswd",
     "NAME\n" +
     "	setpasswd - sets a password for user\n" +
     "\n" +
     "SYNOPSIS\n" +
     "	setpasswd <realm> <user> <old_pwd> <new_pwd>\n"+
     "\n" +
     "DESCRIPTION\n" +
     "	The setpasswd command sets a new password for the\n" +
     "	specified user. Using a -null flag for new_pwd will result \n" +
     "	in an empty passwd.\n" +
     "\n"
    },

    {"man-checkpasswd",
      "NAME\n" +
      "  	checkpasswd - check if password exists for user\n" +
      "\n" +
      "  SYNOPSIS\n" +
      "  	checkpasswd <realm> <user> [-pw <password]\n" +
      "\n" +
      "  DESCRIPTION\n" +
      "  	The checkpasswd command provides  information about the\n" +
      "  	verification of the specified user.\n" +
      "\n" +
      "  CASES\n" +
      "\n" +
      "  	<realm> <user>             displays a  message indicating\n" +
      "  	                           if a password is set for\n" +
      "  	                           the specified user.\n" +
      "\n" +
      "  	<realm> <user> -pw <passwd>displays a  message indicating\n" +
      "  	                           if  the  specified password\n" +
      "  	                           properly  authenticate\n" +
      "  	                           the specified user.\n" +
      "\n"
     },

    {"man-getconfig",
      "NAME\n" +
      "  	getconfig - displays application.xml parameter setting\n" +
      "\n" +
      "  SYNOPSIS\n" +
      "  	getconfig\n" +
      "\n" +
      "  DESCRIPTION\n" +
      "  	The getconfig command displays XML values to be put\n" +
      "  	in orion-application.xml  in order to  use the JAZN \n" +
      "  	UserManager with LDAP providers. \n" +
      "\n"
    },

    {"man-convert",
      "NAME\n" +
      "  	convert - converts users from princpals.xml\n" +
      "\n" +
      "  SYNOPSIS\n" +
      "  	convert <filename> <realm>\n" +
      "\n" +
      "  DESCRIPTION\n" +
      "  	The convert command converts users and groups from\n" +
      "  	principals.xml to JAZN.  Users are mapped to JAZN \n" +
      "  	RealmUsers in the specified realm,  and groups are mapped to\n" +
      "  	roles with group  permissions  granted to  those roles.\n" +
      "  	Please note that deactivated users are not converted.\n" +
      "\n" +
      "  NOTES\n" +
      "  	Two common problems occur  with this conversion process.\n" +
      "  	The first  problem stems  from the lack of a proper DTD\n" +
      "  	file URI. In such cases, the convert function will hang\n" +
      "  	waiting to retrieve the  DTD  over the network.  To fix\n" +
      "  	this problem, modify principals.xml to point to a working\n" +
      "  	URI.  The second problem may occur when permissions\n" +
      "  	granted in principals.xml are not in the classpath.  To\n" +
      "  	resolve this issue,  please change  the classpath parameter\n" +
      "  	in the commandline, environment, or manifest\n" +
      "  	accordingly.\n" +
      "\n"
    },

    {"man-migrate",
      "NAME\n" +
      "  	migrate - migrates users from princpals.xml\n" +
      "\n" +
      "  SYNOPSIS\n" +
      "  	migrate <filename> <realm>\n" +
      "\n" +
      "  DESCRIPTION\n" +
      "  	The migrate command migrates users and groups from\n" +
      "  	principals.xml to JAZN.  Users are mapped to JAZN \n" +
      "  	RealmUsers in the specified realm,  and groups are mapped to\n" +
      "  	roles with group  permissions  granted to  those roles.\n" +
      "  	Please note that deactivated users are not migrated.\n" +
      "\n" +
      "  NOTES\n" +
      "  	This command has been deprecated.\n" +
      "  	Please use the convert command instead.\n" +
      "\n"
    },

    {"man-activateadmin",
      "NAME\n" +
      "  	activateadmin - activate the admin user\n" +
      "\n" +
      "SYNOPSIS\n" +
      "  	activateadmin <password>\n" +
      "\n" +
      "DESCRIPTION\n" +
      "  	The activateadmin command activates the admin user\n" +
      "  	account in the default realm  with  the  specified\n" +
      "  	password. This function is  currently  unsupported\n" +
      "  	for the LDAP provider.\n" +
      "\n"
    },

    {"man-clustersupport",
      "NAME\n" +
      "  	clustersupport - enable clustersupport in the jazn admin tool\n" +
      "\n" +
      "  SYNOPSIS\n" +
      "  	clustersupport <oracle_home>\n" +
      "\n" +
      "  DESCRIPTION\n" +
      "  	If clustersupport is enabled, jazn admintool will progagate the changes done on local files of all plugins to repository and all other instances beings to the cluster. \n" +
      "\n"
    },

    {"man-shell",
      "NAME\n" +
      "  	shell - launches the JAZN shell\n" +
      "\n" +
      "  SYNOPSIS\n" +
      "  	shell\n" +
      "\n" +
      "  DESCRIPTION\n" +
      "  	The shell command launches the shell\n" +
      "\n"
    },

  };
}
