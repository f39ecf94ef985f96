/*
 * Root of the configuration tree for an EJB jar, which can stand alone or sit under an application
 * root passed as rootParent. init picks an embedded or standalone module bean, builds it from the
 * root DOM node and registers it under orion-ejb-jar, pairing the standard ejb-jar path with it.
 * writeConfig emits an XML declaration and the tree's XML, and the getters name the descriptor
 * locations.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;

import org.w3c.dom.Node;

/**
 * This class represents all the deployment descriptors in an ejb jar file
 */
public class EjbDepXml extends ConfigBeanRootNode
{
    public EjbDepXml(String moduleId,
		     DDBean stdBean,
		     DeplManager mgr,
		     ConfigBeanRootNode rootParent)
	throws ConfigurationException
    {
	super(moduleId, stdBean, mgr, rootParent);
    }

    public EjbDepXml(String moduleId,
		     Node node,
		     DeplManager mgr,
		     ConfigBeanRootNode  rootParent)
	throws ConfigurationException
    {
	super(moduleId, null, node, mgr, rootParent);
    }

    public boolean writeConfig(PrintWriter out)
	throws ExtendedRuntimeException
    {
        boolean ret = false;

	// Output happens only when a module bean exists and saving is not turned off; the result
	// reports whether anything was written.
	if ((module_!=null) && !dontSaveConfiguration())
	{
	    out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	    writeXML(out, "");
            ret = true;
        }
        return(ret);
    }

    public String getDepXmlPath()
    {
        return("META-INF/orion-ejb-jar.xml");
    }

    public String getOracleDepXmlPath()
    {
        return("META-INF/oracle-ejb-jar.xml");
    }

    public String getDeploymentPlanPath()
    {
        // Prefixed with the module id, so a module "app.jar" gives
        // "app.jar/META-INF/orion-ejb-jar.xml".
        return(getModuleId() + "/" + getDepXmlPath());
    }

    public String getDeploymentPlanModuleType()
    {
	return("ejb");
    }

    public void init() throws ConfigurationException
    {
	setXpath("/");
	setXpaths(new String[] {"ejb-jar"});
	setConfigXpaths(new String[] {"orion-ejb-jar"});

	// The choice between the embedded and standalone bean classes rests on isEmbedded; both are
	// built from the same root node.
	if (isEmbedded())
	{
	    module_ = new EjbModuleEmbConfigBean(this, getNode());
	}
	else
	{
	    module_ = new EjbModuleSAConfigBean(this, getNode());
	}
	Vector v = new Vector(1);
	v.add(module_);
	recordXpathForBeans("orion-ejb-jar", v);
    }
}
