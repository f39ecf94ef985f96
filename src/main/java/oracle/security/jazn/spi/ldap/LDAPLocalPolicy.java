/*
 * Stores a JAZN authorization policy in an LDAP directory. Grantees, each a principal set plus an
 * optional code source, live as entries under cn=Grantees below the policy base. Each permission
 * lives under cn=Permissions and lists the DNs of its grantees in a unique-member attribute.
 * Public methods check their arguments (and, for grant and revoke, an AdminPermission when a
 * SecurityManager is installed), build GranteeEntry and PermissionEntry values, and hand them to
 * protected methods that search, bind, modify or destroy entries through LDAPUtil. With caching
 * on, all reads share one CacheManager component named by the policy base, and each successful
 * grant, revoke, create or drop invalidates that whole component.
 */
package oracle.security.jazn.spi.ldap;

import java.net.URL;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Principal;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.security.auth.AuthPermission;
import javax.security.auth.Subject;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNException;
import oracle.security.jazn.JAZNNamingException;
import oracle.security.jazn.JAZNObjectNotFoundException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.action.GetSystemPropertyAction;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.policy.JAZNPolicy;
import oracle.security.jazn.spi.GranteeEntry;
import oracle.security.jazn.spi.PermissionEntry;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Instances are usable only after init has run, either through the two-argument constructor or a
 * subclass that calls init itself. Public entry points taking Grantee, Subject or CodeSource
 * convert their input to a GranteeEntry and funnel into the GranteeEntry-based methods, so
 * matching and caching rules live in one place.
 */
public class LDAPLocalPolicy
    implements JAZNPolicy
{
  /**
   * The JAZN configuration used for property lookups, for LDAPUtil and for decoding directory
   * entries; init falls back to the global configuration when given null.
   */
  JAZNConfig
      _config;
  /**
   * Directory access helper obtained from the configuration; every search, bind, modify and
   * destroy below goes through it.
   */
  LDAPUtil
      _ldapUtil;

  /**
   * DN of the policy subtree, also used as the component name for every cache call.
   */
  String
      _policyBase;
  /**
   * Derived from the policy base: for a base "cn=Policy,dc=x" this holds
   * "cn=Grantees,cn=Policy,dc=x"; grantee entries sit one level below it.
   */
  String
      _granteeBase;
  /**
   * Derived the same way as the grantee base, e.g. "cn=Permissions,cn=Policy,dc=x"; permission
   * entries are searched and bound under it.
   */
  String
      _permBase;

  //caching
  CacheManager
      _cacheMgr;

  /**
   * Decided once in init; the cache manager field is assigned only when this is true, so every
   * cache access must be guarded by cacheEnabled().
   */
  boolean
      _isCacheEnabled;

  /**
   * Connection retry count read from the JAZN configuration in init, default 5.
   */
  private int
      _maxretry;

  /**
   * Connection sleep setting read from the JAZN configuration in init, default 50000.
   */
  private int
      _sleeptime;

  //log
  private static final Logger LOGGER = SecurityLogger.getLogger();
  private static final Logger getLogger() {
    return LOGGER;
  }

  /**
   * Leaves every field unset; a subclass using this constructor must call init before any policy
   * method runs.
   */
  protected LDAPLocalPolicy()
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "ctr called...");
    }
  }

  /**
   * Delegates to init, so a null config selects the global JAZNConfig.
   */
  protected LDAPLocalPolicy(
      final JAZNConfig config,
      final String     policyBase
      )
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "config="+config + " policyBase="+policyBase);
    }
    init(config,policyBase);
  }

  /**
   * Sets up configuration, directory helper, base DNs, caching and retry settings; must complete
   * before any search or update because every method reads these fields.
   */
  protected void init(
      final JAZNConfig config,
      final String     policyBase
      )
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "config="+config + " policyBase="+policyBase);
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "current thread="+Thread.currentThread());
    }
    // A null config selects the process-wide JAZNConfig.getJAZNConfig() instance.
    if (config == null)
    {
      _config = JAZNConfig.getJAZNConfig();
    }
    else
    {
      _config = config;
    }

    // Fetched after _config is settled so the helper is bound to the same configuration used for
    // property lookups.
    _ldapUtil = LDAPUtil.getLDAPUtil(_config);
    _policyBase = policyBase;
    // Both sub-bases are plain string prefixes of policyBase, so policyBase must already be a
    // valid DN.
    _granteeBase = "cn=Grantees,"+policyBase;
    _permBase    = "cn=Permissions,"+policyBase;

    //caching
    _isCacheEnabled = getSystemJAZNProperty(oracle.security.jazn.util.Env.LDAP_CACHE_POLICY_ENABLE,
        oracle.security.jazn.util.Env.LDAP_CACHE_ENABLE_DEFAULT).
        equals("true");
    // The enable value must equal "true" exactly; "TRUE" or any other text leaves caching off. The
    // system property takes precedence over the JAZN configuration entry.
    if (_isCacheEnabled)
    {
      if (oracle.security.jazn.util.Dbg.PERF){System.out.println("LDAP policy Cache enabled");}

      // Registering the policy base creates the component that every later get, put and invalidate
      // in this class names.
      _cacheMgr = CacheManager.getCacheManager();
      _cacheMgr.registerComponentCache(_policyBase);
    }

    // These two settings come from the JAZN configuration only, not from system properties.
    String maxretry = getJAZNProperty(oracle.security.jazn.util.Env.LDAP_CONNECT_MAX_RETRY, "5");
    String sleeptime = getJAZNProperty(oracle.security.jazn.util.Env.LDAP_CONNECT_SLEEP, "50000");
    // A value that is not a decimal int makes Integer throw NumberFormatException, so init fails.
    _maxretry = new Integer(maxretry).intValue();
    _sleeptime = new Integer(sleeptime).intValue();
}

protected JAZNConfig getJAZNConfig()
{
  return _config;
}

protected LDAPUtil getLDAPUtil()
{
  return _ldapUtil;
}

/**
 * Looks up the Java system property first and consults the JAZN configuration only when it is
 * unset. Example: with no system property and no configuration entry, the defaultValue is
 * returned.
 */
protected final String getSystemJAZNProperty(
    final String name, final String defaultValue)
{
  String value = getSystemProperty(name, null);
  if (value == null)
  {
    value = getJAZNProperty(name, defaultValue);
  }

  return value;
}

/**
 * Reads a system property inside doPrivileged so the lookup uses this class's own permissions
 * instead of every caller's on the stack.
 */
protected final String getSystemProperty(
    final String name, final String defaultValue)
{
  return
      AccessController.doPrivileged(
       new GetSystemPropertyAction(name, defaultValue));
}

/**
 * Reads a JAZN configuration property from _config inside doPrivileged, returning defaultValue
 * when it is absent.
 */
protected final String getJAZNProperty(
    final String name, final String defaultValue)
{
  return
      AccessController.doPrivileged(
       new GetJAZNConfigPropertyAction(_config, name, defaultValue));
}

protected final boolean cacheEnabled()
{
  return _isCacheEnabled;
}

protected String getPolicyBase()
{
  return _policyBase;
}

protected String getGranteeBase()
{
  return _granteeBase;
}


protected String getPermissionBase()
{
  return _permBase;
}

/**
 * Returns false without any change when an equal grantee entry already exists; otherwise binds a
 * new entry with a fresh id and returns true. JAZNExceptions are logged and rethrown unchanged.
 */
public boolean createGrantee(
    final Grantee grantee
    ) throws JAZNException
{
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "grantee="+grantee);
  }
  try{
    final GranteeEntry
        gteEntry
        = new GranteeEntry(grantee.getGuid(),
                           grantee.getDisplayName(),
                           grantee.getPrincipals(),
                           grantee.getCodeSource());

    // Existence is decided by matchGrantee, which compares code source and principals, so two
    // grantees differing only in display name count as the same.
    final LDAPGranteeEntry
        lgteEntry
        = matchGrantee(gteEntry);
    if (lgteEntry != null)
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "**WARNING** Grantee entry already exists.");
      }
      return false;
    }

    // The protected overload performs no existence check of its own, which is why the match above
    // must come first.
    final String
        granteeDN = createGrantee(gteEntry);
    // Invalidates the whole policy component, since the cached grantee lists and per-grantee
    // permission sets may now be stale.
    if (cacheEnabled()) _cacheMgr.invalidate(_policyBase);

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "Grantee created at " + granteeDN);
    }

  }  catch (JAZNException je)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, je.getMessage(), je);
    }
    throw je;
  }
  return true;
}

/**
 * Removes one grantee entry, found by code source and principals, and returns false when none
 * matches. Only the grantee entry is destroyed; permission entries are not examined. Naming
 * failures are wrapped in JAZN exceptions.
 */
public boolean dropGrantee(
    final Grantee grantee,
    final boolean cascade
    ) throws JAZNException
{
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "grantee="+grantee);
  }
  if (grantee == null)
  {
    throw new IllegalArgumentException();
  }
  // Cascading removal is refused before any directory access takes place.
  if (cascade)
  {
    throw new UnsupportedOperationException();
  }
  try
  {
    final GranteeEntry
        gteEntry
        = new GranteeEntry(grantee.getGuid(),
                           grantee.getDisplayName(),
                           grantee.getPrincipals(),
                           grantee.getCodeSource());

    final LDAPGranteeEntry
        matchGteEntry
        = matchGrantee(gteEntry);
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "matchGteEntry="+matchGteEntry);}
    if (matchGteEntry == null)
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "**WARNING** Grantee entry does NOT exists.");
      }
      return false;
    }

    // The DN is rebuilt from the matched entry's id under the grantee base, the same layout
    // createGrantee uses when binding.
    final String  gteGuid = matchGteEntry.getGuid().toString();
    final String  gteDN   = oracle.security.jazn.util.Env.ATTR_ID + "=" +
        gteGuid + oracle.security.jazn.util.Env.LDAP_SEPARATOR + getGranteeBase();
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "removing entry dn="+gteDN);
    }
    // The cache is invalidated only after the destroy succeeds; a NamingException skips it and is
    // wrapped below.
    getLDAPUtil().destroySubcontext(gteDN);
    if (cacheEnabled()) _cacheMgr.invalidate(_policyBase);
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "entry removed.");
    }
  }
  catch (CommunicationException e)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    // A lost connection is reported with a dedicated localized message, separate from other naming
    // errors.
    final String err = oracle.security.jazn.util.Misc.
        getResourceBundle().
        getString("The system is unable to communicate with the directory or naming service.");
    throw new JAZNNamingException(err, e);
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNException(ne.getMessage(), ne);
  }
  catch (JAZNException je)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, je.getMessage(), je);
    }
    throw je;
  }

  return true;
}
/**
 * Returns GranteeEntry elements, as used by the permission lookup that compares grantees with
 * implies().
 */
private Collection getGranteeEntries() throws JAZNException
{
  return getGrantees(true);
}

/**
 * Returns Grantee elements built from the stored guid, display name, principals and code source.
 */
public Collection getGrantees() throws JAZNException
{
  return getGrantees(false);
}

//keeps the two element kinds of grantee lists apart in the cache
private String granteesCacheKey(
    final boolean asGranteeEntry
    )
{
  return asGranteeEntry ? "entries:" + getGranteeBase() : getGranteeBase();
}

/**
 * Lists every grantee entry one level under the grantee base. With caching on, the result is
 * stored under a key built from the grantee base, distinct for each element kind. A cache hit
 * returns that very list object, so callers
 * must not modify it.
 */
private Collection getGrantees(
    final boolean asGranteeEntry
    ) throws JAZNException
{
  long begin_time = 0L;
  long end_time   = 0L;
  if (oracle.security.jazn.util.Dbg.PERF) {begin_time = System.currentTimeMillis();}

  final ArrayList
      results
      = new ArrayList();
  // A cache hit skips the directory search entirely; timing output is printed only when the
  // Dbg.PERF flag is set.
  if (cacheEnabled())
  {
    final Object
        cacheGrantees
        = _cacheMgr.get(_policyBase, granteesCacheKey(asGranteeEntry));
    if (oracle.security.jazn.util.Dbg.PERF){System.out.println("cacheGrantees="+cacheGrantees);}
    if (cacheGrantees != null)
    {
      if (oracle.security.jazn.util.Dbg.PERF)
      {
        end_time = System.currentTimeMillis();
        System.out.println("HIT: METHOD_TIME(getGrantees)="+(end_time - begin_time));
      }
      return (ArrayList) cacheGrantees;
    }
  }

  try
  {
    final SearchControls controls = new SearchControls();
    // Only direct children of the grantee base are read, and only the attributes LDAPGranteeEntry
    // asks for.
    controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
    controls.setReturningAttributes(LDAPGranteeEntry.getLDAPAttributes());
    final String
        filter
        = "(objectclass=orcljazngrantee)";

    final NamingEnumeration gteEnum
        = getLDAPUtil().search(getGranteeBase(), filter, controls);
    while (gteEnum.hasMore())
    {
      final SearchResult
          res
          = (SearchResult) gteEnum.next();
      final LDAPGranteeEntry
          ldapGteEntry
          = new LDAPGranteeEntry(getJAZNConfig(), res.getAttributes());
      final GranteeEntry
          gteEntry
          = ldapGteEntry.getGranteeEntry();
      // Each search result is decoded into one LDAPGranteeEntry, and then either its GranteeEntry
      // or a new Grantee is added, so both lists have one element per entry.
      if (asGranteeEntry)
      {
        results.add(gteEntry);
      }
      else
      {
        final Grantee
            gte
            = new Grantee(ldapGteEntry.getGuid(),
                          ldapGteEntry.getDisplayName(),
                          gteEntry.getPrincipals(),
                          gteEntry.getCodeSource());
        results.add(gte);
      }
    }
  }
  catch (CommunicationException e)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    final String err = oracle.security.jazn.util.Misc.
        getResourceBundle().
        getString("The system is unable to communicate with the directory or naming service.");
    throw new JAZNNamingException(err, e);
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNException(ne.getMessage(), ne);
  }
  catch (JAZNException je)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, je.getMessage(), je);
    }
    throw je;
  }
  if (oracle.security.jazn.util.Dbg.PERF)
  {
    end_time = System.currentTimeMillis();
    System.out.println("MISS: METHOD_TIME(getGrantees)="+(end_time - begin_time));
  }

  // Stored only after the whole enumeration is read without error, so a failed search leaves no
  // partial list in the cache.
  if (cacheEnabled())
  {
    _cacheMgr.put(_policyBase, granteesCacheKey(asGranteeEntry), results);
  }

  return results;
}

Collection getPermissions() throws JAZNException
{
  throw new UnsupportedOperationException();
}

/**
 * Finds the single stored grantee equal to the given entry, or returns null when none is equal.
 * The LDAP filter narrows candidates by code base and principals, and GranteeEntry.equals makes
 * the final decision. Two equal entries raise IllegalStateException. Naming errors become
 * JAZNNamingException.
 */
protected LDAPGranteeEntry matchGrantee(
    final GranteeEntry gteEntry
    ) throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "gteEntry="+gteEntry);}
    final oracle.ldap.util.Guid
        guid
        = null;
    // The filter is an AND starting with the grantee object class; further terms are appended
    // below and the closing parenthesis is added once at the end.
    StringBuffer
        filter
        = new StringBuffer("(&(objectclass=orcljazngrantee)");
    if (guid != null) //id takes precedence
    {
      filter.append("(").append(oracle.security.jazn.util.Env.ATTR_ID).append("=").append(guid.toString()).append(")");
    }
    else
    {
      CodeSource
          cs
          = null;
      // A code source without a location adds no code base term, so such grantees are matched by
      // principals alone.
      if ((cs = gteEntry.getCodeSource()) != null)
      {
        final URL
            location
            = cs.getLocation();
        if (location != null)
        {
          filter.append('(').append(oracle.security.jazn.util.Env.ATTR_CODEBASE)
              .append('=').append(escapeFilterValue(location.toString())).append(')');
        }
      }
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "gteEntry="+gteEntry);}
      final Set principals = gteEntry.getPrincipals();
      Principal
          p
          = null;
      // Example: a principal of class X named "a*b" adds the term (principal attribute=X$a\2ab)
      // after escaping. An empty principal set and no location leave only the object-class term,
      // so every grantee becomes a candidate and equals() alone decides.
      for (Iterator iter = principals.iterator(); iter.hasNext();)
      {
        p = (Principal) iter.next();
        // Principals are stored as class name, "$" and principal name ("realm/name" for realm
        // principals). Only the name is filter-escaped.
        filter.append("(").append(oracle.security.jazn.util.Env.ATTR_PRINCIPAL).append("=").append(p.getClass().getName()).
            append("$").append(escapeFilterValue(p instanceof LDAPRealmPrincipal ? ((LDAPRealmPrincipal) p).getDisplayName() : p.getName())).append(")");
      }
    }
    // Closes the outer AND opened with the object-class term.
    filter.append(")");
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "filter="+filter.toString());}
    final SearchControls
        controls
        = new SearchControls();
    controls.setSearchScope(SearchControls.ONELEVEL_SCOPE);
    controls.setReturningAttributes(LDAPGranteeEntry.getLDAPAttributes());
    final NamingEnumeration
        gteEnum
        = getLDAPUtil().search(getGranteeBase(), filter.toString(), controls);

    boolean
        matchFound
        = false;
    LDAPGranteeEntry
        matchEntry
        = null;
    // The filter only requires the listed values, so an entry with extra principals also matches.
    // The equals() check below turns such a hit into a miss. Every search result is examined.
    if (!gteEnum.hasMore())
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "search returns 0 entry.");}
    }
    while (gteEnum.hasMore())
    {
      final SearchResult
          res
          = (SearchResult) gteEnum.next();
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "res="+res);}
      final LDAPGranteeEntry
          ldapGteEntry
          = new LDAPGranteeEntry(getJAZNConfig(), res.getAttributes());
      final GranteeEntry
          tmp
          = ldapGteEntry.getGranteeEntry();
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "tmp="+tmp);}
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "gteEntry="+gteEntry);}
      // Equality, not the filter, decides the match, so a stored entry with extra principals is
      // skipped here.
      if (tmp.equals(gteEntry))
      {
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, "tmp.equals(gteEntry)=TRUE");}
        // A second equal entry means the directory holds duplicate grantees, which the id-based
        // DNs built elsewhere cannot handle, so the lookup fails instead of choosing one.
        if (matchEntry != null) //not to find duplicated
        {
          if (getLogger().isLoggable(Level.FINER)){
            getLogger().log(Level.FINER, "duplicate entries found.");}
          if (getLogger().isLoggable(Level.FINER)){
            getLogger().log(Level.FINER, "1st entry="+matchEntry);}
          if (getLogger().isLoggable(Level.FINER)){
            getLogger().log(Level.FINER, "2nd entry="+tmp);}
          throw new IllegalStateException(oracle.security.jazn.util.Misc.
              getResourceBundle().
              getString("A JAZN internal error has occurred."));
        }
        matchEntry = ldapGteEntry;
      }
      else
      {
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, "tmp.equals(gteEntry)=FALSE");}
      }
    }
    // Null when the search returned nothing or no result was equal to the given entry.
    return matchEntry;
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNNamingException(ne.getMessage(), ne);
  }
}

//escapes the special characters of an LDAP search filter value
private static String escapeFilterValue(
    final String value
    )
{
  // Null passes through unchanged. Other input is copied character by character, and the five
  // characters special in filter values are replaced by a backslash and two hex digits.
  if (value == null)
  {
    return null;
  }
  final StringBuffer sb = new StringBuffer(value.length());
  // Example: "(x*)" becomes "\28x\2a\29", so the value cannot close the surrounding term or act as
  // a wildcard.
  for (int i = 0; i < value.length(); i++)
  {
    final char c = value.charAt(i);
    switch (c)
    {
      case '\\': sb.append("\\5c"); break;
      case '*':  sb.append("\\2a"); break;
      case '(':  sb.append("\\28"); break;
      case ')':  sb.append("\\29"); break;
      case '\0': sb.append("\\00"); break;
      default:   sb.append(c);
    }
  }
  return sb.toString();
}

//tells whether granteeDN is among the unique-member values, comparing by id ignoring case
private static boolean isMember(
    final Attribute umAttr,
    final String    granteeDN
    ) throws JAZNException, NamingException
{
  // The id is pulled from granteeDN once, then compared with the id of each member DN as
  // LDAPUtil.extractName returns it, ignoring case; the first hit returns true.
  final String gteGuid = LDAPUtil.extractName(granteeDN, oracle.security.jazn.util.Env.ATTR_ID);
  for (NamingEnumeration e = umAttr.getAll(); e.hasMore();)
  {
    if (gteGuid.equalsIgnoreCase(LDAPUtil.extractName((String) e.next(), oracle.security.jazn.util.Env.ATTR_ID)))
    {
      return true;
    }
  }
  return false;
}


/**
 * Searches the permission base for entries whose stored class name, target name and, when present,
 * actions equal those of the given permission. The caller owns the returned enumeration and reads
 * it lazily.
 */
protected NamingEnumeration
    searchPermission(
        final PermissionEntry permEntry
        )  throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "permEntry="+permEntry);}
    final Permission
        p
        = permEntry.getPermission();
    final Attributes
        matchAttrs
        = new BasicAttributes();
    matchAttrs.put(oracle.security.jazn.util.Env.ATTR_JAVACLASS, p.getClass().getName());
    matchAttrs.put(oracle.security.jazn.util.Env.ATTR_PERMISSION_TARGET, p.getName());
    // Null or empty actions add no actions term, so the match set then names only the class and
    // target.
    if (p.getActions() != null && !p.getActions().equals(""))
    {
      matchAttrs.put(oracle.security.jazn.util.Env.ATTR_PERMISSION_ACTIONS, p.getActions());
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "matchAttrs = " + matchAttrs);
    }
    // Requests only the attributes LDAPPermissionEntry decodes, including the unique members that
    // createPermission and revoke inspect.
    final NamingEnumeration
        results
        = getLDAPUtil().search(getPermissionBase(), matchAttrs, LDAPPermissionEntry.getLDAPAttributes());

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "results = " + results);
    }

    return results;
  }
  catch (CommunicationException e)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    final String err = oracle.security.jazn.util.Misc.
        getResourceBundle().
        getString("The system is unable to communicate with the directory or naming service.");
    throw new JAZNNamingException(err, e);
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNNamingException(ne.getMessage(), ne);
  }
}

/**
 * Returns every permission entry whose unique-member attribute holds the given grantee DN; revoke
 * counts these to decide whether the grantee entry can be removed.
 */
protected NamingEnumeration
    searchPermissionForGrantee(
        final String granteeDN
        ) throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "granteeDN="+granteeDN);}

    final Attributes
        matchAttrs
        = new BasicAttributes();
    // The DN is matched as given, so it must have been built the same way it was stored (id,
    // separator, grantee base).
    matchAttrs.put(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER, granteeDN);

    final NamingEnumeration
        results
        = getLDAPUtil().search(getPermissionBase(), matchAttrs);
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "results = " + results);
    }
    return results;
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNNamingException(ne.getMessage(), ne);
  }
}


/**
 * Links a permission to a grantee DN. If an entry for the permission exists, the DN is added to
 * its unique members, and JAZNObjectExistsException is thrown when an equal id is already there.
 * Otherwise a new entry with a fresh id is bound. The cache is not touched here; grant invalidates
 * it afterwards.
 */
protected void createPermission(
    final PermissionEntry permEntry,
    final String          granteeDN
    ) throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "perm="+permEntry+", granteeDN="+granteeDN);
    }
    final String
        permBase
        = getPermissionBase();

    final Permission
        p
        = permEntry.getPermission();

    // Only the first search result is used; any further entries for the same permission are left
    // unread.
    NamingEnumeration
        results
        = searchPermission(permEntry);

    boolean
        permExist
        = results.hasMore();

    if (permExist)
    {
      final SearchResult
          res
          = (SearchResult) results.nextElement();

      // A relative name is completed with the permission base so that modifyAttributes gets a full
      // DN.
      final String
          dn
          = res.isRelative() ?
          res.getName() + oracle.security.jazn.util.Env.LDAP_SEPARATOR + permBase :
          res.getName();

      final Attributes
          resAttrs
          = res.getAttributes();
      //find whether the permission is already granted to the grantee
      final Attribute
          gteAttr
          = resAttrs.get(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER);
      // Assumes the found entry carries the unique-member attribute; every entry bound below is
      // created with one.
      NamingEnumeration
          gteEnum
          = gteAttr.getAll();
      String
          gteDN;
      String gteGuid;
      // Compares ids case-insensitively rather than whole DN strings, so the same grantee with a
      // differently spelled base is still detected as present.
      while (gteEnum.hasMore())
      {
        gteDN = (String) gteEnum.next();
        gteGuid = LDAPUtil.extractName(gteDN, oracle.security.jazn.util.Env.ATTR_ID);
        if (gteGuid.equalsIgnoreCase(LDAPUtil.extractName(granteeDN, oracle.security.jazn.util.Env.ATTR_ID)))
        {
          if (getLogger().isLoggable(Level.FINER)){
            getLogger().log(Level.FINER, "grantee dn already exists in perm entry.");}
          throw new oracle.security.jazn.JAZNObjectExistsException(oracle.security.jazn.util.Misc.
              getResourceBundle().getString("The specified permission has already been granted to the grantee."));
        }
      }

      // ADD_ATTRIBUTE with this single value appends the DN to the existing members rather than
      // replacing them.
      final Attribute
          attr_dn
          = new BasicAttribute(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER, granteeDN);
      final Attributes
          modattrs
          = new BasicAttributes();
      modattrs.put(attr_dn);
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "perm exists, now modify perm entry");}
      getLDAPUtil().modifyAttributes(dn, javax.naming.directory.DirContext.ADD_ATTRIBUTE, modattrs);
    }
    else
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "perm does NOT exist, creating new entry...");}
      //create permission entry first
      final String
          permID
          = Guid.newInstance().toString();

      // A fresh Guid gives the new entry its id and cn, and the grantee DN becomes its first and
      // only member.
      final BasicAttributes
          permInAttrs
          = new BasicAttributes(oracle.security.jazn.util.Env.ATTR_ID, permID);
      permInAttrs.put(oracle.security.jazn.util.Env.ATTR_CN, permID);
      permInAttrs.put(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER, granteeDN);
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "permInAttrs = " + permInAttrs);
      }

      // The DN layout (id, separator, permission base) matches the one revoke rebuilds from the
      // stored id when it later modifies or deletes the entry.
      final String
          dn
          = oracle.security.jazn.util.Env.ATTR_ID + "=" + permID +
          oracle.security.jazn.util.Env.LDAP_SEPARATOR + permBase;
      // LDAPPermissionEntry merges the permission's class, target and actions into these base
      // attributes before binding.
      final Attributes
          permAttrs
          = LDAPPermissionEntry.getAttrsToBind(permEntry, dn, permInAttrs);
      getLDAPUtil().bind(dn, null, permAttrs);
    }
  }
  catch (JAZNException je)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, je.getMessage(), je);
    }
    throw je;
  }
  catch (CommunicationException e)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    final String err = oracle.security.jazn.util.Misc.
        getResourceBundle().
        getString("The system is unable to communicate with the directory or naming service.");
    throw new JAZNNamingException(err, e);
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNNamingException(ne.getMessage(), ne);
  }
}

/*
 This is called internally to add grantees into the policy; returns the DN of the new entry.
 */
protected String createGrantee(
    final GranteeEntry gteEntry
    )  throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "gteEntry="+gteEntry);
    }
    final String
        granteeBase
        = getGranteeBase();

    // Each new grantee gets a fresh Guid, so two calls with equal entries create two entries; the
    // callers run matchGrantee first to avoid that.
    final String
        id
        = Guid.newInstance().toString();

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "id = " + id);
    }
    final String
        granteeDN
        = oracle.security.jazn.util.Env.ATTR_ID + "=" + id +
        oracle.security.jazn.util.Env.LDAP_SEPARATOR + granteeBase;

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "granteeDN = " + granteeDN);
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "calling dctx.bind for given gteEntry");
    }
    // The id attribute is passed in so the bound entry carries the same value used in its DN.
    final Attributes attrs = LDAPGranteeEntry.getAttrsToBind(gteEntry, granteeDN, new BasicAttributes(oracle.security.jazn.util.Env.ATTR_ID, id));
    getLDAPUtil().bind(granteeDN, null, attrs);
    return granteeDN;
  }
  catch (CommunicationException e)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, e.getMessage(), e);
    }
    final String err = oracle.security.jazn.util.Misc.
        getResourceBundle().
        getString("The system is unable to communicate with the directory or naming service.");
    throw new JAZNNamingException(err, e);
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNNamingException(ne.getMessage(), ne);
  }
}

/**
 * Finds the grantee entry by equality or creates one, then links the permission to its DN, and
 * invalidates the cache only after both steps succeed. A JAZNObjectExistsException from
 * createPermission means the pair was already granted.
 */
protected void grant(
    final GranteeEntry   gteEntry,
    final PermissionEntry permEntry
    )    throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "gteEntry="+gteEntry+", permEntry="+permEntry);
    }
    final String granteeBase = getGranteeBase();
    //find whether grantee exists
    String granteeDN = null;

    final LDAPGranteeEntry
        matchGteEntry
        = matchGrantee(gteEntry);
    // The DN is rebuilt from the stored id so it equals the member value written when the grantee
    // was first granted.
    if (matchGteEntry != null)
    {
      final String gteGuid = matchGteEntry.getGuid().toString();
      granteeDN = oracle.security.jazn.util.Env.ATTR_ID + "=" +
          gteGuid + oracle.security.jazn.util.Env.LDAP_SEPARATOR + granteeBase;
    }
    else
    {
      // Reached only when no equal grantee exists, so the newly bound entry is not yet a member of
      // any permission entry.
      granteeDN = createGrantee(gteEntry);
    }
    // Must follow the grantee step, because the permission entry stores the grantee's DN as a
    // member.
    createPermission(permEntry, granteeDN);
    if (cacheEnabled()) _cacheMgr.invalidate(_policyBase);
  }
  catch (JAZNException je)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, je.getMessage(), je);
    }
    throw je;
  }
}

/**
 * Rejects a null permission, requires the caller to hold an AdminPermission (the permission itself
 * when it already is one, otherwise one wrapping it), then grants it. A null grantee becomes an
 * entry with no principals and no code source.
 */
public void grant(
    final Grantee  grantee,
    final Permission  perm
    ) throws JAZNException
{
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "grantee="+grantee+", perm="+perm);
  }

  // Checked before the security check so a null permission never reaches the AdminPermission
  // constructor.
  if (perm == null)
  {
    throw new IllegalArgumentException(
        oracle.security.jazn.util.Misc.
        getResourceBundle().getString("INVALID_ARGUMENT"));
  }

  SecurityManager
      sm
      = System.getSecurityManager();
  // Without an installed SecurityManager no permission check takes place at all.
  if (sm != null)
  {
    if (perm instanceof oracle.security.jazn.policy.AdminPermission)
    {
      sm.checkPermission(perm);
    }
    else
    {
      sm.checkPermission(new oracle.security.jazn.policy.AdminPermission(perm));
    }
  }

  final PermissionEntry
      permEntry
      = new PermissionEntry(perm);

  // The guid and display name of the Grantee are not carried over; matching works only on
  // principals and code source.
  final GranteeEntry
      gteEntry
      = (grantee == null) ?
      new GranteeEntry(null, null) :
      new GranteeEntry(grantee.getPrincipals(), grantee.getCodeSource());
  grant(gteEntry, permEntry);
}

/**
 * Revokes in two stages. First, the permission entry loses this grantee's DN, or is deleted when
 * that DN was its only member. Then the grantee entry is deleted if it was a member of exactly one
 * permission entry. Throws JAZNObjectNotFoundException if the grantee, its membership or the
 * permission entry is missing.
 */
protected void revoke(
    final GranteeEntry   gteEntry,
    final PermissionEntry permEntry
    )    throws JAZNException
{
  try
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "gteEntry="+gteEntry+", permEntry="+permEntry);
    }
    final String granteeBase = getGranteeBase();
    final String permBase    = getPermissionBase();

    //modify/delete grantee
    String granteeDN = null;
    NamingEnumeration results = null;
    boolean removeGrantee = false;

    final LDAPGranteeEntry
        matchGteEntry
        = matchGrantee(gteEntry);
    if (matchGteEntry == null)
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "grantee NOT FOUND.");
      }
      throw new JAZNObjectNotFoundException(oracle.security.jazn.util.Misc.
          getResourceBundle().getString("The specified grantee does not exist in the system."));
    }

    final String gteGuid = matchGteEntry.getGuid().toString();
    granteeDN = oracle.security.jazn.util.Env.ATTR_ID + "=" +
        gteGuid + oracle.security.jazn.util.Env.LDAP_SEPARATOR + granteeBase;

    //check whether permission/grantee pair exist
    results = searchPermissionForGrantee(granteeDN);
    // A grantee that is in no permission entry cannot have this permission, so the revoke fails
    // before anything is changed.
    if (!results.hasMore())
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "permission with granteeDN NOT FOUND.");}
      throw new JAZNObjectNotFoundException(oracle.security.jazn.util.Misc.
          getResourceBundle().getString("The specified permission has not been granted to the grantee."));
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "permission with granteeDN exists.");}

    SearchResult res = (SearchResult) results.next();
    // The count is taken before any modification: with one permission entry referencing the
    // grantee, that entry must be the one revoked below (the membership check enforces it), so the
    // grantee will have nothing left and is marked for removal.
    if (results.hasMore())
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "multiple permissions with granteeDN as member exist.");}
    }
    else
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "only one permission with granteeDN as member exists.");}
      removeGrantee = true;
    }

    //modify/delete permission
    results = searchPermission(permEntry);
    // The grantee search above only proves some permission exists; this search finds the entry for
    // the requested permission itself.
    if (!results.hasMore())
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "permission NOT FOUND.");
      }
      throw new JAZNObjectNotFoundException(oracle.security.jazn.util.Misc.
          getResourceBundle().getString("The specified permission has not been granted to the grantee."));
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "permission exists.");
    }

    final SearchResult
        permRes
        = (SearchResult) results.next();
    // More than one entry for the same permission breaks the one-entry-per-permission layout and
    // is treated as an internal error before anything is modified.
    if (results.hasMore())
    {
      throw new IllegalStateException(oracle.security.jazn.util.Misc.
          getResourceBundle().
          getString("A JAZN internal error has occurred."));
    }

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "res="+permRes);
    }

    final Attributes
        resAttrs
        = permRes.getAttributes();
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "resAttrs="+resAttrs);
    }

    // The DN is rebuilt from the stored id attribute under the permission base rather than taken
    // from the search result's name.
    final String
        permID
        = (String) resAttrs.get(oracle.security.jazn.util.Env.ATTR_ID).get();

    final String
        permDN
        = oracle.security.jazn.util.Env.ATTR_ID + "=" + permID +
        oracle.security.jazn.util.Env.LDAP_SEPARATOR + permBase;
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "permDN="+permDN);
    }

    String
        um
        = null;
    final Attribute
        umAttr
        = resAttrs.get(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER);
    NamingEnumeration
        umEnum
        = umAttr.getAll();
    // Fails when this permission exists but lists other grantees only, leaving every entry
    // untouched.
    if (!isMember(umAttr, granteeDN))
    {
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "granteeDN NOT FOUND in permission.");
      }
      throw new JAZNObjectNotFoundException(oracle.security.jazn.util.Misc.
          getResourceBundle().getString("The specified permission has not been granted to the grantee."));
    }
    // Member count decides the action: members [A, B] with A revoked lose only A; a sole member A
    // means the whole permission entry is destroyed instead of being left with no members.
    if (umEnum.hasMore())
    {
      um = (String) umEnum.next();
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "um="+um);
      }
      // REMOVE_ATTRIBUTE with one value deletes just that DN from the member list; it must equal
      // the stored value as built by the grantee DN layout.
      if (umEnum.hasMore())
      {
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, "multiple grantees for this permission.");
        }
        final Attributes modAttrs = new BasicAttributes();
        modAttrs.put(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER, granteeDN);
        getLDAPUtil().modifyAttributes(permDN, javax.naming.directory.DirContext.REMOVE_ATTRIBUTE, modAttrs);
      }
      else
      {
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, "only 1 grantee for this permission.");
        }
        // Deleting the entry, not emptying it, keeps searchPermission from later finding a
        // permission entry with no grantees.
        getLDAPUtil().destroySubcontext(permDN);
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, "permisison removed.");
        }
      }
    }
    // Runs after the permission update, so a failure there leaves the grantee entry in place.
    if (removeGrantee)
    {
      //remove grantee
      getLDAPUtil().destroySubcontext(granteeDN);
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "grantee removed.");}
    }
    // Reached only when every step succeeded; JAZNExceptions thrown above pass through without
    // invalidation.
    if (cacheEnabled()) _cacheMgr.invalidate(_policyBase);
  }
  catch (NamingException e)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "modification failed. "+e);
    }
    throw new JAZNNamingException(e.getMessage(), e);
  }

}



/**
 * Rejects a null permission, applies the same AdminPermission check as grant, and revokes by
 * principals and code source. A null grantee is replaced by a Grantee constructed with null
 * principals.
 */
public void revoke(
    Grantee grantee,
    final Permission perm
    )   throws JAZNException
{
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "grantee="+grantee+", perm="+perm);
  }

  if (perm == null)
  {
    throw new IllegalArgumentException(oracle.security.jazn.util.Misc.
        getResourceBundle().getString("INVALID_ARGUMENT"));
  }

  // The substituted Grantee still supplies principals and a code source to the GranteeEntry below.
  if (grantee == null)
  {
    grantee = new Grantee(null/*principals*/);
  }

  SecurityManager
      sm
      = System.getSecurityManager();
  if (sm != null)
  {
    if (perm instanceof oracle.security.jazn.policy.AdminPermission)
    {
      sm.checkPermission(perm);
    }
    else
    {
      sm.checkPermission(new oracle.security.jazn.policy.AdminPermission(perm));
    }
  }

  final PermissionEntry
      permEntry
      = new PermissionEntry(perm);
  // Only principals and code source are passed on, so the grantee is located the same way grant
  // located or created it.
  final GranteeEntry
      gteEntry
      = new GranteeEntry(grantee.getPrincipals(), grantee.getCodeSource());
  revoke(gteEntry, permEntry);
}

/**
 * Returns the grantee's whole collection when permCls is null; otherwise a new Permissions holding
 * only instances of permCls. When nothing matches, the result is null, not an empty collection.
 */
public PermissionCollection getPermissions(
    final GranteeEntry gteEntry,
    final Class permCls
    )  throws JAZNException
{
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "gteEntry="+gteEntry+", permCls="+permCls);
  }
  final PermissionCollection
      pc
      = getPermissions(gteEntry);

  if (permCls == null)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "return pc="+pc);
    }
    return pc;
  }

  PermissionCollection
      results
      = null;
  Permission
      p
      = null;
  final Enumeration e = pc.elements();
  while (e.hasMoreElements())
  {
    p = (Permission) e.nextElement();
    if (permCls.isInstance(p))
    {
      // Created lazily on the first match, which is why a class with no matching permissions
      // yields null.
      if (results == null) results = new Permissions();
      results.add(p);
    }
  }
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "results="+results);}

  return results;
}


/**
 * Converts the Grantee to a GranteeEntry of principals and code source and applies the same class
 * filter.
 */
public PermissionCollection getPermissions(
    final Grantee grantee,
    final Class permCls
    ) throws JAZNException
{
  final GranteeEntry
      gteEntry
      = new GranteeEntry(grantee.getPrincipals(), grantee.getCodeSource());
  return getPermissions(gteEntry, permCls);
}


/**
 * Rejects a null permission, then asks whether the grantee's collected permissions imply it, so a
 * broader stored grant (for example a wildcard target) also satisfies the check.
 */
public boolean hasPermission(
    final GranteeEntry gteEntry,
    final Permission perm
    )    throws JAZNException
{
  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "gteEntry="+gteEntry+", perm="+perm);
  }
  if (perm == null)
  {
    throw new IllegalArgumentException(oracle.security.jazn.util.Misc.
        getResourceBundle().getString("INVALID_ARGUMENT"));
  }
  final PermissionCollection
      pc
      = getPermissions(gteEntry);
  // Guards against a null collection, which is answered as no permission.
  if (pc == null){return false;}

  return pc.implies(perm);
}

/**
 * A null grantee is checked as an entry with no principals and no code source, as grant stores it.
 */
public boolean hasPermission(
    final Grantee grantee,
    final Permission perm
    )    throws JAZNException
{
  final GranteeEntry
      gteEntry
      = (grantee == null) ?
      new GranteeEntry(null, null) :
      new GranteeEntry(grantee.getPrincipals(), grantee.getCodeSource());
  return hasPermission(gteEntry, perm);
}

/**
 * Adds to resPerms every permission granted to a stored grantee that implies the given entry;
 * resPerms is not cleared first. On a cache hit the cached permissions are copied in. On a miss
 * one LDAP search covers all implying grantees, and a copy of resPerms is cached afterwards.
 */
protected void getPermissions(
    final GranteeEntry gteEntry,
    final Permissions resPerms
    ) throws JAZNException
{
  try
  {
    long begin_time = 0L;
    long end_time   = 0L;

    if (oracle.security.jazn.util.Dbg.PERF) {begin_time = System.currentTimeMillis();}
    // The key is the GranteeEntry itself, the same key the public single-argument overload uses,
    // so both read and write one cached set per grantee.
    if (cacheEnabled())
    {
      final Permissions
          perms
          = (Permissions)_cacheMgr.get(_policyBase, gteEntry);
      if (perms != null)
      {
        end_time = System.currentTimeMillis();
        if (oracle.security.jazn.util.Dbg.PERF) {System.out.println("HIT: METHOD_TIME(getPermissions(gteEntry,resPerms))="+(end_time - begin_time));}

        // Copies element by element so the caller's resPerms never becomes the cached object.
        for (Enumeration permElements = perms.elements(); permElements.hasMoreElements(); ) {
          resPerms.add((Permission)permElements.nextElement());
        }
        return;
      }
    }

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "gteEntry="+gteEntry);
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "resPerms="+resPerms);
    }

    final String granteeBase = getGranteeBase();
    final String permBase    = getPermissionBase();

    // May itself hit the cache; the list's elements are GranteeEntry objects because the entry
    // variant of getGrantees is used.
    final ArrayList
        grantees
        = (ArrayList) getGranteeEntries();
    final Object[] gteEntries = grantees.toArray();
    final HashSet
        matchGrantees
        = new HashSet();

    javax.naming.directory.Attributes
        permAttrs
        = new BasicAttributes();
    StringBuffer
        filterSB
        = null;
    final SearchControls
        controls
        = new SearchControls();
    String
        filter
        = null;
    for (int i = 0; i < gteEntries.length; i++)
    {
      GranteeEntry gte = (GranteeEntry)gteEntries[i];
      // A stored grantee applies when it implies the requested one; for example a stored grantee
      // with no principals and no code source may cover many requests, which is why every stored
      // grantee is tested, not just an equal one.
      if (gte.implies(gteEntry))
      {
        matchGrantees.add(gteEntries[i]);

        // The filter is started lazily, so with no implying grantee no search is made and resPerms
        // stays as it was.
        if (filterSB == null)
        {
          filterSB = new StringBuffer("(&(objectclass=orcljaznpermission)(|");
        }
        // Each implying grantee adds one OR term; for grantees g1 and g2 the filter becomes
        // (&(objectclass=orcljaznpermission)(|(member=id=g1,base)(member=id=g2,base))), written
        // with the Env attribute names.
        filterSB.append("(").append(oracle.security.jazn.util.Env.ATTR_UNIQUE_MEMBER).
            append("=").append(oracle.security.jazn.util.Env.ATTR_ID).
            append("=").append(gte.getGuid().toString()).append(",").append(granteeBase).append(")");
      }
    }

    // The two closing parentheses end the OR group and the outer AND.
    if (filterSB != null)
    {
      filterSB.append("))");
      filter = filterSB.toString();
      if (getLogger().isLoggable(Level.FINER)){
        getLogger().log(Level.FINER, "filter="+filter);}
      // No scope is set here, so the SearchControls default scope applies.
      controls.setReturningAttributes(LDAPPermissionEntry.getLDAPAttributes());
      final NamingEnumeration
          permEnum
          = getLDAPUtil().search(permBase, filter, controls);

      while (permEnum.hasMore())
      {
        final SearchResult
            res
            = (SearchResult)permEnum.next();
        // Each result is decoded into a Permission and added; a permission granted to several
        // implying grantees is returned once per entry and is simply added again.
        final LDAPPermissionEntry
            lperm
            = new LDAPPermissionEntry(getJAZNConfig(), null, res.getAttributes());
        final Permission
            p
            = lperm.getPermissionEntry().getPermission();
        if (getLogger().isLoggable(Level.FINER)){
          getLogger().log(Level.FINER, "adding perm="+p);
        }
        resPerms.add(p);
      }
    }

    if (oracle.security.jazn.util.Dbg.PERF)
    {
      end_time = System.currentTimeMillis();
      System.out.println("MISS: METHOD_TIME(getPermissions(dctx,gteEntry,resPerms))="+(end_time - begin_time));
    }

    // A copy is cached so that later additions by the caller to resPerms cannot change the cached
    // set.
    if (cacheEnabled()) {
      final Permissions copy = new Permissions();
      for (Enumeration copyElements = resPerms.elements(); copyElements.hasMoreElements(); ) {
        copy.add((Permission)copyElements.nextElement());
      }
      _cacheMgr.put(_policyBase, gteEntry, copy);
    }
  }
  catch (CommunicationException e)
  {
    final String err = oracle.security.jazn.util.Misc.
        getResourceBundle().
        getString("The system is unable to communicate with the directory or naming service.");
    throw new JAZNNamingException(err, e);
  }
  catch (NamingException ne)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, ne.getMessage(), ne);
    }
    throw new JAZNNamingException(ne.getMessage(), ne);
  }
}

/**
 * Returns the permissions of all stored grantees implying gteEntry. A cache hit returns the cached
 * collection object itself; on a miss a new Permissions is filled by the protected overload and
 * then cached.
 */
public PermissionCollection
    getPermissions(
        final GranteeEntry gteEntry
        ) throws JAZNException
{
  long begin_time = 0L;
  long end_time   = 0L;
  if (oracle.security.jazn.util.Dbg.PERF){begin_time = System.currentTimeMillis();}

  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "gteEntry="+gteEntry);
  }

  // The cached value is returned as is, so callers that add to it would change what later hits
  // return.
  if (cacheEnabled())
  {
    final PermissionCollection
        cachedPC
        = (PermissionCollection)_cacheMgr.get(_policyBase, gteEntry);
    if (oracle.security.jazn.util.Dbg.PERF){System.out.println("cachedPC="+cachedPC);}
    if (cachedPC != null)
    {
      if (oracle.security.jazn.util.Dbg.PERF)
      {
        end_time = System.currentTimeMillis();
        System.out.println("HIT: METHOD_TIME(getPermissions(gteEntry))="+(end_time - begin_time));
      }
      return cachedPC;
    }
  }

  // Starts empty so that only this grantee's permissions end up in the result and the cache.
  final Permissions
      resPerms
      = new Permissions();
  getPermissions(gteEntry, resPerms);
  // Elapsed time is computed and logged only when FINER logging is enabled.
  if (getLogger().isLoggable(Level.FINER))
  {
    end_time = System.currentTimeMillis();
    getLogger().log(Level.FINER, "MISS: METHOD_TIME(getPermissions(gteEntry))="+(end_time - begin_time));
  }

  // Replaces the copy the protected overload just cached under the same key with this very object,
  // which later hits then return.
  if (cacheEnabled())
  {
    _cacheMgr.put(_policyBase, gteEntry, resPerms);
  }

  if (getLogger().isLoggable(Level.FINER)){
    getLogger().log(Level.FINER, "for gteEntry="+gteEntry+", resPerms="+resPerms);
  }
  return resPerms;
}

/**
 * Builds a grantee from the subject's principals (none for a null subject) and the code source.
 * Any JAZNException is logged at FINER and turned into a null result, so callers must handle null.
 */
public PermissionCollection
    getPermissions(
        final Subject subject,
        final CodeSource cs
        )
{
  try
  {
    long begin_time = 0L;
    long end_time   = 0L;
    if (oracle.security.jazn.util.Dbg.PERF){begin_time = System.currentTimeMillis();}

    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "subject="+subject+", cs="+cs);
    }

    // The GranteeEntry is built fresh per call; caching depends on GranteeEntry equality matching
    // earlier keys.
    final GranteeEntry
        gteEntry
        = new GranteeEntry( (subject==null?null:subject.getPrincipals()),  cs);
    final PermissionCollection
        pc
        = getPermissions(gteEntry);
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "for subject="+subject+", cs="+cs);
    }
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, "pc="+pc);}

    if (oracle.security.jazn.util.Dbg.PERF)
    {
      end_time = System.currentTimeMillis();
      System.out.println("METHOD_TIME(getPermissions(subject,cs))="+(end_time - begin_time));
    }
    return pc;
  }
  catch (JAZNException je)
  {
    if (getLogger().isLoggable(Level.FINER)){
      getLogger().log(Level.FINER, je.getMessage(), je);
    }
  }
  // Reached only when the lookup threw a JAZNException.
  return null;
}

/**
 * Code-source-only lookup, treated as a call with a null subject and carrying the same
 * null-on-failure behavior.
 */
public PermissionCollection getPermissions(
    final CodeSource codesource
    )
{
  final PermissionCollection
      pc
      = getPermissions((Subject)null, codesource);
  return pc;
}

public PermissionCollection getPermissions(
    final ProtectionDomain domain)
{
  return null;
}

/**
 * Requires AuthPermission("refreshPolicy") when a SecurityManager is installed, then drops every
 * cached entry so later reads go back to the directory.
 */
public void refresh()
{
  SecurityManager
      sm
      = System.getSecurityManager();
  if (sm != null)
  {
    // Checked before touching the cache, so a caller without the permission gets a
    // SecurityException and the cache stays as it was.
    sm.checkPermission(new AuthPermission("refreshPolicy"));
  }

  //the cache manager exists only when caching is enabled
  if (cacheEnabled())
  {
    _cacheMgr.invalidate(_policyBase);
  }
}

}
