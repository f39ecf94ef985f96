/*
 * Reads from a JAAS Subject the principal that stands for the authenticated user and the set of
 * principals that stand for its roles. Both public methods first look for a principal class whose
 * name is set in the OC4J instance configuration, then fall back to built-in choices. For the
 * user, the fallbacks are a RealmUser, then any principal. For roles, they are the
 * provider-specific realm role class, then every principal. Any Throwable raised while loading a
 * class or reading principals is wrapped in a JAZNRuntimeException. The only shared state is the
 * static logger.
 */
package oracle.security.jazn.oc4j;

import java.security.AccessController;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.security.auth.Subject;

import oracle.security.jazn.JAZNConfig;
import oracle.security.jazn.JAZNRuntimeException;
import oracle.security.jazn.action.GetJAZNConfigPropertyAction;
import oracle.security.jazn.realm.RealmUser;
import oracle.security.jazn.util.Env;
import oracle.security.jazn.util.Misc;
import oracle.security.jazn.util.SecurityLogger;

/**
 * Helpers for reading the authenticated user and roles from a subject.
 *
 */
public class SubjectUtil
{
    private final static Logger LOGGER = SecurityLogger.getLogger();
    private final static Logger getLogger()
    { return LOGGER; }

    /**
     *  get the authenticated users from the subject
     */
  public static Principal getAuthenticatedUser(Subject subject)
  {
    if(getLogger().isLoggable(Level.FINEST))
    { getLogger().log(Level.FINEST, "SU.getAuthUser Subject =" + subject); }

    // A null subject or one with no principals gives null before any configuration lookup, so the
    // later loops always see at least one principal.
    if (subject == null || subject.getPrincipals().isEmpty())
      return null;

      // 1) check user.principal.class.name in jazn config
      String userClzName = getJAZNProperty(Env.AUTH_USER_CLASS);
      if(getLogger().isLoggable(Level.FINEST))
      { getLogger().log(Level.FINEST, 
          "SU.getAuthUser user.principal.class.name =" + userClzName); }

      // If no class name is configured, the class cannot be resolved (null), or the subject holds
      // no principal of that class, the search falls through to the RealmUser scan.
      if(userClzName != null)
      {
          try {
              Class userClz = Misc.getClassInstance(userClzName);
              if(userClz != null)
              {
                  Set Principals = subject.getPrincipals(userClz);
                  if(getLogger().isLoggable(Level.FINEST))
                  { getLogger().log(Level.FINEST, 
                            "SU.getAuthUser principals =" + Principals); }
                  // The loop returns on its first pass. With several principals of the configured
                  // class, the result is whichever one the set's iterator yields first.
                  for(Iterator it = Principals.iterator(); it.hasNext();)
                  {
                      Principal p = (Principal) it.next();
                      if(getLogger().isLoggable(Level.FINEST))
                      { getLogger().log(Level.FINEST, 
                            "SU.getAuthUser user principal =" + p); }
                      return p;
                  }
              }
          }
          catch (Throwable t)
          {
            if(getLogger().isLoggable(Level.FINE))
            { getLogger().log(Level.FINE, t.getMessage(), t); }
            // A bad configured class name fails the whole call instead of falling back to the
            // RealmUser or first-principal choices.
            throw new JAZNRuntimeException(t.getMessage(), t);
          }
      }

      // find RealmUser as Auth user first
      for(Iterator it = subject.getPrincipals().iterator(); it.hasNext();)
      {
          Principal p = (Principal) it.next();
          if(p instanceof RealmUser)
          {
              if(getLogger().isLoggable(Level.FINEST))
              { getLogger().log(Level.FINEST, 
                            "SU.getAuthUser RealmUser =" + p); }
              return p;
          }
      }

      // uses the first one in the set otherwise
      for(Iterator it1 = subject.getPrincipals().iterator(); it1.hasNext();)
      {
          // Reached only when no principal is a RealmUser. Because the set was checked as
          // non-empty above, this normally returns the iterator's first principal, whatever its
          // type.
          Principal p = (Principal) it1.next();
          if(getLogger().isLoggable(Level.FINEST))
          { getLogger().log(Level.FINEST, 
                          "SU.getAuthUser first user =" + p); }
          return p;
      }

      return null;
  }  // getAuthenticatedUser()

  /**
     *  get the authenticated roles from the subject
     */
    public static Set getAuthenticatedRoles(Subject subject)
    {
        if(getLogger().isLoggable(Level.FINEST))
        { getLogger().log(Level.FINEST, "SU.getAuthRole Subject =" + subject); }


        // Same null rule as for the user: a null subject or an empty principal set gives null, not
        // an empty set.
        if (subject == null || subject.getPrincipals().isEmpty())
            return null;

        // 1) check role.principal.class.name in jazn config
        String roleClzName = getJAZNProperty(Env.AUTH_ROLE_CLASS);
        if(getLogger().isLoggable(Level.FINEST))
        { getLogger().log(Level.FINEST, 
                          "SU.getAuthRole role.principal.class.name =" +
                          roleClzName); }

        if(roleClzName != null)
        {
            try {
                Class roleClz = Misc.getClassInstance(roleClzName);
                if(roleClz != null)
                {
                    Set Principals = subject.getPrincipals(roleClz);
                    // An empty result for the configured role class does not end the search; it
                    // moves on to the provider-specific role class below.
                    if(!Principals.isEmpty())
                    {
                        return Principals;
                    }
                }
            }
            catch (Throwable t)
            {
              if(getLogger().isLoggable(Level.FINE))
              { getLogger().log(Level.FINE, t.getMessage(), t); }
              throw new JAZNRuntimeException(t.getMessage(), t);
            }

        }

        // The provider type "XML", in any letter case, selects XMLRealmRole. Every other type uses
        // LDAPRealmRole. If that class also matches nothing, all principals, including the user
        // principal, are returned as roles.
        try{
            //2)ok, query using roles typically put in subject
            String provType = getJAZNConfig().getProviderType();
            if(provType.equalsIgnoreCase("XML"))
            {
                String xrr = "oracle.security.jazn.spi.xml.XMLRealmRole";
                Class realmRoleClz = Misc.getClassInstance(xrr);
                Set realmPrs = subject.getPrincipals(realmRoleClz);
                if(!realmPrs.isEmpty())
                    return realmPrs;
            }
            else
            {
                String lrr = "oracle.security.jazn.spi.ldap.LDAPRealmRole";
                Class ldaprealmRoleClz = Misc.getClassInstance(lrr);
                Set ldaprealmPrs = subject.getPrincipals(ldaprealmRoleClz);
                if(!ldaprealmPrs.isEmpty())
                    return ldaprealmPrs;
            }
        }
        catch (Throwable t)
        {
          if(getLogger().isLoggable(Level.FINE))
          { getLogger().log(Level.FINE, t.getMessage(), t); }
          throw new JAZNRuntimeException(t.getMessage(), t);
        }

        // 3)return everything as role principals
            return subject.getPrincipals();
      } // getAuthenticatedRoles()

    private static final JAZNConfig getJAZNConfig()
    {
        // Both property lookups and the provider type come from the OC4J instance configuration,
        // not from a per-application one.
        return JAZNConfig.getOC4JInstanceConfig();
    }

    private static final String getJAZNProperty(String name)
    {
      // The lookup runs inside doPrivileged, so it uses this class's permissions even when callers
      // further up the stack lack them.
      return AccessController.
                      doPrivileged(new GetJAZNConfigPropertyAction(getJAZNConfig(), name));
    }
}
