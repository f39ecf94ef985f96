/*
 * The root of the web-services deployment descriptor (oracle-webservices) belongs to a module.
 * init() records the xpaths and creates one WebServicesConfigBean as module_, built from the DOM
 * node if one was given. writeConfig serialises that bean with an XML declaration in front. Two
 * path methods give where the file sits in the archive and in the deployment plan: the archive
 * location depends on whether the standard descriptor belongs to a WAR.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.shared.ModuleType;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.DeplManager;

import org.w3c.dom.Node;

public class WSDepXml extends ConfigBeanRootNode {
    //
    // Constructor
    //
    public WSDepXml(String moduleId, DDBean stdBean, DeplManager mgr, ConfigBeanRootNode rootParent)
        throws ConfigurationException {
        super(moduleId, stdBean, mgr, rootParent);
    }

    public WSDepXml(String moduleId, Node node, DeplManager mgr, ConfigBeanRootNode rootParent)
        throws ConfigurationException {
        // The cast selects the superclass constructor that takes a DOM node rather than the one
        // that takes only a DDBean.
        super(moduleId, (DDBean)null, node, mgr, rootParent);
    }

    /**
     * Write deployment descriptor file to the specified writer
     */
    public boolean
    writeConfig(PrintWriter out) 
	throws ExtendedRuntimeException {
	boolean ret = false;

        // Nothing is written, and false is returned, when init() has not created a module bean or
        // when saving is suppressed.
        if ((module_ != null) && !dontSaveConfiguration()) {
	    out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");	

	    writeXML(out, "");

	    ret = true;
	}
	return ret;
    }

    /**
     * Get deployment descriptor file xpath in the archive file
     */
    public String
    getDepXmlPath(){
        DDBean stdBean = fetchDDBean();
        if(stdBean != null) {
            // A WAR keeps the file under WEB-INF and any other module type under META-INF. With no
            // standard DDBean there is no archive path, so the method returns null.
            ModuleType moduleType = stdBean.getRoot().getType();
            if(moduleType.equals(ModuleType.WAR)) {
                return "WEB-INF/oracle-webservices.xml";
            }
            return "META-INF/oracle-webservices.xml";
        }
        return null;
    }

    /**
     * Get the path in the deployment path for this deployment descriptor
     */
    public String
    getDeploymentPlanPath() {
	// The module id ".:webservices" maps to the application id, so app1 gives
	// "app1/META-INF/oracle-webservices.xml".
	if(".:webservices".equals(getModuleId())) {
            return getApplicationId() + "/" + "META-INF/oracle-webservices.xml";
        } else {
            String moduleId = this.getModuleId();
            // Every ":webservices" is stripped. For example, "shop.war:webservices" for a WAR
            // gives "shop.war/WEB-INF/oracle-webservices.xml".
            moduleId = moduleId.replace(":webservices", "");
            return moduleId + "/" + getDepXmlPath();
	}
    }

    public String getDeploymentPlanModuleType() {
	return "webservices";
    }

    //
    // Init the bean from the XML data
    //
    public void
    init()
        throws ConfigurationException {
	setXpath("/");
	String [] xpaths = {"webservices"};
	setXpaths(xpaths);
	String [] configXpaths = {"oracle-webservices"}; 
	setConfigXpaths(configXpaths);

	Vector beans = new Vector(1);

	// Both branches pass the same value, since the else branch runs only when getNode() is null.
	if (getNode() != null) {
	    module_ = new WebServicesConfigBean(this, getNode());
	}
	else {
	    module_ = new WebServicesConfigBean(this, null);
	}
	beans.add(module_);
	// The single bean is registered under the descriptor's root element name.
	recordXpathForBeans("oracle-webservices", beans);
    }
}
