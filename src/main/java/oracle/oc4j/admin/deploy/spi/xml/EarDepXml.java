/*
 * Root of the configuration tree for an application archive. init builds one ApplicationConfigBean
 * from the root DOM node and registers it under orion-application, pairing the standard
 * application path with that config path. writeConfig emits an XML declaration followed by the
 * tree's XML. The path getters give where each descriptor lives inside the archive.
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
 * This class represents all the deployment descriptors in an ".ear" file
 */
public class EarDepXml extends ConfigBeanRootNode
{
    public EarDepXml(String moduleId, DDBean stdBean, DeplManager mgr)
	throws ConfigurationException
    {
	super(moduleId, stdBean, mgr, null);
    }

    public EarDepXml(String moduleId, Node node, DeplManager mgr)
	throws ConfigurationException
    {
	super(moduleId, null, node, mgr, null);
    }

    public boolean writeConfig(PrintWriter out)
	throws ExtendedRuntimeException
    {
        boolean ret = false;
	// Nothing is written when no module bean exists or saving is turned off; the return value
	// tells the caller whether any output was produced.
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
        return("META-INF/orion-application.xml");
    }

    public String getOracleDepXmlPath()
    {
        return("META-INF/oracle-application.xml");
    }

    public String getDeploymentPlanPath()
    {
        // The plan path is the descriptor path itself, with no module-id prefix, unlike the EJB
        // root.
        return(getDepXmlPath());
    }

    public String getDeploymentPlanModuleType()
    {
	return("application");
    }

    public String getJaznDataPath()
    {
	return("META-INF/jazn-data.xml");
    }

    public void init() throws ConfigurationException
    {
	setXpath("/");
	setXpaths(new String[] {"application"});
	setConfigXpaths(new String[] {"orion-application"});

	Vector v = new Vector(1);
	// module_ is what writeConfig checks, so it must be set here before any write.
	module_ = new ApplicationConfigBean(this, getNode());
	v.add(module_);
	recordXpathForBeans("orion-application", v);
    }
}
