/*
 * Exposes application-level settings on a client module configuration bean by forwarding every
 * accessor to the object returned by determineRoot(), so the values are stored on that object
 * rather than on this bean. The manageVersion and applicationStripe setters read the old value
 * from that object, write the new one, and then fire a property change on this bean; the other
 * setters fire nothing here. getPropertyDoc supplies localized help text for two of the properties
 * and falls back to the inherited lookup for all the rest.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;

import org.w3c.dom.Node;

public class CarModuleSAConfigBean extends CarModuleConfigBean
{
  public CarModuleSAConfigBean(DDBean stdBean, ConfigBeanNode parent,
                               Node beanNode)
    throws ConfigurationException
  {
    super(stdBean, parent, beanNode);
  }

  public CarModuleSAConfigBean(ConfigBeanNode parent,
                               Node beanNode)
    throws ConfigurationException
  {
    this(null, parent, beanNode);
  }

  public void setApplicationId(String id)
    throws ConfigurationException
  {
    determineRoot().setApplicationId(id);
  }

  public String getApplicationId()
  {
    return determineRoot().getApplicationId();
  }

  public String defaultApplicationId()
  {
    return determineRoot().getApplicationId();
  }

  public void setParentApp(AppType pa)
    throws ConfigurationException
  {
    determineRoot().setParentApp(pa);
  }

  public AppType getParentApp()
  {
    return determineRoot().getParentApp();
  }

  public AppType defaultParentApp()
  {
    // Unlike the other accessors, the default parent app is a fresh AppType built on this bean,
    // not a value taken from the root object.
    return new AppType(this);
  }

  public void setManageVersion(BooleanType mv)
	 throws ConfigurationException
  {
	  // The old value must be captured before the root is updated, otherwise the change event
	  // would report the new value as both old and new.
	  BooleanType oldval = determineRoot().getManageVersion();
	  determineRoot().setManageVersion(mv);
	  firePropertyChange("manageVersion", oldval, mv);
  }

  public BooleanType getManageVersion()
  {
	  return determineRoot().getManageVersion();
  }

  public BooleanType defaultManageVersion()
  {
	  return determineRoot().defaultManageVersion();
  }

  public void setApplicationStripe(String appst)
	 throws ConfigurationException
  {
	  String oldval = determineRoot().getApplicationStripe();
	  determineRoot().setApplicationStripe(appst);
	  firePropertyChange("applicationStripe", oldval, appst);
  }

  public String getApplicationStripe()
  {
	  return determineRoot().getApplicationStripe();
  }

  public String defaultApplicationStripe()
  {
	  return determineRoot().getApplicationStripe();
  }

  public JpsConfigType getJpsConfig() {
    return this.determineRoot().getJpsConfig();
  }

  public void setJpsConfig(JpsConfigType jpsConfig) throws ConfigurationException {
    this.determineRoot().setJpsConfig(jpsConfig);
  }

  public JpsConfigType defaultJpsConfig() {
    return this.determineRoot().defaultJpsConfig();
  }

  public void addJpsConfig() throws ConfigurationException {
    this.determineRoot().addJpsConfig();
  }

  public void removeJpsConfig() throws ConfigurationException {
    this.determineRoot().removeJpsConfig();
  }

  public JpsDeployOptionsType getJpsDeployOptions() {
    return this.determineRoot().getJpsDeployOptions();
  }

  public void setJpsDeployOptions(JpsDeployOptionsType jpsDeployOptions) throws ConfigurationException {
    this.determineRoot().setJpsDeployOptions(jpsDeployOptions);
  }

  public JpsDeployOptionsType defaultJpsDeployOptions() {
    return this.determineRoot().defaultJpsDeployOptions();
  }

  public void addJpsDeployOptions() throws ConfigurationException {
    this.determineRoot().addJpsDeployOptions();
  }

  public void removeJpsDeployOptions() throws ConfigurationException {
    this.determineRoot().removeJpsDeployOptions();
  }

  public String getPropertyDoc(String propertyName)
  {
    // A null name skips both checks and goes straight to the inherited lookup; for example
    // "parentApp" returns the DeploymentMessages entry stored under that same key.
    if ( propertyName != null) {
      if (propertyName.equals("applicationId"))
        return FormattingResourceBundle.DeploymentMessages.
          getString("applicationId");
      else if (propertyName.equals("parentApp"))
        return FormattingResourceBundle.DeploymentMessages.
          getString("parentApp");
    }

    return super.getPropertyDoc(propertyName);
  }


}
