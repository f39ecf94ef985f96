/*
 * Root configuration node for a connector module's oc4j-ra.xml descriptor. init creates the single
 * oc4j-connector-factories bean, choosing the embedded or standalone bean class according to
 * isEmbedded, and records it under that xpath. writeConfig then emits an XML declaration followed
 * by the bean tree. Instances come from either a standard DDBean or a parsed DOM node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;

import org.w3c.dom.Node;

/**
 * RarDepXml
 *
 *
 */
public class RarDepXml extends ConfigBeanRootNode
{
	public RarDepXml( String moduleId, DDBean stdBean, DeplManager mgr, ConfigBeanRootNode rootParent )
	{
		super( moduleId, stdBean, mgr, rootParent );
	}

	public RarDepXml( String moduleId, Node node, DeplManager mgr, ConfigBeanRootNode rootParent  )
	{
		super( moduleId, null, node, mgr, rootParent );
	}

	/**
	 * Returns true only when something was written. With no module bean, or when saving is
	 * suppressed, nothing reaches out and false is returned.
	 */
	public boolean writeConfig( PrintWriter out ) throws ExtendedRuntimeException
	{
        boolean ret = false;
        if (module_ != null && !dontSaveConfiguration())
        {
            out.println( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" );
            writeXML(out, "");
            ret = true;
        }
        return ret;
    }

    public String getDepXmlPath()
    {
        return "META-INF/oc4j-ra.xml";
    }

    public String getOracleDepXmlPath()
    {
       return "META-INF/oracle-ra.xml";
    }

    /**
     * For example, module id "myRar" gives "myRar/META-INF/oc4j-ra.xml".
     */
    public String getDeploymentPlanPath()
    {
        return getModuleId() + '/' + getDepXmlPath();
    }

    public String getDeploymentPlanModuleType() {
        return "connector";
    }

	/**
	 * Initialization method. Processes the XML DOM and creates the corresponding bean objects.
	 */
	public void init()
	{
		setXpath( "/" );

		// The standard descriptor root is connector, and the configuration root written by this
		// class is oc4j-connector-factories.
		String[] xpaths = { "connector" };
		setXpaths( xpaths );

		String[] configXpaths = { "oc4j-connector-factories" };
		setConfigXpaths( configXpaths );

		Vector v = new Vector(1);

		// Both branches pick the same class for the same isEmbedded value; a null node yields an
		// empty bean rather than a parsed one.
		if ( getNode() != null )
		{
			if (isEmbedded())
				module_ = new RarModuleConfigBean(this, getNode());
			else
				module_ = new RarModuleSAConfigBean(this, getNode());
		} else {
			if (isEmbedded())
				module_ = new RarModuleConfigBean(this, null);
			else
				module_ = new RarModuleSAConfigBean(this, null);
		}

		v.add(module_);

		// The list always holds exactly one bean, the module_ just created.
		recordXpathForBeans("oc4j-connector-factories", v);
	}

}
