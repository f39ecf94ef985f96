/*
 * Converts JAZN grantee and permission objects into LDAP attribute sets when they are bound
 * through JNDI. The attribute-taking getStateToBind dispatches on the object's type to the static
 * converters of LDAPGranteeEntry and LDAPPermissionEntry. It returns only attributes, with no
 * object to store. Any other type yields null, so JNDI moves on to other state factories. The
 * variant without attributes is refused.
 */
package oracle.security.jazn.spi.ldap;

import java.security.Permission;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.directory.Attributes;
import javax.naming.spi.DirStateFactory;

import oracle.security.jazn.policy.Grantee;
import oracle.security.jazn.spi.GranteeEntry;
import oracle.security.jazn.spi.PermissionEntry;
import oracle.security.jazn.util.SecurityLogger;

public class LDAPJAZNStateFactory implements DirStateFactory
{
    private static final Logger LOGGER = SecurityLogger.getLogger();

    private static final Logger getLogger()
    {
        return LOGGER;
    }

    public DirStateFactory.Result getStateToBind(Object obj, Name name, Context nameCtx, Hashtable environment, Attributes inAttrs)
        throws NamingException
    {
        // Guarded so the string concatenation only happens when FINER logging is on.
        if (getLogger().isLoggable(Level.FINER)) {
            getLogger().log(Level.FINER, "obj = " + obj);
            getLogger().log(Level.FINER, "name = " + name);
            getLogger().log(Level.FINER, "nameCtx = " + nameCtx);
            getLogger().log(Level.FINER, "environment = " + environment);
            getLogger().log(Level.FINER, "inAttrs = " + inAttrs);
        }


        Attributes outAttrs = null;


        // check the instances of the objList and populate the attributes acordingly

        if (obj instanceof GranteeEntry) {
            // Branches are tested in this order, so an object that is an instance of more than one
            // listed type is converted only by the earliest matching branch.
            outAttrs = LDAPGranteeEntry.getAttrsToBind((GranteeEntry) obj, name, inAttrs);

            // A null object in the Result means nothing is serialized into the entry; the
            // directory receives only outAttrs.
            return new DirStateFactory.Result(null, outAttrs);

        } else if (obj instanceof Grantee)  {

            outAttrs = LDAPGranteeEntry.getAttrsToBind((Grantee)obj, name, inAttrs);

            return new DirStateFactory.Result(null, outAttrs);

        } else if (obj instanceof PermissionEntry) {
            outAttrs = LDAPPermissionEntry.getAttrsToBind((PermissionEntry) obj, name, inAttrs);

            return new DirStateFactory.Result(null, outAttrs);

        } else if (obj instanceof Permission) {

            outAttrs = LDAPPermissionEntry.getAttrsToBind((Permission) obj, name, inAttrs);

            return new DirStateFactory.Result(null, outAttrs);
        } else {
            if (getLogger().isLoggable(Level.FINER)) {
                getLogger().log(Level.FINER, "obj=" + obj + " NOT handled by this state factory.");
            }

            // Null tells JNDI that this factory does not handle obj, so other configured state
            // factories get a chance at it.
            return null;
        }

    }

    public Object getStateToBind(
            Object obj,
            Name name,
            Context nameCtx,
            Hashtable environment
        ) throws NamingException
    {
        // This form always throws, so only binds that pass through the attribute-taking variant
        // above are converted.
        throw new OperationNotSupportedException();
    }

}
