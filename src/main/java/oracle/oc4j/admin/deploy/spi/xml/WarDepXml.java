/*
 * The root of a web module's orion-web.xml deployment descriptor. init() chooses the module bean
 * type: an embedded bean when isEmbedded() is true, otherwise a standalone bean. The context-root
 * and web-site-binding methods pass through to that bean when it has a suitable type, and
 * otherwise fall back or do nothing. writeConfig serialises the bean, and the path methods give
 * the descriptor's location in the archive and in the deployment plan.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;

import org.w3c.dom.Node;

public class WarDepXml extends ConfigBeanRootNode {
    //
    // Constructor
    //
    public WarDepXml(String moduleId, DDBean stdBean, DeplManager mgr, ConfigBeanRootNode rootParent)
        throws ConfigurationException {
        super(moduleId, stdBean, mgr, rootParent);
    }

    public WarDepXml(String moduleId, Node node, DeplManager mgr, ConfigBeanRootNode rootParent)
        throws ConfigurationException {
        // The cast selects the superclass constructor that takes a DOM node rather than the one
        // that takes only a DDBean.
        super(moduleId, (DDBean)null, node, mgr, rootParent);
    }

    public void
    setContextRoot(String contextRoot)
        throws ConfigurationException {
        // If module_ is not a WarModuleConfigBean, the new context root is silently dropped.
        if ((module_ != null) && (module_ instanceof WarModuleConfigBean)) {
            ((WarModuleConfigBean)module_).setContextRoot(contextRoot);
        }
    }

    public String
    getContextRoot() {
        // Without a suitable module bean, the value comes from defaultContextRoot(), which is ""
        // in that case.
        if ((module_ != null) && (module_ instanceof WarModuleConfigBean)) {
            return ((WarModuleConfigBean)module_).getContextRoot();
        }
        return defaultContextRoot();
    }

    public String
    defaultContextRoot() {
        if ((module_ != null) && (module_ instanceof WarModuleConfigBean)) {
            return ((WarModuleConfigBean)module_).defaultContextRoot();
        }
        return "";
    }

    public void setWebSiteBindingNames(Hashtable webSiteBindingNames) {
	// The superclass stores the names first, so a standalone bean's initWebSiteBindings can read
	// them. Embedded beans are not re-initialised.
	super.setWebSiteBindingNames(webSiteBindingNames);
	if ((module_ != null) && (module_ instanceof WarModuleSAConfigBean)) {
	    ((WarModuleSAConfigBean)module_).initWebSiteBindings();
	}
    }

    /**
     * Write deployment descriptor file to the specified writer
     */
    public boolean
    writeConfig(PrintWriter out) 
        throws ExtendedRuntimeException {
        boolean ret = false;

        // Returns false without writing when there is no module bean or when saving is suppressed.
        if ((module_ != null)  && !dontSaveConfiguration()) {
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            writeXML(out, "");

            ret = true;
        }
        return ret;
    }

    /**
     * Get deployement descriptor file xpath in the archive file
     */
    public String 
    getDepXmlPath(){
	return "WEB-INF/orion-web.xml";
    }
    
    public String 
    getOracleDepXmlPath(){
	return "WEB-INF/oracle-web.xml";
    }
    /**
     * Get the path in the deployment path for this deployment descriptor
     */
    public String
    getDeploymentPlanPath() {
	// The module id "." means the descriptor sits at the plan's top level. For example, "shop.war"
	// gives "shop.war/WEB-INF/orion-web.xml".
	if (".".equals(getModuleId())) {
	    return getDepXmlPath();
	} else {
	    return getModuleId() + "/" + getDepXmlPath();
	}
    }

    public String getDeploymentPlanModuleType() {
	return "web";
    }

    //
    // Init the bean from the XML data
    //
    public void
    init()
        throws ConfigurationException {
	setXpath("/");
	String [] xpaths = {"web-app"};
	setXpaths(xpaths);
	String [] configXpaths = {"orion-web-app"}; 
	setConfigXpaths(configXpaths);

	Vector beans = new Vector(1);

	// The embedded bean is used when the web module sits inside an application, and the standalone
	// bean otherwise. The node, possibly null, is passed through unchanged.
	if (getNode() != null) {
	    if(isEmbedded()) {
                module_ = new WarModuleEmbConfigBean(this, getNode());
            } else {
                module_ = new WarModuleSAConfigBean(this, getNode());
            } 
	}
	else {
	    if(isEmbedded()) {
                module_ = new WarModuleEmbConfigBean(this, null);
            } else {
                module_ = new WarModuleSAConfigBean(this, null);
            } 
	}
	beans.add(module_);
	// The chosen bean is registered under the root element name orion-web-app.
	recordXpathForBeans("orion-web-app", beans);
    }
}
