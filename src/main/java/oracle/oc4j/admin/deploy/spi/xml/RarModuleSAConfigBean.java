package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

import org.w3c.dom.Node;

/**
 * The config bean wrapper for the root of a rar module standalone deployment plan.
 */
public class RarModuleSAConfigBean extends RarModuleConfigBean {

    /**
     * Constructs a config bean wrapper of the given root element of a deployment plan for 
     * a given standard deployment descriptor.
     * @param stdBean the standard deployment descriptor bean
     * @param parent the parent config bean node
     * @param node the root element node
     */
    public RarModuleSAConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) {
        // stdBean may be null; see the two-argument constructor.
        super(stdBean, parent, node);
    }
    
    /**
     * Constructs a config bean wrapper of the given root element of a deployment plan
     * without a standard deployment descriptor.
     * @param parent the parent config bean node
     * @param node the root element node
     */
    public RarModuleSAConfigBean(ConfigBeanNode parent, Node node) {
        // Used for a deployment plan with no standard deployment descriptor.
        this(null, parent, node);
    }
    
    /**
     * Sets the applicationId
     * @param applicationId the application ID
     */
    public void setApplicationId(String applicationId) throws ConfigurationException {
        // Every property of this bean is read from and written to the object returned by
        // determineRoot(). Nothing is stored in this wrapper.
        determineRoot().setApplicationId(applicationId);
    }

    /**
     * Gets the application ID
     * @return the application ID
     */
    public String getApplicationId() {
        return determineRoot().getApplicationId();
    }

    /**
     * Gets the default application ID
     * @return the default application ID
     */
    public String defaultApplicationId() {
        // Returns the value currently stored on the root, the same value getApplicationId returns.
        return determineRoot().getApplicationId();
    }
    
    /**
     * Sets the parent application type
     * @param parentApp the parent application type
     */
    public void setParentApp(AppType parentApp) throws ConfigurationException {
        determineRoot().setParentApp(parentApp);
    }

    /**
     * Gets the parent application type
     * @return the parent application type
     */
    public AppType getParentApp() {
        return determineRoot().getParentApp();
    }

    /**
     * Gets the default parent application type
     * @return the default parent application type
     */
    public AppType defaultParentApp() {
        // Unlike the other defaults, this one is not taken from the root. It is a new AppType
        // owned by this bean.
        return new AppType(this);
    }

    /**
     * Sets manage version flag.
     * @param manageVersion flag
     */
    public void setManageVersion(BooleanType manageVersion) throws ConfigurationException {
        // The old value is read before the root changes, so the event carries the previous value.
        // The application id and parent app setters fire no event.
        BooleanType oldValue = determineRoot().getManageVersion();
        determineRoot().setManageVersion(manageVersion);
        firePropertyChange("manageVersion", oldValue, manageVersion);
    }
    
    /**
     * Get manage version flag
     * @return flag
     */
    public BooleanType getManageVersion() {
        return determineRoot().getManageVersion();
    }
    
    public BooleanType defaultManageVersion() {
        return determineRoot().defaultManageVersion();
    }

    /**
     * Sets the application stripe name for security.
     * @param applicationStripe
     */
    public void setApplicationStripe(String applicationStripe) throws ConfigurationException {
        // The old value is captured before the set, so listeners see the previous stripe.
        String oldValue = determineRoot().getApplicationStripe();
        determineRoot().setApplicationStripe(applicationStripe);
        firePropertyChange("applicationStripe", oldValue, applicationStripe);
    }
    
    /**
     * Gets the application stripe
     * @return the application stripe
     */
    public String getApplicationStripe() {
        return determineRoot().getApplicationStripe();
    }

    public String defaultApplicationStripe() {
        // Returns the stripe currently set on the root, not a separate default.
        return determineRoot().getApplicationStripe();
    }

    /**
     * Get the jps config bean
     * @return the jps config bean
     */
    public JpsConfigType getJpsConfig() {
        return determineRoot().getJpsConfig();
    }
    
    /**
     * Set the jps config bean
     * 
     * @param jpsConfig new jps config bean
     */
    public void setJpsConfig(JpsConfigType jpsConfig) throws ConfigurationException {
        determineRoot().setJpsConfig(jpsConfig);
    }

    /**
     * Get the default jps config bean
     * @return the default jps config bean
     */
    public JpsConfigType defaultJpsConfig() {
        return determineRoot().defaultJpsConfig();
    }
    
    /**
     * Add a new jps config bean
     */
    public void addJpsConfig() throws ConfigurationException {
        determineRoot().addJpsConfig();
    }
    
    public void removeJpsConfig() throws ConfigurationException {
        determineRoot().removeJpsConfig();
    }

    /**
     * Get the jps deploy options bean
     * @return the jps deploy options bean
     */
    public JpsDeployOptionsType getJpsDeployOptions() {
        return determineRoot().getJpsDeployOptions();
    }
    
    /**
     * Set the jps deploy options bean
     * 
     * @param jpsDeployOptions new jps deploy options bean
     */
    public void setJpsDeployOptions(JpsDeployOptionsType jpsDeployOptions) throws ConfigurationException {
        determineRoot().setJpsDeployOptions(jpsDeployOptions);
    }

    /**
     * Get the default jps deploy options bean
     * @return the default jps deploy options bean
     */
    public JpsDeployOptionsType defaultJpsDeployOptions() {
        return determineRoot().defaultJpsDeployOptions();
    }
    
    /**
     * Add a new jps deploy options bean
     */
    public void addJpsDeployOptions() throws ConfigurationException {
        determineRoot().addJpsDeployOptions();
    }
    
    public void removeJpsDeployOptions() throws ConfigurationException {
        determineRoot().removeJpsDeployOptions();
    }
    
    /**
     * Return the javadocs for the given property
     */
    public String getPropertyDoc(String propertyName) {
        // Only applicationId and parentApp have docs here. A null name and every other property
        // fall through to the superclass.
        if (propertyName != null) {
            if (propertyName.equals("applicationId")) {

                return FormattingResourceBundle.DeploymentMessages.getString("applicationId");
            }

            if (propertyName.equals("parentApp")) {

                return FormattingResourceBundle.DeploymentMessages.getString("parentApp");
            }
        }

        return super.getPropertyDoc(propertyName);
    }
}
