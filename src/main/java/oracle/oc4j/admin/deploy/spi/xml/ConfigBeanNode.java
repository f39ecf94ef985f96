package oracle.oc4j.admin.deploy.spi.xml;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.XpathEvent;
import javax.enterprise.deploy.spi.DConfigBean;
import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.exceptions.BeanNotFoundException;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.gui.DataEntryElement;
import oracle.oc4j.admin.deploy.gui.DataEntryElementFactory;
import oracle.oc4j.admin.deploy.gui.PropertyValidator;
import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.xml.XMLizable;
import oracle.oc4j.admin.deploy.spi.DeplManager;
import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;
import oracle.oc4j.admin.deploy.spi.plugin.OracleConfigBean;

import org.w3c.dom.Node;

/**
* Used as an intermediate Configurable Node.  It is important to have one spot
* to export all the interfaces from and this is it.   No JavaBean changes should
* be made in this class.  This is the base class of every node in deployment on
* OC4J.
*/
public abstract class ConfigBeanNode extends JavaBeanNode
		implements XMLizable, DConfigBean, OracleConfigBean, 
		PropertyValidator
{
	// The string-valued config types are edited through one registered editor.
	static {
		StringTypeBaseEditor.register();
	}


	/**
	* Convenience constructor with just the parent.
	* @param stdBean the underlying standard deployment bean
	* @param parent the parent of this node
	*/
	public ConfigBeanNode(DDBean stdBean, ConfigBeanNode parent) {
		this(stdBean, parent, null);
	}

	/**
	* Full Constructor including a DOM Node.
	* @param stdBean the underlying standard deployment bean
	* @param parent the parent of this node
	* @param node the DOM node when loading from XML
	*/
	public ConfigBeanNode(DDBean stdBean, ConfigBeanNode parent, Node node) {
		// Both the JavaBean parent and configParent_ start out as the same object. setParent keeps
		// them in step.
		super(parent,node);
		configParent_=parent;
		stdBean_=stdBean;
	}

	/**
	* DDBean Constructor with no parent set.
	* @param stdBean the underlying standard deployment bean
	*/
	public ConfigBeanNode(DDBean stdBean) {
		this(stdBean, (ConfigBeanNode)null,(Node)null);
	}

	/**
	* DOM constructor used when loading pre-existing XML.  Note that this method
	* does not have a parent attribute.
	* @param stdBean the underlying standard deployment bean
	* @param node the source DOM node
	*/
	public ConfigBeanNode(DDBean stdBean, Node node) {
		this(stdBean, (ConfigBeanNode)null,node);
	}

  /**
  * @param xpaths the xpaths for the parent
  */
  public void setXpaths(String[] xpaths)
  {
  	xpaths_=xpaths;
   }

  /**
   * @param configXpaths the config xpaths matching the xpaths by index
   */
  public void setConfigXpaths(String[] configXpaths)
  {
  	configXpaths_=configXpaths;
  }
  
	/**
	* @param parent overwrite the parent.
	*/
	public void setParent(ConfigBeanNode parent) {
		configParent_ = parent;
		super.setParent(parent);
	}

	/**
	Load the DD bean into the config bean
	*/
	public void putDDBean(DDBean bean)
	{
		stdBean_=bean;
	}

  /**
  * @return The underlying standard deployment bean.
  */
	public DDBean fetchDDBean() {
		return stdBean_;
	}

	/**
	* Create all the tables with this classes data elements.
	* @return all the data elements for this class.
	*/
	public DataEntryElement[] fetchAttributeElements() {
		// The elements are built on the first call and cached. Later changes to the bean's
		// properties do not rebuild them.
		if (attrElements_==null) {
		  attrElements_ = DataEntryElementFactory.createJavaBeanDataElements(this);
		}
		return attrElements_;
	}

	/**
	* Every instance has the chance to validate prior to having the data
	* loaded.  If the value is invalid then the sections data will not be
	* loaded.
	*/
	public boolean validatePropertyValue(String name, Object value) {
		return true;
	}

	/**
	* Access to the standard deployment.
	* @return the standard deployment bean
	*/
	public DDBean getDDBean() {
		return stdBean_;
	}

	/**
	* A key can be associated with each Deployment descriptor bean type.  This key
	* uniquely identifies an instance of the bean within the collection of beans.
	* This key is most commonly the name attribute but doesn't have to be.
	*/
	protected String key() {
		// Subclasses that have a key must override both key() and beanKey(). getDConfigBean calls
		// beanKey() on every existing child.
		throw new UnsupportedOperationException();
	}
  
	/**
	* @return the name of the deployment bean key.
	*/
	protected String keyName() {
		return "name";
	}  
  
  /**
  * Usually the key matches a field in the deployment descriptor.  This provides
  * the name of this field
  */
  protected String beanKey() {
	  return null;
  }

	/**
	* From the deployment descriptor xpath build the associated config node for
	* this bean element.  All xpaths that can appear in the DD must be added to this
	* list.
	*/
	protected DConfigBean buildChild(String xpath, DDBean bean, ConfigBeanNode parent, Node node)
		throws ConfigurationException {

		// Each xpath here must match an entry in some node's configXpaths_. Two xpaths map to the
		// security-role-mapping bean.
		if (xpath.equals("security-role-mapping")) {
			return new SecurityRoleMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("assembly-descriptor/security-role-mapping")) {
			return new SecurityRoleMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("enterprise-beans/session-deployment")) {
			return new SessionDeploymentConfigBean(bean, parent, node);
		} else if (xpath.equals("enterprise-beans/entity-deployment")) {
			return new EntityDeploymentConfigBean(bean, parent, node);
		} else if (xpath.equals("enterprise-beans/message-driven-deployment")) {
			return new MessageDrivenDeploymentConfigBean(bean, parent, node);			
		} else if (xpath.equals("resource-ref-mapping")) {
			return new ResourceRefMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("resource-env-ref-mapping")) {
			return new ResourceEnvRefMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("ejb-ref-mapping")) {
			return new EjbRefMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("env-entry-mapping")) {
			return new EnvEntryMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("context-param-mapping")) {
			return new ContextParamMappingType(bean, parent, node);
		} else if (xpath.equals("service-ref-mapping")) {
			return new ServiceRefMappingConfigBean(bean, parent, node);
		} else if (xpath.equals("webservice-description")) {
			return new WebServiceDescriptionConfigBean(bean, parent, node);
		} else if (xpath.equals("port-component")) {
			return new PortComponentConfigBean(bean, parent, node);
		} else if (xpath.equals("message-destination-ref-mapping")) {
			return new MessageDestinationRefMappingType(bean, parent, node);
		} else if (xpath.equals("assembly-descriptor/message-destination-mapping")) {
			return new MessageDestinationMappingType(bean, parent, node);
		} else {
			// Any xpath not listed here is rejected.
			throw new IllegalArgumentException(
				FormattingResourceBundle.DeploymentMessages.getString("getDConfigBeanArg",
				  new String[] { bean.getXpath(), stdBean_.getXpath() }));
		}
	} 

  /**
  * getDConfigBean is used during both file import to convert the standard bean
  * into the associated configuration bean.  It is also a convenience function
  * to return the instance of the config bean associated with the standard bean
  * that has already been created.
  */
	public DConfigBean getDConfigBean(DDBean bean) throws ConfigurationException {
		// If xpaths_ is null or empty, found stays -1 and every bean is rejected.
		int found = -1;
		if (xpaths_==null) {
		} else {
			// try to match the xpath
			for (int n=0; n<xpaths_.length; n++) {
				// A match needs the full path. For example, if stdBean_ has xpath /ejb-jar and the
				// entry is enterprise-beans/session, the bean's xpath must be
				// /ejb-jar/enterprise-beans/session. The first matching entry wins.
				if (bean.getXpath().equals(stdBean_.getXpath()+"/"+xpaths_[n])) {
					found=n;
					break;
				}
			}
		}
		
		if (found<0) {
			throw new ExtendedConfigurationException(
				FormattingResourceBundle.DeploymentMessages.getString("getDConfigBeanArg",
					new String[] {bean.getXpath(),stdBean_.getXpath(),}));
		}

		// configXpaths_ must run parallel to xpaths_, index for index. A shorter array throws
		// here, before the try block.
		String configXpath = configXpaths_[found];
		
		try {
			Vector childMaps = getChildBean(configXpath);
			if (childMaps==null) {
				throw new ExtendedConfigurationException(
					FormattingResourceBundle.DeploymentMessages.getString("missingDConfigBean",
						new String[] {bean.getText(),configXpath,}));
			}
			ConfigBeanNode configBean;

			// check to see the bean isn't already configured
			for (int n=0; n<childMaps.size(); n++) {
				configBean=(ConfigBeanNode)childMaps.elementAt(n);
				// some beans do not have a key field
				if ((configBean.beanKey()==null) || configBean.beanKey().equals("")) {
					continue;
				}
	
				if (configBean.key()==null) {
					throw new ExtendedConfigurationException(
						FormattingResourceBundle.DeploymentMessages.getString("missingDeploymentAttribute",
							new String[] {configXpath,configBean.keyName()}));
				}
				// Only the first text value of the DD bean's key field is compared. An existing
				// child gets this DDBean only if it has none yet.
				if (configBean.key().equals(bean.getText(configBean.beanKey())[0])) {
					if (configBean.fetchDDBean()==null) {
						configBean.putDDBean(bean);
					}
					return configBean;
				}
			}
	
			// build the configuration bean and add it to the list
			DConfigBean configBean1 = buildChild(configXpath,bean, this, null);
			// The new child is added to the vector returned by getChildBean, so a later call with
			// the same key finds it.
			childMaps.add(configBean1);
			return configBean1;
		} catch (Throwable t) {
			// Every failure in the block is wrapped, including the configuration exceptions thrown
			// inside it.
			throw new ExtendedConfigurationException(t);
		}
	}
	
	protected ConfigBeanNode getConfigParent() {
  	return configParent_;
  }
  
	
	public String[] getXpaths() {
		return xpaths_;
	}
	
	/**
	* Removes the specified configuration bean from a list of subordinate beans
	* bearing in mind that this object is a list container bean, and the specified
	* configuration bean is a member of the list being maintained by this list
	* container bean.
	* @param bean the bean to be removed
	*/
	public void removeDConfigBean(DConfigBean bean) throws BeanNotFoundException {
		if (bean instanceof ConfigBeanNode) {
			ConfigBeanNode removedBean = (ConfigBeanNode)bean;
			// Siblings are looked up by the removed bean's own xpath. Only the first element equal
			// to it is removed.
			Vector v = getChildBean(removedBean.getXpath());
			if (v!=null) {
				for (int n=0; n<v.size(); n++) {
					Object obj = v.elementAt(n);
					if (obj instanceof DConfigBean) {
						DConfigBean configBean = (DConfigBean)obj;
						if (((Object)configBean).equals(bean)) {
							v.removeElementAt(n);
							return;
						}
					}
				}
			}
		}
		// This is reached when the bean is not a ConfigBeanNode or no equal element is found.
		throw new BeanNotFoundException(
			FormattingResourceBundle.DeploymentMessages.getString("noDConfigBean"));
	}

	public void notifyDDChange(XpathEvent event) {
	}

	/**
	* Gets the ProprietaryTargetModuleID for the application with the input name.
	*
	* @param appName the name of the application.
	*/
	public ProprietaryTargetModuleID getProprietaryTargetModuleID(String appName) {
		ProprietaryTargetModuleID proprietaryTargetModuleID = null;
		if (determineRoot()!=null) {
			DeplManager mgr = determineRoot().getDeploymentManager();
			// The result is null when there is no root, no connected manager, or no target.
			if ((mgr==null) || !mgr.isConnected()) {
				return proprietaryTargetModuleID;
			}
			Target tgt = determineRoot().getTarget();
			if (tgt==null) {
				return proprietaryTargetModuleID;
			}
			// A connected manager of any other type throws ClassCastException here.
			ProprietaryConnectedDeploymentManager connMgr = 
							(ProprietaryConnectedDeploymentManager)mgr;
			proprietaryTargetModuleID = (ProprietaryTargetModuleID) 
				connMgr.getTargetModuleIDForApplication(appName,tgt);
		}
		return proprietaryTargetModuleID;
	}

	/**
	* Write the XML data to a stream.
	* @param out the target stream
	* @param indentation the indentation String
	*/
	public void writeXML(OutputStream out, String indentation) { 
		PrintWriter writer = new PrintWriter(out);
		try {
			writeXML(writer,indentation);
		} finally {
			writer.flush();
			// Closing the PrintWriter also closes out, so the caller cannot write to that stream
			// afterwards.
			writer.close();
		}
	} 

 	/**
 	* The first attribute returned.
 	*/
	public XmlType xml() {
		// Each call returns a new XmlType.
		return new XmlType(this);
	}

	/**
	* Default Description.  The initial default description is to use the base
	* description.
	*/
	public XmlType defaultXml() {
		return new XmlType(this);
	}

	/**
	* @return false - if more than one instance of this is allowed.
	*/
	public boolean onlyOneAddAllowed() {
		return false;
	}

	/**
	Each sub class might actually have sub panels that are reusable utilities
	*/
	public ViewableJTree[] subTrees() {
		return null;
	}

  /**
  Each sub class might choose to override the property documentation.
  */
  public String getPropertyDoc(String propertyName) {
  	return ConfigBeanRootNode.getPropertyDoc(getXpath(),propertyName);
  }

	/**
	* Get the doc for the this bean.
	*/	
	public String getDoc() {
		return ConfigBeanRootNode.getDoc(getXpath());
	}

	protected DDBean stdBean_=null;
	/**
	 * The arrays start empty, not null, so getDConfigBean rejects every bean until setXpaths and
	 * setConfigXpaths are called.
	 */
	protected String[] xpaths_ = new String[]{};
	protected String[] configXpaths_ = new String[]{};
	protected ConfigBeanNode configParent_=null;
	protected DataEntryElement[] attrElements_=null;
}
