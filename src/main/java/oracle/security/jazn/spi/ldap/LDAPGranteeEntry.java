/*
 * Converts between a directory entry's attributes and a GranteeEntry, in both directions. The
 * attribute-parsing init reads an attribute set whose object class includes the grantee value,
 * pulling out a Guid, a display name, "class$name" principal strings and a codebase URL, then
 * builds a GranteeEntry from them; the other init stores a clone of a given GranteeEntry and
 * prepares a bare object-class attribute set. A validity flag set by init guards the accessors
 * through checkValidity, so reading a record that failed to parse throws IllegalStateException.
 * The static getAttrsToBind overloads go the other way, building attributes to write for a Grantee
 * and filling in object class, id and display name only where the caller's attributes lack them.
 */
package oracle.security.jazn.spi.ldap;

import java.net.URL;
import java.security.CodeSource;
import java.security.Principal;
import java.security.cert.Certificate;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Name;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

import oracle.ldap.util.Guid;
import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.spi.GranteeEntry;
import oracle.security.jazn.spi.PolicyUtil;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Converts a LDAP record into/from oracle.security.jazn.spi.GranteeEntry
 *
 */

public class
LDAPGranteeEntry
{
private JAZNConfig      _config;
private Name            _name;
private String          _displayName;
/**
 * Set only by the attribute-parsing init; the GranteeEntry-based init leaves it null, so getGuid
 * then returns null.
 */
private Guid            _id;
private GranteeEntry    _gteEntry;
/**
 * Holds only the object-class attribute after init; getAttributes adds id and principal values to
 * this same set on each call.
 */
private BasicAttributes _attrs;
/**
 * Becomes true only once an init finishes; stays false when parsing threw or when the attributes
 * have no grantee object class.
 */
private boolean         _isValid;

// Begin Logger required code.
private static final Logger LOGGER = SecurityLogger.getLogger();
private static final Logger
getLogger()
{
  return(LOGGER);
}
// End Logger required code.

public
LDAPGranteeEntry( GranteeEntry gteEntry )
{
  this(null, gteEntry);
}

public
LDAPGranteeEntry( JAZNConfig    config,
                  GranteeEntry  gteEntry
                )
{
  init(config, gteEntry);
}

public
LDAPGranteeEntry( Name        name,
                  Attributes  inAttrs )
{
  this(null, name, inAttrs);
}

public
LDAPGranteeEntry( JAZNConfig  config,
                  Attributes  inAttrs )
{
  this(config, null, inAttrs);
}

public
LDAPGranteeEntry( JAZNConfig  config,
                  Name        name,
                  Attributes  inAttrs )
{
  init(config, name, inAttrs);
}

/**
 * Parses a directory record; any exception inside the try, including the IllegalArgumentException
 * for null attributes, is caught and logged at FINER, leaving the object invalid instead of
 * propagating.
 */
void
init( JAZNConfig  config,
      Name        name,
      Attributes  inAttrs )
{
  // Parameter check.
  if (config == null)
  {
    _config = JAZNConfig.getJAZNConfig();
  }
  else
  {
    _config = config;
  }

  try
  {
    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "name=" + name + ", inAttrs=" + inAttrs);
    if (inAttrs == null)
    {
      throw(new IllegalArgumentException(Misc.getResourceBundle().getString("INVALID_ARGUMENT")));
    }

    if (name != null)
    {
      _name = name;
    }
    else
    {
      if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "name=NULL");
    }

    // Attributes with no object class, or whose class lacks the grantee value, fall through
    // without setting _isValid, so the object stays invalid.
    Attribute attr_oc = inAttrs.get(Env.OC);
    if (attr_oc != null)
    {
      if (attr_oc.contains(Env.OC_GRANTEE))
      {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "inAttrs contains Grantee objectclass.");
        _attrs = new BasicAttributes();
        // Only the object class is copied into _attrs; every other incoming attribute is read into
        // locals and ends up in _gteEntry instead.
        _attrs.put((Attribute)attr_oc.clone());

        HashSet prs = new HashSet();
        String  cb  = null;
        String  cs_host = "";
        String  cs_prot = null;
        String  cs_file = "";
        // Defaults for the split codebase form: -1 tells java.net.URL to use the protocol's
        // default port, and host and file default to empty strings.
        int     cs_port = -1;
        for (NamingEnumeration ne = inAttrs.getAll(); ne.hasMore();)
        {
          Attribute attr = (Attribute) ne.next();

          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attr=" + attr);

          // Id, display name and principal attribute names are matched ignoring case, while the
          // codebase attribute names must match exactly.
          if (attr.getID().equalsIgnoreCase(Env.ATTR_ID))
          {
            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "id match: " + attr);

            // Only the first value is used; the Guid must print back as exactly the stored string,
            // otherwise the throw below marks the whole entry invalid.
            _id = new Guid((String)attr.get());
            if (!_id.toString().equals((String)attr.get()))
            {
              if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "_id=" + _id + " attr ID=" + (String)attr.get());
              throw(new JAZNRuntimeException());
            }
          }
          else if (attr.getID().equalsIgnoreCase(Env.ATTR_DISPLAY_NAME))
          {
            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "name match: " + attr);

            _displayName = (String)attr.get();
          }
          else if (attr.getID().equals(Env.ATTR_CODEBASE))
          {
            cb = (String)attr.get();

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cb=" + cb);

            if (cb != null)
            {
              // A null result from Misc.expand keeps the unexpanded codebase string.
              String tmp = Misc.expand(cb);
              if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cb(expand)=" + tmp);
              if (tmp != null)
              {
                cb = tmp;
              }
            }
          }
          else if (attr.getID().equals(Env.ATTR_CODEBASE_PROTOCOL))
          {
            cs_prot = (String)attr.get();

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cs_prot=" + cs_prot);
          }
          else if (attr.getID().equals(Env.ATTR_CODEBASE_HOST))
          {
            cs_host = (String)attr.get();

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cs_host=" + cs_host);
          }
          else if (attr.getID().equals(Env.ATTR_CODEBASE_PORT))
          {
            // A non-numeric port throws NumberFormatException, which the outer catch turns into an
            // invalid entry.
            cs_port = (new Integer((String)attr.get())).intValue();

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cs_port=" + cs_port);
          }
          else if (attr.getID().equals(Env.ATTR_CODEBASE_FILE))
          {
            cs_file = (String)attr.get();

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cs_file=" + cs_file);

            if (cs_file != null)
            {
              String tmp = Misc.expand(cs_file);
              if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "cs_file(expand)=" + tmp);
              if (tmp != null)
              {
                cs_file = tmp;
              }
            }
          }
          else if (attr.getID().equalsIgnoreCase(Env.ATTR_PRINCIPAL))
          {
            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principal match: " + attr);

            // Each value is split on '$' into class and name; for example "com.x.P$alice" gives
            // class com.x.P and name alice, and only the first two tokens are used.
            for (NamingEnumeration ne_pr = attr.getAll(); ne_pr.hasMore();)
            {
              String str = (String)ne_pr.next();
              StringTokenizer tk = new StringTokenizer(str, "$");
              try
              {
                String pr_cls  = tk.nextToken();
                String pr_name = tk.nextToken();
                Principal pr = PolicyUtil.getPrincipalInstance(pr_cls, pr_name);
                if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "principal instancee=" + pr);

                if (pr != null)
                {
                  prs.add(pr);
                }
              }
              catch (Exception e)
              {
                // A malformed value or a failed principal instantiation drops just that principal;
                // the remaining values are still collected.
                if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
              }
            }
          }
        }

        URL url = null;
        if (cb != null)
        {
          url = new URL(cb);
        }
        else
        {
          if (cs_prot != null)
          {
            url = new URL(cs_prot, cs_host, cs_port, cs_file);
          }
        }

        // A null URL still yields a CodeSource, one with no location; the canonicalized result,
        // not tmpcs, goes into the entry.
        CodeSource tmpcs    = new CodeSource(url, (Certificate[])null);
        CodeSource cs       = PolicyUtil.canonicalizeCodebase(tmpcs, false);
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "tmpcs=" + tmpcs + " canonCS=" + cs);

        _gteEntry = new GranteeEntry(_id, _displayName, prs, cs);
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "_gteEntry=" + _gteEntry);

        _isValid = true;
      }
    }
  }
  catch (Exception e)
  {
    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, e.getMessage(), e);
    _isValid = false;
  }
}

/**
 * Stores a clone of the caller's entry; a null gteEntry throws NullPointerException here, since
 * this init has no catch.
 */
void
init( JAZNConfig    config,
      GranteeEntry  gteEntry )
{
  // Parameter check.
  if (config == null)
  {
    _config = JAZNConfig.getJAZNConfig();
  }
  else
  {
    _config = config;
  }

  _gteEntry = (GranteeEntry)gteEntry.clone();

  _attrs = new BasicAttributes();
  Attribute attr_oc = new BasicAttribute(Env.OC);
  // The object class carries both the top and grantee values; id and principals are added later by
  // getAttributes.
  attr_oc.add(Env.OC_TOP);
  attr_oc.add(Env.OC_GRANTEE);
  _attrs.put(attr_oc);
  _isValid = true;
}

final boolean
isValid()
{
  return(_isValid);
}

/**
 * Called first by every accessor except getName and toString.
 */
final void
checkValidity()
{
  if (!isValid())
  {
    throw(new IllegalStateException(Misc.getResourceBundle().getString("A JAZN internal error has occurred.")));
  }
}

Name
getName()
{
  return(_name);
}

GranteeEntry
getGranteeEntry()
{
  checkValidity();
  return(_gteEntry);
}

public String
toString()
{
  StringBuffer sb = new StringBuffer("{LDAPGranteeEntry");
  sb.append(" isValid=").append(_isValid);
  sb.append(" name=").append(_name);
  sb.append(" gteEntry=").append(_gteEntry);
  sb.append(" attrs=").append(_attrs);
  sb.append("}");
  return(sb.toString());
}

/**
 * For entries built from a GranteeEntry this returns null, since only attribute parsing sets
 * _displayName.
 */
public String
getDisplayName()
{
  checkValidity();
  return(_displayName);
}

public Guid
getGuid()
{
  checkValidity();
  return(_id);
}

public Set
getPrincipals()
{
  checkValidity();
  return(_gteEntry.getPrincipals());
}

public CodeSource
getCodeSource()
{
  checkValidity();
  return(_gteEntry.getCodeSource());
}

/**
 * Writes the id and principal attributes into the shared _attrs and returns a clone, so callers
 * may change the result while repeated calls overwrite the same keys in _attrs.
 */
Attributes
getAttributes()
{
  checkValidity();

  Guid guid = getGuid();
  if (guid == null)
  {
    // With no stored Guid a fresh one is generated on every call, so two calls on an entry built
    // from a GranteeEntry give different ids.
    guid = Guid.newInstance();
  }
  _attrs.put(Env.ATTR_ID, guid.toString());

  Set prs = _gteEntry.getPrincipals();
  if (prs != null)
  {
    Attribute attr_prs = new BasicAttribute(Env.ATTR_PRINCIPAL);
    for (Iterator iter=prs.iterator(); iter.hasNext();)
    {
      Principal p = (Principal)iter.next();
      // Written as class name, '$', getName(), the form the parsing init splits back apart.
      attr_prs.add(p.getClass().getName() + "$" + p.getName());
    }
    _attrs.put(attr_prs);
  }

  return((Attributes) _attrs.clone());
}

/**
 * Fixed attribute-name list returned directly by getLDAPAttributes, not as a copy.
 */
private static String[] s_ldapAttrs = new String[]
                                      {
                                        Env.OC, Env.ATTR_ID, Env.ATTR_DN, Env.ATTR_DISPLAY_NAME,
                                        Env.ATTR_CODEBASE, Env.ATTR_PRINCIPAL,
                                        Env.ATTR_SIGNER
                                      };
public static final String[]
getLDAPAttributes()
{
  return(s_ldapAttrs);
}

public static Attributes
getAttrsToBind( GranteeEntry  gteEntry,
                Name          name,
                Attributes    inAttrs
              ) throws NamingException
{
  // Delegates with the name's string form; a null name throws NullPointerException here.
  return(getAttrsToBind(gteEntry, name.toString(), inAttrs));
}

public static Attributes
getAttrsToBind( GranteeEntry  gteEntry,
                String        name,
                Attributes    inAttrs
              ) throws NamingException
{
  // Repackages the entry's Guid, display name, principals and code source as a Grantee so one
  // implementation serves both input types.
  Grantee grantee =
    new Grantee(gteEntry.getGuid(),
                gteEntry.getDisplayName(),
                gteEntry.getPrincipals(),
                gteEntry.getCodeSource()
               );
  return(getAttrsToBind(grantee, name, inAttrs));
}

public static Attributes
getAttrsToBind( Grantee     grantee,
                Name        name,
                Attributes  inAttrs ) throws NamingException
{
  return(getAttrsToBind(grantee, name.toString(), inAttrs));
}

public static Attributes
getAttrsToBind( Grantee     grantee,
                String      name,
                Attributes  inAttrs ) throws NamingException
{
  if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "grantee=" + grantee + ", name=" + name + ", inAttrs=" + inAttrs);

  // Creates output attributes.
  Attributes outAttrs = null;
  // With input attributes the output starts as their clone, so the caller's set is left unchanged
  // and its values carry over; otherwise a new case-insensitive set is used.
  if (inAttrs == null)
  {
    outAttrs = new BasicAttributes(true);
  }
  else
  {
    outAttrs = (Attributes)inAttrs.clone();
  }

  // Sets oc.
  if (inAttrs == null || inAttrs.get(Env.OC) == null)
  {
    BasicAttribute oc = new BasicAttribute(Env.OC, Env.OC_GRANTEE);
    oc.add(Env.OC_TOP);

    outAttrs.put(oc);
  }

  // Sets id.
  String id = null;
  if (inAttrs == null || inAttrs.get(Env.ATTR_ID) == null)
  {
    // The id is taken from the entry's name by LDAPUtil.extractName for the id attribute type, not
    // from the grantee's Guid.
    id = LDAPUtil.extractName(name, Env.ATTR_ID);
    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "id=" + id);

    outAttrs.put(Env.ATTR_ID, id);
  }

  // Sets display name.
  if (inAttrs == null || inAttrs.get(Env.ATTR_DISPLAY_NAME) == null)
  {
    String displayName = grantee.getDisplayName();
    if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "displayName=" + displayName);

    if (displayName != null)
    {
      outAttrs.put(Env.ATTR_DISPLAY_NAME, displayName);
    }
    else
    {
      // Without a display name the id extracted from the name is used; it is extracted here if the
      // input already supplied an id and the block above was skipped.
      if (id == null)
      {
        id = LDAPUtil.extractName(name, Env.ATTR_ID);
      }
      outAttrs.put(Env.ATTR_DISPLAY_NAME, id);
    }
  }

  // Sets principals.
  Set prs = grantee.getPrincipals();
  // Principals replace any principal attribute already in the input, since put overwrites; an
  // empty or null set leaves the input's value in place.
  if (prs != null && !prs.isEmpty())
  {
    BasicAttribute attr_prs = new BasicAttribute(Env.ATTR_PRINCIPAL);
    for (Iterator iter=prs.iterator(); iter.hasNext();)
    {
      Principal p = (Principal) iter.next();
      // Same "class$name" form that init parses back (realm principals by their "realm/name").
      attr_prs.add(p.getClass().getName() + "$" + (p instanceof LDAPRealmPrincipal ? ((LDAPRealmPrincipal) p).getDisplayName() : p.getName()));
    }

    outAttrs.put(attr_prs);
  }

  // Sets codesource.
  CodeSource cs = grantee.getCodeSource();
  // Only the location is written; a null code source or location leaves any input codebase value
  // unchanged.
  if (cs != null)
  {
    URL location = cs.getLocation();
    if (location != null)
    {
      outAttrs.put(Env.ATTR_CODEBASE, location.toString());
    }
  }

  if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "outAttrs=" + outAttrs);
  return(outAttrs);
}

}
