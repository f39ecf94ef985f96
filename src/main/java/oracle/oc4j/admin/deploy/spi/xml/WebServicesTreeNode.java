/*
 * Root tree node for a WebServicesConfigBean, whose popup menu offers adding an EJB transport
 * login config and a web site. Each menu item is disabled while the bean already holds that child,
 * and remove re-enables it when the child node is removed. buildChildJTree creates nodes for the
 * existing login config and web site plus a provider descriptions node, which writes through
 * writeProviderDescriptionsXML found by reflection. actionPerformed shows an add dialog for a
 * default instance and, when confirmed, stores it in the bean, inserts a child node and disables
 * the item.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.model.xml.WebServicesBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class WebServicesTreeNode extends ConfigTreeNode implements ActionListener 
{
  private WebServicesConfigBean _bean;
  private static final String ADD_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING = "Add Ejb Transport Login Config";
  private JMenuItem _addEjbTransportLoginConfigMenuItem;
  private static final String ADD_WEB_SITE_MENU_STRING = "Add Web Site";
  private JMenuItem _addWebSiteMenuItem;

  /**
   * The bean must be a WebServicesConfigBean or the cast fails. The node is its own root, and the
   * menu items start enabled or disabled by whether the bean already has each child.
   */
  public WebServicesTreeNode(ConfigBeanNode bean)
  {
    super(bean);
    setRootNode(this);
    _bean = (WebServicesConfigBean)bean;
    _addEjbTransportLoginConfigMenuItem = new JMenuItem(ADD_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING);
    _addEjbTransportLoginConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addEjbTransportLoginConfigMenuItem.setFont(getFont());
    _addEjbTransportLoginConfigMenuItem.addActionListener(this);
    if (_bean.getEjbTransportLoginConfig() != null)
    {
      _addEjbTransportLoginConfigMenuItem.setEnabled(false);
    }

    _addWebSiteMenuItem = new JMenuItem(ADD_WEB_SITE_MENU_STRING);
    _addWebSiteMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addWebSiteMenuItem.setFont(getFont());
    _addWebSiteMenuItem.addActionListener(this);
    if (_bean.getWebSite() != null)
    {
      _addWebSiteMenuItem.setEnabled(false);
    }

    _popup = new JPopupMenu();
    _popup.add(_addEjbTransportLoginConfigMenuItem);
    _popup.add(_addWebSiteMenuItem);
  }

  public String viewHeaderString()
  {
    return "Web Services Mappings";
  }

	/**
	 * Requires the bean's DDBean to be a WebServicesBean; the label is that bean's display name.
	 */
	public String toString()
	{
		WebServicesBean webServicesBean = (WebServicesBean) _bean.getDDBean();
		return webServicesBean.getDisplayName();
	}

  	/**
  	 * Children are added in a fixed order: login config, web site, then provider descriptions,
  	 * which is always added even when the bean has none.
  	 */
  	protected void buildChildJTree()
  	{
    		EjbTransportLoginConfigType ejbTransportLoginConfig = _bean.getEjbTransportLoginConfig();
    		if (ejbTransportLoginConfig != null) 
    		{
			EjbTransportLoginConfigTreeNode ejbTransportLoginConfigTreeNode = new EjbTransportLoginConfigTreeNode(getRootNode(), ejbTransportLoginConfig);
      			addChild(ejbTransportLoginConfigTreeNode);
    		}
    		WebSiteEndpointType webSite = _bean.getWebSite();
    		if (webSite != null) 
    		{
      			WebSiteEndpointTreeNode webSiteEndpointTreeNode = new WebSiteEndpointTreeNode(getRootNode(), webSite);
      			addChild(webSiteEndpointTreeNode);
    		}
    		try 
    		{
      			// getMethod throws when no public method matches this name and parameter list, and
      			// the catch rethrows it unchecked, so the tree fails to build.
      			Method xmlMethod = WebServicesConfigBean.class.getMethod("writeProviderDescriptionsXML", new Class[]{ PrintWriter.class, String.class });
      			ProviderDescriptionsTreeNode providerDescriptionsTreeNode = new ProviderDescriptionsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      			addChild(providerDescriptionsTreeNode);
    		}
    		catch (Throwable t) 
    		{
      			throw new ExtendedRuntimeException(t);
    		}
  	}

  public boolean showDefaults()
  {
    		return true;
  	}

 	/**
 	 * Each branch checks the command and that the child is still absent, so an existing child is
 	 * never replaced. A cancelled dialog leaves the bean unchanged, because the default instance
 	 * is stored only after confirmation.
 	 */
 	public void actionPerformed(ActionEvent e)
	{
    		try 
    		{
      			if (e.getActionCommand().equals(ADD_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING) && _bean.getEjbTransportLoginConfig() == null) 
      			{
        			EjbTransportLoginConfigType newEjbTransportLoginConfig = _bean.defaultEjbTransportLoginConfig();
				if (showAddDialog(newEjbTransportLoginConfig, ADD_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING))
          			{
            				_bean.setEjbTransportLoginConfig(newEjbTransportLoginConfig);
            				// The node is created with this node as its root, matching the nodes
            				// built in buildChildJTree.
            				EjbTransportLoginConfigTreeNode newNode = new EjbTransportLoginConfigTreeNode(this, newEjbTransportLoginConfig);
            				insertNode(newNode);
            				_addEjbTransportLoginConfigMenuItem.setEnabled(false);
          			}
      			}
    		}
    		catch (Throwable x) 
    		{
      			throw new ExtendedRuntimeException(x);
		}

    		try 
    		{
      			if (e.getActionCommand().equals(ADD_WEB_SITE_MENU_STRING) && _bean.getWebSite() == null) 
      			{
        			WebSiteEndpointType newWebSite = _bean.defaultWebSite();
        			if (showAddDialog(newWebSite, ADD_WEB_SITE_MENU_STRING))
        			{
          				_bean.setWebSite(newWebSite);
          				WebSiteEndpointTreeNode newNode = new WebSiteEndpointTreeNode(this, newWebSite);
          				insertNode(newNode);
          				_addWebSiteMenuItem.setEnabled(false);
        			}
      			}
    		}
    		catch (Throwable x) 
    		{
      			throw new ExtendedRuntimeException(x);
    		}
  	}

  /**
   * The bean is cleared before the tree node is removed, then the matching add item is re-enabled;
   * nodes of any other type are ignored.
   */
  public void remove (ConfigTreeNode configTreeNode) 
    throws ConfigurationException
  {
    if (configTreeNode instanceof EjbTransportLoginConfigTreeNode) 
    {
      _bean.removeEjbTransportLoginConfig();
      removeNode(configTreeNode);
      _addEjbTransportLoginConfigMenuItem.setEnabled(true);
    }
    else if (configTreeNode instanceof WebSiteEndpointTreeNode) 
    {
      _bean.removeWebSite();
      removeNode(configTreeNode);
      _addWebSiteMenuItem.setEnabled(true);
    }
  }
}
