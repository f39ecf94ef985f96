/*
 * Serves one target module's client configuration by fetching the application's IIOP stub bytes
 * from the "iiopStubs" attribute of its MBean over the shared JMX connection. The bytes are
 * fetched on first use and then kept. A missing stub file surfaces as an IOException, and any
 * other failure as a JMXRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.status;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.ClientExecuteException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import oracle.oc4j.admin.deploy.spi.MBeanServerConnectionManagement;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

public class MASProprietaryClientConfigurationImpl implements ProprietaryClientConfiguration {

    MBeanServerConnectionManagement mBeanServerConnectionManagement_ = null;
    TargetModuleID appId_ = null;
    /**
     * Cached stub bytes; null until the first successful fetch.
     */
    byte[] iiopStubs_ = null;

    public MASProprietaryClientConfigurationImpl(MBeanServerConnectionManagement mBeanServerConnectionManagement,
                                                 TargetModuleID appId) {
        mBeanServerConnectionManagement_ = mBeanServerConnectionManagement;
        appId_ = appId;
    }

    /**
     * Each call returns a new stream over the cached array.
     */
    public final InputStream getClientIIOPStubsStream() throws IOException {

        return new ByteArrayInputStream(getClientIIOPStubs());

    }


    /**
     * If the attribute returns null, the next call fetches again.
     */
    public final byte[] getClientIIOPStubs() throws IOException  {
        if (iiopStubs_ == null){
            fetchIIOPStubs();
        }
        return iiopStubs_;
    }

    public final void execute() throws ClientExecuteException {
      // NOT IMPLEMENTED
      throw new UnsupportedOperationException("NOT IMPLEMENTED");
    }

    private void fetchIIOPStubs() throws IOException {
        try {
            // A child module resolves to its parent's MBean. The chosen ID's toString must be a
            // valid ObjectName, otherwise the catch-all below wraps the error.
            TargetModuleID targetApp = appId_.getParentTargetModuleID();
            ObjectName tgtApp = null;
            if (targetApp == null) {
                tgtApp = new ObjectName(appId_.toString());
            }
            else {
                tgtApp = new ObjectName(targetApp.toString());
            }
            iiopStubs_ = (byte[])
                mBeanServerConnectionManagement_.getAttribute(tgtApp, "iiopStubs");

        }
        catch (ReflectionException re) {
            // Only a FileNotFoundException nested two levels deep is rethrown as an IOException;
            // any other reflection failure is wrapped.
            if (re.getTargetException()
                  instanceof InvocationTargetException){
                InvocationTargetException root =
                    (InvocationTargetException)re.getTargetException();
                if (root.getTargetException() instanceof FileNotFoundException){
                    throw (IOException) root.getTargetException();
                }
            }
            throw new JMXRuntimeException(re);
        }
        catch (MBeanException mbe){
            // An MBean-side FileNotFoundException is rethrown as an IOException; any other MBean
            // failure is wrapped.
            if (mbe.getTargetException() instanceof FileNotFoundException){
                throw (IOException) mbe.getTargetException();
            }
            throw new JMXRuntimeException(mbe);
        }
        catch (Exception e){
            // Wraps every other failure, including a ClassCastException when the attribute is not
            // a byte array.
            throw new JMXRuntimeException(e);
        }

    }



}
