package oracle.oc4j.admin.deploy.spi;

import java.io.File;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.exceptions.DeploymentManagerCreationException;
import javax.enterprise.deploy.spi.status.DeploymentStatus;
import javax.enterprise.deploy.spi.status.ProgressEvent;
import javax.enterprise.deploy.spi.status.ProgressListener;
import javax.enterprise.deploy.spi.status.ProgressObject;
import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;

import oracle.oc4j.admin.deploy.spi.exceptions.DeploymentRuntimeException;
import oracle.oc4j.admin.jmx.shared.Domain;
import oracle.oc4j.admin.management.shared.CodeSource;
import oracle.oc4j.admin.management.shared.ImportSharedLibrary;
import oracle.oc4j.admin.management.shared.SharedLibrary;

/**
 * The deployment manager for J2EE deployments to OC4J.
 */
public class Oc4jDeploymentManager 
    extends Oc4jConnectedDeploymentManagerBase
{
    // ------------------------------------------- Instance Variables
    private String installLock_ = new String("install lock");

    /**
     * Set true by the progress listener when an install completes, and read by the uploading
     * thread. Both sides access it under installLock_.
     */
    private boolean installSucceeded_ = false;

    /**
     * Non-null once an install reports failure; it holds the failed status message.
     */
    private String failureMessage_;
    
    // ---------------------------------------------------------- Constructors

    /**
     * Create a new instance of this class, setting the needed variables.
     * 
     */
    public Oc4jDeploymentManager( Domain domain ) 
        throws DeploymentManagerCreationException
    {
        super( domain );
    }

    // ---------------------------------------------------- Methods

    public boolean modifySharedLibrary(Target[] targetList, 
                            String libraryName,
                            String libraryVersion,
                            Boolean libraryCompatible,
                            File[] installCodeSources,
                            String[] addCodeSources,
                            String[] removeCodeSources,
                            ImportSharedLibrary[] addImports,
                            String[] removeImports) 
        throws InstantiationException
    {
        // Only the first target is used. The existence check comes first, so a missing library
        // fails before any file is uploaded. Uploads also finish before the server is told to
        // change the library.
        ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

        if (!sharedLibraryExists(libraryName, libraryVersion, oName))
            throw new InstantiationException("Shared library does not exist");

        // install any code sources before updating the library
        uploadCodeSources(targetList, libraryName, 
                          libraryVersion, installCodeSources);

        // code sources to change/add are assumed to be uploaded
        int numSources = (installCodeSources == null ? 0 : installCodeSources.length) +
                         (addCodeSources == null ? 0 : addCodeSources.length);
        // Layout: uploaded files come first, under names from CodeSource.markAsUploaded, then
        // addCodeSources as given. For example, two files and one name give a length of 3, with
        // slots 0-1 for the files and slot 2 for the name.
        String[] codeSources = new String[numSources];
        int i = 0;

        // mark the new code sources as uploaded
        if (installCodeSources != null)
        {
            // i is not reset after this loop, so the added names continue from where the uploaded
            // ones end.
            for (; i < installCodeSources.length; i++)
                codeSources[i] = CodeSource.markAsUploaded(installCodeSources[i].getName());
        }

        if (addCodeSources != null)
        {
            for (int j = 0; j < addCodeSources.length; j++)
            {
                codeSources[i] = addCodeSources[j];
                i++;
            }
        }

        boolean result = false;

        try
        {
            // The order of params must match sigs entry by entry, since the operation is resolved
            // by name and signature. "[Ljava.lang.String;" is the JVM name of String[].
            // removeCodeSources, addImports and removeImports are passed through unchanged, null
            // included.
            Object[] params = {libraryName,
                               libraryVersion,
                               libraryCompatible,
                               codeSources,
                               removeCodeSources,
                               addImports,
                               removeImports};
            String[] sigs = {"java.lang.String", "java.lang.String","java.lang.Boolean","[Ljava.lang.String;",
                             "[Ljava.lang.String;","[Loracle.oc4j.admin.management.shared.ImportSharedLibrary;",
                             "[Ljava.lang.String;"};

            Boolean bool = (Boolean)getMEJB().invoke(oName,
                                      "modifySharedLibrary",
                                      params,
                                      sigs);
            result = bool.booleanValue();
        }
        catch (MBeanException mbe)
        {
            // An MBeanException wraps the exception thrown by the operation itself. Its message
            // and cause are reported instead of the wrapper's, and every method below follows this
            // pattern.
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error modifying shared library: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            // Any other failure, such as an unreachable server, a missing MBean or an unexpected
            // reply type, gets the same prefix with the original exception as cause.
            InstantiationException ie = new InstantiationException("Error modifying shared library: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }

        return result;
    }

    /**
     * Publishes a new name/version on the first target. It fails before any upload if the library
     * already exists. It also fails if the library would have no uploaded file, no named code
     * source and no import.
     */
    public void publishSharedLibrary(Target[] targetList, 
                            String name,
                            String version,
                            String parentName,
                            String parentVersion,
                            Boolean libraryCompatible,
                            File[] installCodeSources,
                            String[] addCodeSources,
                            ImportSharedLibrary[] imports) 
        throws InstantiationException
    {
        ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

        if (sharedLibraryExists(name, version, oName))
            throw new InstantiationException("Shared library already exists");

        // Null and empty arrays count alike; one entry in any of the three lists is enough.
        if (((installCodeSources == null ||
              installCodeSources.length == 0) &&
             (addCodeSources == null ||
              addCodeSources.length == 0)) &&
            (imports == null ||
             imports.length == 0))
            throw new InstantiationException("Shared library must contain one code source or imported library");

        // install any code sources before publishing the library
        uploadCodeSources(targetList, name, 
                          version, installCodeSources);

        // code sources to change/add are assumed to be uploaded
        int numSources = (installCodeSources == null ? 0 : installCodeSources.length) +
                         (addCodeSources == null ? 0 : addCodeSources.length);
        // Same layout as in modifySharedLibrary: uploaded names first, added names after.
        String[] codeSources = new String[numSources];
        int i = 0;

        // mark the new code sources as uploaded
        if (installCodeSources != null)
        {
            for (; i < installCodeSources.length; i++)
                codeSources[i] = CodeSource.markAsUploaded(installCodeSources[i].getName());
        }

        if (addCodeSources != null)
        {
            for (int j = 0; j < addCodeSources.length; j++)
            {
                codeSources[i] = addCodeSources[j];
                i++;
            }
        }

        try
        {
            Object[] params = {name,
                               version,
                               parentName,
                               parentVersion,
                               libraryCompatible,
                               codeSources,
                               imports};
            String[] sigs = {"java.lang.String", "java.lang.String","java.lang.String",
                             "java.lang.String", "java.lang.Boolean",
                             "[Ljava.lang.String;", "[Loracle.oc4j.admin.management.shared.ImportSharedLibrary;"};
            // The reply is ignored; failures reach the caller only as exceptions.
            getMEJB().invoke(oName,
                             "publishSharedLibrary",
                             params,
                             sigs);
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error publishing shared library: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error publishing shared library: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    public SharedLibrary[] getSharedLibraries(Target[] targetList)
        throws InstantiationException
    {
        ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();
        SharedLibrary[] libs = null;
        try
        {
            // The attribute value is cast to SharedLibrary[]. Any other type ends up as an
            // InstantiationException from the generic catch.
            libs = (SharedLibrary[])getMEJB().getAttribute(oName, "sharedLibraries");
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error getting shared libraries: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error getting shared libraries: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }

        return libs;
    }

    /**
     * Uploads each file as a code source of the library, strictly one after another. The next
     * upload starts only after the previous one reports completion or failure. Every file is
     * checked for existence and for not being a directory before the first upload, so a bad path
     * fails with nothing sent. Null or empty input returns at once.
     */
    private void uploadCodeSources(Target[] targetList, 
                                   String name,
                                   String version,
                                   File[] codeSourceFiles)
        throws InstantiationException
    {
        // check for null or zero-length file list
        if (codeSourceFiles == null ||
            codeSourceFiles.length == 0)
            return;

        // verify file arguments
        if (codeSourceFiles != null)
        {
            for (int i = 0; i < codeSourceFiles.length; i++)
            {
                if (!codeSourceFiles[i].exists())
                    throw new InstantiationException("Specified code source file '"+codeSourceFiles[i].getPath()+"' does not exist");
                    
                if (codeSourceFiles[i].isDirectory())
                    throw new InstantiationException("Specified code source file '"+codeSourceFiles[i].getPath()+"' is a directory");
            }
        }

        // deploy the file arguments and code source libraries
        for (int i = 0; i < codeSourceFiles.length; i++)
        {
            // These outcome fields are shared by every upload on this instance and are reset
            // before each file. That keeps a previous file's success or failure message from
            // ending this file's wait.
            installSucceeded_ = false;
            failureMessage_ = null;

            // The listener may be called on another thread. Only completed and failed states end
            // the wait; running events are ignored. Each branch sets its field before notify, so
            // the waiting thread sees the outcome when it wakes.
            ProgressListener pl = new ProgressListener()
            {
                public void handleProgressEvent(ProgressEvent event)
                {
                    synchronized (installLock_)
                    {
                        DeploymentStatus status =
                                        event.getDeploymentStatus();
                        if (status.isCompleted())
                        {
                            installSucceeded_ = true;
                            installLock_.notify();
                        }
                        else if (status.isFailed())
                        {
                            failureMessage_ = status.getMessage();
                            installLock_.notify();
                        }
                        else if (status.isRunning())
                        {
                        }
                    }
                }
            };

            // The returned progress object is not kept; the outcome is learned only through the
            // listener.
            this.internalInstallSharedLibrary(targetList, name, version,
                             codeSourceFiles[i].getName(),
                             codeSourceFiles[i],
                             pl);

            // The flags are tested under the same lock the listener sets them under. An event that
            // arrived before this point is seen here and the wait is skipped, and one that arrives
            // later cannot notify before the wait has begun.
            synchronized (installLock_)
            {
                if (!installSucceeded_ && failureMessage_ == null)
                {
                    try
                    {
                        installLock_.wait();
                    }
                    catch (InterruptedException e)
                    {
                        // Interruption abandons the wait only; the install already started for
                        // this file is not cancelled here.
                        InstantiationException ie = new InstantiationException("Interrupted while waiting for code source to install");
                        ie.initCause(e);
                        throw ie;
                    }
                }
            
            }

            // Reached after a completed or a failed event. On failure the message is the one
            // carried by the failed status.
            if (!this.installSucceeded_)
                throw new InstantiationException("Installing code source "+codeSourceFiles[i].getName()+
                                                 " failed: "+failureMessage_);
        }
    }
    
    public boolean checkSharedLibraryExists(Target[] targetList, 
                                            String name,
                                            String version)
        throws InstantiationException
    {
        // Only the first target is consulted.
        ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

        return this.sharedLibraryExists(name, version, oName);
    }

    private boolean sharedLibraryExists(String name, 
                                        String version,
                                        ObjectName objName)
        throws InstantiationException
    {
        // A library is identified by the name and version pair, both passed as strings.
        Object[] params = new Object[2];
        params[0] = name;
        params[1] = version;
        String[] sigs = new String[2];
        sigs[0] = "java.lang.String";
        sigs[1] = "java.lang.String";
    
        Boolean result = null;
        try
        {
            result = (Boolean)getMEJB().invoke(objName,
                                     "checkSharedLibraryExists", 
                                     params, sigs);
        }
        catch (MBeanException mbe)
        {
            InstantiationException ie = new InstantiationException("Error checking for shared library existence: "+
                                                                   mbe.getTargetException().getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error checking for shared library existence: "+
                                                                   e.getMessage());
            ie.initCause(e);
            throw ie;
        }

        return result.booleanValue();
    }

    // ----------------------------------------------- Internal methods

    /**
     * Installs a code source of a shared library.
     */
    private ProgressObject internalInstallSharedLibrary( Target[] targetList, 
                                                         String libraryName, 
                                                         String libraryVersion,
                                                         String codeSourceName,
                                                         Object input, 
                                                         ProgressListener l )
    {
        // Any failure here, checked or not, is rethrown as DeploymentRuntimeException. It
        // therefore leaves uploadCodeSources unchecked rather than as InstantiationException.
        try
        {
            ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

            Object[] params = new Object[4];
            params[0] = libraryName;
            params[1] = libraryName;
            params[2] = libraryVersion;
            params[3] = codeSourceName;

            String[] sigs = new String[4];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();


            // The file is handed to install() as the input, and progress is reported to the given
            // listener. codeSourceName, the file's simple name, is also the last operation
            // argument.
            return install( codeSourceName,
                            targetList,
                            input,
                            oName,
                            "installSharedLibrary" ,
                            params,
                            sigs,
                            l );
        }
        catch ( final Throwable t )
        {
            throw new DeploymentRuntimeException( t );
        }
    }

    /**
     * Remove a shared library
     * @param targetList list of targets (server) where to remove this library from
     * @param name name of the library to be removed.
     * @param version version of the library to be removed.
     */
    public void removeSharedLibrary( Target[] targetList,
                                      String name,
                                      String version )
        throws InstantiationException
    {
    	// Only the first target is addressed.
    	try
        {
            ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

            Object[] params = new Object[2];
            params[0] = name;
            params[1] = version;

            String[] sigs = new String[2];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();

            //invoke need to use MBeanException
            getMEJB().invoke(oName,
                             "removeSharedLibrary",
                             params,
                             sigs);
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error removing shared library: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error removing shared library: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    /**
     * Create a JDBC connection pool.
     * @param targetList Target object to perform operation on (must be a server)
     * @param applicationName name of the application (EAR) that should host the datasource
     *        ("default" is used if this is 'null').
     * @param name name of the connection pool 
     * @param factoryClass name of the factory class 
     *        (ex.oracle.jdbc.pool.OracleConnectionCacheImpl)
     * @param user user name used for connection
     * @param password user password used for connection
     * @param url url of the database
     * @param properties List of alternating connection property names and values (ex. loginTimeout)  
     */
    public void createJDBCConnectionPool( Target[] targetList,
                                         String applicationName,
                                         String name,
                                         String factoryClass,
                                         String user,
                                         String password,
                                         String url,
                                         List properties)
        throws InstantiationException
    {
        try
        {
            if(applicationName==null)
                applicationName="default";
            // A null application was mapped to "default" above. The J2EEApplication MBean is then
            // found among the first target's deployed objects.
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
            Object[] params = new Object[5];
            params[0] = name;
            params[1] = factoryClass;
            params[2] = user;
            params[3] = password;
            params[4] = url;

            String[] sigs = new String[5];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();
            sigs[4] = String.class.getName();

            //invoke need to use MBeanException
            getMEJB().invoke(applicationObjectName,
                             "createJDBCConnectionPool",
                             params,
                             sigs);
            //add the connection factory properties through the
            //JDBCResource MBean
            if(properties==null)
            {
                // Null properties leave the pool with no extra connection factory properties.
                return;
            }
            // Runs after the pool is created, so its JDBCResource MBean is listed under resources.
            // The name is wrapped in quotes to match the quoted name="..." form in that object
            // name.
            ObjectName jdbcResourceName=this.getObjectNameFromTargetList(targetList,
                "\""+name+"\"","JDBCResource","resources");
            params = new Object[2];
            sigs = new String[2];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();

            // properties holds alternating names and values, sent one pair per call; a trailing
            // unpaired element is ignored. For example, five elements give two calls, for elements
            // (0,1) and (2,3). Values are declared as String in the signature. A failing call
            // stops the loop, and the pool and any properties already added stay in place.
            for(int i=0;i<properties.size()/2;i++)
            {
                params[0] = properties.get(i*2);
                params[1] = properties.get(i*2+1);
                getMEJB().invoke(jdbcResourceName,
                                 "addConnectionFactoryProperty",
                                 params,
                                 sigs);
            }
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException creating JDBC connection pool: "
                                                                   +mbe.getMessage()+" : "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception  creating JDBC connection pool: "
                                                                   +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }


    /**
	 * Removes a JDBC connection pool. Use JMX to communicate this message
	 * to the server.
	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that hosts the datasource
     * @param  name  name of the connection pool 
	 */
	public void removeDataSourceConnectionPool( Target[] targetList,
										 String applicationName,
										 String name
										)
		throws InstantiationException
	{
		// A null application falls back to "default", as in the other data source operations.
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
            Object[] params = new Object[1];
            params[0] = name;

            String[] sigs = new String[1];
            sigs[0] = String.class.getName();

            //invoke need to use MBeanException
            getMEJB().invoke(applicationObjectName,
                             "removeDataSourceConnectionPool",
                             params,
                             sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException removing JDBC connection pool: "
                                                                   +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception removing JDBC connection pool: "
                                                                   +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
	 * Creates a managed data source. Use JMX to communicate this message
	 * to the server.
	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that should host the datasource
     * @param  dataSourceName  name of the data source
     * @param  user  user name used for connection
     * @param  password  user password used for connection
     * @param  jndiLocation  JNDI location of the data source
	 * @param  loginTimeout connection timeout
	 * @param  connectionPoolName name of the associated connection pool
	 * @param  txLevel transaction level ("global" if null)
     * @param  dbSchema  the database schema this data source represents
	 * @param  manageLocalTransactions  true to manage database transactions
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
					                 Boolean manageLocalTransactions )
		throws InstantiationException
	{
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
            Object[] params = new Object[9];
            params[0] = dataSourceName;
            params[1] = user;
            params[2] = password;
            params[3] = jndiLocation;
            // These defaults mean the server never receives null for three values: login timeout
            // 0, transaction level "global", and local transaction management on.
            params[4] = loginTimeout==null?new Integer(0):loginTimeout;
            params[5] = connectionPoolName;
            params[6] = txLevel==null?"global":txLevel;
            params[7] = dbSchema;
            params[8] = manageLocalTransactions==null?new Boolean(true):manageLocalTransactions;

            String[] sigs = new String[9];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();
            sigs[4] = Integer.class.getName();
            sigs[5] = String.class.getName();
            sigs[6] = String.class.getName();
            sigs[7] = String.class.getName();
            sigs[8] = Boolean.class.getName();

            //invoke needs to use MBeanException
            getMEJB().invoke(applicationObjectName,
                             "createManagedDataSource",
                             params,
                             sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException creating managed datasource: "
                                                                   +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception creating managed datasource: "
                                                                   +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
	 * Removes managed data source. Use JMX to communicate this message
	 * to the server.
	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that should host the datasource
     * @param  dataSourceName  name of the data source
     * to remove
	 */
	public void removeManagedDataSource(Target[] targetList,
	                                    String applicationName,
										String dataSourceName )
		throws InstantiationException
	{
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
            Object[] params = new Object[1];
            params[0] = dataSourceName;

            String[] sigs = new String[1];
            sigs[0] = String.class.getName();

            //invoke need to use MBeanException
            getMEJB().invoke(applicationObjectName,
                             "removeManagedDataSource",
                             params,
                             sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException removing managed datasource: "
                                                                    +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception removing managed datasource: "
                                                                    +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
	 * Create a native data source. Use JMX to communicate this message
	 * to the server.
	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that should host the datasource
     * @param  dataSourceName  name of the datasource
     * @param  user  user name used for connection
     * @param  password  user password used for connection
     * @param  jndiLocation  JNDI location of the datasource
     * @param  loginTimeout   connection timeout
     * @param  dataSourceClass   name of the implementation date source class to use
     * @param  url  URL of the database
     * @param  properties  additional properties for the implementation data source class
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
		throws InstantiationException
	{
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
            Object[] params = new Object[8];
            params[0] = dataSourceName;
            params[1] = user;
            params[2] = password;
            params[3] = jndiLocation;
            // Unlike the managed case, a null loginTimeout is passed through as null, and the
            // properties map is sent as given.
            params[4] = loginTimeout;
            params[5] = dataSourceClass;
            params[6] = url;
            params[7] = properties;

            String[] sigs = new String[8];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();
            sigs[4] = Integer.class.getName();
            sigs[5] = String.class.getName();
            sigs[6] = String.class.getName();
            sigs[7] = Map.class.getName();

            //invoke needs to use MBeanException
            getMEJB().invoke(applicationObjectName,
                             "createNativeDataSource",
                             params,
                             sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException creating native datasource: "
                                                                   +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception creating native datasource: "
                                                                   +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
	 * Remove native data source. Use JMX to communicate this message
	 * to the server.
	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that should host the datasource
     * @param  dataSourceName  name of the datasource
     * to remove
	 */
	public void removeNativeDataSource(Target[] targetList,
	                                   String applicationName,
									   String dataSourceName )
		throws InstantiationException
	{
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
            Object[] params = new Object[1];
            params[0] = dataSourceName;

            String[] sigs = new String[1];
            sigs[0] = String.class.getName();

            //invoke needs to use MBeanException
            getMEJB().invoke(applicationObjectName,
                             "removeNativeDataSource",
                             params,
                             sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException removing managed datasource: "
                                                                   +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception removing managed datasource: "
                                                                   +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
	 * Get XML representation of the datasource for this application
	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that should host the datasource
     * @return  XML representation of datasource descriptor
	 */
	public String getDataSourcesDescriptor( Target[] targetList,
										   String applicationName )
		throws InstantiationException
	{
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");

            //invoke must use MBeanException
            return (String)getMEJB().getAttribute(applicationObjectName,
                                                  "dataSourcesDescriptor");
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
		    InstantiationException ie = new InstantiationException("MBeanException getting datasource descriptor: "
                                                                   +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception getting datasource descriptor: "
                                                                   +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
	 * Test database connection. Use JMX to communicate this message
	 * to the server.
 	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that will  host the resource
     * @param  sqlStatement  SQL statement to run
     * @param  factoryClass   name of the factory class to use
     * @param  user  user name used for connection
     * @param  password  user password used for connection
     * @param  url  URL of the database
     * @return  the result message returned by the server
	 */
	public String testDatabaseConnection(Target[] targetList, 
                                         String applicationName,
									 String sqlStatement,
                                     String factoryClass,
                                     String user,
                                     String password,
									 String url)
		throws InstantiationException
	{
		try
        {
            if(applicationName==null)
                applicationName="default";
            ObjectName applicationObjectName=this.getObjectNameFromTargetList(targetList,applicationName,"J2EEApplication","deployedObjects");
         // Compile the arguments.
            Object[] params = new Object[5];
            params[0] = sqlStatement;
            params[1] = factoryClass;
            params[2] = user;
            params[3] = password;
            params[4] = url;

            String[] sigs = new String[5];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();
            sigs[4] = String.class.getName();

            //invoke must use MBeanException
            return (String)getMEJB().invoke(applicationObjectName,
                                            "testDatabaseConnection",
                                            params, sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException testing database connection:"
                                                                  +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception testing datasource connection:"
                                                                  +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
 	 * Test connection.
 	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that hosts the connection
     * @param  connectionPoolName  name of the connection pool
     * @param  sqlStatement  SQL statement to run
     * @param  user  user name used for connection
     * @param  password  user password used for connection
     * @return  the result message returned by the server
	 */
	public String testConnectionPool( Target[] targetList,
		                          String applicationName,
                                  String connectionPoolName,
								  String sqlStatement,
                                  String user,
                                  String password )
		throws InstantiationException
	{
        try
		{
            if(applicationName==null)
                applicationName="default";
         // Compile the arguments.
            Object[] params = null;
            String[] sigs = null;
            // A null user selects the one-argument testConnection operation. Otherwise user and
            // password are both sent, even when password is null.
            if(user==null)
            {
                params = new Object[1];
                params[0] = sqlStatement;

                sigs = new String[1];
                sigs[0] = String.class.getName();
            }
            else
            {
                params = new Object[3];
                params[0] = sqlStatement;
                params[1] = user;
                params[2] = password;

                sigs = new String[3];
                sigs[0] = String.class.getName();
                sigs[1] = String.class.getName();
                sigs[2] = String.class.getName();
            }

            // The pool is located as the JDBCResource with this name in the application, with no
            // data source lookup.
            return (String)getMEJB().invoke(getResourceObjectNameFromTargetList(targetList,
                   "JDBCResource",connectionPoolName,applicationName,null),"testConnection",params,sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException testing connection pool connection:"
                                                                  +t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception testing connection pool connection:"
                                                                  +e.getMessage());
            ie.initCause(e);
            throw ie;
        }
	}

	/**
 	 * Test a datasource connection.
 	 * @param  targetList  Target object to perform operation on (must be a server)
	 * @param  applicationName  name of the application (EAR) that hosts the datasource
     * @param  datasourceName  name of the datasource
     * @param  sqlStatement  SQL statement to run
     * @param  user  user name used for connection
     * @param  password  user password used for connection
     * @return  the result message returned by the server
	 */
	public String testDataSource( Target[] targetList,
		                          String applicationName,
                                  String datasourceName,
								  String sqlStatement,
                                  String user,
                                  String password )
		throws InstantiationException
	{
	    try
		{
            if(applicationName==null)
                applicationName="default";

         // Compile the arguments.
            Object[] params = null;
            String[] sigs = null;
            // A null user selects the one-argument operation, as in testConnectionPool.
            if(user==null)
            {
                params = new Object[1];
                params[0] = sqlStatement;

                sigs = new String[1];
                sigs[0] = String.class.getName();
            }
            else
            {
                params = new Object[3];
                params[0] = sqlStatement;
                params[1] = user;
                params[2] = password;

                sigs = new String[3];
                sigs[0] = String.class.getName();
                sigs[1] = String.class.getName();
                sigs[2] = String.class.getName();
            }
            // The data source is found by name under any JDBCResource of the application. If none
            // holds it, a constructed name is used, as getResourceObjectNameFromTargetList shows.
            return (String)getMEJB().invoke(this.getResourceObjectNameFromTargetList(targetList,"JDBCResource",null,applicationName,datasourceName),"testConnection",params,sigs);
		}
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException testing datasource connection:"
                                                                   +t.getMessage());
            ie.initCause(mbe.getTargetException());

            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Exception testing datasource connection:"
                                                                  +e.getMessage());
            ie.initCause(e);
            throw ie;
        }

	}

    /**
     * Add a connection factory
     * @param targetList list of targets (server) where you want to add
     * a connection factory
     * @param domain value of connection factory domain property
	 * (point-to-point, publish-subscribe, or unified).
     * @param location value of connection factory location property
     * (JNDI path of the factory).
     * @param host value of connection factory host property
     * (name of the host machine where the JMS provider is running).
     * @param port value of connection factory port property
     * (port for HTTP, RMI, or IIOP connections to the JMS provider).
     * @param username value of the connection factory username property
     * (username for connecting to JMS provider).
     * @param password value of connection factory password property
     * (password for connecting to JMS provider).
     * @param clientID value of the connection factory client ID property
     * @param isXA true for an XA connection factory
     */
    public void addFactory( Target[] targetList,
                            String domain,
                            String location,
                            String host,
                            String port,
                            String username,
                            String password,
                            String clientID,
                            Boolean isXA)
        throws InstantiationException
    {
        try
        {
            // The JMS operations all address the first JMSAdministratorResource found on the first
            // target, with no name or application filter. port is passed as a string.
            Object[] params = new Object[8];
            params[0] = domain;
            params[1] = location;
            params[2] = host;
            params[3] = port;
            params[4] = username;
            params[5] = password;
            params[6] = clientID;
            params[7] = isXA;

            String[] sigs = new String[8];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();
            sigs[4] = String.class.getName();
            sigs[5] = String.class.getName();
            sigs[6] = String.class.getName();
            sigs[7] = Boolean.class.getName();

            //invoke must use use MBeanException
            getMEJB().invoke(this.getResourceObjectNameFromTargetList(targetList,"JMSAdministratorResource",null,null,null),
                                     "addFactory",
                                     params,
                                     sigs);
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error adding JMS factory: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error adding JMS factory: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    /**
     * Remove a connection factory
     * @param targetList list of targets (server) where you want to remove
     * a connection factory from
     * @param location value of connection factory location property
     * (JNDI path of the factory).
     */
    public void removeFactory(Target[] targetList,
                                String location)
        throws InstantiationException
    {
        try
        {
            Object[] params = new Object[1];
            params[0] = location;

            String[] sigs = new String[1];
            sigs[0] = String.class.getName();

            //invoke must use use MBeanException
            getMEJB().invoke(this.getResourceObjectNameFromTargetList(targetList,"JMSAdministratorResource",null,null,null),
                             "removeFactory",
                             params,
                             sigs);
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error removing JMS factory: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error removing JMS factory: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    /**
     * Return a list of map containing the connection factories properties
     * on the specified target.
     * @param targetList list of targets (server) where you want to get
     * the connection factories
     */
    public List getConnectionFactories(Target[] targetList)
        throws InstantiationException
    {
        try
        {
            //invoke must use use MBeanException
            return (List)getMEJB().getAttribute(this.getResourceObjectNameFromTargetList(targetList,"JMSAdministratorResource",null,null,null),
                                     "connectionFactories");
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error getting JMS connection factories : "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error getting JMS connection factories : "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    /**
     * Add a JMS destination
     * @param targetList list of targets (server) where you want to add
     * a JMS destination 
     * @param domain JMS domain
     * @param name JMS destination name
     * @param location JMS destination location
     * @param persistenceFile JMS destination persistence file
     * @param description JMS destination description 
     */
    public void addDestination( Target[] targetList, 
                                String domain,
                                String name,
                                String location,
                                String persistenceFile,
                                String description ) 
        throws InstantiationException
    {
        try
        {
            Object[] params = new Object[5];
            params[0] = domain;
            params[1] = name;
            params[2] = location;
            params[3] = persistenceFile;
            params[4] = description;

            String[] sigs = new String[5];
            sigs[0] = String.class.getName();
            sigs[1] = String.class.getName();
            sigs[2] = String.class.getName();
            sigs[3] = String.class.getName();
            sigs[4] = String.class.getName();

            //invoke must use MBeanException
            getMEJB().invoke(this.getResourceObjectNameFromTargetList(targetList,"JMSAdministratorResource",null,null,null),
                                     "addDestination",
                                     params,
                                     sigs);
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error adding destination: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error adding destination: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    /**
     * Remove a JMS destination
     * @param targetList list of targets (server) where you want to remove
     * a JMS destination from
     * @param name JMS destination name
     * @param force true to force the removal
     * @param removePFile true for removing the persistence file   
     */
    public void removeDestination( Target[] targetList,
                                   String name,
                                   Boolean force,
                                   Boolean removePFile )
        throws InstantiationException
    {
        try
        {
            // force and removePFile are passed as Boolean objects, null included.
            Object[] params = new Object[3];
            params[0] = name;
            params[1] = force;
            params[2] = removePFile;

            String[] sigs = new String[3];
            sigs[0] = String.class.getName();
            sigs[1] = Boolean.class.getName();
            sigs[2] = Boolean.class.getName();

            //invoke must use MBeanException
            getMEJB().invoke(this.getResourceObjectNameFromTargetList(targetList,"JMSAdministratorResource",null,null,null),
                                     "removeDestination",
                                     params,
                                     sigs);
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error removing destination: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error removing destination: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }

    /**
     * Return a list of map containing the JMS destinations properties
     * on the specified target.
     * @param targetList list of targets (server) where you want to get
     * JMS destinations
     */
    public List getDestinations(Target[] targetList)
        throws InstantiationException
    {
        try
        {
            //invoke must use MBeanException
            return (List)getMEJB().getAttribute(this.getResourceObjectNameFromTargetList(targetList,"JMSAdministratorResource",null,null,null),
                                     "destinations");
        }
        catch (MBeanException mbe)
        {
            Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("Error getting destinations: "+t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
            InstantiationException ie = new InstantiationException("Error getting destinations: "+e.getMessage());
            ie.initCause(e);
            throw ie;
        }
    }
	
	/**
	 * Shutsdown the server (mapped to proprietary stop action).
	 *
	 * @param targetList  the list of targets to be shut down
	 */
	public void shutdown( Target[] targetList )
		throws InstantiationException
	{
		try
        {
            // Only the first target's MBean receives the no-argument stop operation; any other
            // targets in the list are left alone.
            getMEJB().invoke(((ProprietaryTarget)targetList[0]).getObjectName(),
	                 "stop",
					 new Object[0],
					 new String[0]);
		}
        catch (MBeanException mbe)
        {
		    Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException shutting down server : "+
                                                                   t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
             InstantiationException ie = new InstantiationException("Exception shutting down server : "+
                                                                   e.getMessage());
            ie.initCause(e);
            throw ie;
        } 
	}
	
	/**
	 * Restarts the server (mapped to proprietary start action).
	 *
	 * @param targetList  the list of targets to be restarted
	 */
	public void restart( Target[] targetList )
		throws InstantiationException
	{
		try
        {
            // Same as shutdown, but with start: first target only, no arguments.
            getMEJB().invoke(((ProprietaryTarget)targetList[0]).getObjectName(),
	                 "start",
					 new Object[0],
					 new String[0]);
		}
        catch (MBeanException mbe)
        {
		    Throwable t = mbe.getTargetException();
            InstantiationException ie = new InstantiationException("MBeanException during restart: "+
                                                                   t.getMessage());
            ie.initCause(mbe.getTargetException());
            throw ie;
        }
        catch (Exception e)
        {
             InstantiationException ie = new InstantiationException("Exception during restart: "+
                                                                   e.getMessage());
            ie.initCause(e);
            throw ie;
        } 
	}
   
    /*
     * Return the object name of the given j2eeType and name listed in
     * the given attribute of the first target.
     */
    private ObjectName getObjectNameFromTargetList(Target[] targetList,String name,String type,String attributeName)
        throws MBeanException,AttributeNotFoundException,
               InstanceNotFoundException,
               ReflectionException,RemoteException,MalformedObjectNameException
    {
        // Returns the first entry of the first target's given attribute that contains both
        // "j2eeType=<type>" and "name=<name>" as substrings. A name that is a prefix of another
        // matches both, and the attribute's order decides between them. No match throws
        // InstanceNotFoundException, which the public callers wrap in InstantiationException.
        ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

        String[] objectNameStrings = (String[])getMEJB().getAttribute(oName, attributeName);
        for (int i = 0; i< objectNameStrings.length; i++)
        {
            if((objectNameStrings[i].indexOf("j2eeType="+type)>-1)&&
               (objectNameStrings[i].indexOf("name="+name)>-1))
            {
                return new ObjectName(objectNameStrings[i]);
            }
        }

        throw new InstanceNotFoundException("Unable to find Mbean : "+type+" : "+name);
    }
    /**
     * Finds a resource MBean by j2eeType among the first target's resources attribute. A null
     * resourceName or applicationName means that filter is skipped. Quotes are stripped from both
     * before matching. The resource name is matched in quotes and the application name bare, so
     * resourceName "\"pool\"" and "pool" both match name="pool". When jdbcDataSource is set, the
     * data source under a matching resource is returned instead of the resource itself.
     */
    private ObjectName getResourceObjectNameFromTargetList(
        Target[] targetList,String resourceType,String resourceName,String applicationName,String jdbcDataSource)
        throws MBeanException,AttributeNotFoundException,
               InstanceNotFoundException,
               ReflectionException,RemoteException,MalformedObjectNameException
    {
        ObjectName oName = ((ProprietaryTarget)targetList[0]).getObjectName();

        String[] resourcesObjectNameStrings = (String[])getMEJB().getAttribute(oName, "resources");
        String[] datasourceObjectNameStrings=null;
        ObjectName objectName;
        ObjectName jdbcDataSourceObjectName;
        for (int i = 0; i< resourcesObjectNameStrings.length; i++)
        {
            if(resourcesObjectNameStrings[i].indexOf("j2eeType="+resourceType)!=-1)
            {
                if((resourceName == null ||
                    resourcesObjectNameStrings[i].indexOf("name=\""+resourceName.replaceAll("\"","")+"\"")!=-1)&&
                   (applicationName == null ||
                    resourcesObjectNameStrings[i].indexOf("J2EEApplication="+applicationName.replaceAll("\"",""))!=-1))
                {
                    objectName=new ObjectName(resourcesObjectNameStrings[i]);
                    // Without a data source name, the first matching resource in attribute order
                    // is returned.
                    if(jdbcDataSource == null)
                    {
                        return objectName;
                    }
                    else
                    {
                        // Reset for each candidate resource. If this resource holds no matching
                        // data source, the search moves on to the next resource.
                        jdbcDataSourceObjectName = null;
                        datasourceObjectNameStrings = (String[])getMEJB().getAttribute(objectName, "jdbcDataSources");
                        // When several data source entries match, the last one wins.
                        for(int ii = 0;ii<datasourceObjectNameStrings.length;ii++)
                        {
                            if(datasourceObjectNameStrings[ii].indexOf("name=\""+jdbcDataSource.replaceAll("\"","")+"\"")>-1)
                            {
                                jdbcDataSourceObjectName = new ObjectName(datasourceObjectNameStrings[ii]);
                            }
                        }
                        if(jdbcDataSourceObjectName!=null)
                            return jdbcDataSourceObjectName;
                    }
                }
            }
        }
        String exceptionString=null;
        // A data source name found under no matching resource raises no error; a name is built
        // instead. For example, data source ds in application default gives
        // oc4j:j2eeType=JDBCDataSource,name="ds",JDBCResource="",J2EEApplication=default,J2EEServer=standalone.
        // Whether that MBean exists shows only when the caller invokes it.
        if(jdbcDataSource!=null)
            return new ObjectName("oc4j:j2eeType=JDBCDataSource,name=\""+jdbcDataSource+"\",JDBCResource=\"\","+
                                  "J2EEApplication="+applicationName+",J2EEServer=standalone");
        else
            exceptionString = "Unable to find j2eeType="+resourceType+
                         (resourceName==null?"":" name="+resourceName)+
                         (applicationName==null?"":" J2EEApplication="+applicationName)+" Mbean";
        // Only reached when no data source name was given.
        throw new InstanceNotFoundException(exceptionString);
    }
    
}
