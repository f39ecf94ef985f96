/*
 * Stops one J2EE component on each synchronization domain of the current cluster by overriding
 * only the per-domain step of ConfigSetSynchronizer. Each domain gets its own Management session,
 * which invokes the component's no-argument stop operation. Start and completion messages go to
 * the shared progress object. The session is removed afterwards whether or not the stop succeeded.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.management.ObjectName;
import javax.management.j2ee.Management;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.client.CoreRemoteMBeanServer;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.mejb.MEjbFactory;

/**
 * This class is used to stop a given j2eeComponent on the synchronization domains
 * of a cluster.
 **/
public class ConfigSetStop extends ConfigSetSynchronizer
{       
    private static Logger logger_ = TraceLogger.getLogger(ConfigSetStop.class);

    private ObjectName j2eeComponent_ = null;

    public ConfigSetStop(CoreRemoteMBeanServer mejb, ProgressListener originalListener, ObjectName j2eeComponent)
    {
        super(mejb, originalListener);
        j2eeComponent_ = j2eeComponent;
    }

    /**
     * The progress object must already be set, since both the report calls and the error path use
     * it without a null check. Any Throwable is caught here, so a domain that cannot be reached
     * does not prevent the stop on the remaining domains.
     */
    protected void synchronizeInstance(Domain domain)
    {  

        progressObj_.reportClusterSynchronization("Begin stop of: "+j2eeComponent_+" on: "+domain);
        Management mejb = null;
        try
        {
            mejb = MEjbFactory.getManagement(domain);
            mejb.invoke(j2eeComponent_, "stop", new Object[0], new String[0]);
            progressObj_.reportClusterSynchronization(j2eeComponent_.toString()+" stopped on: "+domain);
        }
        catch (Throwable t)
        {
            if (logger_.isLoggable(Level.SEVERE))
                logger_.log(Level.SEVERE, t.getMessage(),t);
            progressObj_.reportError(t);
        }
        finally
        {
            if (mejb != null)
                try
                {
                    // A failure to release the session is only logged at FINE, so it never
                    // replaces the outcome of the stop.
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
