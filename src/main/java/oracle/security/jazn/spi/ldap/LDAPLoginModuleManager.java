/*
 * Stores and reads JAAS login-module configuration as entries in an LDAP directory, under a
 * login-configuration container below the site JAZN context. Each application is an entry holding
 * its display name and a comma-separated module-order attribute. That attribute lists the CNs of
 * child login-module entries, each of which holds a Java class, a control flag and an options
 * string. Reads search the container and rebuild AppConfigurationEntry arrays in module order.
 * Writes create, modify or destroy entries through LDAPUtil and keep the order attribute in step
 * with the child entries. Display names become CNs by joining their whitespace-separated words
 * with underscores.
 */
package oracle.security.jazn.spi.ldap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.login.AppConfigurationEntry;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.login.LoginModuleManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Keeps no copy of the configuration between calls: every read and write below goes to the
 * directory through LDAPUtil, so results always reflect what is stored at that moment.
 */
public class LDAPLoginModuleManager extends LoginModuleManager
{

  /**
   * Used by every directory operation, both to find the site JAZN context DN and to obtain the
   * LDAPUtil instance for that configuration.
   */
  private JAZNConfig _config;
  private Hashtable _appConfigEntries;
  private Hashtable _JAZNLMproperties;
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger(){return LOGGER;}

  public LDAPLoginModuleManager(JAZNConfig config)
  {
    // A null argument falls back to the default configuration returned by
    // JAZNConfig.getJAZNConfig(), so _config is set in both branches.
    if (config == null)
    {
      _config = JAZNConfig.getJAZNConfig();
    }
    else
    {
      _config = config;
    }
  }

  public JAZNConfig getJAZNConfig()
  {
    return _config;
  }
 
  /**
   * Collects the display name of each application entry directly under the login-configuration
   * container, in the order the directory returns them. Entries without attributes or without a
   * display name add nothing. Checked JAZN and naming failures become the unchecked
   * JAZNRuntimeException, because this method declares no checked exceptions.
   */
  public ArrayList getApplicationNames()
  {
   ArrayList appNames = new ArrayList();
	       
   try
   {
     SearchControls constraints = new SearchControls();
     // One-level scope limits the search to direct children of the container, which is where
     // application entries are created.
     constraints.setSearchScope(SearchControls.ONELEVEL_SCOPE);
        
     // The AND wraps a single object-class test, so the filter matches application login-config
     // entries only.
     String filter = "(&(" + Env.OC + "=" +  Env.OC_JAZN_APPLOGINCONFIG + ")" + ")";
     
     if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "filter=" + filter);

     String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
     // The base is the container entry, cn=<login configuration entry>,<site JAZN context DN>;
     // every DN in this class is built under it.
     String base = Env.ATTR_CN + "=" + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
     if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "base=" + base);

		  
     NamingEnumeration appResults = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(base, filter, constraints);
     if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "appResults=" + appResults);
     String appName = null;
     // A null enumeration is handled the same way as an empty one, and the method returns an empty
     // list.
     while (appResults != null && appResults.hasMore())
     {
       SearchResult si = (SearchResult) appResults.next();
       Attributes attrs = si.getAttributes();
       if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "search-result=" + si);
       if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attrs=" + attrs);
       if (attrs == null)
       {
         if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "No attributes");
       }
       else
       {
         NamingEnumeration ae = attrs.getAll();
         while (ae.hasMoreElements())
         {
           Attribute attr = (Attribute) ae.next();
           String attrid = attr.getID();
           // LDAP attribute names are case-insensitive, so the ID is compared ignoring case.
           if (attrid.equalsIgnoreCase(Env.ATTR_DISPLAY_NAME))
           {
             // Attribute.get() returns only the first value, so an entry adds at most one name.
             appName = (String) attr.get();
             getLogger().log(Level.FINER, "appName : " + appName);
             appNames.add(appName);
           }
         }
       }
     }

     return appNames;

   }
   catch (JAZNException e)
   {
     if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
     String err = "Unexpected Exception - unable to continue.";
     // The English text serves as the resource-bundle key, and the localized string replaces it
     // before it is wrapped.
     err = Misc.getResourceBundle().getString(err);
     throw new JAZNRuntimeException(err, e);
   }
   catch (NamingException e)
   {
     if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
     String err = "Unexpected Exception - unable to continue.";
     err = Misc.getResourceBundle().getString(err);
     throw new JAZNRuntimeException(err, e);
   }
  }
  

  /**
   * Builds the JAAS entries for one application in two phases. First it finds the application
   * entry by the CN derived from the given display name and reads that entry's module order and
   * stored display name. Then, for each CN in the order, it searches below the application entry
   * and turns that module's class, flag and options into an AppConfigurationEntry. Returns null
   * when no application entry matches.
   */
  public AppConfigurationEntry[] getApplicationConfigurationEntry(String applicationName) 
  {
	  ArrayList appConfigEntries = null;
	  
	  try
	  {
	    SearchControls constraints = new SearchControls();
	    // Subtree scope is also reused later for the per-module searches below each application
	    // entry.
	    constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
	
	    // The lookup uses the CN form of the name, e.g. "My App" becomes "My_App". That value is
	    // escaped so characters such as '*' or '(' in the name cannot alter the filter.
	    String filter = "(&(" + Env.OC + "=" +  Env.OC_JAZN_APPLOGINCONFIG + ")" + "(" + 
	    				Env.ATTR_CN + "=" + escapeFilterValue(getCNfromDisplayName(applicationName)) + "))";
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "filter=" + filter);
	
	    String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
	    String base = Env.ATTR_CN + "=" + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "base=" + base);
	    
	
	    
	    NamingEnumeration appResults = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(base, filter, constraints);
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "appResults=" + appResults);
	    String appName = null;
	    String loginModuleOrder = null;
	    // The entry list is recreated for each matching application entry, so if several match,
	    // only the last one's modules are returned.
	    while (appResults != null && appResults.hasMore())
	    {
	      SearchResult si = (SearchResult) appResults.next();
	      Attributes attrs = si.getAttributes();
	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "search-result=" + si);
	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attrs=" + attrs);
	      if (attrs == null)
	      {
	        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "No attributes");
	      }
	      else
	      {
	        NamingEnumeration ae = attrs.getAll();
	        while (ae.hasMoreElements())
	        {
	          Attribute attr = (Attribute) ae.next();
	          String attrid = attr.getID();
	          if (attrid.equalsIgnoreCase(Env.ATTR_JAZN_LMORDER))
	          {
	            loginModuleOrder = (String) attr.get();
	          }
	          else if (attrid.equalsIgnoreCase(Env.ATTR_DISPLAY_NAME))
	          {
	            appName = (String) attr.get();
	           }
	         }
	       }
	       
	       // The order attribute must be present on the matched entry. StringTokenizer skips empty
	       // tokens, so "a,,b" yields two modules, and the list is sized to that count.
	       StringTokenizer loginModules = new StringTokenizer(loginModuleOrder, ",");
	       appConfigEntries = new ArrayList(loginModules.countTokens());
	       while (loginModules.hasMoreTokens())
	       {
	    	 String curLoginModuleCN = loginModules.nextToken();
	    	 filter = "(&(" + Env.OC + "=" + Env.OC_JAZN_LOGINMODULE  + ")" +
	    	    		    "(" + Env.ATTR_CN + "=" + escapeFilterValue(curLoginModuleCN) + "))";
	    	 // The base is narrowed to this application's entry, built from its stored display
	    	 // name, so a module CN shared with another application is not matched.
	    	 base = Env.ATTR_CN + "=" + getCNfromDisplayName(appName) + ","
	    	 		+ Env.ATTR_CN + "=" + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
	    	 
	    	 String lmClass = null;
	    	 AppConfigurationEntry.LoginModuleControlFlag lmControlFlag = null;
	         // The default empty map gives a module with no options attribute an empty, non-null
	         // options map, which the AppConfigurationEntry constructor requires.
	         Map lmOptions = new HashMap(0);
	         NamingEnumeration lmResults = LDAPUtil.getLDAPUtil(getJAZNConfig()).search(base, filter, constraints);
	         // If more than one module entry matches, attributes from later results overwrite
	         // earlier values.
	         while (lmResults != null && lmResults.hasMore())
	    	 {
	    	   SearchResult lmR = (SearchResult) lmResults.next();
	    	   Attributes lmAttrs = lmR.getAttributes();
	    	   if (lmAttrs == null)
	    	   {
	    	     if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER,"No Login Module attributes");
	    	   }
	    	   else
	    	   {
	    	     NamingEnumeration ae = lmAttrs.getAll();
	    	     while (ae.hasMoreElements())
	    	     {
	    	       Attribute attr = (Attribute) ae.next();
	    	       String attrid = attr.getID();
	    	       if (attrid.equalsIgnoreCase(Env.ATTR_JAVACLASS)) 
	    	       {
	    	    	 lmClass = (String) attr.get();
	    	       }
	    	       else if (attrid.equalsIgnoreCase(Env.ATTR_JAZN_CONTROLFLAG)) 
	    	       {    
	    	    	 // Converts the stored string back into the flag object. addEntry and
	    	    	 // updateEntry use the reverse overload to write it.
	    	    	 lmControlFlag = Misc.getCtlFlg((String)attr.get());
	    	       } 
	    	       else if (attrid.equalsIgnoreCase(Env.ATTR_JAZN_LMOPTIONS)) 
	    	       {
	    	    	 // Parses "debug=true,mode=x" into {debug=true, mode=x}. A token is kept only
	    	    	 // when it splits into exactly two parts on '=': "flag" (one part) and "a=b=c"
	    	    	 // (three parts) are dropped, while "a==b" becomes a=b because repeated
	    	    	 // delimiters collapse.
	    	    	 StringTokenizer options = new StringTokenizer((String)attr.get(),",");
	    	    	 lmOptions = new HashMap(options.countTokens());
	    	    	 while (options.hasMoreTokens())
	    	    	 {
	    	    	   StringTokenizer nvpair = new StringTokenizer(options.nextToken(),"=");
	    	    	   if (nvpair.countTokens() == 2)
	    	    	   {
	    	    	     lmOptions.put(nvpair.nextToken(), nvpair.nextToken());
	    	    	   }
	    	    	 }
	    	       }
	    	     }
	    	   }
	    	 }

	    	 if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER,"lmClass=" + lmClass + " lmControlFlag=" + lmControlFlag +
	                                                                " lmOptions=" + lmOptions);
	        
	    	 // Entries are appended in order-attribute sequence, so an entry's array index equals
	    	 // its position in the module order.
	    	 appConfigEntries.add(new AppConfigurationEntry(lmClass, lmControlFlag, lmOptions));
	    	 
	       }
	    }

	  }
	  catch (JAZNException e)
	  {
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
	    String err = "Unexpected Exception - unable to continue.";
	    err = Misc.getResourceBundle().getString(err);
	    throw new JAZNRuntimeException(err, e);
	  }
	  catch (NamingException e)
	  {
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
	    String err = "Unexpected Exception - unable to continue.";
	    err = Misc.getResourceBundle().getString(err);
	    throw new JAZNRuntimeException(err, e);
	   }
	
	   // Copies the list into a typed array. An application whose order lists no modules yields an
	   // empty array rather than null.
	   AppConfigurationEntry[] returnValue = null;
	   if (appConfigEntries != null)
	   {
	     returnValue = new AppConfigurationEntry[appConfigEntries.size()];
	     for (int i = 0; i < appConfigEntries.size(); i++)
	     {
	       returnValue[i] = (AppConfigurationEntry)appConfigEntries.get(i);
	     }
	   }

	   return returnValue;
	}
  

  /**
   * Nothing is cached in this class, so there is nothing to reload.
   */
  public void refresh() {}
  
  /**
   * With no module name, addEntry uses the class name as the module CN, and -1 appends the module
   * at the end of the order.
   */
  public void addAppConfigurationEntry(String applicationName, AppConfigurationEntry appConfigEntry) throws JAZNException 
  {
	addEntry(applicationName, null, appConfigEntry.getLoginModuleName(), appConfigEntry.getControlFlag(), appConfigEntry.getOptions(), -1);
  }

  public void addAppConfigurationEntry(String applicationName, String loginModuleName, String loginModuleClass, AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options) throws JAZNException 
  {
	addEntry(applicationName, loginModuleName, loginModuleClass, controlFlag, options, -1);
  }
  
  /**
   * A null module name makes updateEntry locate the module entry by its class name as CN, so only
   * modules added without a name are reached here.
   */
  public void updateAppConfigurationEntry(String applicationName, String loginModuleClass, AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map loginModuleOptions) throws JAZNException 
  {
    updateEntry(applicationName, null, loginModuleClass, controlFlag, loginModuleOptions);
  }
  
  /**
   * The index is a zero-based position in the module order; addEntry's splice shows how it is
   * applied.
   */
  public void insertAppConfigurationEntry(String applicationName, String loginModuleName, String loginModuleClass, AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map options, int index) throws JAZNException 
  {
	addEntry(applicationName, loginModuleName, loginModuleClass, controlFlag, options, index);
  }
  
  /**
   * Deletes one module entry, then rewrites the application's order without that CN. If no module
   * remains, the application entry is deleted too. For example, removing "b" from order "a,b,c"
   * leaves "a,c", and removing "a" from order "a" deletes the application.
   */
  public void removeAppConfigurationEntry(String applicationName, String loginModuleName) throws JAZNException 
  {
	try
	{
	  String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
	  String loginmoduleDN = Env.ATTR_CN + "=" + getCNfromDisplayName(loginModuleName) + "," + Env.ATTR_CN + 
	                         "=" + getCNfromDisplayName(applicationName) + "," + Env.ATTR_CN + "=" +
						     Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
	  if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "loginmoduleDN=" + loginmoduleDN);
	  
	  String appDN = Env.ATTR_CN + "=" + getCNfromDisplayName(applicationName) + "," + Env.ATTR_CN + "=" +
	                 Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx; 
	  if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "appDN=" + appDN);
	  
	  // The module entry is deleted before the order is read, so if the delete fails, the
	  // exception leaves the order unchanged.
	  LDAPUtil.getLDAPUtil(getJAZNConfig()).destroySubcontext(loginmoduleDN);
	  						
	  Attributes attrs = LDAPUtil.getLDAPUtil(getJAZNConfig()).getAttributes(appDN);
	  if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attrs=" + attrs);
	  String curModuleOrder = (String) attrs.get(Env.ATTR_JAZN_LMORDER).get();
	  String newModuleOrder = "";
	  StringTokenizer modules = new StringTokenizer(curModuleOrder, ",");
	  int moduleCount = modules.countTokens();
	  for (int i=0; i<moduleCount; i++)
	  {
	    String curModule = modules.nextToken();
	    // Tokens are compared with the CN form of the module name, which is the form addEntry
	    // wrote into the order.
	    if (i == 0 && !curModule.equals(getCNfromDisplayName(loginModuleName)))
	    {
	      newModuleOrder = curModule;
	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "newLMOrder=" + newModuleOrder);
	    }
	    else if (i != 0 && !curModule.equals(getCNfromDisplayName(loginModuleName))) 
	    {
	      newModuleOrder = newModuleOrder + "," + curModule;
	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "newLMOrder=" + newModuleOrder);
	    }
	  }
	  // An empty rebuilt order means the application has no modules left, so its entry is removed
	  // instead of being left with an empty order.
	  if (newModuleOrder.equals(""))
	  {
		LDAPUtil.getLDAPUtil(getJAZNConfig()).destroySubcontext(appDN);
	  }
	  else
	  {
	    Attributes attr = new BasicAttributes();
	    Attribute moduleorder = new BasicAttribute(Env.ATTR_JAZN_LMORDER, newModuleOrder);
	    attr.put(moduleorder);
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attr=" + attr);
	    // REPLACE_ATTRIBUTE overwrites the whole order value in a single modification.
	    LDAPUtil.getLDAPUtil(getJAZNConfig()).modifyAttributes(appDN, DirContext.REPLACE_ATTRIBUTE, attr);
	  }	  
	}
	catch (NamingException e)
	{
      // Naming failures surface as JAZNNamingException and JAZN failures as JAZNException, both
      // carrying the same localized message with the cause attached.
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
      String err = "The operation is not permitted.";
      err = Misc.getResourceBundle().getString(err);   
      throw new JAZNNamingException(err,e);
    } 
	catch (JAZNException e)
	{
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
      String err = "The operation is not permitted.";
      err = Misc.getResourceBundle().getString(err);   
      throw new JAZNException(err,e);
    }
	
  }

  public void removeApplication(String applicationName) throws JAZNException
  {
    // Delegates to the one-argument overload, which deletes the application together with every
    // module listed in its order.
    removeAppConfigurationEntry(applicationName);
  }
  
  /**
   * Deletes every module entry named in the order attribute first, then the application entry.
   * JNDI's destroySubcontext fails on a context that still has children, so this sequence is
   * required.
   */
  public void removeAppConfigurationEntry(String applicationName) throws JAZNException
  {
    try
    {
      String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
      String appDN = Env.ATTR_CN + "=" + getCNfromDisplayName(applicationName) + "," + Env.ATTR_CN + "="
                     + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
      String lmOrder = (String) LDAPUtil.getLDAPUtil(getJAZNConfig()).getAttributes(appDN).get(Env.ATTR_JAZN_LMORDER).get();
      StringTokenizer loginModules = new StringTokenizer(lmOrder, ",");
      while (loginModules.hasMoreTokens())
      {
        // Order tokens are already stored CNs, so they go into the DN without conversion.
        String loginmoduleDN = Env.ATTR_CN + "=" + loginModules.nextToken() + "," + appDN;
        LDAPUtil.getLDAPUtil(getJAZNConfig()).destroySubcontext(loginmoduleDN);
      }
      LDAPUtil.getLDAPUtil(getJAZNConfig()).destroySubcontext(appDN);
    }
    catch (NamingException e)
    {
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
      String err = "The operation is not permitted.";
      err = Misc.getResourceBundle().getString(err);   
      throw new JAZNNamingException(err,e);
    }
    catch (JAZNException e)
    {
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
      String err = "The operation is not permitted.";
      err = Misc.getResourceBundle().getString(err);   
      throw new JAZNException(err,e);
    }
  }
  
  /**
   * Validates its input: the application name and class must be non-empty, and the flag and
   * options non-null, or it throws IllegalArgumentException. If the application entry is missing,
   * it creates it with an order holding only the new module. It then creates the module entry and,
   * for an application that already existed, splices the module's CN into the order at
   * insertIndex.
   */
  private void addEntry(String applicationName, String loginModuleName, String loginModuleClass, AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map loginModuleOptions, int insertIndex) throws JAZNException
  {
    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "appName=" + applicationName + " lmName=" + loginModuleName + " lmCls=" + loginModuleClass
                                                                         + " ctlFlag=" + controlFlag + " options=" + loginModuleOptions + " insertIndex=" + insertIndex);
	boolean updatedOrder = false;
  	if (applicationName != null && !applicationName.equals("") && loginModuleClass != null && !loginModuleClass.equals("") && controlFlag != null && loginModuleOptions != null)
	{
  	  SearchControls constraints = new SearchControls();
  	  constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

  	  String filter = "(&(" + Env.OC + "=" +  Env.OC_JAZN_APPLOGINCONFIG + ")" + "(" + Env.ATTR_CN + "=" +
  	                  escapeFilterValue(getCNfromDisplayName(applicationName)) + "))";

  	  String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
  	  String base = Env.ATTR_CN + "=" + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;

  	  String appDN = Env.ATTR_CN + "=" + getCNfromDisplayName(applicationName) + "," + Env.ATTR_CN + "=" +
  	                 Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;

  	  try
  	  {
  	    NamingEnumeration results =   LDAPUtil.getLDAPUtil(getJAZNConfig()).search(base, filter, constraints);

  	    // No matching application entry, so one is created. The new module becomes its whole
  	    // order, which makes the later splice unnecessary.
  	    if (results == null || !results.hasMore())
  	    {
          Attribute appobjclasses = new BasicAttribute(Env.OC);
          appobjclasses.add(Env.OC_JAZN_APPLOGINCONFIG);
          Attributes attr = new BasicAttributes();
  	      Attribute cn = new BasicAttribute(Env.ATTR_CN, getCNfromDisplayName(applicationName));
  	      Attribute appdisplayname = new BasicAttribute(Env.ATTR_DISPLAY_NAME, applicationName);
  	      Attribute moduleorder;
  	      // The order value uses the same rule as lmCN below, the module name's CN or else the
  	      // class name, so the order matches the child entry's CN.
  	      if (loginModuleName != null && !loginModuleName.equals(""))
  	      {
  	        moduleorder = new BasicAttribute(Env.ATTR_JAZN_LMORDER, getCNfromDisplayName(loginModuleName));
  	      }
  	      else
  	      {
  	        moduleorder = new BasicAttribute(Env.ATTR_JAZN_LMORDER, loginModuleClass);
  	      }
  	      attr.put(appobjclasses);
	      attr.put(cn);
	      attr.put(appdisplayname);
	      attr.put(moduleorder);
	      
	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "appDN=" + appDN);
	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attr =" + attr);
  	      LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(appDN, attr);
  	      // Marks the order as already containing the new module, so the splice further down is
  	      // skipped rather than adding it twice.
  	      updatedOrder = true;
  	    }
  	  }
	  catch (NamingException e)
	  {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
        String err = "The operation is not permitted.";
        err = Misc.getResourceBundle().getString(err);   
        throw new JAZNNamingException(err,e);
      } 
	  catch (JAZNException e)
	  {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
        String err = "The operation is not permitted.";
        err = Misc.getResourceBundle().getString(err);   
        throw new JAZNException(err,e);
       }

      String lmCN;
      // Class names contain no whitespace, so a class used as the CN stays unchanged when later
      // passed through getCNfromDisplayName.
      if (loginModuleName != null && !loginModuleName.equals(""))
  	  {
  	    lmCN = getCNfromDisplayName(loginModuleName);
  	  }
  	  else
  	  {
  		lmCN = loginModuleClass;
  	  }
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "loginModuleName=" + loginModuleName + " lmCN=" + lmCN);
  	  Attribute lmobjclasses = new BasicAttribute(Env.OC);
  	  lmobjclasses.add(Env.OC_JAZN_LOGINMODULE);
  	  Attributes lmAttr = new BasicAttributes();
  	  Attribute cn = new BasicAttribute(Env.ATTR_CN, lmCN);
  	  Attribute javaclass = new BasicAttribute(Env.ATTR_JAVACLASS, loginModuleClass);
  	  // Stores the flag in the string form that getApplicationConfigurationEntry parses back with
  	  // Misc.getCtlFlg.
  	  Attribute ctlflg = new BasicAttribute(Env.ATTR_JAZN_CONTROLFLAG, Misc.getCtlFlg(controlFlag));
  	  // Serialized as "k=v,k=v", the format parsed back when the configuration is read.
  	  Attribute options = new BasicAttribute(Env.ATTR_JAZN_LMOPTIONS, getOptionsString(loginModuleOptions));
  	  lmAttr.put(lmobjclasses);
  	  lmAttr.put(cn);
  	  lmAttr.put(javaclass);
  	  lmAttr.put(ctlflg);
  	  lmAttr.put(javaclass);
  	  lmAttr.put(options);
  	  if (loginModuleName != null && !loginModuleName.equals(""))
  	  {
  	    // The display name is stored in CN form, with spaces replaced by underscores, not as the
  	    // raw name.
  	    lmAttr.put(new BasicAttribute(Env.ATTR_DISPLAY_NAME, getCNfromDisplayName(loginModuleName)));
  	  } 

  	  try
  	  {
  	    String loginmoduleDN = Env.ATTR_CN + "=" + lmCN + "," + Env.ATTR_CN + "="
  	             + getCNfromDisplayName(applicationName) + "," + Env.ATTR_CN + "=" + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "loginmoduleDN=" + loginmoduleDN);
	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "lmAttr=" + lmAttr);
  	    // The module entry is created before the order is touched. If an entry with that DN
  	    // already exists, JNDI throws a NamingException and the order stays as it was.
  	    LDAPUtil.getLDAPUtil(getJAZNConfig()).createSubcontext(loginmoduleDN, lmAttr);

  	    if (!updatedOrder)
  	    {
  	      Attributes attrs = LDAPUtil.getLDAPUtil(getJAZNConfig()).getAttributes(appDN);
          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attrs=" + attrs);
  	      String curModuleOrder = (String) attrs.get(Env.ATTR_JAZN_LMORDER).get();
  	      String newModuleOrder = null;
  	      StringTokenizer modules = new StringTokenizer(curModuleOrder, ",");
  	      int moduleCount = modules.countTokens();
  	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "moduleCount=" + moduleCount);
  	      // -1, or any index beyond the module count, means append after the last module.
  	      if (insertIndex > moduleCount || insertIndex == -1)
  	      {
  	        insertIndex = moduleCount;
  	      }
  	      // Rebuilds the order, inserting the new CN after the token at insertIndex-1, or before
  	      // the first token when the index is 0. With order "a,b,c" and index 1: i=0 gives
  	      // "a,new", i=1 gives "a,new,b", and i=2 gives "a,new,b,c". Index 0 gives "new,a,b,c",
  	      // and index 3 gives "a,b,c,new".
  	      for (int i=0; i<moduleCount; i++)
  	      {
  	        if (i == insertIndex-1)
  	        {
  	          if (newModuleOrder == null)
  	          {
  	            newModuleOrder = modules.nextToken() + "," + getCNfromDisplayName(lmCN);
  	          }
  	          else
  	          {
  	            newModuleOrder = newModuleOrder + "," + modules.nextToken() + "," + getCNfromDisplayName(lmCN);
  	          }
  	          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "newLMOrder=" + newModuleOrder);
  	        }
  	        else if (i == 0 && insertIndex == 0)
  	        {
  	          newModuleOrder = getCNfromDisplayName(lmCN) + "," + modules.nextToken();
  	          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "newLMOrder=" + newModuleOrder);
  	        }
  	        else if (i == 0 && insertIndex != 0)
  	        {
  	          newModuleOrder = modules.nextToken();
  	          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "newLMOrder=" + newModuleOrder);
  	        }
  	        else
  	        {
  	          if (newModuleOrder == null)
  	          {
  	            newModuleOrder = modules.nextToken();
  	          }
  	          else
  	          {
  	            newModuleOrder = newModuleOrder + "," + modules.nextToken();   
  	          }
  	          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "newLMOrder=" + newModuleOrder);
  	        }
  	      }
  	      Attributes attr = new BasicAttributes();
  	      Attribute moduleorder = new BasicAttribute(Env.ATTR_JAZN_LMORDER, newModuleOrder);
  	      attr.put(moduleorder);
  	      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attr=" + attr);
  	      // The whole order value is replaced with the rebuilt string.
  	      LDAPUtil.getLDAPUtil(getJAZNConfig()).modifyAttributes(appDN, DirContext.REPLACE_ATTRIBUTE, attr);
  	    }
  	  }
      catch (NamingException e)
      {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
        String err = "The operation is not permitted.";
        err = Misc.getResourceBundle().getString(err);   
        throw new JAZNNamingException(err,e);
      }
  	}
    else
    {
      String err = "INVALID_ARGUMENT";
      err = Misc.getResourceBundle().getString(err);
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, err);
      throw new IllegalArgumentException(err);
    }
  }

  /**
   * Changes only the control flag and options of an existing module entry. Its class and display
   * name stay as they were. The same argument checks as addEntry apply. An entry that does not
   * exist makes the modify fail, which surfaces as JAZNNamingException.
   */
  private void updateEntry(String applicationName, String loginModuleName, String loginModuleClass, AppConfigurationEntry.LoginModuleControlFlag controlFlag, Map loginModuleOptions) throws JAZNException
  {
    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER,"appName=" + applicationName + " lmName=" + loginModuleName + " lmCls=" + loginModuleClass
                                                              + " ctlFlag=" + controlFlag + " options=" + loginModuleOptions);
	DirContext dcontext = null;
  	if (applicationName != null && !applicationName.equals("") && loginModuleClass != null && !loginModuleClass.equals("") && controlFlag != null && loginModuleOptions != null)
	{
  	  String lmCN;
	  if (loginModuleName != null && !loginModuleName.equals(""))
	  {
	    lmCN = getCNfromDisplayName(loginModuleName);
  	  }
  	  else
  	  {
  		lmCN = loginModuleClass;
  	  }
	  if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "loginModuleName=" + loginModuleName + " lmCN=" + lmCN);
  	  Attributes lmAttr = new BasicAttributes();
  	  // Both attributes are replaced in one modify call, so the flag and options change together.
  	  Attribute ctlflg = new BasicAttribute(Env.ATTR_JAZN_CONTROLFLAG, Misc.getCtlFlg(controlFlag));
  	  Attribute options = new BasicAttribute(Env.ATTR_JAZN_LMOPTIONS, getOptionsString(loginModuleOptions));
  	  
  	  lmAttr.put(ctlflg);
  	  lmAttr.put(options);

  	  try
  	  {
        String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
  	    String loginmoduleDN = Env.ATTR_CN + "=" + lmCN + "," + Env.ATTR_CN + "=" + getCNfromDisplayName(applicationName)
  	                           + "," + Env.ATTR_CN + "=" + Env.ENTRY_LOGIN_CONFIGURATION + "," + siteCtx;
   	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "loginmoduleDN=" + loginmoduleDN);
   	    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "lmAttr=" + lmAttr);
  	    LDAPUtil.getLDAPUtil(getJAZNConfig()).modifyAttributes(loginmoduleDN, DirContext.REPLACE_ATTRIBUTE, lmAttr);
  	  }
      catch (NamingException e)
      {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
        String err = "The operation is not permitted.";
        err = Misc.getResourceBundle().getString(err);   
        throw new JAZNNamingException(err,e);
      }
  	}
    else
    {
      String err = "INVALID_ARGUMENT";
      err = Misc.getResourceBundle().getString(err);
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, err);
      throw new IllegalArgumentException(err);
    }
  }

  /**
   * Splits on whitespace and joins the words with '_', so "My  Login App" becomes "My_Login_App",
   * with runs of spaces collapsing and outer whitespace dropped. A one-word name is returned
   * exactly as given, including any surrounding whitespace. Null or empty input yields "".
   */
  private static String getCNfromDisplayName(String displayName)
  {
	if (displayName != null && !displayName.equals(""))
	{	  
      StringTokenizer displayWords = new StringTokenizer(displayName);
	  if (displayWords.countTokens() == 1)
	  {
	    return displayName;
      }
      String cn = displayWords.nextToken();
	  while (displayWords.hasMoreTokens())
      {
        cn = cn + "_" + displayWords.nextToken();
      }
      return cn;
    }
    else
    {
      return new String("");
    }

  }

  // Escapes the characters that are special in an LDAP search filter value.
  private static String escapeFilterValue(String value)
  {
    StringBuilder sb = new StringBuilder();
    // Each special character becomes a backslash plus its two-digit hex code, so "a*b" becomes
    // "a\2ab" and "x(y)" becomes "x\28y\29". All other characters are copied unchanged.
    for (int i = 0; i < value.length(); i++)
    {
      char c = value.charAt(i);
      switch (c)
      {
        case '\\': sb.append("\\5c"); break;
        case '*': sb.append("\\2a"); break;
        case '(': sb.append("\\28"); break;
        case ')': sb.append("\\29"); break;
        case '\0': sb.append("\\00"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
  
  /**
   * Joins the map's entries as "name=value" pairs separated by commas, in the map's iteration
   * order. For example, {debug=true} yields "debug=true", and an empty map yields "". Keys and
   * values must be Strings. They round-trip through the reader only if they contain neither ','
   * nor '='.
   */
  private static String getOptionsString(Map options)
  {
	String name;
    String value;
    String optionString = "";
    Iterator optionNames = options.keySet().iterator();	
    if (optionNames.hasNext())
    {
      name = (String)optionNames.next();
      value = (String)options.get(name);
      optionString = name + "=" + value;
    }
    while (optionNames.hasNext())
    {
      name = (String)optionNames.next();
      value = (String)options.get(name);
      optionString = optionString + "," + name + "=" + value;
    }
    return optionString;
  }

}
