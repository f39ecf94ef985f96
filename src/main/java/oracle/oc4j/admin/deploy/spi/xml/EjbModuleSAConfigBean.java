/*
 * Exposes the settings of a standalone EJB module's deployment configuration as bean properties.
 * Nearly every getter, setter, add and remove call is forwarded to the object returned by
 * determineRoot(), so this bean holds no values of its own. Only the manageVersion and
 * applicationStripe setters fire a property change event, reading the old value before they write.
 * Several default methods return the current value rather than a fixed one. getPropertyDoc
 * supplies help text for four of the properties and passes every other name to the superclass.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

import org.w3c.dom.Node;

/**
 * Both constructors declare ConfigurationException because the superclass constructor can throw
 * it. The two-argument form passes a null DDBean.
 */
public class EjbModuleSAConfigBean extends EjbModuleConfigBean {


    public EjbModuleSAConfigBean (DDBean stdBean, ConfigBeanNode parent, Node node) throws ConfigurationException {
        super(stdBean, parent, node);
    }

    public EjbModuleSAConfigBean (ConfigBeanNode parent, Node node) throws ConfigurationException {
        this(null, parent, node);
    }

    public void setApplicationId (String applicationId) throws ConfigurationException {
        determineRoot().setApplicationId(applicationId);
    }

    public String getApplicationId() {
        return determineRoot().getApplicationId();
    }

    /**
     * Returns the application id already stored on the root, so the "default" shown is whatever
     * value is currently set, or null if none is.
     */
    public String defaultApplicationId() {
        return determineRoot().getApplicationId();
    }


    public void setWebSiteBinding (WebSiteType webSiteBinding) throws ConfigurationException {
        determineRoot().setWebSiteBinding(webSiteBinding);
    }

    public WebSiteType getWebSiteBinding() {
        return determineRoot().getWebSiteBinding();
    }

    public WebSiteType defaultWebSiteBinding() {
        return determineRoot().getWebSiteBinding();
    }
    

    public void setParentApp (AppType parentApp) throws ConfigurationException {
        determineRoot().setParentApp(parentApp);
    }

    public AppType getParentApp() {
        return determineRoot().getParentApp();
    }

    /**
     * Unlike the other defaults, this builds a fresh AppType owned by this bean and does not read
     * the root. Each call returns a new instance.
     */
    public AppType defaultParentApp() {
        return new AppType(this);
    }

    public void setEnableIIOP (BooleanType enableIIOP) throws ConfigurationException {
        determineRoot().setEnableIIOP(enableIIOP);
    }

    public BooleanType getEnableIIOP() {
        return determineRoot().getEnableIIOP();
    }

    public BooleanType defaultEnableIIOP() {
            return determineRoot().defaultEnableIIOP();
    }

    /**
     * The old value is read before the write so listeners receive both values. For example, if the
     * old value is X and the new one is Y, the event carries "manageVersion", X and Y.
     */
    public void setManageVersion (BooleanType manageVersion) throws ConfigurationException {
        BooleanType oldValue = determineRoot().getManageVersion();
        determineRoot().setManageVersion(manageVersion);
        firePropertyChange("manageVersion", oldValue, manageVersion);
    }

    public BooleanType getManageVersion() {
        return determineRoot().getManageVersion();
    }
    
    public BooleanType defaultManageVersion() {
    	return determineRoot().defaultManageVersion();    	
    }
    
    /**
     * Follows the same pattern as setManageVersion: it reads the old value first, then writes
     * through to the root, then notifies listeners under the name "applicationStripe".
     */
    public void setApplicationStripe ( String applicationStripe ) throws ConfigurationException {
    	String oldValue = determineRoot().getApplicationStripe();
    	determineRoot().setApplicationStripe(applicationStripe);
    	firePropertyChange("applicationStripe", oldValue, applicationStripe);
    }

    public String getApplicationStripe() {
        return determineRoot().getApplicationStripe();
    }

    public String defaultApplicationStripe() {
    	return determineRoot().getApplicationStripe();
    }
    
    public JpsConfigType getJpsConfig () {
        return determineRoot().getJpsConfig();
    }

    public void setJpsConfig (JpsConfigType jpsConfig) throws ConfigurationException {
        determineRoot().setJpsConfig(jpsConfig);
    }

    public JpsConfigType defaultJpsConfig() {
        return determineRoot().defaultJpsConfig();
    }
    
    /**
     * Adding and removing the JPS config are both handled by the root. Afterwards getJpsConfig
     * reflects the root's state.
     */
    public void addJpsConfig() throws ConfigurationException {
        determineRoot().addJpsConfig();
    }

    public void removeJpsConfig() throws ConfigurationException {
        determineRoot().removeJpsConfig();
    }
    
    public JpsDeployOptionsType getJpsDeployOptions () {
        return determineRoot().getJpsDeployOptions();
    }

    public void setJpsDeployOptions (JpsDeployOptionsType jpsDeployOptions) throws ConfigurationException {
        determineRoot().setJpsDeployOptions(jpsDeployOptions);
    }

    public JpsDeployOptionsType defaultJpsDeployOptions() {
        return determineRoot().defaultJpsDeployOptions();
    }
    
    public void addJpsDeployOptions() throws ConfigurationException {
        determineRoot().addJpsDeployOptions();
    }

    public void removeJpsDeployOptions() throws ConfigurationException {
        determineRoot().removeJpsDeployOptions();
    }

    /**
     * For "applicationId", "enableIIOP", "parentApp" and "webSiteBinding", the text comes from the
     * deployment message bundle, using the property name itself as the key. A null name, or any
     * other name, is passed to the superclass lookup.
     */
    public String getPropertyDoc(String propertyName) {
        if (propertyName != null) {
            if (propertyName.equals("applicationId"))
                return FormattingResourceBundle.DeploymentMessages.getString("applicationId");
            else if (propertyName.equals("enableIIOP"))
                return FormattingResourceBundle.DeploymentMessages.getString("enableIIOP");
            else if (propertyName.equals("parentApp"))
                return FormattingResourceBundle.DeploymentMessages.getString("parentApp");
            else if (propertyName.equals("webSiteBinding"))
                return FormattingResourceBundle.DeploymentMessages.getString("webSiteBinding");
        }
        return super.getPropertyDoc(propertyName);
    }

}
