/*
 * A web module bean used when the module is deployed on its own. Application-level properties such
 * as application id, web-site binding, parent app, manage-version, application stripe, archive
 * removal and the JPS settings live on the root node, and each accessor here forwards to it. Every
 * call resolves the root again through determineRoot(), so nothing is cached on this bean. Only
 * the manage-version, application-stripe and remove-archive setters fire property-change events
 * from this bean. getPropertyDoc adds help text for four of these properties.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

import org.w3c.dom.Node;

public class WarModuleSAConfigBean extends WarModuleConfigBean {

    public
    WarModuleSAConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node)
        throws ConfigurationException {
	super(stdBean, parent, node);
    }

    public
    WarModuleSAConfigBean(ConfigBeanNode parent, Node node)
        throws ConfigurationException {
        this(null, parent, node);
    }

    public void
    setApplicationId(String applicationId)
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();

	app.setApplicationId(applicationId);
    }

    public String
    getApplicationId() {
	ConfigBeanRootNode app = determineRoot();

	return app.getApplicationId();
    }

    public String
    defaultApplicationId() {
	ConfigBeanRootNode app = determineRoot();

	// The default is whatever the root currently holds, not a fixed value, so the default always
	// equals the current application id.
	return app.getApplicationId();
    }

    public void
    setWebSiteBinding(WebSiteType webSiteBinding)
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();

	app.setWebSiteBinding(webSiteBinding);
    }

    public WebSiteType
    getWebSiteBinding() {
	ConfigBeanRootNode app = determineRoot();

	return app.getWebSiteBinding();
    }

    public WebSiteType
    defaultWebSiteBinding() {
	// Each call returns a new WebSiteType owned by this bean. Unlike the getter, it is not read
	// from the root.
	return new WebSiteType(this);
    }

    public void
    setParentApp(AppType parentApp)
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();

	app.setParentApp(parentApp);
    }

    public AppType
    getParentApp() {
	ConfigBeanRootNode app = determineRoot();

	return app.getParentApp();
    }

    public AppType
    defaultParentApp() {
	// Each call returns a new AppType owned by this bean rather than the root's value.
	return new AppType(this);
    }

    public void
    setManageVersion(BooleanType manageVersion)
        throws ConfigurationException {
	// The old value is read before the root changes, so the event carries the value the root held
	// before this call.
	BooleanType oldValue = determineRoot().getManageVersion();
	ConfigBeanRootNode app = determineRoot();

	app.setManageVersion(manageVersion);
	// The event is fired on this bean, not on the root, so listeners on the web module's bean see
	// the change.
	this.firePropertyChange("manageVersion", oldValue, manageVersion);
    }

    public BooleanType
    getManageVersion() {
	ConfigBeanRootNode app = determineRoot();

	return app.getManageVersion();
    }

    public BooleanType
    defaultManageVersion() {
	ConfigBeanRootNode app = determineRoot();

	// The default comes from the root's defaultManageVersion, not from its current value.
	return app.defaultManageVersion();
    }

    public void
    setApplicationStripe(String applicationStripe)
        throws ConfigurationException {
	// Capturing the old stripe first lets the event below report the change from the old stripe to
	// the new one.
	String oldValue = determineRoot().getApplicationStripe();
	ConfigBeanRootNode app = determineRoot();

	app.setApplicationStripe(applicationStripe);
	this.firePropertyChange("applicationStripe", oldValue, applicationStripe);
    }

    public String
    getApplicationStripe() {
	ConfigBeanRootNode app = determineRoot();

	return app.getApplicationStripe();
    }

    public String
    defaultApplicationStripe() {
	ConfigBeanRootNode app = determineRoot();

	// As with the application id, the default returns the root's current stripe.
	return app.getApplicationStripe();
    }

    public void
    setRemoveArchive(BooleanType removeArchive)
        throws ConfigurationException {
	// The previous value is taken from the root before the update, so the event below reports the
	// actual transition.
	BooleanType oldValue = determineRoot().getRemoveArchive();
	ConfigBeanRootNode app = determineRoot();

	app.setRemoveArchive(removeArchive);
	this.firePropertyChange("removeArchive", oldValue, removeArchive);
    }

    public BooleanType
    getRemoveArchive() {
	ConfigBeanRootNode app = determineRoot();

	return app.getRemoveArchive();
    }

    public BooleanType
    defaultRemoveArchive() {
	ConfigBeanRootNode app = determineRoot();

	return app.defaultRemoveArchive();
    }

    public JpsConfigType
    getJpsConfig() {
	ConfigBeanRootNode app = determineRoot();
        return app.getJpsConfig();
    }

    public void
    setJpsConfig(JpsConfigType jpsConfig)
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();
        app.setJpsConfig(jpsConfig);
    }

    public JpsConfigType
    defaultJpsConfig() {
	ConfigBeanRootNode app = determineRoot();
        return app.defaultJpsConfig();
    }

    public void
    addJpsConfig()
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();
        // Adding or removing the JPS configuration is done on the root, so the change applies at
        // application level.
        app.addJpsConfig();
    }
    
    public void
    removeJpsConfig()
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();
        app.removeJpsConfig();
    }
    
    public JpsDeployOptionsType
    getJpsDeployOptions() {
	ConfigBeanRootNode app = determineRoot();
        return app.getJpsDeployOptions();
    }

    public void
    setJpsDeployOptions(JpsDeployOptionsType jpsDeployOptions)
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();
        app.setJpsDeployOptions(jpsDeployOptions);
    }

    public JpsDeployOptionsType
    defaultJpsDeployOptions() {
	ConfigBeanRootNode app = determineRoot();
        return app.defaultJpsDeployOptions();
    }

    public void
    addJpsDeployOptions()
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();
        app.addJpsDeployOptions();
    }
    
    public void
    removeJpsDeployOptions()
        throws ConfigurationException {
	ConfigBeanRootNode app = determineRoot();
        app.removeJpsDeployOptions();
    }
    
    public String
    getPropertyDoc(String property) {
	// A null property, or a name other than these four, falls through to the superclass. Each of
	// the four names is also its key in the DeploymentMessages bundle.
	if (property != null) {
	    if (property.equals("applicationId")) {
		return FormattingResourceBundle.DeploymentMessages.getString("applicationId");
	    }
	    else if (property.equals("parentApp")) {
		return FormattingResourceBundle.DeploymentMessages.getString("parentApp");
	    }
	    else if (property.equals("webSiteBinding")) {
		return FormattingResourceBundle.DeploymentMessages.getString("webSiteBinding");
	    }
	    else if (property.equals("removeArchive")) {
		return FormattingResourceBundle.DeploymentMessages.getString("removeArchive");
            }
	}

	return super.getPropertyDoc(property);
    }
}
