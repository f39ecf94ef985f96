/*
 * Holds the shared names for the deployment code. These are the JMX object names of the uploader,
 * deployer, notifier and process-control services, the notification type strings, the archive
 * entry paths, and the element, attribute and value strings of the deployment-plan XML.
 * DeploymentPlan and CredStore read and write their XML with these strings, so changing one
 * changes both what is parsed and what is written. The arrays near the end list the values allowed
 * for several attributes, and DeploymentPlan.setDeployableObjectType accepts only a member of
 * MODULE_TYPES.
 */
package oracle.oc4j.admin.jmx.shared.deploy;

import javax.management.ObjectName;

import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;

/**
 * Every field is public static final and is read as Constants.NAME by the deploy classes. Those
 * classes compare against these strings with equals, so matches are exact and case-sensitive.
 */
public class Constants {
    /**
     * MAS Services MBeans
     */
    public static final ObjectName MAS_UPLOADER_OBJECT_NAME = 
        ObjectNameFactory.create("OracleAS_Admin_Services:name=FileUploaderService");

    /**
     * The oc4j and ias uploader and deployer names share the key pattern
     * service=<kind>,scope=local and differ only in their domain, while the MAS names use a single
     * name key instead.
     */
    public static final ObjectName OC4J_UPLOADER_OBJECT_NAME = 
        ObjectNameFactory.create("oc4j:service=uploader,scope=local");

    public static final ObjectName IAS_UPLOADER_OBJECT_NAME = 
        ObjectNameFactory.create("ias:service=uploader,scope=local");

    public static final ObjectName MAS_DEPLOYER_OBJECT_NAME = 
        ObjectNameFactory.create("OracleAS_Admin_Services:name=DeploymentService");
    
    public static final ObjectName OC4J_DEPLOYER_OBJECT_NAME = 
        ObjectNameFactory.create("oc4j:service=deployer,scope=local");

    public static final ObjectName IAS_DEPLOYER_OBJECT_NAME = 
        ObjectNameFactory.create("ias:service=deployer,scope=local");
    
    public static final ObjectName MAS_NOTIFIER_OBJECT_NAME = 
        ObjectNameFactory.create("OracleAS_Admin_Server:name=OperationsMonitor");  
    
    /**
     * These notification type strings are plain Strings, not ObjectNames. The filter value shares
     * the AdminServer prefix with the three operation types below but has an extra Service
     * segment, so the two sets are not interchangeable.
     */
    public static final String MAS_NOTIFIER_FILTER = "AdminServer.Service.Operation.ProgressEvent";
    /**
     * The three operation types name the start, the intermediate progress and the completion of an
     * operation, and differ only in the segment after AdminServer.Operation.
     */
    public static final String MAS_OPERATION_STARTED = "AdminServer.Operation.Started";
    public static final String MAS_OPERATION_PROGRESS_EVENT = "AdminServer.Operation.ProgressEvent";
    public static final String MAS_OPERATION_COMPLETED = "AdminServer.Operation.Completed";
    
    /**
     * Uses the same domain and name-key form as the MAS uploader and deployer names above.
     */
    public static final ObjectName MAS_PROCESS_CONTROL_OBJECT_NAME = 
        ObjectNameFactory.create("OracleAS_Admin_Services:name=ProcessControlService");
    
    /**
     * Deployment Plan 
     */
     public static final String DEPL_PLAN_DATA_SOURCES_XML_ENTRY = "data-sources.xml";
     public static final String DEPL_PLAN_JAZN_DATA_XML_ENTRY = "jazn-data.xml";
     /**
      * Only this entry and the oracle-archive entry below carry a META-INF/ prefix; the other plan
      * entries are bare file names with no directory part.
      */
     public static final String DEPL_PLAN_JPS_CONFIG_XML_ENTRY = "META-INF/jps-config.xml";
     /**
      * Shares its base name with the ORACLE_DEPLOY_PLAN root element that DeploymentPlan writes.
      */
     public static final String DEPL_PLAN_ORACLE_DEPLOY_PLAN_XML_ENTRY = "oracle-deploy-plan.xml"; 
     public static final String DEPL_PLAN_APP_ARCHIVE_XML_ENTRY = "META-INF/oracle-archive.xml";
    
    /**
     * SCA module extension
     */
     public static final String SCA_MODULE_EXTENSION = ".jar";
     
     /**
      * A bare file name with no path. SCA_MODULE_EXTENSION above includes its leading dot, so it
      * can be joined directly to a base name.
      */
     public static final String COMPOSITE_XML_ENTRY = "composite.xml";
    
     /**
      * XML names and values for oracle-deploy-plan.xml
      */
     public static final String ADD_ADMIN_ROLES = "add-admin-roles";
     /**
      * These strings serve twice: as XML element and attribute names, such as application-name or
      * descriptors, and as allowed values, such as oc4j or full. Several repeat strings held in
      * the typed groups below; for example, OC4J and PLATFORM_TYPE_OC4J are both oc4j.
      */
     public static final String APPLICATION = "application";
     public static final String APPLICATION_CLIENT ="application-client";
     public static final String APPLICATION_CONFIG = "application-config";
     public static final String APPLICATION_NAME = "application-name";
     public static final String APPLICATION_STRIPE = "application-stripe";
     public static final String ARCHIVE_TYPE = "archive-type";
     public static final String BACKWARD_COMPATIBLE = "backward-compatible";
     public static final String BIND_ALL_MODULES = "bind-all-modules";
     public static final String COMPATIBILITY = "compatibility";
     public static final String CONFIG_FILE = "config-file";
     public static final String CONTEXT_ROOT = "context-root";
     public static final String GENERATED = "generated";
     public static final String PROPERTIES = "properties";
     /**
      * Holds spaces and mixed case, as EXTERNAL_LDAP does. String.equals against it matches only
      * this exact spelling, so the same words in lower case would not be equal to it.
      */
     public static final String COREID_ACCESS = "COREid Access";
     public static final String CRED_STORE = "cred-store";
     public static final String CUSTOM = "Custom";
     public static final String DEPLOYABLE_OBJECT_TYPE = "deployable-object-type";
     public static final String DESCRIPTOR_PATH = "descriptor-path";
     public static final String DESCRIPTORS = "descriptors";
     public static final String EJB = "ejb";
     public static final String ENABLE_IIOP = "enable-IIOP";
     public static final String ENVIRONMENT_PROPERTIES = "environment-properties"; 
     public static final String EXTERNAL_LDAP = "External LDAP"; 
     public static final String FILE = "file";
     public static final String FULL = "full";
     public static final String ID = "id";
     public static final String IDENTITY_STORE = "identity-store";
     public static final String J2EE_MODULES = "j2ee-modules";
     public static final String JAVA2_POLICY = "java2-policy";
     public static final String JAZN_SOURCE = "jazn-source";
     public static final String JBOSS = "jboss";
     public static final String JPS_DEPLOY_OPTIONS = "jps-deploy-options";
     public static final String JVM_OPTIONS = "jvm-options";
     public static final String LDAP = "LDAP";
     public static final String MANAGE_VERSION = "manage-version";
     public static final String METADATA = "metadata";
     public static final String MODULE = "module";
     public static final String NAME = "name";
     public static final String NOT_COMPATIBLE = "not-compatible";
     /**
      * DeploymentPlan compares the platform of each parsed platform-specific and config-file entry
      * with this value to pick its oc4j shortcut entries.
      */
     public static final String OC4J = "oc4j";
     public static final String OC4J_OPTIONS = "oc4j-options";
     public static final String OHS = "ohs"; 
     public static final String OID = "oid"; 
     public static final String ORACLE_ARCHIVE = "oracle-archive";
     public static final String ORACLE_DEPLOY_PLAN = "oracle-deploy-plan";
     /**
      * DeploymentPlan.writeXML writes this file name as the value of the
      * xsi:noNamespaceSchemaLocation attribute on the plan root.
      */
     public static final String ORACLE_XSD_DEPLOY_PLAN_11_0 = "oracle-deploy-plan-11_0.xsd";
     public static final String PARENT_APP = "parent-app";
     public static final String PATCH = "patch";
     public static final String PATH = "path";
     public static final String PERSISTENCE = "persistence";
     public static final String PING_URL = "ping-url";
     public static final String PLATFORM = "platform";
     public static final String PLATFORM_SPECIFIC = "platform-specific";
     public static final String POLICY_MIGRATE = "policy-migrate";
     public static final String POLICY_STORE = "policy-store";
     public static final String PROCESS_DEPENDENCY = "process-dependency";
     public static final String PROCESS_ID = "process-id";
     public static final String PROCESS_MANAGEMENT_CONFIG = "process-management-config";
     public static final String PROPERTY = "property";
     public static final String CONNECTOR = "connector";
     public static final String REMOVE_ARCHIVE = "remove-archive";
     public static final String SCA = "sca";
     public static final String SITE = "site";
     public static final String START_PARAMETER = "start-parameter";
     public static final String STOP_PARAMETER = "stop-parameter";
     public static final String TYPE = "type";
     public static final String UNPROTECTED = "unprotected";
     public static final String UPGRADE = "upgrade";
     public static final String USE_LOCAL_STORE = "use-local-store";
     public static final String VALUE = "value";
     public static final String VERSION = "version";
     public static final String VERSION_COMPATIBLE = "version-compatible";
     public static final String WEB = "web";
     public static final String WEBCACHE = "WebCache";
     public static final String WEB_SITE = "web-site";
     public static final String WEB_SITES = "web-sites";
     public static final String WEBLOGIC = "weblogic";
     public static final String WEBSERVICES = "webservices";
     public static final String WEBSERVICES_CLIENT = "webservices-client";
     public static final String WEBSPHERE = "websphere";
     public static final String XML = "XML";
     /**
      * Together with XMLNS_XSI_VALUE, this emits the standard XML Schema instance namespace
      * declaration on the plan root, which binds the xsi prefix used by
      * XSI_NO_NAMESPACE_SCHEMA_LOCATION.
      */
     public static final String XMLNS_XSI = "xmlns:xsi";
     public static final String XMLNS_XSI_VALUE = "http://www.w3.org/2001/XMLSchema-instance";
     public static final String XSI_NO_NAMESPACE_SCHEMA_LOCATION  = "xsi:noNamespaceSchemaLocation";
        
     /**
      * Each jazn-source value equals the general constant of the same words above; for example,
      * JAZN_SOURCE_LDAP and LDAP are both LDAP. JAZN_SOURCES lists all five in this order.
      */
     public static final String JAZN_SOURCE_LDAP = "LDAP";
     public static final String JAZN_SOURCE_XML = "XML";
     public static final String JAZN_SOURCE_EXTERNAL_LDAP = "External LDAP";
     public static final String JAZN_SOURCE_CUSTOM = "Custom";
     public static final String JAZN_SOURCE_COREID_ACCESS = "COREid Access";
     public static final String[] JAZN_SOURCES = { JAZN_SOURCE_LDAP, 
                                                   JAZN_SOURCE_XML,  
                                                   JAZN_SOURCE_EXTERNAL_LDAP,
                                                   JAZN_SOURCE_CUSTOM, 
                                                   JAZN_SOURCE_COREID_ACCESS};
     
     /**
      * The platform names are lower case and equal OC4J, WEBLOGIC, WEBSPHERE and JBOSS above.
      * PLATFORM_TYPES lists all four.
      */
     public static final String PLATFORM_TYPE_OC4J = "oc4j";
     public static final String PLATFORM_TYPE_WEBLOGIC = "weblogic";
     public static final String PLATFORM_TYPE_WEBSPHERE = "websphere";
     public static final String PLATFORM_TYPE_JBOSS = "jboss";
     
     public static final String[] PLATFORM_TYPES = { PLATFORM_TYPE_OC4J,
                                                     PLATFORM_TYPE_WEBLOGIC,
                                                     PLATFORM_TYPE_WEBSPHERE,
                                                     PLATFORM_TYPE_JBOSS }; 

     /**
      * Each module type equals the element-name constant of the same word above, for example
      * MODULE_TYPE_EJB and EJB.
      */
     public static final String MODULE_TYPE_APPLICATION = "application";
     public static final String MODULE_TYPE_EJB = "ejb";
     public static final String MODULE_TYPE_WEB = "web";
     public static final String MODULE_TYPE_CONNECTOR = "connector";
     public static final String MODULE_TYPE_APPLICATION_CLIENT = "application-client";
     public static final String MODULE_TYPE_WEBSERVICES = "webservices";
     public static final String MODULE_TYPE_WEBSERVICES_CLIENT = "webservices-client";
     public static final String MODULE_TYPE_METADATA = "metadata";
     public static final String MODULE_TYPE_SCA = "sca";
     public static final String MODULE_TYPE_PERSISTENCE = "persistence";
     /**
      * This array is the whitelist for deployable-object-type.
      * DeploymentPlan.setDeployableObjectType scans it with equals and throws
      * IllegalArgumentException for any other value, so a new module type must be added both as a
      * constant and to this array. The order does not affect that check.
      */
     public static final String[] MODULE_TYPES = { MODULE_TYPE_APPLICATION,
                                                   MODULE_TYPE_EJB, 
                                                   MODULE_TYPE_WEB,
                                                   MODULE_TYPE_CONNECTOR,
                                                   MODULE_TYPE_APPLICATION_CLIENT,
                                                   MODULE_TYPE_WEBSERVICES,
                                                   MODULE_TYPE_WEBSERVICES_CLIENT,
                                                   MODULE_TYPE_METADATA,
                                                   MODULE_TYPE_SCA,
                                                   MODULE_TYPE_PERSISTENCE };
     
     /**
      * The process ids are upper or mixed case, unlike the lower-case OHS and OID constants above,
      * so those pairs do not compare equal. WEBCACHE above does equal PROCESS_ID_WEBCACHE.
      */
     public static final String PROCESS_ID_OC4J = "OC4J";
     public static final String PROCESS_ID_OHS = "OHS"; 
     public static final String PROCESS_ID_OID = "OID";
     public static final String PROCESS_ID_WEBCACHE = "WebCache";
     public static final String[] PROCESS_IDS = { PROCESS_ID_OC4J, 
                                                  PROCESS_ID_OHS, 
                                                  PROCESS_ID_OID,
                                                  PROCESS_ID_WEBCACHE};

     /**
      * Each archive type equals FULL, PATCH or UPGRADE above. ARCHIVE_TYPES lists them in the
      * order full, patch, upgrade.
      */
     public static final String ARCHIVE_TYPE_FULL = "full";
     public static final String ARCHIVE_TYPE_PATCH = "patch";
     public static final String ARCHIVE_TYPE_UPGRADE="upgrade";
     public static final String[] ARCHIVE_TYPES = { ARCHIVE_TYPE_FULL, ARCHIVE_TYPE_PATCH, ARCHIVE_TYPE_UPGRADE};
        
     /**
      * Each compatibility level equals the constant of the same name above, and COMPATIBILITIES
      * lists all three.
      */
     public static final String COMPATIBILITY_BACKWARD_COMPATIBLE = "backward-compatible";
     public static final String COMPATIBILITY_VERSION_COMPATIBLE = "version-compatible";
     public static final String COMPATIBILITY_NOT_COMPATIBLE = "not-compatible";
     public static final String[] COMPATIBILITIES = { COMPATIBILITY_BACKWARD_COMPATIBLE,
                                                      COMPATIBILITY_VERSION_COMPATIBLE,
                                                      COMPATIBILITY_NOT_COMPATIBLE};
}
