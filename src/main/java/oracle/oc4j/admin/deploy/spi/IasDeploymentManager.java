/*
 * Adds connected-manager extensions for shared libraries, data sources, JMS factories and
 * destinations, and container shutdown or restart, on top of a connected base built from a Domain.
 * Every extension body throws at once, without reading its arguments or contacting a server, so
 * none of them returns a value or changes any state. Most of them throw
 * DeploymentRuntimeException, but createManagedDataSource throws UnsupportedOperationException
 * instead, so a caller that catches one type misses the other.
 */
package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;

import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 *  This JSR-88 implementation contains extensions that are specific
 *  to Oc4j; please only use capabilities on this interface if you
 *  do not care about "pure" JSR-88.
 *
 *  None of the extensions are implemented here; each one throws.
 *
 */
public class IasDeploymentManager extends Oc4jConnectedDeploymentManagerBase {
    
  /**
   * All setup is passed to the base constructor, which is the only possible source of
   * DeploymentManagerCreationException here. This class adds no fields.
   */
  public IasDeploymentManager(Domain domain)
    throws DeploymentManagerCreationException {
    super(domain);
  }

  /***** Begin Shared Library extensions *****/
  
  /**
   *  Register a SharedLibrary
   *
   */
  public void publishSharedLibrary(Target[] targetList,
                                   String name,
                                   String version,
                                   String parentName,
                                   String parentVersion,
                                   Boolean libraryCompatible,
                                   File[] installCodeSourceFiles,
                                   String[] codeSourcesToAdd,
                                   ImportSharedLibrary[] imports)
  throws InstantiationException {
    // Throws before any argument is read, so the install files and imports are neither checked nor
    // uploaded. The declared InstantiationException is never raised by this body.
    throw new DeploymentRuntimeException("not implemented");
  }
    
  /**
   *  Remove a SharedLibrary
   *
   */
  public void removeSharedLibrary(Target[] targetList,
                                  String name,
                                  String version)
   throws InstantiationException{
    // The same exception comes back for a null, empty or unknown name and version, so it tells the
    // caller nothing about whether the library exists.
    throw new DeploymentRuntimeException("not implemented");
  }

  /***** End Shared Library extensions *****/

  /***** Begin DataSources Extensions *****/
  
  
  /**
   * Add a Connection Pool
   */
  public void createJDBCConnectionPool(Target[] targetList,
                                       String applicationName,
                                       String name,
                                       String factoryClass,
                                       String user,
                                       String password,
                                       String url,
                                       List properties)
    throws InstantiationException {
    // The user, password and URL are not stored or sent anywhere, and no pool is created on any
    // target.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Remove a Connection Pool
   */
  public void removeDataSourceConnectionPool(Target[] targetList,
                                             String applicationName,
                                             String name)
    throws InstantiationException {
    // No pool is looked up or removed, whatever the applicationName is.
    throw new DeploymentRuntimeException("not implemented");
  }

  
  /**
   * Add a Managed Data Source
   */
  public void createManagedDataSource(Target[] targetList,
                                      String applicationName,
                                      String dataSourceName,
                                      String user,
                                      String password,
                                      String jndiLocation,
                                      Integer loginTimeout,
                                      String connectionPoolName,
                                      String txLevel,
                                      String dbSchema,
                                      Boolean manageLocalTransactions)
    throws InstantiationException {
    // Unlike the other extension methods, this one throws UnsupportedOperationException, so a
    // handler written for DeploymentRuntimeException does not catch it here.
    throw new UnsupportedOperationException("not implemented");
  }
  
  /**
   * Remove a Managed Data Source
   */
  public void removeManagedDataSource(Target[] targetList,
                                      String applicationName,
                                      String dataSourceName)
    throws InstantiationException {
    // No data source is removed, and the target list is ignored.
    throw new DeploymentRuntimeException("not implemented");
  }

  /**
   * Add a Native Data Source
   */
  public void createNativeDataSource(Target[] targetList,
                                      String applicationName,
                                      String dataSourceName,
                                      String user,
                                      String password,
                                      String jndiLocation,
                                      Integer loginTimeout,
                                      String dataSourceClass,
                                      String url,
                                      Map properties)
  throws InstantiationException {
    // The properties map is never iterated, so a null or empty map behaves the same as a filled
    // one.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Remove a Native Data Source
   */
  public void removeNativeDataSource(Target[] targetList,
                                     String applicationName,
                                     String dataSourceName)
    throws InstantiationException {
    throw new DeploymentRuntimeException("not implemented");
  }

  
  /**
   * Gets descriptor for all datasources
   * This includes both Connection Pools, Managed Data Sources and Native
   *   Data Sources
   */
  public String getDataSourcesDescriptor(Target[] targetList,
                                         String applicationName)
    throws InstantiationException {
    // No descriptor string is ever returned, not even an empty one.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Tests the database connection
   */
  public String testDatabaseConnection(Target[] targetList,
                                       String applicationName,
                                       String sqlStatement,
                                       String factoryClass,
                                       String user,
                                       String password,
                                       String url)
    throws InstantiationException {
    // The SQL statement is never run, and no connection is opened with the given credentials.
    throw new DeploymentRuntimeException("not implemented");
  }
      
  /**
   * Tests the data source connection
   */
  public String testDataSource(Target[] targetList,
                               String applicationName,
                               String datasourceName,
                               String sqlStatement,
                               String user,
                               String password)
    throws InstantiationException {
    // The data source is not looked up and the SQL is not run, so the caller gets the exception
    // instead of a result string.
    throw new DeploymentRuntimeException("not implemented");
  }
      
  /**
   * Tests the connection pool
   */
  public String testConnectionPool(Target[] targetList,
                                   String applicationName,
                                   String connectionPoolName,
                                   String sqlStatement,
                                   String user,
                                   String password)
    throws InstantiationException {
    // Behaves like testDataSource, but is keyed by the pool name, and here too no connection is
    // attempted.
    throw new DeploymentRuntimeException("not implemented");
  }


  /***** End Datasources extension methods *****/


  /***** Begin JMS destination extensions *****/
  
  /**
   * Adds a JMS Connection Factory
   */
  public void addFactory(Target[] targetList, 
                         String domain,
                         String location, 
                         String host,
                         String port, 
                         String username,
                         String password,
                         String clientID,
                         Boolean isXA)
    throws InstantiationException {
    // No connection factory is registered, and the host, port and isXA values are not parsed or
    // checked.
    throw new DeploymentRuntimeException("not implemented");
  }
      
  /**
   * Removes a JMS Connection Factory
   */
  public void removeFactory(Target[] targetList,
                            String location)
    throws InstantiationException {
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Gets all connection factories
   */
  public List getConnectionFactories(Target[] targetList)
    throws InstantiationException {
    // Callers never receive a list, empty or otherwise, so code that iterates the result must
    // handle the exception.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Adds a JMS Destination
   */
  public void addDestination(Target[] targetList, 
                             String domain,
                             String name,
                             String location,
                             String persistenceFile,
                             String description)
    throws InstantiationException {
    // The persistence file path is not touched on disk.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Removes a JMS Destination
   */
  public void removeDestination(Target[] targetList,
                                String name,
                                Boolean force,
                                Boolean removePFile )
    throws InstantiationException {
    // The force and removePFile flags have no effect, because nothing runs before the throw.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   * Gets all jms destinations
   */
  public List getDestinations(Target[] targetList)
    throws InstantiationException {
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /***** End JMS destination extensions *****/
  
  
  
  /***** Begin Container extensions *****/
  
  /**
   * Shuts down Oracle Containers for J2EE
   */
  public void shutdown(Target[] targetList)
    throws InstantiationException {
    // The container keeps running, because the exception is thrown before any target is contacted.
    throw new DeploymentRuntimeException("not implemented");
  }

  /**
   * Restarts Oracle Containers for J2EE
   */
  public void restart(Target[] targetList)
    throws InstantiationException {
    // No restart is triggered on any target.
    throw new DeploymentRuntimeException("not implemented");
  }

  /***** End Container extensions *****/
  
  /**
   *  Gets a complete list of shared libraries in a container
   */
  public SharedLibrary[] getSharedLibraries(Target[] targetList)
    throws InstantiationException {
    // No array is returned, so a caller cannot tell an empty container from this outcome without
    // catching the exception.
    throw new DeploymentRuntimeException("not implemented");
  }
  
  /**
   *  Modifies an existing shared library
   */
  public boolean modifySharedLibrary(Target[] targetList,
                                     String libraryName,
                                     String libraryVersion,
                                     Boolean libraryCompatible,
                                     File[] installCodeSources,
                                     String[] addCodeSources,
                                     String[] removeCodeSources,
                                     ImportSharedLibrary[] addImports,
                                     String[] removeImports)
    throws InstantiationException {
    // Neither true nor false is produced, and the add and remove lists are not applied.
    throw new DeploymentRuntimeException("not implemented");
  }

  /**
   *  Checks to see if a shared library of this name exists in the
   *  user's application server.
   */
  public boolean checkSharedLibraryExists(Target[] targetList,
                                          String name,
                                          String version)
    throws InstantiationException {
    // Existence is never checked, so callers get the exception rather than false for a missing
    // library.
    throw new DeploymentRuntimeException("not implemented");
  }
  
}
