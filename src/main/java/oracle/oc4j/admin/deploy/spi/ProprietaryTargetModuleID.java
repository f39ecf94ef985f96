package oracle.oc4j.admin.deploy.spi;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.ObjectName;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.management.shared.SharedLibraryImport;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * JSR88_SPI Dev Docs:
 * Proprietary extensions to the JSR-88 TargetModuleID interface.
 * Used to provide entry point into Management properties of the target module.
 *
 */
public interface ProprietaryTargetModuleID extends TargetModuleID {

    /**
     * JSR88_SPI Dev Docs:
     * Returns the start time at which this instance of the TMID was created.
     */
    public long getStartTime();

    /**
     * JSR88_SPI Dev Docs:
     * Returns that standard deployment descriptor.
     */
    public String getStandardDeploymentDescriptor();

    /**
     * JSR88_SPI Dev Docs:
     * Proprietary deployment descriptor.
     */
    public String getProprietaryDeploymentDescriptor();
    
    /**
     * JSR88_SPI Dev Docs:
     * Returns that standard web service deployment descriptor.
     */
    public String getStandardWSDeploymentDescriptor();

    /**
     * JSR88_SPI Dev Docs:
     * Proprietary web service deployment descriptor.
     */
    public String getProprietaryWSDeploymentDescriptor();

    /**
     * JSR88_SPI Dev Docs:
     * Returns that standard data sources descriptor.
     */
    public String getDataSourcesDescriptor();

    /**
     * JSR88_SPI Dev Docs:
     * Fetch the dataSources described by this module. 
     * If this module does not describe any datasources 
     * then this array is a valid array of ZERO length.
     */
    public DataSourceInfo[] getDataSources();

    /**
     * JSR88_SPI Dev Docs:
     * Returns the Jazn Data XML in a String.
     */
    public String getJaznDataDescriptor();

    /**
     * JSR88_SPI Dev Docs:
     * Fetch the option names of the LDAP login modules.
     */
    public String[] getLDAPLoginModuleOptionNames();
    
    /**
     * JSR88_SPI Dev Docs: Call this method to get a map of options
     * to their default values.
     * 
     * Returns : a map containing the option names mapped to the option
     * values.
     */
    public Map getLDAPLoginModuleDefaultOptions(String loginModuleClassName);
    
    
    /**
     * Returns an untyped Vector; the element type is not declared here.
     */
    public Vector getLoginModules();  	
  
    /** 
     * JSR88_SPI Dev Docs : Return an array of JavaMail sessions.
     * - These are either custom or default sessions
     */
    public JavaMailInfo[] getJavaMailSessions();
    
   /**
     * JSR88_SPI Dev Docs: Allow caller to examine users
     */    
    public Set getUsers();
    
    /**
     * JSR88_SPI Dev Docs: Allow caller to examine groups
     */    
    public Set getGroups();

    public Stats getstats();

    /**
     * JSR88_SPI Dev Docs: Get an array containing the servlets described by
     * this module. If this module does not describe any servlets then this
     * array is a valid array of ZERO length.
     */
    public ServletInfo[] getServlets();

    /**
     * JSR88_SPI Dev Docs: Get an array containing the ejbs described by this
     * module. If this module does not describe any EJBs then this array is a
     * valid array of ZERO length.
     */
    public EJBInfo[] getEJBs();

    /**
     * JMX ObjectName of this module.
     */
    public ObjectName getObjectName();

    /**
     * JSR88_SPI Dev Docs:
     * Fetch a set of all the shared libraries that this module refers to.
     */
    public SharedLibraryImport[] getSharedLibraryImports();

    //========================================================================
    // BEGIN: Sub-module related APIs.
    //========================================================================
    
    public String getParentApplicationName();    
    
    /**
     * Name of the web site this module is bound to.
     */
    public String getWebSite();
    /**
     * Returns an untyped Map of web site bindings.
     */
    public Map getWebSiteBindings();
    /**
     * Bindings for the single web site given by webSiteName.
     */
    public Map getWebBindings(String webSiteName);

    /**
     * Name of this module within its parent application.
     */
    public String getModuleName();
    /**
     * Module type as a SharedModuleType.
     */
    public SharedModuleType getModuleType();

    //========================================================================
    // END: Sub-module related APIs.
    //========================================================================

}
