/*
 * JNDI directory object factory that turns a looked-up entry's attributes into an LDAPGranteeEntry
 * or LDAPPermissionEntry, chosen by the object-class values. It returns null for a missing
 * attribute set, a missing object class or a class with neither value, which under the
 * DirObjectFactory contract means this factory cannot build the object.
 */
package oracle.security.jazn.spi.ldap;

import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.spi.DirObjectFactory;

import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Creates grantee and permission entry objects from LDAP attributes
 *
 */

public class
LDAPJAZNObjectFactory implements DirObjectFactory
{
// Begin Logger required code.
private static final Logger LOGGER = SecurityLogger.getLogger();
private static final Logger
getLogger()
{
  return(LOGGER);
}
// End Logger required code.

  public
    LDAPJAZNObjectFactory()
    {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "ENTRY");

        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "RETURN");
    }

  /**
   * The obj, nameCtx and environment arguments are only logged; the result depends on inAttrs and
   * name alone.
   */
  public Object
  getObjectInstance( Object         obj,
                     Name           name,
                     Context        nameCtx,
                     Hashtable      environment,
                     Attributes     inAttrs ) throws Exception
  {
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "ENTRY");
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "obj = " + obj);
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "name = " + name);
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "nameCtx = " + nameCtx);
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "env = " + environment);
        if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "inAttrs = " + inAttrs);

      if (inAttrs != null) {
        Attribute attr_oc = inAttrs.get(Env.OC);

        if (attr_oc != null)
        {
          // Grantee is checked first, so a class listing both values yields a grantee; a record
          // that fails to parse still comes back as an LDAPGranteeEntry, marked invalid, because
          // its constructor catches parse errors.
          if (attr_oc.contains(Env.OC_GRANTEE))
          {
            // Grantee object.
            LDAPGranteeEntry lgte = new LDAPGranteeEntry(name, inAttrs);

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "grantee entry = " + lgte);

            return(lgte);
          }
          else if (attr_oc.contains(Env.OC_PERMISSION))
          {
            // Permission object.
            LDAPPermissionEntry lperm = new LDAPPermissionEntry(name, inAttrs);

            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "permission entry = " + lperm);

            return(lperm);
          }
          else
          {
            if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "attr_oc = " + attr_oc + " is NOT PERMISSION or GRANTEE");
          }
        }
        else
        {
          if (getLogger().isLoggable(Level.FINER)) getLogger().log(Level.FINER, "**attr_oc == NULL!");
        }
      }

      return (null);
    }

    /**
     * Without attributes there is no object class to choose by, so this variant always throws.
     */
    public Object
      getObjectInstance( Object   obj,
                         Name     name,
                         Context  context,
                         Hashtable environment ) throws Exception
    {
      // Only the variant that takes attributes is supported.
      throw(new UnsupportedOperationException());
    }
}
