package oracle.oc4j.admin.jmx.shared;

import java.util.List;

/**
 * A Domain standing for a group of OC4J processes (a cluster) whose
 * members must be kept in sync.
 */
public interface ClusterDomain extends RmiDomain
{
    /**
     * @return the RMI ports of all JMX agents in the cluster
     */
    public int[] getPorts();

    /**
     * @return all other domains of the cluster
     */
    public Domain[] getSynchronizationDomains();

    /**
     * @param mainPort port left out of the result
     * @return the domains of the cluster, the one on mainPort excepted
     */
    public Domain[] getSynchronizationDomains(int mainPort);

    /**
     * @return the OC4J processes of the cluster
     */
    public List getOc4jProcs();
}
