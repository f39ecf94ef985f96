package oracle.oc4j.admin.jmx.shared;

/**
 * A Domain whose MBeanServer is reached through the MBeanServer EJB over RMI (ORMI).
 */
public interface RmiDomain extends Domain
{
    /**
     * @return the RMI (ORMI) port of the server
     */
    public int getRmiPort();

    /**
     * @return the name of the MBeanServer EJB, as declared in the ejb-refs
     */
    public String getEjbName();

    /**
     * @return the class name of the server-side MBeanServer factory
     */
    public String getDomainMBeanServerFactory();
}
