package oracle.oc4j.admin.deploy.spi;

import javax.enterprise.deploy.spi.Target;
import javax.management.ObjectName;

import oracle.oc4j.admin.management.shared.InstalledLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * JSR88_SPI Dev Docs:
 * Proprietary extensions to the JSR-88 Target interface.
 *
 */
public interface ProprietaryTarget extends Target {
  
  /**
   * JSR88_SPI Dev Docs:
   * Fetch the name for this Target. This will be OC4J server name.
   */
  public String getName();
  
  /**
   * JMX ObjectName of this target.
   */
  public ObjectName getObjectName();
  
  public String getDefaultApplication();

  /**
   * Start time as a long.
   */
  public long getStartTime();

  public int getState();
  
  public JVMInfo[] getJVMs();
  
  public JMSInfo[] getJMSResources();
  
  public JDBCDriverInfo[] getJDBCDrivers();

  public InstalledLibrary[] getInstalledLibraries();

  public SharedLibrary[] getSharedLibraries();

  /**
   * The library is identified by name and version together.
   */
  public void removeSharedLibrary(String libraryName, String version);
  
  /**
   * Takes a library name and a version string, like removeSharedLibrary.
   */
  public boolean instantiateSharedLibrary(String libraryName, String versionString);
  
}
