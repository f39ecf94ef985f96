package oracle.oc4j.admin.deploy.spi;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.AttributeNotFoundException;
import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.statistics.Stats;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.SharedLibraryImport;
import oracle.oc4j.admin.management.shared.SharedModuleType;

/**
 * The JSR-88-specified means for accessing the information associated with a
 * module that has been deployed into a specific target (identifed by a Target object).
 *
 */
public class TargetModuleIDImpl implements ProprietaryTargetModuleID {
    /**
     * Shared by all instances. Used only by getLoginModules to report swallowed failures.
     */
    private static Logger logger_ = TraceLogger.getLogger(TargetModuleIDImpl.class);

    private Management mejb_ = null;

    private ObjectName j2eeDeployedObject_ = null;

    /**
     * Constructs an instance of TargetModuleIDImpl
     */
    public TargetModuleIDImpl(Management mejb, ObjectName j2eeDeployedObject) {
        // Both fields are set once here and never reassigned. Every lookup goes through this
        // connection and name, and neither is checked for null.
        mejb_ = mejb;
        j2eeDeployedObject_ = j2eeDeployedObject;
    }

    /**
     * The Target to to which this module has been deployed.
     *
     * @return the Target to to which this module has been deployed
     */
    public Target getTarget() {
        String j2eeServerName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
        // Rebuilds the server's name from this object's domain and J2EEServer key. For example,
        // "d:j2eeType=WebModule,name=w,J2EEApplication=a,J2EEServer=s" gives
        // "d:j2eeType=J2EEServer,name=s".
        String j2eeServerString = j2eeDeployedObject_.getDomain() + ":j2eeType=J2EEServer,name=" + j2eeServerName;
        ObjectName j2eeServer = ObjectNameFactory.create(j2eeServerString);
        return new TargetImpl(mejb_, j2eeServer);
    }

    /**
     * The module identifcation use on the remote server where this module has been deployed.
     *
     * @return the module identifcation use on the remote server where this module has been deployed
     */
    public String getModuleID() {
        // Returns the same string as toString, so the module ID and the printed form always match.
        return j2eeDeployedObject_.toString();
    }

    /**
     * The module's associated URL.
     *
     * @return the module's associated URL
     */
    public String getWebURL() {
        // The name must carry a j2eeType key. getKeyProperty returns null when a key is absent, so
        // this call would throw NullPointerException. Any type other than WebModule, compared
        // case-insensitively, gets null rather than a lookup.
        if (!j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("WebModule"))
            return null;

        String webUrl = null;

        try {
            webUrl = (String)mejb_.getAttribute(j2eeDeployedObject_, "webURL");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return webUrl;
    }


    /**
     * @return the J2EE deployment management object name as a string
     */
    public String toString() {
        return j2eeDeployedObject_.toString();
    }

    /**
     * Returns the parent TargetModuleID if this TargetModuleID represents
     * a J2EE application sub-module-like EJBModule, WebModule, ConnectorModule,
     * and AppClientModule
     *
     * @return the parent TargetModuleID
     */
    public TargetModuleID getParentTargetModuleID() {
        // An application is the top of the tree, so it has no parent.
        if( isJ2EEApplication() )
            return null;

        // in the case of a resource adapter module associated with the global default application,
        // the parent is null
        if( isResourceAdapterModule() & j2eeDeployedObject_.getKeyProperty("J2EEApplication").equalsIgnoreCase("default") )
            return null;

        // FIXME: assume now that the ordering is domain, then key properties:
        //        only the 3 key properties are considered of concern.
        //        only valid for modules!

        String parentApplication =
              j2eeDeployedObject_.getDomain() + ":j2eeType=J2EEApplication"
            + ",name="        + j2eeDeployedObject_.getKeyProperty("J2EEApplication")
            + ",J2EEServer="  + j2eeDeployedObject_.getKeyProperty("J2EEServer");

        // Using the example module name above, the parent becomes
        // "d:j2eeType=J2EEApplication,name=a,J2EEServer=s".
        ObjectName parentApplicationName = ObjectNameFactory.create(parentApplication);

        return new TargetModuleIDImpl(mejb_, parentApplicationName);
    }

    /**
     * Returns the child TargetModuleID of a J2EE application
     *
     * @return the child TargetModuleID of a J2EE application or
     *         null if none are available
     */
    public TargetModuleID[] getChildTargetModuleID() {
        // only J2EE Applications have children!
        if( !isJ2EEApplication() )
            return null;

        ObjectName[] childModules = null;

        try {
            // The attribute is cast to ObjectName[]. A wrong type or failed call surfaces as
            // JMXRuntimeException.
            childModules = (ObjectName[])mejb_.getAttribute(j2eeDeployedObject_, "Modules");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        // No children is reported as null, never as an empty array.
        if( childModules == null || childModules.length == 0)
            return null;

        TargetModuleIDImpl[] childTargetModuleID = new TargetModuleIDImpl[childModules.length];

        for (int i = 0; i < childModules.length; i++) {
            // Children share this instance's management connection.
            childTargetModuleID[i] = new TargetModuleIDImpl(mejb_, childModules[i]);
        }

        return childTargetModuleID;
    }

    /**
     * Convenient test
     * @return true if the ObjectName represents an application
     */
    private final boolean isJ2EEApplication() {
        // Needs a j2eeType key like the other type checks. Case-insensitive, so "j2eeapplication"
        // also counts as an application.
        if (j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("J2EEApplication")) {
            return true;
        }

        return false;
    }

    /**
     * Convenient test
     * @return true if the ObjectName represents a resource adapter module
     */
    private final boolean isResourceAdapterModule() {
        if (j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("ResourceAdapterModule")) {
            return true;
        }

        return false;
    }

    /** This API checks if the input module is equal to the current module.
     * Two modules are are considered as same if they are deployed in
     * the same OC4J instance with the same ObjectName.
     */
    public boolean equals(Object obj) {
        if(!(obj instanceof TargetModuleIDImpl))
          return false;
        // Equality rests only on the ObjectName. ObjectName equality compares canonical names, so
        // key order in the string does not matter.
        return j2eeDeployedObject_.equals(
                   ((TargetModuleIDImpl)obj).j2eeDeployedObject_);
    }

    /**
     * Kept consistent with equals by hashing the same ObjectName.
     */
    public int hashCode(){
        return j2eeDeployedObject_.hashCode();
    }

    /**
     * Proprietary feature: return the time when the module has been started.
     */
    public long getStartTime() {

        try {
            // Unboxing the Long happens inside the try. A null or non-Long attribute therefore
            // also surfaces as JMXRuntimeException.
            Long startTime = (Long)mejb_.getAttribute(j2eeDeployedObject_, "startTime");
            return startTime;
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    /**
    * The standard J2EE deployment descriptor.
    * @return the standard J2EE deployment descriptor as a string
    */
    public String getStandardDeploymentDescriptor() {
        String desc = null;

        try {
            desc = (String)mejb_.getAttribute(j2eeDeployedObject_, "deploymentDescriptor");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return desc;
    }

    /**
    * The standard J2EE Web Services deployment descriptor.
    * @return the standard J2EE Web Services deployment descriptor as a string
    */
    public String getStandardWSDeploymentDescriptor() {
        String desc = null;

        try {
            // Follows the same rule as the other descriptor getters: any failure, including a
            // missing attribute, is rethrown as JMXRuntimeException.
            desc = (String)mejb_.getAttribute(j2eeDeployedObject_, "wsDeploymentDescriptor");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return desc;
    }

    public String getProprietaryDeploymentDescriptor() {
        String desc = null;

        try {
            desc = (String)mejb_.getAttribute(j2eeDeployedObject_, "proprietaryDeploymentDescriptor");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return desc;
    }

    public String getProprietaryWSDeploymentDescriptor() {
        String desc = null;

        try {
            desc = (String)mejb_.getAttribute(j2eeDeployedObject_, "proprietaryWsDeploymentDescriptor");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return desc;
    }

    public String getDataSourcesDescriptor() {
        String desc = null;

        try {
            desc = (String)mejb_.getAttribute(j2eeDeployedObject_, "dataSourcesDescriptor");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return desc;
    }

    public final DataSourceInfo[] getDataSources() {
        String appName = null;

        if (isJ2EEApplication()) {
            // An application names itself in its "name" key, while a module names its owning
            // application in "J2EEApplication". The same rule picks the application in the methods
            // below.
            appName = j2eeDeployedObject_.getKeyProperty("name");
        } else {
            appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
        }

        String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");

        String domain = j2eeDeployedObject_.getDomain();
        // The trailing ",*" makes this a pattern that also matches names with extra keys. With
        // domain d, application a and server s it reads
        // "d:j2eeType=JDBCResource,J2EEApplication=a,J2EEServer=s,*".
        String searchPattern = domain + ":j2eeType=JDBCResource,J2EEApplication=" + appName + ",J2EEServer=" +
                               serverName + ",*";

        Set targets;
        List ds;

        try {
            ObjectName targetPattern = ObjectNameFactory.create(searchPattern);
            // A null query expression means every name matching the pattern is returned.
            targets = mejb_.queryNames(targetPattern, null);
            ds = new LinkedList();
            Iterator iter = targets.iterator();

            while (iter.hasNext()) {
                ObjectName jdbcResource = (ObjectName)iter.next();
                // Each JDBC resource may list several data-source names. A null list is skipped,
                // so a resource with none adds nothing.
                String[] dsr = (String[])mejb_.getAttribute(jdbcResource, "jdbcDataSources");

                if (dsr != null) {
                    for (int i = 0; i < dsr.length; i++) {
                        // A malformed data-source name throws here and is rethrown as
                        // JMXRuntimeException, so no partial result is returned.
                        ds.add(new DataSourceInfoImpl(mejb_, jdbcResource, new ObjectName(dsr[i])));
                    }
                }
            }

            // The array keeps the order in which data sources were collected, resource by
            // resource.
            DataSourceInfo[] dsInf = new DataSourceInfo[ds.size()];
            Iterator iterDs = ds.iterator();
            int targetCount = 0;

            while (iterDs.hasNext()) {
                dsInf[targetCount++] = (DataSourceInfo)iterDs.next();
            }

            return dsInf;
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    /**
     * Returns the jaznData descriptor.
     */

    public String getJaznDataDescriptor() {

        String appName = null;
        String jaznDesc = null;

        if (isJ2EEApplication()) {
            appName = j2eeDeployedObject_.getKeyProperty("name");
        } else {
            appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
        }

        String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
        String domain = j2eeDeployedObject_.getDomain();

        // The security provider is addressed by application and server. A missing J2EEServer key
        // leaves the text "null" in the name.
        String objName = domain + ":j2eeType=Security,name=SecurityProvider,J2EEApplication=" + appName
                        + ",J2EEServer=" + serverName;
        ObjectName securityProviderObjectName = ObjectNameFactory.create(objName);

       try {
          // The operation takes no parameters, so both the argument and signature arrays are
          // empty. Any failure, including a missing provider, is turned into a null return.
          jaznDesc = (String)mejb_.invoke(securityProviderObjectName, "getJaznDataDescriptor",
                                          new String[] { }, new String[] { });
       }
       catch (Exception ex) {
          // if JAZN is not working then return null to denote this.
          jaznDesc = null;
       }
       return jaznDesc;
    }

    /**
     * Returns the option names available for LoginModule of type "LDAP".
     */
    public String[] getLDAPLoginModuleOptionNames() {
       String appName = null;
         String[] optionNames = null;

         if (isJ2EEApplication()) {
             appName = j2eeDeployedObject_.getKeyProperty("name");
         } else {
             appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
         }

         String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
         String domain = j2eeDeployedObject_.getDomain();

         String objName = domain + ":j2eeType=Security,name=SecurityProvider,J2EEApplication=" + appName
                        + ",J2EEServer=" + serverName;
        ObjectName securityProviderObjectName = ObjectNameFactory.create(objName);

        try {
           optionNames = (String[])mejb_.invoke(securityProviderObjectName, "getLDAPLoginModuleOptions",
                                             new String[] { }, new String[] { });
        }
        catch (Exception ex) {
           // if JAZN is not working then return null to denote this.
           optionNames = null;
        }
        return optionNames;
    }


    public Map getLDAPLoginModuleDefaultOptions(String serverType) {
       String appName = null;
       Map defaultOptions = null;

       if (isJ2EEApplication()) {
           appName = j2eeDeployedObject_.getKeyProperty("name");
       } else {
           appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
       }

       String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
       String domain = j2eeDeployedObject_.getDomain();

       String objName = domain + ":j2eeType=Security,name=SecurityProvider,J2EEApplication=" + appName
                      + ",J2EEServer=" + serverName;
      ObjectName securityProviderObjectName = ObjectNameFactory.create(objName);

      try {
         defaultOptions = (Map)mejb_.invoke(securityProviderObjectName, "getLDAPLoginModuleDefaultOptions",
                                           new Object[] { serverType }, new String[] {"java.lang.String"});
      }
      catch (Exception ex) {
         // if JAZN is not working then return null to denote this.
         defaultOptions = null;
      }
      return defaultOptions;
    }



    /**
     * Returns the security provider's login modules defined in the
     * configuration for this application.
     */
    public Vector getLoginModules() {
        Vector loginModules = null;
        String appName = null;
        TargetImpl tgt = null;
        String globalAppName = null;
        String objName = null;
        String serverName = null;
        String domain = null;
        ObjectName securityProviderObjectName = null;

        try {

            // Only applications have login modules here. Any other deployed object returns null
            // before any remote call.
            if (!isJ2EEApplication()) {
                return null;
            }

            appName = j2eeDeployedObject_.getKeyProperty("name");
            tgt = (TargetImpl)this.getTarget();
            // Login modules are listed through the security provider of the server's default
            // application, not this application's own provider. This application's name goes in as
            // the operation argument instead.
            globalAppName = tgt.getDefaultApplication();
            serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
            domain = j2eeDeployedObject_.getDomain();
            objName = domain + ":j2eeType=Security,name=SecurityProvider,J2EEApplication=" + globalAppName
                      + ",J2EEServer=" + serverName;
            securityProviderObjectName = ObjectNameFactory.create(objName);
            loginModules = (Vector)mejb_.invoke(securityProviderObjectName,
                                                           "listLoginModules",
                                                           new Object[] { appName },
                                                           new String[] { "java.lang.String" });
        } catch (Exception ex) {

            if (logger_.isLoggable(Level.SEVERE)) {
                logger_.log(Level.SEVERE, ex.getMessage(), ex);
            }

        }

        return loginModules;
    }

    /**
     * All the JavaMail resources associated with the application
     */
    public JavaMailInfo[] getJavaMailSessions() {
        String appName = null;

        if (isJ2EEApplication()) {
            appName = j2eeDeployedObject_.getKeyProperty("name");
        } else {
            appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
        }

        String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");

        String domain = j2eeDeployedObject_.getDomain();
        String searchPattern = domain + ":j2eeType=JavaMailResource,J2EEApplication=" + appName + ",J2EEServer=" +
                               serverName + ",*";

        Set targets;

        try {
            ObjectName targetPattern = ObjectNameFactory.create(searchPattern);
            targets = mejb_.queryNames(targetPattern, null);

            // Sized from the query result before filling. The set is only read, so the counter
            // never passes its size.
            JavaMailInfo[] jmInf = new JavaMailInfo[targets.size()];
            Iterator iter = targets.iterator();
            int targetCount = 0;

            while (iter.hasNext()) {
                jmInf[targetCount++] = new JavaMailInfoImpl(mejb_, (ObjectName)iter.next());
            }

            return jmInf;
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    /**
     * Proprietary feature: Returns a collection of users accessible by an application.
     *
     * @return Set Users accessible
     */
    public Set getUsers() {
        if (!isJ2EEApplication()) {
            return null;
        }

        Set users = null;

        try {
            users = (Set)mejb_.getAttribute(j2eeDeployedObject_, "allAccessibleUsers");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return users;
    }

    /**
     * Proprietary feature: Returns a collection of groups accessible by an application.
     */
    public Set getGroups() {
        if (!isJ2EEApplication()) {
            return null;
        }

        Set groups = null;

        try {
            groups = (Set)mejb_.getAttribute(j2eeDeployedObject_, "allAccessibleGroups");
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }

        return groups;
    }


    /**
     *
     * Returns the statistics of this deployed object.
     *
     * @return the Stats object, or null if statistics are not available
     */

    public Stats getstats() {

        try {
            return (Stats)mejb_.getAttribute(j2eeDeployedObject_, "stats");
        } catch(AttributeNotFoundException e) {
            // statistics not available
            return null;
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    /**
     *
     * Get all servlets of this web application
     *
     * @return the ServletInfo objects containing all the servlet
     *         information for the application
     */

    public ServletInfo[] getServlets() {
        // Non-web modules get an empty array here, whereas getWebURL returns null for them.
        if (!j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("WebModule"))
            return new ServletInfo[0];

        String appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
        String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
        String webModuleName = j2eeDeployedObject_.getKeyProperty("name");

        String domain = j2eeDeployedObject_.getDomain();
        String searchPattern = domain + ":j2eeType=Servlet,WebModule=" + webModuleName +
                               ",J2EEApplication=" + appName + ",J2EEServer=" + serverName + ",*";

        Set targets;

        try {
            ObjectName targetPattern = ObjectNameFactory.create(searchPattern);
            targets = mejb_.queryNames(targetPattern, null);

            ServletInfo[] sInf = new ServletInfo[targets.size()];
            Iterator iter = targets.iterator();
            int targetCount = 0;

            while (iter.hasNext()) {
                sInf[targetCount++] = new ServletInfoImpl(mejb_, (ObjectName)iter.next());
            }

            return sInf;
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    /**
     *
     * Get all EJBs of this EJB Module.
     */

    public EJBInfo[] getEJBs() {
        // Non-EJB modules get an empty array, not null.
        if (!j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("EJBModule"))
            return new EJBInfo[0];

        String appName = j2eeDeployedObject_.getKeyProperty("J2EEApplication");
        String serverName = j2eeDeployedObject_.getKeyProperty("J2EEServer");
        String ejbModuleName = j2eeDeployedObject_.getKeyProperty("name");

        String domain = j2eeDeployedObject_.getDomain();
        // One query per bean type. Results are grouped in this order: entity, message-driven,
        // stateless, stateful.
        String[] searchPatterns = new String[4];
        Set[] targets = new Set[4];

        searchPatterns[0] = domain + ":j2eeType=EntityBean,EJBModule=" + ejbModuleName +
                            ",J2EEApplication=" + appName + ",J2EEServer=" + serverName + ",*";
        searchPatterns[1] = domain + ":j2eeType=MessageDrivenBean,EJBModule=" + ejbModuleName +
                            ",J2EEApplication=" + appName + ",J2EEServer=" + serverName + ",*";
        searchPatterns[2] = domain + ":j2eeType=StatelessSessionBean,EJBModule=" +
                            ejbModuleName + ",J2EEApplication=" + appName + ",J2EEServer=" +
                            serverName + ",*";
        searchPatterns[3] = domain + ":j2eeType=StatefulSessionBean,EJBModule=" +
                            ejbModuleName + ",J2EEApplication=" + appName + ",J2EEServer=" +
                            serverName + ",*";


        try {

           for (int cnt = 0; cnt < 4; cnt++) 
           {
             ObjectName targetPattern = ObjectNameFactory.create(searchPatterns[cnt]);
             targets[cnt] = mejb_.queryNames(targetPattern, null);

           }
            // Sized as the sum of the four result sets. For example, 2 entity, 0 MDB, 3 stateless
            // and 1 stateful beans give an array of 6, filled group by group.
            EJBInfo[] eInf = new EJBInfo[targets[0].size() + targets[1].size() +
                                         targets[2].size() + targets[3].size()];
            int targetCount = 0;

            for (int i = 0; i < 4; i++) {
                Iterator iter = targets[i].iterator();

                while (iter.hasNext()) {
                    eInf[targetCount++] = new EJBInfoImpl(mejb_, (ObjectName)iter.next());
                }
            }

            return eInf;
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    public ObjectName getObjectName() {
       return j2eeDeployedObject_;
    }

    /**
     * Returns an array of SharedLibraryImport objects used by the module.
     * @return array of shared library imports used by the module or an
     * empty array
     */
    public SharedLibraryImport[] getSharedLibraryImports() {
        try {
            return (SharedLibraryImport[])mejb_.getAttribute(j2eeDeployedObject_,
                                                             "sharedLibraryImports");
        } catch(AttributeNotFoundException e) {
            return new SharedLibraryImport[0];
        } catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    public String getParentApplicationName() {
        try {
            return (String)mejb_.getAttribute(j2eeDeployedObject_, "parentApplicationName");
        }
        catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    public String getWebSite(){
        try {
            return (String)mejb_.getAttribute(j2eeDeployedObject_, "webSite");
        }
        catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    public Map getWebSiteBindings() {
        try {
            return (Map)mejb_.getAttribute(j2eeDeployedObject_, "webSiteBindings");
        }
        catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    public Map getWebBindings(String webSite) {
        try {
            return (Map)mejb_.invoke(j2eeDeployedObject_, "getWebBindings",
                new Object[] {webSite}, new String[] {"java.lang.String"});
        }
        catch (Exception e) {
            throw new JMXRuntimeException(e);
        }
    }

    public String getModuleName() {
        // Returns the "name" key, or null when the key is absent.
        return j2eeDeployedObject_.getKeyProperty("name");
    }

    /**
     * The module type is derived only from the j2eeType key, without any remote call.
     */
    public SharedModuleType getModuleType() {
        return SharedModuleTypeHelper.getSharedModuleTypeFromJ2eeType(
            j2eeDeployedObject_.getKeyProperty("j2eeType")
        );
    }
}
