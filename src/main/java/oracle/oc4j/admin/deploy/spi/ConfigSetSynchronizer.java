/*
 * Asks every synchronization domain of the current cluster to check for configuration updates once
 * a main deployment operation has succeeded. reportMainOperationComplete checks the status, and
 * synchronizeOtherInstances looks up the domains and calls synchronizeInstance once per domain.
 * Subclasses override that last step to do other per-domain work. As a ProgressListener it passes
 * events on to the original listener, if one was given. Cluster messages and errors go to the
 * progress object set by setProgressObject, which may be absent.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.spi.status.ProgressObjectImpl;
import oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer;
import oracle.oc4j.admin.jmx.shared.ClusterDomain;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.mejb.MEjbFactory;

/**
 * This class is used to synchronize the configuration on the instances that are
 * part of the same cluster domain, by asking each of them to check for updates.
 **/
public class ConfigSetSynchronizer implements ProgressListener
{
    private static Logger logger_ = TraceLogger.getLogger(ConfigSetSynchronizer.class);
    
    private CoreRemoteMBeanServer mejb_ = null;

    /**
     * Shared by all instances. It stays null if the name cannot be parsed, and getJVMObjectName
     * returns it unchanged.
     */
    private static ObjectName jvmObjectName_ = null;
    
    protected ProgressObjectImpl progressObj_ = null;
    
    /**
     * If set, progress events are forwarded to this listener.
     **/
    private ProgressListener originalListener_ = null;

    static
    {
        try
        {
            jvmObjectName_ = new ObjectName("oc4j:j2eeType=JVM,name=single,J2EEServer=standalone");
        }
        catch (MalformedObjectNameException e)
        {
            jvmObjectName_ = null;
        }
    }

    public ConfigSetSynchronizer(CoreRemoteMBeanServer mejb, ProgressListener originalListener)
    {
        mejb_ = mejb;
        originalListener_ = originalListener;
    }

    /**
     * Used by the static synchronize path, which leaves both the listener and the progress object
     * null.
     */
    public ConfigSetSynchronizer(CoreRemoteMBeanServer mejb)
    {
        mejb_ = mejb;
    }
    
    public void handleProgressEvent(ProgressEvent event)
    {
        if (originalListener_ != null)
            originalListener_.handleProgressEvent(event);
    }
    
    /**
     * Only a status that is not failed triggers synchronization; after a failed main operation the
     * other instances are left untouched.
     */
    public void reportMainOperationComplete(DeploymentStatus depStatus)
    {
        if (depStatus.isFailed() == false)
            synchronizeOtherInstances();        
    }
    
    /**
     * Creates a ConfigSetSynchronizer class and calls the synchronizeOtherInstances() method.
     * @param mejb the mejb for the current instance
     **/
    public static void synchronize(CoreRemoteMBeanServer mejb)
    {
        ConfigSetSynchronizer configSetSync = new ConfigSetSynchronizer(mejb);
        configSetSync.synchronizeOtherInstances();
    }
    
    public void setProgressObject(ProgressObjectImpl progObj)
    {
        progressObj_ = progObj;
    }
    
    protected void synchronizeOtherInstances()
    {  
        // The cast assumes the server's domain is a ClusterDomain; any other Domain type raises
        // ClassCastException here. A null or empty array of synchronization domains means there is
        // nothing to do, and the loop is skipped.
        ClusterDomain clustDom = (ClusterDomain)mejb_.getDomain();
        Domain[] syncDoms = clustDom.getSynchronizationDomains(mejb_.portInUse());

        if (syncDoms != null && syncDoms.length != 0)
        {
            for (int i=0; i < syncDoms.length; i++)
                synchronizeInstance(syncDoms[i]);
        }
    }
    
    protected ObjectName getJVMObjectName()
    {
        return jvmObjectName_;
    }
    
    /**
     * The null checks on progressObj_ let this run from the static synchronize path, where no
     * progress object is set. If the JVM MBean is not registered on the domain, nothing is invoked
     * and no end message is reported. Each Throwable is caught per domain, so one failing instance
     * does not stop the others.
     */
    protected void synchronizeInstance(Domain domain)
    {  
        if (progressObj_ != null)
            progressObj_.reportClusterSynchronization("Begin sync "+domain);
        Management mejb = null;
        try
        {
            mejb = MEjbFactory.getManagement(domain);
            if (mejb.isRegistered(getJVMObjectName()))
            {
                mejb.invoke(getJVMObjectName(), "forceCheckForUpdates", new Object[0], new String[0]);
                if (progressObj_ != null)
                    progressObj_.reportClusterSynchronization("End sync "+domain);
            }
        }
        catch (Throwable t)
        {
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE, t.getMessage(),t);
            if (progressObj_ != null)
                progressObj_.reportError(t);
        }
        finally
        {
            if (mejb != null)
                try
                {
                    mejb.remove();
                }
                catch (Throwable te)
                {
                    if (logger_.isLoggable(Level.FINE))
                        logger_.log(Level.FINE, te.getMessage(), te);
                }
        }

    }
}
