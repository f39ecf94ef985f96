/*
 * Represents a whole cluster, named by its deployer URL, as one deployment target. Most queries
 * open a DeploymentManager for that URL, read from the first target it reports, and release the
 * manager in a finally block. getJVMs instead gathers the JVMs of every reported target. JVM, JMS
 * and JDBC results are rewrapped in the cluster copy classes, while library data is passed through
 * unchanged.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * This implementation of ProprietaryTarget represents a target identified by
 * a cluster deployer URL.
 *
 * @see ProprietaryTarget
 */
public class ClusterTargetImpl implements ProprietaryTarget {
    /**
     * Shared by all instances and fixed to the standalone J2EEServer name; it stays null if that
     * name fails to parse.
     */
    private static ObjectName tgtObjectName_;
    private String targetUrl_ = null;
    /**
     * The credentials are transient, so any serialized form leaves them out and a deserialized
     * instance has null credentials.
     */
    private transient String username_ = null;
    private transient String password_ = null;
    /**
     * Passed to every DeploymentManager this target opens.
     */
    private Locale loc_ = null;


    static {
        tgtObjectName_ = null;
        try {
            tgtObjectName_ = 
                new ObjectName("oc4j:j2eeType=J2EEServer,name=standalone");
        } catch (MalformedObjectNameException e) {
        }
    }


    public ClusterTargetImpl(String url, String username, String password,
                             Locale loc) {
        targetUrl_ = url;
        username_ = username;
        password_ = password;
        loc_ = loc;
    }

    public String getName() {
        return targetUrl_;
    }

    /**
     * Creates a new manager on every call. The caller owns it and must call release(), as each
     * method below does.
     */
    public javax.enterprise.deploy.spi.DeploymentManager getDeploymentManager() {
        return ClusterHelper.getConfigSetDeploymentManager(targetUrl_, 
                                                           username_, 
                                                           password_, 
                                                           loc_);
    }

    /**
     * @see ProprietaryTarget#getDefaultApplication
     */
    public String getDefaultApplication() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            // Only the first target the manager reports is consulted; an empty target list makes
            // the indexing throw ArrayIndexOutOfBoundsException.
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            return tgt.getDefaultApplication();
        } finally {
            // Releasing in the finally block frees the manager whether the delegated call returned
            // or threw.
            if (depMan != null) 
                depMan.release();
        }
    }

    /**
     * @see ProprietaryTarget#getObjectName
     */
    public ObjectName getObjectName() {
        return tgtObjectName_;
    }


    public String getDescription() {
        return "Target instance representing the OC4J installation identified by: " +
            getName();
    }

    /**
     * Objects of this type are equal to any other ClusterTargetImpl
     * with the same target URL.
     */
    public boolean equals(Object obj) {
        // Equality and hashCode both use only the target URL, so instances with different
        // credentials or locales are equal and hash alike.
        if (! (obj instanceof ClusterTargetImpl))
            return false;
        return targetUrl_.equals
            (((ClusterTargetImpl)obj).targetUrl_);
    }

    public int hashCode() {
        return targetUrl_.hashCode();
    }

    public String toString() {
        return targetUrl_;
    }

    public final long getStartTime() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            return tgt.getStartTime();
        } finally {
            if (depMan != null) 
                depMan.release();
        } 
    }

    public final int getState() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            return tgt.getState();
        } finally {
            if (depMan != null) 
                depMan.release();
        }
    }

    /**
     * The only method here that reads every target. Each target's JVMs are wrapped in
     * ClusterJVMInfoImpl and appended in target order, then copied into one array of exactly that
     * size.
     */
    public final JVMInfo[] getJVMs() {
        DeploymentManager depMan = getDeploymentManager();
        List res = new ArrayList();
        try {
            Target[] confSetTargets = 
                depMan.getTargets();
            for (int j = 0; j < confSetTargets.length; j++) {
                JVMInfo[] confSetJVMInfos = 
                    ((ProprietaryTarget)confSetTargets[j]).getJVMs();
                JVMInfo[] clustConfigSetJVMInfos = 
                    new JVMInfo[confSetJVMInfos.length];
                // Wrap each JVM info in a cluster copy
                for (int u = 0; u < confSetJVMInfos.length; u++) {
                    res.add(new ClusterJVMInfoImpl(confSetJVMInfos[u]));
                }
            }
            JVMInfo[] jvms = new JVMInfo[res.size()];
            Iterator it = res.iterator();
            int i = 0;
            while (it.hasNext()) 
                jvms[i++] = (JVMInfo)it.next();
            return jvms;
        } finally {
            if (depMan != null) 
                depMan.release();
        }
    }

    public final JMSInfo[] getJMSResources() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            JMSInfo[] jmsInfos = tgt.getJMSResources();
            // The array returned by the first target is rewritten in place, with each element
            // replaced by a ClusterJMSInfoImpl copy.
            for (int i = 0; i < jmsInfos.length; i++) 
                jmsInfos[i] = new ClusterJMSInfoImpl(jmsInfos[i]);
            return jmsInfos;
        } finally {
            if (depMan != null) 
                depMan.release();
        }
    }


    public JDBCDriverInfo[] getJDBCDrivers() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            JDBCDriverInfo[] jdbcInfos = tgt.getJDBCDrivers();
            // Same in-place replacement, this time with ClusterJDBCDriverInfoImpl copies.
            for (int i = 0; i < jdbcInfos.length; i++) 
                jdbcInfos[i] = new ClusterJDBCDriverInfoImpl(jdbcInfos[i]);
            return jdbcInfos;
        } finally {
            if (depMan != null) 
                depMan.release();
        }   
    }
    
    /**
     * Unlike the JMS and JDBC data, library arrays are returned without wrapping.
     */
    public InstalledLibrary[] getInstalledLibraries() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            return tgt.getInstalledLibraries();
        } finally {
            if (depMan != null) 
                depMan.release();
        }   
    }

    public SharedLibrary[] getSharedLibraries() {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            return tgt.getSharedLibraries();
        } finally {
            if (depMan != null) 
                depMan.release();
        }   
    }
    
    /**
     * Library changes are sent only to the first target the manager reports, not to every target.
     */
    public void removeSharedLibrary(String libraryName, String libraryVersion) {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            tgt.removeSharedLibrary(libraryName, libraryVersion);
        } finally {
            if (depMan != null) 
                depMan.release();
        }   
    }

    /**
     * Returns the first target's result unchanged.
     */
    public boolean instantiateSharedLibrary(String libraryName, String libraryVersion) {
        DeploymentManager depMan = getDeploymentManager();
        try {
            ProprietaryTarget tgt = 
                (ProprietaryTarget)depMan.getTargets()[0];
            return tgt.instantiateSharedLibrary(libraryName, libraryVersion);
        } finally {
            if (depMan != null) 
                depMan.release();
        }   
    }
}
