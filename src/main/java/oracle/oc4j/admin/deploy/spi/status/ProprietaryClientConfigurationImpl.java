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
import javax.management.j2ee.Management;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;

/**
 * Client configuration for a deployed module, giving access to its
 * client IIOP stubs.
 */
public class ProprietaryClientConfigurationImpl
      implements ProprietaryClientConfiguration
{
  /** The remote interface on the MEJB. */
  Management mejb_ = null;

  /** Module ID for the application. */
  TargetModuleID appId_ = null;

  /** Store the iiop stubs for return */
  byte[] iiopStubs_ = null;

  /**
   * Constructor.
   *
   * @param mejb  the remote reference to the ManagementMBean implementation.
   * @param appId  the module ID of the base module, a standalone module or an ear.
   */
  public ProprietaryClientConfigurationImpl(Management mejb, TargetModuleID appId)
  {
    mejb_ = mejb;
    appId_ = appId;
  }

  /**
   * @return  the iiop stubs as an {@link InputStream}
   */
  public final InputStream getClientIIOPStubsStream() throws IOException
  {
    return new ByteArrayInputStream(getClientIIOPStubs());
  }


  /**
   * @return  the iiop stubs as a byte array
   */
  public final byte[] getClientIIOPStubs() throws IOException
  {
    // A null result from the fetch leaves the cache empty, so the next call fetches again.
    if (iiopStubs_ == null)
      fetchIIOPStubs();

    return iiopStubs_;
  }

  public final void execute() throws ClientExecuteException
  {
    throw new UnsupportedOperationException("NOT IMPLEMENTED");
  }

  private void fetchIIOPStubs() throws IOException
  {
    try
    {
      // Stubs live on the application: a module inside an EAR queries its parent, and a standalone
      // ID queries itself. The ID's toString() must be a valid ObjectName.
      TargetModuleID targetApp = appId_.getParentTargetModuleID();
      ObjectName tgtApp = null;
      if (targetApp == null)
        tgtApp = new ObjectName(appId_.toString());
      else
        tgtApp = new ObjectName(targetApp.toString());
  
      iiopStubs_ = (byte[])mejb_.getAttribute(tgtApp, "iiopStubs");
    }
    catch (ReflectionException e)
    {
      // A wrapped FileNotFoundException is propagated as IOException; any other failure
      // becomes an unchecked JMXRuntimeException.
      if (e.getTargetException() instanceof InvocationTargetException)
      {
        InvocationTargetException root = (InvocationTargetException)
                                           e.getTargetException();
        if (root.getTargetException() instanceof FileNotFoundException)
          throw (IOException)root.getTargetException();
      }
      throw new JMXRuntimeException(e);
    }
    catch(MBeanException e)
    {
      // A missing stubs file surfaces as IOException; every other MBean failure becomes an
      // unchecked JMXRuntimeException.
      if (e.getTargetException() instanceof FileNotFoundException)
        throw (IOException)e.getTargetException();      
      throw new JMXRuntimeException(e);
    }
    catch (Exception e)
    {
      throw new JMXRuntimeException(e);
    }
  }


}
