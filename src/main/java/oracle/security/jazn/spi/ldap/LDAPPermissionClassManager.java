/*
 * Stores and looks up permission class descriptions as LDAP entries under
 * cn=permissionclasses,cn=metadata,cn=policy below the site context taken from the configuration.
 * Each description becomes one entry, with a cn made from the display name's whitespace-separated
 * words joined by underscores. On write, its actions and targets are packed into strings of
 * "name,value$" pairs, and on read they are split back into NVPair arrays. Every directory call
 * borrows a DirContext from the configuration's pool and returns it in a finally block. One
 * private search serves both the list lookup and the single lookup, and two getType overloads map
 * class types to and from their stored keywords.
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
import oracle.security.jazn.policy.PermissionClassDesc;
import oracle.security.jazn.policy.PermissionClassManager;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.ItemDesc;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.NVPair;
import oracle.security.jazn.util.SecurityLogger;

public class LDAPPermissionClassManager implements PermissionClassManager
{
    /**
     * Supplies the site context and the connection pool to every method; never null after
     * construction.
     */
    private JAZNConfig _config;
    private static final Logger LOGGER = SecurityLogger.getLogger();
    
    private static final Logger getLogger()
    {
        return LOGGER; 
    }
    
    public LDAPPermissionClassManager(JAZNConfig config)
	{
	
	    // A null argument falls back to the process-wide configuration from
	    // JAZNConfig.getJAZNConfig.
	    if (config == null) {
			_config = JAZNConfig.getJAZNConfig();
	    } else {
			_config = config;
	    }
	}

    public JAZNConfig getJAZNConfig() {
        return _config;
    }



	//Returns all the PermissionClasses registered in the store.
    public Collection getPermissionClasses() throws JAZNException
	{
        // A null name drops the cn clause from the search filter, so every permission class entry
        // below the base is returned.
        return get_permission_classes(null);
	}

    //Returns all the one specific PermissionClass registered in the store.
    // otherwise it returns null. 

    public PermissionClassDesc getPermissionClass(String permname)
	{
	try {
			// Any failure, including a directory error, lands in the catch below and is reported
			// as null, the same as a class that does not exist.
			Collection perms = get_permission_classes(permname);
			
			Iterator permIter = perms.iterator();
			
			if (!permIter.hasNext()) return null;
			
			// If several entries match, the one returned is whichever the HashSet iterator yields
			// first.
			return (PermissionClassDesc) permIter.next();
	    
	} catch (Exception e) {
			// none of the exceptions would bubble through here
			return null;	
	}
	}
   
    public boolean addPermissionClass(PermissionClassDesc permClassDesc) throws JAZNException
	{
            boolean returnValue = false;
            DirContext dcontext = null;

            // The display name also names the directory entry, through getCNfromDisplayName.
            String permName = permClassDesc.getClassDesc().getDisplayName();
            String permClass = permClassDesc.getClassDesc().getName();
            String permDesc = permClassDesc.getClassDesc().getValue();              
            int permType = permClassDesc.getType();
            
            // convert the nvpair Collections to string.            
            // "$" separates nvpair elements, "," separates name and value
            String permActions = "";
            if(permClassDesc.getActionsDesc()!=null)
            {
                Iterator actions = permClassDesc.getActionsDesc().iterator();
                while (actions.hasNext())
                {
                    NVPair action = (NVPair)actions.next();
                    String actionName = action.getName();
                    String actionDesc = action.getValue(); 
                    permActions = permActions+actionName+","+actionDesc+"$";
                }
            }
            // "$" separates nvpair elements, "," separates name and value
            String permTargets = "";
            // Targets use the same packing; a null or empty targets collection leaves this string
            // empty, which the check below rejects, so at least one target is required.
            if(permClassDesc.getTargetsDesc()!=null)
            {
                Iterator targets = permClassDesc.getTargetsDesc().iterator();
                while (targets.hasNext())
                {
                    NVPair target = (NVPair)targets.next();
                    String targetName = target.getName();
                    String targetDesc = target.getValue(); 
                    permTargets = permTargets+targetName+","+targetDesc+"$";
                }
            }

            // checking if the required params are of legal length. 
            if (permName == null || permName.equals("") ||
                permClass == null || permClass.equals("") ||
                permType == -1 ||
                permTargets == null || permTargets.equals("")) {
                    // Rejected before any directory access: a missing display name or class, type
                    // -1 or no targets. Actions may be empty.
                    String err =  Misc.getResourceBundle().getString(
                           "INVALID_ARGUMENT");
                     
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, err);
                    }
                    throw new java.lang.IllegalArgumentException(err);
            }

            // All the fields of the permission class are stored as attributes
            // of an entry named after the display name under
            // "cn=permissionclasses,cn=metadata,cn=policy,<site context>"
            Attribute objclasses = new BasicAttribute(Env.OC);
            // The search filter in get_permission_classes matches on this same object class, so
            // only entries carrying it are ever read back.
            objclasses.add(Env.OC_JAZN_PERMISSIONDESC);

            Attributes attr = new BasicAttributes();
            // Derived from the display name, e.g. "File Access Perm" becomes "File_Access_Perm",
            // while the original text is kept in the displayname attribute.
            Attribute cn = new BasicAttribute(Env.ATTR_CN,getCNfromDisplayName(permName));
            Attribute displayname = new BasicAttribute(Env.ATTR_DISPLAY_NAME, permName);
            // Stores the keyword form of the type, e.g. "jdk", which getType(String) turns back
            // into the constant when reading.
            Attribute classtype = new BasicAttribute(Env.ATTR_JAZN_CLASSTYPE,getType(permType));
            Attribute javaclass = new BasicAttribute(Env.ATTR_JAVACLASS, permClass);
            Attribute permission_actions = new BasicAttribute(Env.ATTR_PERMISSION_ACTIONS, permActions);
            Attribute permission_targets = new BasicAttribute(Env.ATTR_PERMISSION_TARGET, permTargets);
            Attribute description = new BasicAttribute(Env.ATTR_DESCRIPTION,permDesc);

            // A fresh GUID is made on each add, so re-creating a removed class gives it a new id.
            Guid gid = Guid.newInstance();
            BasicAttribute id = new BasicAttribute(Env.ATTR_ID, gid.toString());

            // Computed outside the try, so a JAZNException here reaches the caller as is, without
            // the wrapping done below.
            String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
            
            attr.put(objclasses);
            attr.put(cn);            
            attr.put(displayname);      
            attr.put(classtype);
            attr.put(id);
            attr.put(javaclass);
            attr.put(permission_actions);
            attr.put(permission_targets);
            attr.put(description);

            try {
                // cn=<name>,cn=permissionclasses,cn=metadata,cn=policy,<site context>
                String permissionDN =
                    Env.ATTR_CN + "=" + Rdn.escapeValue(getCNfromDisplayName(permName)) + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_PERMISSIONCLASSES + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;
                // The cn is escaped with Rdn.escapeValue, so characters such as ',' or '+' in a
                // name cannot change the structure of the DN.
                dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
                // Throws a NamingException, for example when an entry with this DN already exists;
                // it is rethrown below as JAZNNamingException.
                dcontext.createSubcontext(permissionDN,attr);

                // Only reached on success; every failure path throws, so this method never returns
                // false.
                returnValue = true;
            } catch (NamingException e) {
                 if (getLogger().isLoggable(Level.FINER)) {
                     getLogger().log(Level.FINER, e.getMessage(), e);
                 }
                 String err =  Misc.getResourceBundle().getString(
                         "The operation is not permitted.");
                
                // The NamingException is kept as the cause, so the directory's own error stays
                // available to callers.
                throw new JAZNNamingException(err, e);
            } catch (JAZNException e) {
                 if (getLogger().isLoggable(Level.FINER)) {
                     getLogger().log(Level.FINER, e.getMessage(), e);
                 }
                 String err =  Misc.getResourceBundle().getString(
                         "The operation is not permitted.");

                throw new JAZNException(err, e);
            } finally {
                // Null when acquireContext itself failed, in which case there is nothing to give
                // back to the pool.
                if (dcontext != null) {
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
                }
            }
            return returnValue;
	    }

    /**
     * Deletes the entry at the same DN that addPermissionClass builds, so a name and its
     * underscore form both reach that entry.
     */
    public boolean removePermissionClass(String permClassName, boolean cascade) throws JAZNException
	{
            boolean returnValue = false;
            DirContext dcontext = null;

            try {
                
                String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
                
                // cn=<name>,cn=permissionclasses,cn=metadata,cn=policy,<site context>
                String permissionDN =
                    Env.ATTR_CN + "=" + Rdn.escapeValue(getCNfromDisplayName(permClassName)) + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_PERMISSIONCLASSES + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;
                dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();
                // Removes only that one entry; a directory error is rethrown as
                // JAZNNamingException below.
                dcontext.destroySubcontext(permissionDN);
                returnValue = true;
              
            } catch (NamingException e) {
                 if (getLogger().isLoggable(Level.FINER)) {
                     getLogger().log(Level.FINER, e.getMessage(), e);
                 }
                 String err =  Misc.getResourceBundle().getString(
                         "The operation is not permitted.");

                throw new JAZNNamingException(err, e);
            } catch (JAZNException e) {
                if (getLogger().isLoggable(Level.FINER)) {
                     getLogger().log(Level.FINER, e.getMessage(), e);
                }
                String err =  Misc.getResourceBundle().getString(
                          "The operation is not permitted.");
                 
                throw new JAZNException(err, e);
            } finally {
                if (dcontext != null) {
                    DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
                }
            }

            return returnValue;
	    }

    private Collection get_permission_classes(String permClassName) throws JAZNException
    {
        HashSet set = new HashSet();
        DirContext dcontext = null;

        try {
                    
            SearchControls constraints = new SearchControls();

            // Subtree scope below permbase, so entries in nested containers match as well.
            constraints.setSearchScope(SearchControls.SUBTREE_SCOPE);

            String filter =  "(" + Env.OC + "=" + Env.OC_JAZN_PERMISSIONDESC + ")";

            if (permClassName != null) {
                // Adds an equality test on cn, e.g. "My Perm(1)" gives the filter value
                // "My_Perm\281\29", so the parentheses cannot close the filter early.
                filter =  "(&" + filter + "(" + Env.ATTR_CN + "="+escapeFilterValue(getCNfromDisplayName(permClassName))+ "))";            
            }

            // cn=permissionclasses,cn=metadata,cn=policy,<site context>
            
            String siteCtx = LDAPContext.getSiteJAZNCtxDN(getJAZNConfig());
            
            String permbase = Env.ATTR_CN + "=" + Env.ENTRY_PERMISSIONCLASSES +
                    "," + Env.ATTR_CN + "=" + Env.ENTRY_METADATA + "," +
                    Env.ATTR_CN + "=" + Env.ENTRY_POLICY + "," + siteCtx;

            dcontext = DirContextPool.getPool(getJAZNConfig()).acquireContext();

            NamingEnumeration results = dcontext.search(permbase,filter,constraints);

            while (results != null && results.hasMore()) {
                SearchResult si = (SearchResult) results.next();

                // Fields whose attribute is missing keep these defaults: null strings and arrays,
                // and type -1.
                String permName = null;
                String permClass = null;
                int permType = -1;
                NVPair[] permActions = null;
                NVPair[] permTargets = null;
                String permDesc = null;
            
                // The search-relative name is only a fallback; a displayname attribute, when
                // present, replaces it in the loop below.
                permName = si.getName();

                Attributes attrs = si.getAttributes();

                if (attrs == null) {
                    if (getLogger().isLoggable(Level.FINER)) {
                        getLogger().log(Level.FINER, "No attributes");
                    }
                } else {

                    NamingEnumeration ae = attrs.getAll();

                
                    while (ae.hasMoreElements()) {
                        Attribute attr = (Attribute) ae.next();

                        String attrid = attr.getID();

                        // LDAP attribute names are case-insensitive, so ids are compared ignoring
                        // case.
                        if (attrid.equalsIgnoreCase(Env.ATTR_JAVACLASS)) {
                            permClass = (String) attr.get();
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_DESCRIPTION)) {
                            permDesc = (String) attr.get();
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_JAZN_CLASSTYPE)) {
                            // An unknown keyword maps to -1.
                            permType = getType((String) attr.get());
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_DISPLAY_NAME)) {
                            permName = (String) attr.get();
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_PERMISSION_TARGET)) {
                            String targets =  (String) attr.get();
                            if (targets != null)
                            {
                                // Splits the packed string, e.g. "read,Read files$write,$" into
                                // two pairs; StringTokenizer skips empty tokens, so the trailing
                                // '$' adds no element.
                                StringTokenizer targetTokens=new StringTokenizer(targets,"$");
                                int targetCount = targetTokens.countTokens();
                                permTargets = new NVPair[targetCount];
                                for(int i=0; i<targetCount; i++)
                                {
                                    String nextString = targetTokens.nextToken();
                                    StringTokenizer targetPair=
                                    new StringTokenizer(nextString,",");
                                    // A pair written with an empty value, such as "write,", yields
                                    // one token, and its value becomes the empty string. When
                                    // there are more than two tokens, only the first two are used.
                                    if (targetPair.countTokens() == 1) {
                                        permTargets[i]= new NVPair(targetPair.nextToken(), "");
                                    } else {
                                        permTargets[i]= new NVPair(targetPair.nextToken(), targetPair.nextToken());
                                    }
                                 }
                           } else {
                                // A null attribute value gives an empty array, while an entry with
                                // no targets attribute at all keeps permTargets null.
                                permTargets =  new NVPair[0];
                           }                                 
                        } else if (attrid.equalsIgnoreCase(Env.ATTR_PERMISSION_ACTIONS)) {
                            String actions = (String) attr.get();
                            if (actions != null)
                            {
                                StringTokenizer actionTokens = new StringTokenizer(actions, "$");
                                int actionCount = actionTokens.countTokens();
                                permActions = new NVPair[actionCount];
                                for(int i=0; i<actionCount; i++) 
                                {
                                    String nextString = actionTokens.nextToken();
                                    StringTokenizer actionPair =
                                    new StringTokenizer(nextString,",");  
                                    if (actionPair.countTokens() == 1) {
                                        permActions[i]= new NVPair(actionPair.nextToken(), "");
                                    } else {
                                        permActions[i]= new NVPair(actionPair.nextToken(), actionPair.nextToken());
                                    }
                                }
                            
                            } else {
                                permActions = new NVPair[0];
                            }                                                
                        }

                    }
                }

                // Collected in a HashSet, so whether two matching entries collapse into one
                // depends on PermissionClassDesc's equals.
                set.add(new PermissionClassDesc(permType, new ItemDesc(permClass, permDesc, 
                                                permName), permTargets, permActions)); 
            }
        } catch (JAZNException e) {
            if (getLogger().isLoggable(Level.FINER)) {
                 getLogger().log(Level.FINER, e.getMessage(), e);
             }
            String err =  Misc.getResourceBundle().getString(
              "Unexpected Exception - unable to continue.");
             
            // Both failure kinds are logged at FINER and rethrown wrapped, with the original
            // exception kept as the cause.
            throw new JAZNException(err, e);

        } catch (NamingException e) {
            if (getLogger().isLoggable(Level.FINER)) {
                 getLogger().log(Level.FINER, e.getMessage(), e);
             }
            String err =  Misc.getResourceBundle().getString(
              "Unexpected Exception - unable to continue.");
            
            throw new JAZNNamingException(err, e);
        } finally {
            if (dcontext != null) {
                DirContextPool.getPool(getJAZNConfig()).releaseContext(dcontext);
            }
        }

        // Empty, never null, when nothing matches.
        return set;
    }

    //Converts the string repsentation of the class type to the internal
    //repesentation of the same.
    private static int getType(String type) 
    {
        // Matching ignores case, so "JDK" and "jdk" both give TYPE_JDK. Any other keyword gives
        // -1, and a null argument throws NullPointerException.
        if (type.equalsIgnoreCase("jdk")) {
            return PermissionClassDesc.TYPE_JDK;
        } else if (type.equalsIgnoreCase("jazn")) {
            return PermissionClassDesc.TYPE_JAZN;
        } else if (type.equalsIgnoreCase("orcl")) {
            return PermissionClassDesc.TYPE_ORCL;
        } else if (type.equalsIgnoreCase("ext")) {
            return PermissionClassDesc.TYPE_EXT;
        } 
        return -1;
    }

    /**
     * Inverse of getType(String) for the four known types, e.g. TYPE_ORCL gives "orcl"; any other
     * value yields null.
     */
    private static String getType(int type) 
    {
        String returnValue;

        switch(type) {
        case PermissionClassDesc.TYPE_JDK:
             returnValue =  "jdk";
             break;
        case PermissionClassDesc.TYPE_JAZN:
             returnValue =  "jazn";
             break;
        case PermissionClassDesc.TYPE_ORCL:
             returnValue = "orcl";
             break;
         case PermissionClassDesc.TYPE_EXT:
             returnValue = "ext";
             break;
         default:
             returnValue = null;
        }

        return returnValue;
    }

    // Escapes the characters that have a special meaning in an LDAP search filter.
    private static String escapeFilterValue(String value)
    {
        // Each special character becomes a backslash and two hex digits, e.g. "a*b" becomes
        // "a\2ab", so a name cannot act as a wildcard or add filter clauses. All other characters
        // are copied unchanged.
        StringBuffer escaped = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '\\':
                escaped.append("\\5c");
                break;
            case '*':
                escaped.append("\\2a");
                break;
            case '(':
                escaped.append("\\28");
                break;
            case ')':
                escaped.append("\\29");
                break;
            case '\0':
                escaped.append("\\00");
                break;
            default:
                escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
        From display name to CN name
    **/
    private static String getCNfromDisplayName(String displayName) {
        // Null and empty input both map to an empty string.
        if (displayName == null || displayName.equals("")) {
            return new String("");
        }
        StringTokenizer displayWords = new StringTokenizer(displayName);
        // A single word is returned exactly as given, surrounding whitespace included, e.g. "
        // Perm" stays " Perm".
        if (displayWords.countTokens() == 1) return displayName;

        // Words are split on whitespace, so a run of spaces or tabs becomes one underscore, e.g.
        // "A  B\tC" gives "A_B_C".
        String cn = displayWords.nextToken();
        while (displayWords.hasMoreTokens()) {
            cn += ("_" + displayWords.nextToken());
        }

        return cn;
    }
}
