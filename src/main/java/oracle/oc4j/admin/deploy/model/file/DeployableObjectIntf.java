/*
 * Contract that the deployable archives and directories of this package fulfil on top of the
 * JSR-88 DeployableObject. It fixes the entry paths of each module kind's descriptors, and adds
 * methods to read entries as streams or files, parse an entry into an XML document, check and
 * fetch the standard descriptor root, and release resources. DeployableObjectImpl implements the
 * shared parts, and subclasses such as EarDir supply the type-specific entry name and root check.
 */
package oracle.oc4j.admin.deploy.model.file;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import javax.enterprise.deploy.model.DeployableObject;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.xml.parser.v2.XMLDocument;

public interface DeployableObjectIntf extends DeployableObject {
    /**
     * Each module kind has a standard descriptor entry plus vendor descriptor entries beside it,
     * all relative to the archive or directory root.
     */
    public static final String EAR_STD_XML_ENTRY   = "META-INF/application.xml";
    public static final String EAR_DEP_XML_ENTRY = "META-INF/orion-application.xml";
    public static final String ORACLE_EAR_DEP_XML_ENTRY = "META-INF/oracle-application.xml";
    public static final String DEPLOYMENT_PLAN_XML_ENTRY = "META-INF/oracle-deploy-plan.xml";
    public static final String ORACLE_ARCHIVE_XML_ENTRY = "META-INF/oracle-archive.xml";
    public static final String JPS_CONFIG_XML_ENTRY = "META-INF/jps-config.xml";
    public static final String EJB_STD_XML_ENTRY   = "META-INF/ejb-jar.xml";
    public static final String EJB_DEP_XML_ENTRY = "META-INF/orion-ejb-jar.xml";
    public static final String ORACLE_EJB_DEP_XML_ENTRY = "META-INF/oracle-ejb-jar.xml";
    public static final String WAR_STD_XML_ENTRY   = "WEB-INF/web.xml";
    public static final String WAR_DEP_XML_ENTRY = "WEB-INF/orion-web.xml";
    public static final String ORACLE_WAR_DEP_XML_ENTRY = "WEB-INF/oracle-web.xml";
    public static final String CAR_STD_XML_ENTRY   = "META-INF/application-client.xml";
    public static final String CAR_DEP_XML_ENTRY = "META-INF/orion-application-client.xml";
    public static final String ORACLE_CAR_DEP_XML_ENTRY = "META-INF/oracle-application-client.xml";
    public static final String RAR_STD_XML_ENTRY   = "META-INF/ra.xml";
    public static final String RAR_DEP_XML_ENTRY = "META-INF/oc4j-ra.xml";
    public static final String ORACLE_RAR_DEP_XML_ENTRY = "META-INF/oracle-ra.xml";
    /**
     * Web modules keep webservices.xml under WEB-INF and other modules under META-INF;
     * DeployableObjectImpl.getDDBeanRoot accepts the WEB-INF name only for WAR modules.
     */
    public static final String WS_STD_XML_ENTRY   = "META-INF/webservices.xml";
    public static final String WEB_WS_STD_XML_ENTRY = "WEB-INF/webservices.xml";
    public static final String WS_DEP_XML_ENTRY = "META-INF/oracle-webservices.xml";
    public static final String WEB_WS_DEP_XML_ENTRY = "WEB-INF/oracle-webservices.xml";
    public static final String EAR_JAZN_DATA_ENTRY = "META-INF/jazn-data.xml";
    public static final String MANIFEST_ENTRY    = "META-INF/MANIFEST.MF";
    /**
     * PERSISTENCE_XML is the bare file name; the three constants after it give the full entry
     * paths it can take in a jar or a web module.
     */
    public static final String PERSISTENCE_XML   = "persistence.xml";
    public static final String PERSISTENCE_XML_ENTRY             = "META-INF/persistence.xml";
    public static final String WEB_CLASSES_PERSISTENCE_XML_ENTRY = "WEB-INF/classes/META-INF/persistence.xml";
    public static final String WEB_INF_PERSISTENCE_XML_ENTRY     = "WEB-INF/persistence.xml";

    public File getEntryAsFile(String name) throws ExtendedRuntimeException;
    public InputStream getEntry(String name) throws ExtendedRuntimeException;
    public InputStream getEntry(String name, String ext) throws ExtendedRuntimeException;
    public Map<String, InputStream> findJarEntries(String name, String ext) throws ExtendedRuntimeException;
    public XMLDocument getXmlDocument(String entryName) throws ExtendedRuntimeException;
    public File getFile();
    /**
     * EarDir.close calls this on every module it created, including after a failed init.
     */
    public void close();
    /**
     * Decides whether a root node matches this module's type; setStdXml rejects any non-null root
     * that fails it.
     */
    public boolean checkStdXml(BeanRootNode stdXml);
    public String getStdXmlEntry();
    public BeanRootNode getStdXml();
    public String getWSStdXmlEntry();
}
