/*
 * Keeps principal class descriptors as LDAP entries in one container DN, built from Env constants
 * beneath the site JAZN context. Adding, removing and looking up all build their DN or search base
 * from the same chain of cn components, borrow a DirContext from DirContextPool and return it in a
 * finally block. Writing flattens the parameter pairs into one "name,desc$" string and the type
 * int into a keyword; reading reverses both into a PrincipalClassDesc. Every entry's cn comes from
 * getCNfromDisplayName, so adding, removing and looking up by name all agree on the same key.
 * Naming and JAZN failures are logged at FINER and rethrown wrapped with a resource-bundle
 * message.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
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
import javax.naming.ldap.Rdn;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.policy.PrincipalClassDesc;
import oracle.security.jazn.policy.PrincipalClassManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

/*
 * LDAPPrincipalClassManager is a store for principal classes.
 * The implementation keeps each principal class as an LDAP entry below
 * cn=<principal classes>,cn=<metadata>,cn=<policy>,<site JAZN context>.
 */
public class LDAPPrincipalClassManager implements PrincipalClassManager {

  /**
   * Supplies the site context DN and selects the DirContextPool for every operation; the
   * constructor never leaves it null.
   */
  private JAZNConfig _config;

  private static final Logger LOGGER = SecurityLogger.getLogger();

  private static final Logger getLogger() {
      return LOGGER;
  }

  /**
   * The constructor used by JAZN runtime
   * 
   * @param configObject -The JAZNConfig instance that will provide configuration support to this
   *    instance.  If null, the default JAZNConfig instance is used.
   */
  public LDAPPrincipalClassManager (JAZNConfig configObject) {
    // A null argument falls back to the process-wide default configuration.
    if (configObject==null)
      _config = JAZNConfig.getJAZNConfig();
    else
      _config = configObject;
  } 

  public JAZNConfig getJAZNConfig() {
     return _config;
  }

  /**
   * Retrieves the list of principal classes for this authorization model. The
   * principal type, its name, description, and the class implementation are returned
   * in the PrincipalClassDesc objects.
   * 
   * @return the list of principal class descriptors found.
   */
  public Collection getPrincipalClasses() 
    throws oracle.security.jazn.JAZNException {

    // A null name leaves the cn clause out of the search filter, so every principal class entry
    // under the container is returned.
    return get_principal_classes(null);
  }

  /**
   * Retrieves the principal class descriptor for a given principal class.
   * 
   * @param prncplname  the name of the principal class
   * @return              requested PrincipalClassDesc, or null if not found
   */
  public PrincipalClassDesc getPrincipalClass (String prncplname) {

    try {
      // The lookup goes by the cn derived from the name, so "Admin  User" and "Admin User" both
      // find the entry stored as "Admin_User".
      Collection prncpls = get_principal_classes(prncplname);

      Iterator prncplIter = prncpls.iterator();

      // Results come from a HashSet, so if several entries matched, which one is returned is not
      // fixed by any ordering.
      if (!prncplIter.hasNext()) 
        return null;
      else
        return (PrincipalClassDesc) prncplIter.next();

    }
    catch (Exception e) {
      // Every failure, checked or runtime, becomes null, so a caller cannot tell "not found" from
      // a directory error.
      return null;
    }
  }


  /**
   * Adds a new principal class to this authorization model.
   * 
   * @param prncplClassDesc attributes of principal class to be added
   */
  public boolean addPrincipalClass (PrincipalClassDesc prncplClassDesc) 
    throws oracle.security.jazn.JAZNException {

  boolean returnValue = false;
  DirContext dcontext = null;

  String prncplName = prncplClassDesc.getClassDesc().getDisplayName();
  String prncplClass = prncplClassDesc.getClassDesc().getName();
  String prncplDesc = prncplClassDesc.getClassDesc().getValue();
  int prncplType = prncplClassDesc.getType();
  // Starts empty, so a descriptor with no parameter pairs fails the validation below.
  String prncplParams = "";

  if (!(prncplClassDesc.getNameDesc()==null)) {
    Iterator params = prncplClassDesc.getNameDesc().iterator();

    while (params.hasNext()) {
      NVPair param = (NVPair) params.next();
      String paramName = param.getName();
      String paramDesc = param.getValue();

      // Pairs (userName, "the user") and (dn, "x") produce "userName,the user$dn,x$"; the trailing
      // "$" is harmless because the tokenizer in get_principal_classes skips empty tokens.
      prncplParams = prncplParams + paramName + "," + paramDesc + "$";
    }
  }

  // All checks run before any directory work; -1 is the value getType(String) uses for an
  // unrecognised type. The description is not checked.
  if (
      ((prncplName==null) || (prncplName.equals("")) ||
       (prncplClass==null) || (prncplClass.equals("")) ||
       (prncplType == -1) ||
       (prncplParams==null) || (prncplParams.equals("")))
      ) {
    String err = Misc.getResourceBundle().getString("INVALID_ARGUMENT");
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, err);
    }
    throw new IllegalArgumentException(err);
  }

  // create the new PrincipalClass entry
  Attribute objclasses = new BasicAttribute (Env.OC);
  // This object class is what the search filter in get_principal_classes matches on, so entries
  // without it are never listed.
  objclasses.add (Env.OC_JAZN_PRINCIPALDESC);

  Attributes attr = new BasicAttributes();

  // The cn carries the underscore-joined key, while the display name attribute keeps the caller's
  // spacing, which is what reads return.
  Attribute cn = new BasicAttribute(Env.ATTR_CN, 
				    getCNfromDisplayName(prncplName));
  Attribute displayname = new BasicAttribute(Env.ATTR_DISPLAY_NAME, 
					     prncplName);
  Attribute classtype = new BasicAttribute(Env.ATTR_JAZN_CLASSTYPE, 
					   getType(prncplType));
  Attribute javaclass = new BasicAttribute(Env.ATTR_JAVACLASS, prncplClass);
  Attribute principal_params = new BasicAttribute(Env.ATTR_PRINCIPAL_NAMEDESC,
						prncplParams);
  Attribute description = new BasicAttribute(Env.ATTR_DESCRIPTION, prncplDesc);

  // Each added entry gets a freshly generated GUID as its id attribute.
  Guid gid = Guid.newInstance();
  BasicAttribute id = new BasicAttribute(Env.ATTR_ID,
		                    gid.toString());
  String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());

  attr.put(objclasses);

  attr.put(cn);
  attr.put(displayname);
  attr.put(classtype);
  attr.put(id);

  attr.put(javaclass);
  attr.put(principal_params);
  attr.put(description);

  try {
    // Rdn.escapeValue escapes characters such as "," or "+" in the cn value, so a display name
    // cannot change the DN's structure.
    String principalDN = Env.ATTR_CN + "=" +
	    Rdn.escapeValue(getCNfromDisplayName(prncplName)) +
	    "," + Env.ATTR_CN + "=" + Env.ENTRY_PRINCIPALCLASSES + "," +
	    Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," + Env.ATTR_CN + "=" +
	    Env.ENTRY_POLICY + "," + siteCtx;

    // The context is acquired only after the DN is built, and the finally block returns it to the
    // pool on both success and failure.
    dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
    // If the directory rejects the new entry, for example because the cn is already taken, the
    // NamingException is wrapped below.
    dcontext.createSubcontext(principalDN, attr);
    
    returnValue = true;
    return returnValue;

  } catch (NamingException e) {
    e.printStackTrace();

    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    String err = Misc.getResourceBundle().getString("The operation is not permitted.");
    throw new JAZNNamingException(err, e);
  } catch (JAZNException e) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    String err = Misc.getResourceBundle().getString("The operation is not permitted.");
    throw new JAZNException(err, e);
  } finally {
    if (dcontext != null) {
      DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
    }
  }

  }

  /**
   * Removes an existing principal class from this authorization model.
   * 
   * @param prncplClassName    principal class name
   * @param cascade        not used by this implementation
   * @return true if the provider was able to remove the PrincipalClass
   */
  public boolean removePrincipalClass (String prncplClassName, boolean cascade) 
    throws oracle.security.jazn.JAZNException {

  // The cascade flag is not read here; only the single entry is deleted.
  boolean returnValue = false;
  DirContext dcontext = null;

  try {
    // delete the entry itself
    String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
    // Built exactly as in addPrincipalClass, so any spacing variant of the display name resolves
    // to the same entry.
    String principalDN = Env.ATTR_CN + "=" + 
	    		 Rdn.escapeValue(getCNfromDisplayName(prncplClassName)) +
		         "," + Env.ATTR_CN + "=" + Env.ENTRY_PRINCIPALCLASSES +
		         "," + Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," + 
		         Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;

    dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
    // Removes only this leaf entry.
    dcontext.destroySubcontext(principalDN);
    returnValue = true;
    return returnValue;
  }
  catch (NamingException e) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    String err = Misc.getResourceBundle().getString("The operation is not permitted.");
    throw new JAZNNamingException(err, e);
  }
  catch (JAZNException e) {
    if (getLogger().isLoggable(Level.FINER)) {
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    String err = Misc.getResourceBundle().getString("The operation is not permitted.");
    throw new JAZNException(err, e);
  }
  finally {
    if (dcontext != null) {
      DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
    }
  }

  }

  /* ---------------------------------------------------------------------
   *  Private routine
   *
   *  -------------------------------------------------------------------*/

  private Collection get_principal_classes (String prncplClassName) 
	  throws oracle.security.jazn.JAZNException {

    // Collects results with no ordering; the callers take either all of them or the first one.
    HashSet set = new HashSet();
    DirContext dcontext = null;

    try {
      SearchControls constraints = new SearchControls();
      constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);
      String filter = "(" + Env.OC + "=" + Env.OC_JAZN_PRINCIPALDESC + ")";
      Object[] filterArgs = new Object[0];

      if (prncplClassName!=null) {
        // The name is passed as filter argument {0} instead of being concatenated in, so JNDI
        // escapes filter metacharacters such as "*" or ")" in it.
        filter = "(&" + filter +
	         "(" + Env.ATTR_CN + "={0}))";
        filterArgs = new Object[] { getCNfromDisplayName(prncplClassName) };
      }


      String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
      // Subtree search starts at the principal classes container, the parent of every DN built by
      // add and remove.
      String prncplbase = Env.ATTR_CN + "=" + Env.ENTRY_PRINCIPALCLASSES + "," +
		          Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," + 
		          Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;

      dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
      NamingEnumeration results = dcontext.search(prncplbase, filter, filterArgs, constraints);

      while (results != null && results.hasMore()) {
        SearchResult si = (SearchResult)results.next();

        String prncplName = null;
        String prncplClass = null;
        String prncplDesc = null;
	// Defaults kept when an attribute is missing: type -1, and null params rather than an empty
	// array.
	int prncplType = -1;
	NVPair[] prncplParams = null;

        Attributes attrs = si.getAttributes();

        // An entry without attributes still produces a descriptor, with every field at its
        // default.
        if (attrs == null) {
          if (getLogger().isLoggable(Level.FINER)) {
           getLogger().log(Level.FINER, "No attributes");
          }
        } 
	else {
          NamingEnumeration ae = attrs.getAll();

          while (ae.hasMoreElements()) {
            Attribute attr = (Attribute)ae.next();
            String attrid = attr.getID();

            // Attribute ids are compared case-insensitively, and only the first value of each
            // attribute is read.
            if (attrid.equalsIgnoreCase (Env.ATTR_JAVACLASS))
              prncplClass = (String)attr.get();
            else if (attrid.equalsIgnoreCase (Env.ATTR_DESCRIPTION))
              prncplDesc = (String)attr.get();
	    else if (attrid.equalsIgnoreCase (Env.ATTR_JAZN_CLASSTYPE))
              prncplType = getType((String)attr.get());
            else if (attrid.equalsIgnoreCase (Env.ATTR_DISPLAY_NAME))
              prncplName = (String)attr.get();
            else if (attrid.equalsIgnoreCase (Env.ATTR_PRINCIPAL_NAMEDESC)) {
              String params = (String)attr.get();

	      // parameters are stored as "name,desc$name,desc$..."
	      if (!(params==null)) {
		// "userName,the user$dn,x$" splits into "userName,the user" and "dn,x", giving two pairs;
		// a segment with no comma, such as "flag", becomes ("flag", "").
		StringTokenizer paramTokens = new StringTokenizer(params, "$");
		int paramCount = paramTokens.countTokens();
		prncplParams = new NVPair[paramCount];

		for (int i=0; i<paramCount; i++) {
		  String nextString = paramTokens.nextToken();
		  StringTokenizer paramPair = new StringTokenizer(nextString, ",");

		  if (paramPair.countTokens()==1) {
		    prncplParams[i] = new NVPair(paramPair.nextToken(), "");
		  } else {
		    // Only the first two comma-separated pieces are kept; "a,b,c" becomes ("a", "b").
		    prncplParams[i] = new NVPair(paramPair.nextToken(),
						 paramPair.nextToken());
		  }
	        }
	      } else {
		// A present but null value yields an empty array, unlike a missing attribute, which leaves
		// params null.
		prncplParams = new NVPair[0];
	      }
            }
          }
        }

        // Added once per search result, including results that had no attributes.
        set.add (new PrincipalClassDesc (prncplType, new ItemDesc(prncplClass,
								  prncplDesc,
								  prncplName),
					 prncplParams));
      }
    }
    catch (JAZNException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString("Unexpected Exception - unable to continue.");
      throw new JAZNException(err, e);
    }
    catch (NamingException e) {
      if (getLogger().isLoggable(Level.FINER)) {
        getLogger().log(Level.FINER, e.getMessage(), e);
      }
      String err = Misc.getResourceBundle().getString("Unexpected Exception - unable to continue.");
      throw new JAZNNamingException(err, e);
    }
    finally {
      if (dcontext != null) {
        DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
      }
    }

    return set;
  }

  /**
   * Case-insensitive, so "JDK" and "jdk" both give TYPE_JDK; any other string gives -1.
   */
  private static int getType (String type) {
    if (type.equalsIgnoreCase("jdk"))
      return PrincipalClassDesc.TYPE_JDK;
    else if (type.equalsIgnoreCase("jazn"))
      return PrincipalClassDesc.TYPE_JAZN;
    else if (type.equalsIgnoreCase("orcl"))
      return PrincipalClassDesc.TYPE_ORCL;
    else if (type.equalsIgnoreCase("ext"))
      return PrincipalClassDesc.TYPE_EXT;
    else
      return -1;
  }

  /**
   * The inverse of getType(String); it yields the lowercase keyword that is stored, and null for
   * any int outside the four known types.
   */
  private static String getType (int type) {
    String returnValue;
    switch (type) {
      case PrincipalClassDesc.TYPE_JDK:
	returnValue = "jdk";
	break;
      case PrincipalClassDesc.TYPE_JAZN:
	returnValue = "jazn";
	break;
      case PrincipalClassDesc.TYPE_ORCL:
	returnValue = "orcl";
	break;
      case PrincipalClassDesc.TYPE_EXT:
	returnValue = "ext";
	break;
      default:
	returnValue = null;
    }
    return returnValue;
  }

  // joins the whitespace-separated words of the display name with "_"
  private static String getCNfromDisplayName(String displayName) {
    String cn;

    // Null and empty names both map to an empty cn.
    if ((displayName==null) || (displayName.equals("")))
      return new String("");
    else 
    {
      StringTokenizer displayWords = new StringTokenizer(displayName);

      if (displayWords.countTokens()==1) {
	// A single word is returned untouched, so " Admin " keeps its surrounding whitespace, unlike
	// multi-word names, whose outer whitespace is dropped.
	return displayName;
      } else {
        cn = displayWords.nextToken();
        while (displayWords.hasMoreTokens()) {
	  cn = cn + "_" + displayWords.nextToken();
        }
      }
    }

    return cn;
  }
}
