package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;

import org.w3c.dom.Node;

/**
 * This provides the top level class (Application Client spec level)
 * for dealing with the orion-application-client.xml DD and the
 * Orion vendor-specific Config bean interface.
 *
 */
public class CarDepXml extends ConfigBeanRootNode
{


    /**
     * Constructor of CarDepXml
     *
     * @param  moduleId         the id used to check for existance in the bean.
     * @param  stdBean          the standard bean used the check for module id existance.
     * @param  mgr              the main deployer manager.
     * @param  rootParent       the root parent. null if this is the root.
     */
    public CarDepXml(String moduleId, DDBean stdBean, DeplManager mgr, ConfigBeanRootNode rootParent) throws ConfigurationException
    {
        super(moduleId, stdBean, mgr, rootParent);
    }


    /**
     * Constructor of CarDepXml
     *
     * @param  moduleId         the id used to check for existance in the bean.
     * @param  node      the xml bean node.
     * @param  mgr              the main deployer manager.
     * @param  rootParent       the root parent. null if this is the root.
     */
    public CarDepXml(String moduleId, Node node, DeplManager mgr, ConfigBeanRootNode rootParent) throws ConfigurationException
    {
        // This form starts from an existing XML node instead of a standard bean. The null is
        // passed through to ConfigBeanRootNode unchanged.
        super(moduleId, null, node, mgr, rootParent);
    }


    /**
     *  Write the "orion-application-client.xml" file to the printwriter.
     *  @param out  returns the xml data
     *         @return true if anything was actually written.
     */
    @Override
	public boolean writeConfig(PrintWriter out) throws ExtendedRuntimeException
    {
        boolean ret = false;
                // Nothing is written when no module bean exists or dontSaveConfiguration() is
                // true. The return value tells the caller whether out received a document.
                if (module_ != null && !dontSaveConfiguration())
        {
            // The XML declaration is written here, so writeXML starts directly at the root element
            // with empty indentation.
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            writeXML(out, "");

            ret = true;
        }
        return ret;
    }


   /**
     * Returns the deployment plan XML path for a deployment plan archive.
     *
     * @return  the dep xml path within the deployment plan.
     */
    @Override
	public String getDepXmlPath()
    {
        return "META-INF/orion-application-client.xml";
    }


   /**
     * Returns the Oracle specific deployment plan XML path for a deployment plan archive.
     *
     * @return  the Oracle specific dep xml path within the deployment plan.
     */
    @Override
	public String getOracleDepXmlPath()
    {
        return "META-INF/oracle-application-client.xml";
    }


   /**
     * Returns the deployment plan XML path for a deployment plan archive.
     *
     * @return  the dep xml path within the deployment plan.
     */
    @Override
	public String getDeploymentPlanPath()
    {
        // For example, module id "client1" gives "client1/META-INF/orion-application-client.xml".
        return getModuleId() + "/" + getDepXmlPath();
    }


 /**
     * Returns the deployment plan module type.
     *
     * @return  the module type string.
     */
    @Override
	public String getDeploymentPlanModuleType()
    {
        return "application-client";
    }


   /**
     * Set the ConfigBeanNode XPath, build xpath/bean hashset.
     *
     */
    @Override
	public void init() throws ConfigurationException
    {
        // The standard descriptor root is application-client and the vendor root is
        // orion-application-client. The module bean is recorded under the vendor xpath.
        setXpath("/");

        String[] xpaths = {"application-client"};
        setXpaths(xpaths);

        String[] configXpaths = {"orion-application-client"};
        setConfigXpaths(configXpaths);

        Vector v = new java.util.Vector(1);

         if (getNode() != null)
        {
                // Embedded or standalone decides the bean class. Without a node, an empty bean of
                // that same class is created.
                if (isEmbedded())
                    module_ = new CarModuleEmbConfigBean(this,  getNode());
            else
                    module_ = new CarModuleSAConfigBean(this,  getNode());
        }
        else
            if (isEmbedded())
                    module_ = new CarModuleEmbConfigBean(this,  null);
            else
                    module_ = new CarModuleSAConfigBean(this,  null);

        // module_ is always set by this point, so the vendor xpath maps to exactly one bean.
        v.add(module_);
        recordXpathForBeans("orion-application-client",  v);
    }
}
