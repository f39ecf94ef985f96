/*
 * Two static entry points that both hand off to MEjb.getMBeanServer, choosing the overload by
 * whether a Domain or a naming context is given.
 */
package oracle.oc4j.admin.management.mejb;

import javax.management.j2ee.Management;
import javax.naming.Context;

import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.jmx.shared.RmiDomain;

/**
 * Gives the Management (MEJB) connected to a Domain, or found in a naming
 * context.
 */
public class MEjbFactory
{
    /**
     * @param domain an RmiDomain
     * @return the Management for the domain (shared when the domain caches connections)
     */
    public static Management getManagement(Domain domain)
    {
        // Any Domain that is not an RmiDomain fails here with ClassCastException.
        return MEjb.getMBeanServer((RmiDomain)domain);
    }

    /**
     * @param ctx a naming context holding the MBeanServer EJB
     * @return the Management for the context
     */
    public static Management getManagement(Context ctx)
    {
        return MEjb.getMBeanServer(ctx);
    }
}
