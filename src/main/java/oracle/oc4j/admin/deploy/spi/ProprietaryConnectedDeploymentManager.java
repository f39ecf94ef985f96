package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.DeploymentConfiguration;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.enterprise.deploy.spi.exceptions.InvalidModuleException;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.client.HeartBeatListener;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * Proprietary extensions to DeplManager: more distribute and redeploy forms, web binding, shared
 * libraries, data sources, JMS, server control, and listener registration.
 */
public interface ProprietaryConnectedDeploymentManager extends DeplManager {

	/**
	 * Archive and plan both given as files, with a listener for progress events.
	 */
	ProgressObject distribute(Target[] targets, File archive,
			File deploymentPlan, ProgressListener listener);

	/**
	 * JSR88_SPI Dev Docs: Distributes a module to a set of targets
	 * 
	 * @param targets
	 *            Potential targets for distribution
	 * @param archive
	 *            The J2EE archive to distribute
	 * @param deploymentPlan
	 *            A valid deployment plan file(s)
	 * @return A progress object for determining task state
	 */
	public ProgressObject distribute(Target[] targets, File archive,
			InputStream deploymentPlan);

	/**
	 * Same as the overload above, plus a progress listener.
	 */
	ProgressObject distribute(Target[] targets, File archive,
			InputStream deploymentPlan, ProgressListener listener);

	/**
	 * Archive and plan both as streams. The module type is not given, unlike the overload below.
	 */
	ProgressObject distribute(Target[] targets, InputStream archive,
			InputStream deploymentPlan, ProgressListener listener);

	/**
	 * Create a JSR88 progress object and send back to client!
	 */
	ProgressObject distribute(Target[] targets, ModuleType moduleType,
			InputStream archive,
			InputStream deploymentPlan,
			ProgressListener listener);

    /**
     * JSR88_SPI Dev Docs:
     * Create a JSR88 progress object and send back to client.
     * Same as above, except with extension properties for OC4J
     */
    ProgressObject distribute(Target[] targets, File archive, InputStream deploymentPlan, Map<String, String> properties, ProgressListener listener);

	/**
	 * Starts the given modules. The returned ProgressObject reports the outcome.
	 */
	ProgressObject start(TargetModuleID[] moduleIds, ProgressListener listener);

	/**
	 * Stops the given modules. The returned ProgressObject reports the outcome.
	 */
	ProgressObject stop(TargetModuleID[] moduleIds, ProgressListener listener);

	/**
	 * Undeploys the given modules. The returned ProgressObject reports the outcome.
	 */
	ProgressObject undeploy(TargetModuleID[] moduleIds,
			ProgressListener listener);

	/**
	 * Redeploys the given modules from an archive file and a plan file.
	 */
	ProgressObject redeploy(TargetModuleID[] moduleIds, File archive,
			File deploymentPlan, ProgressListener listener);

	/**
	 * Redeploys the given modules, with archive and plan read from streams.
	 */
	ProgressObject redeploy(TargetModuleID[] moduleIds, InputStream archive,
			InputStream deploymentPlan, ProgressListener listener);
    
    /**
     * Archive as a file and plan as a stream, without a listener.
     */
    ProgressObject redeploy(TargetModuleID[] moduleIds, File archive,
            InputStream deploymentPlan);

    /**
     * Same as the overload above, plus a progress listener.
     */
    ProgressObject redeploy(TargetModuleID[] moduleIds, File archive,
            InputStream deploymentPlan, ProgressListener listener);
    
    /**
     * JSR88_SPI Dev Docs:
     * Create a JSR88 progress object and send back to client.
     * Same as above, except with extension properties for OC4J
     */
    ProgressObject redeploy(TargetModuleID[] moduleIds, File archive, InputStream deploymentPlan, 
                                   Map<String, String> properties, ProgressListener listener);

	/**
	 * Bind a web-app to this web-site!
	 */
	void bindWebApp(TargetModuleID wmid, String ctxRoot);

	/**
	 * Same as above except for a particular host!
	 */
	void bindWebApp(TargetModuleID wmid, String ctxRoot, String hostName);

	/**
	 * Same as above except bulk!
	 */
	void bindWebApp(TargetModuleID[] wmid, String ctxRoot);

	/**
	 * Same as above except for a particular host!
	 */
	void bindWebApp(TargetModuleID[] wmid, String ctxRoot, String hostName);

	/**
	 * JSR88_SPI Dev Docs: Construct a JSR-88 ProgressObject for the Install
	 * operation.
	 */
	public ProgressObject install(String mainClassName, Target[] targets,
			Object archive, ObjectName installer, String ctorDesc,
			Object[] params, String[] signature, ProgressListener listener);

	/**
	 * JSR88_SPI Dev Docs: Check if the shared library exists for the specified
	 * targets
	 */
	boolean checkSharedLibraryExists(Target[] targets, String libramyName,
			String libraryVersion) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Initialize shared library
	 */
	void publishSharedLibrary(Target[] targets, String libraryName,
			String libraryVersion, String specVersion, String implVersion,
			Boolean isOveridable, File[] jarFiles, String[] classPaths,
			ImportSharedLibrary[] importLibraries)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Get a list of shared libraries
	 */
	SharedLibrary[] getSharedLibraries(Target[] targets)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Modify the shared library.
	 */
	boolean modifySharedLibrary(Target[] targets, String libraryName,
			String libraryVersion, Boolean overridable, File[] addClassPaths,
			String[] addClassPathsLibraryNames,
			String[] removeClassPathsLibraryNames,
			ImportSharedLibrary[] addImports, String[] removeImports)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Remove a shared library
	 */
	void removeSharedLibrary(Target[] targets, String libraryName,
			String libraryVersion) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Create a JDBC connection pool
	 */
	void createJDBCConnectionPool(Target[] targets, String jndiName,
			String TxLevel, String poolName, String username, String password,
			String timeout, List props) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Remove a datasource connection pool
	 */
	void removeDataSourceConnectionPool(Target[] targets, String dsName,
			String poolName) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: create new managed datasource
	 */
	void createManagedDataSource(Target[] targets, String dsName,
			String jndiName, String connectionURL, String fullyQualifiedClass,
			String implicitCloseCursorsEnabled, Integer holdability,
			String xtnlPswd, String validationSQL, String driverProperties,
			Boolean autoCommit)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Remove a managed datasource
	 */
	void removeManagedDataSource(Target[] targets, String oName,
			String dstype) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: create a native datasource
	 */
	void createNativeDataSource(Target[] targets, String name,
			String jndiName, String implicitCursor, String connection,
			String fullyQualifiedClassNames, Integer poolSize,
			String defaultExtnlPswds,
			String DSProperties, Map ODBCPlatform)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: remove a native data Source
	 */
	void removeNativeDataSource(Target[] targets, String name,
			String connection) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Get the data sources descriptor of an application
	 */
	String getDataSourcesDescriptor(Target[] targets, String appName)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: test DB connection
	 */
	String testDatabaseConnection(Target[] targets, String jdbcDriverClass,
			String connectionUrl, String username, String password,
			String validationQuery, String loginTimeout)
			throws InstantiationException;

	/**
	 * Tests the named data source with the given credentials and validation query, and returns the
	 * result as a String.
	 */
	String testDataSource(Target[] targets, String username,
			String password, String validationQuery, String type,
			String dsName) throws InstantiationException;

	/**
	 * Same as testDataSource, but for the named connection pool.
	 */
	String testConnectionPool(Target[] targets, String username,
			String password, String validationQuery, String type,
			String poolName) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Add a connection factory
	 */
	void addFactory(Target[] targets, String factoryName, String jndiName,
			String className1, String className2, String classPath,
			String userName, String passWord, Boolean isXA)
			throws InstantiationException;

	/**
	 * The factory is identified by its JNDI name alone.
	 */
	void removeFactory(Target[] targets, String jndiName)
			throws InstantiationException;

	/**
	 * Returns an untyped List.
	 */
	List getConnectionFactories(Target[] targets)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: create a destination
	 */
	void addDestination(Target[] target, String destName, String queueName,
			String jndiName, String topicName, String destType)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: remove a destination
	 */
	void removeDestination(Target[] target, String queueName,
			Boolean temporary, Boolean uncondStop)
			throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: get a destination
	 */
	List getDestinations(Target[] targets) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Shut down the targets
	 */
	void shutdown(Target[] targets) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Restart the targets
	 */
	void restart(Target[] targets) throws InstantiationException;

	/**
	 * JSR88_SPI Dev Docs: Update an EJB module
	 */
	ProgressObject updateEJBModule(String appName, String ejbModuleName,
			String pathToXML, ProgressListener listener);

	/**
	 * JSR88_SPI Dev Docs: LISTENER_ADDED
	 */
	void addLifeCycleListener(LifeCycleListener listener);

	/**
	 * JSR88_SPI Dev Docs: LISTENER_REMOVED
	 */
	void removeLifeCycleListener(LifeCycleListener listener);

	/**
	 * JSR88_SPI Dev Docs: Add a heart beat listener
	 */
	void addHeartBeatListener(HeartBeatListener listener);

	/**
	 * Counterpart of addHeartBeatListener.
	 */
	void removeHeartBeatListener(HeartBeatListener listener);

	/**
	 * JSR88_SPI Dev Docs: Get the bound web-sites.
	 */
	J2EEWebSite[] getJ2EEWebSites(Target tgt);

	/**
	 * JSR88_SPI Dev Docs: Get the J2EE TargetModuleID based on an application
	 * name. This will return the TargetModuleID for the J2EEApplication that
	 * has a name of appName.
	 */
	TargetModuleID getTargetModuleIDForApplication(String appName,Target tgt);
	
	/**
	 * Get the J2EE TargetModuleID based on the pattern match against the
	 * TargetModuleID's module id
	 */
	TargetModuleID getTargetModuleIDForPattern(String pattern,Target tgt);
	
	/**
	 * Get the J2EE TargetModuleID based on the pattern
	 */
	TargetModuleID[] getTargetModuleIDsForPattern(String pattern, Target[] tgts);

	/**
	 * JSR88_SPI Dev Docs: start application
	 */
	ProgressObject start(Target target, ProgressListener listener);
	
	/**
	 * JSR88_SPI Dev Docs: stop application
	 */
    ProgressObject stop(Target target, ProgressListener listener);
	
    /**
     * JSR88_SPI Dev Docs: JSR-88 interfaces. This returns a Target that has no corresponding module
     */
    Target getValidationTarget() throws IllegalStateException;

    /**
     * A createConfiguration form that also takes the ProprietaryTargetModuleID the configuration
     * is for.
     */
    DeploymentConfiguration createConfiguration(DeployableObject deployableObject,
                                                ProprietaryTargetModuleID targetModuleID) throws InvalidModuleException;
    
    /**
     * JSR88_SPI Dev Docs: Validate the given application or object names
     * against the given targets.
     */
    Target[] validateTargetNames(Target[] targets, String[] appNameOrObjectNameStrings)
        throws IllegalArgumentException;
	
}
