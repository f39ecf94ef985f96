/*
 * Starts one J2EE component on every synchronization domain of the current cluster. It reuses the
 * domain loop from ConfigSetSynchronizer and replaces only the per-domain step. For each domain it
 * opens a Management session, invokes the component's no-argument start operation and reports
 * begin and end through the shared progress object. It releases the session whenever one was
 * opened.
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

public class ConfigSetStart extends ConfigSetSynchronizer
{       
    private static Logger logger_ = TraceLogger.getLogger(ConfigSetStart.class);

    private ObjectName j2eeComponent_ = null;

    public ConfigSetStart(CoreRemoteMBeanServer mejb, ProgressListener originalListener, ObjectName j2eeComponent)
    {
        super(mejb, originalListener);
        j2eeComponent_ = j2eeComponent;
    }

    /**
     * Requires setProgressObject to have been called first, because progressObj_ is used here
     * without a null check. A failure on one domain is logged and reported but not rethrown, so
     * the inherited loop still goes on to the next domain.
     */
    protected void synchronizeInstance(Domain domain)
    {  
        progressObj_.reportClusterSynchronization("Begin start of: "+j2eeComponent_+" on: "+domain);
        Management mejb = null;
        try
        {
            mejb = MEjbFactory.getManagement(domain);
            mejb.invoke(j2eeComponent_, "start", new Object[0], new String[0]);
            progressObj_.reportClusterSynchronization(j2eeComponent_.toString()+" started on: "+domain);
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
