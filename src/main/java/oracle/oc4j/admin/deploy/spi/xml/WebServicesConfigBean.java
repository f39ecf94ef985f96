/*
 * Holds the editable settings of an oracle-webservices descriptor element: context root,
 * deployment version, databinding mode, a web site endpoint, provider descriptions and an EJB
 * transport login config. The constructors run init, which sets the XPaths and, when a DOM node is
 * given, reads its attributes and child elements into fields and child beans. The setters for the
 * string fields, the provider description array and the login config fire a property change with
 * the old and new value; setWebSite only stores. writeXML writes the state back in a fixed element
 * order, and subTrees wraps the bean in a WebServicesTreeNode for display.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServicesConfigBean extends ConfigBeanNode 
{
    /**
     * init runs after super so that getNode already returns the node passed here; with a null node
     * only the XPaths are set and every field stays null.
     */
    public WebServicesConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) 
      throws ConfigurationException
    {
        super(stdBean, parent, node);
        init();
    }

    public WebServicesConfigBean(ConfigBeanNode parent, Node node) 
      throws ConfigurationException
    {
        // Delegates with a null DDBean, for beans built only from a parent and a DOM node.
        this(null, parent, node);
    }
    
    public void setContextRoot(String contextRoot) 
      throws ConfigurationException
    {
        String oldValue = contextRoot_;
        contextRoot_ = contextRoot;
        firePropertyChange("contextRoot", oldValue, contextRoot_);
    }
    public String getContextRoot() 
    {
        return contextRoot_;
    }
    public String defaultContextRoot() 
    {
      return "";
    }
    
    /**
     * Null until set; writeXML leaves out the context-root element when this is null or empty.
     */
    String contextRoot_ = null;

    public void setDeploymentVersion(String deploymentVersion) 
      throws ConfigurationException
    {
        String oldValue = deploymentVersion_;
        deploymentVersion_ = deploymentVersion;
        firePropertyChange("deploymentVersion", oldValue, deploymentVersion_);
    }
    public String getDeploymentVersion() 
    {
        return deploymentVersion_;
    }

    public String defaultDeploymentVersion() 
    {
      return "";
    }
    
    /**
     * Written as the deployment-version attribute on every writeXML call, whatever its value,
     * unlike databinding-mode, which is written only when non-empty.
     */
    String deploymentVersion_ = null;
    String databindingMode_ = null;
    
    public void setDatabindingMode(String databindingMode) 
      throws ConfigurationException
    {
        String oldValue = databindingMode_;
        databindingMode_ = databindingMode;
        firePropertyChange("databindingMode", oldValue, databindingMode_);
    }
    public String getDatabindingMode() 
    {
        return databindingMode_;
    }

    public String defaultDatabindingMode() 
    {
      return "";
    }

    public void setProviderDescriptions(ProviderDescriptionConfigBean[] providerDescriptions) 
      throws ConfigurationException
    {
        ProviderDescriptionConfigBean[] oldValue = providerDescriptions_;
        providerDescriptions_ = providerDescriptions;
        firePropertyChange("providerDescriptions", oldValue, providerDescriptions_);
    }
    public ProviderDescriptionConfigBean[] getProviderDescriptions() 
    {
        return providerDescriptions_;
    }

    /**
     * Returns a new empty array on each call; the catch turns any throwable into the unchecked
     * ExtendedRuntimeException, so callers need not handle a checked exception.
     */
    public ProviderDescriptionConfigBean[] defaultProviderDescriptions() 
    {
      try 
      {
        return new ProviderDescriptionConfigBean[0];
      }
      catch (Throwable t) 
      {
        throw new ExtendedRuntimeException(t);
      }
    }

    /**
     * Does nothing if any array is already set, even an empty one; otherwise installs a
     * one-element array holding a new bean with no DOM node, through the setter so listeners are
     * notified.
     */
    public void addProviderDescriptions() 
      throws ConfigurationException
    {
        if (providerDescriptions_ != null) 
        {
            return;
        }

        ProviderDescriptionConfigBean[] providerDescriptions = new ProviderDescriptionConfigBean[1];
        providerDescriptions[0] = new ProviderDescriptionConfigBean(this, null);
        setProviderDescriptions(providerDescriptions);
    }

    /**
     * Clears through the setter so a change event is fired; no event is fired when the array is
     * already null.
     */
    public void removeProviderDescriptions() 
      throws ConfigurationException
    {
        if (providerDescriptions_ == null) 
        {
            return;
        }
        setProviderDescriptions(null);
    }

    /**
     * Appends by copying into a new array one slot longer, so the old array passed to listeners
     * stays unchanged; with 2 entries the new array has length 3 and the argument lands at index
     * 2. The argument is reparented to this bean first.
     */
    public void addProviderDescription(ProviderDescriptionConfigBean providerDescription) 
      throws ConfigurationException
    {
        providerDescription.setParent(this);
        int existingProviderDescriptionsCnt = 0;
        if (providerDescriptions_ != null) 
        {
            existingProviderDescriptionsCnt = providerDescriptions_.length;
        }
        ProviderDescriptionConfigBean[] newProviderDescriptions = new ProviderDescriptionConfigBean[existingProviderDescriptionsCnt+1];
        for (int n = 0; n < existingProviderDescriptionsCnt; n++) 
        {
            newProviderDescriptions[n] = providerDescriptions_[n];
        }
        newProviderDescriptions[existingProviderDescriptionsCnt] = providerDescription;
        ProviderDescriptionConfigBean[] oldValue = providerDescriptions_;
        providerDescriptions_ = newProviderDescriptions;
        firePropertyChange("providerDescriptions", oldValue, providerDescriptions_);
    }


    /**
     * Expects the argument to be present exactly once in a non-null array, since the new array is
     * sized one less; with 3 entries, removing the middle one copies the other two into a 2-slot
     * array in their original order. Elements are matched with equals.
     */
    public void removeProviderDescription(ProviderDescriptionConfigBean providerDescription) 
      throws ConfigurationException
    {
        int existingProviderDescriptionsCnt = 0;
        if (providerDescriptions_ != null) 
        {
            existingProviderDescriptionsCnt = providerDescriptions_.length;
        }
        ProviderDescriptionConfigBean[] newProviderDescriptions = new ProviderDescriptionConfigBean[existingProviderDescriptionsCnt-1];
        int newIndex = 0;
        for (int n = 0; n < existingProviderDescriptionsCnt; n++) 
        {
            if (!providerDescription.equals(providerDescriptions_[n])) 
            {
                newProviderDescriptions[newIndex++] = providerDescriptions_[n];
            }
        }
        // An empty result is stored as null, the same state as before any add, so
        // addProviderDescriptions will create a fresh array again.
        if (newProviderDescriptions.length == 0) 
        {
            newProviderDescriptions = null;
        }
        ProviderDescriptionConfigBean[] oldValue = providerDescriptions_;
        providerDescriptions_ = newProviderDescriptions;
        firePropertyChange("providerDescriptions", oldValue, providerDescriptions_);
    }

    ProviderDescriptionConfigBean[] providerDescriptions_ = null;
    EjbTransportLoginConfigType ejbTransportLoginConfig_ = null;

    public EjbTransportLoginConfigType getEjbTransportLoginConfig()
    {
        return ejbTransportLoginConfig_;
    }
    
    public void setEjbTransportLoginConfig(EjbTransportLoginConfigType ejbTransportLoginConfig) 
      throws ConfigurationException
    {
        EjbTransportLoginConfigType oldValue = ejbTransportLoginConfig_;
        ejbTransportLoginConfig_ = ejbTransportLoginConfig;
        firePropertyChange("ejbTransportLoginConfig", oldValue, ejbTransportLoginConfig_);
    }
    
    /**
     * Does nothing if a login config already exists; otherwise sets a new one with no DOM node.
     */
    public void addEjbTransportLoginConfig() 
      throws ConfigurationException
    {
        if (ejbTransportLoginConfig_ != null) 
        {
            return;
        }

        EjbTransportLoginConfigType ejbTransportLoginConfig = new EjbTransportLoginConfigType(this, null);
        setEjbTransportLoginConfig(ejbTransportLoginConfig);
    }

    public void removeEjbTransportLoginConfig() 
      throws ConfigurationException
    {
        if (ejbTransportLoginConfig_ == null) 
        {
            return;
        }
        setEjbTransportLoginConfig(null);
    }


    /**
     * Builds a new unattached instance on each call without storing it; WebServicesTreeNode shows
     * it in an add dialog and stores it only after confirmation.
     */
    public EjbTransportLoginConfigType defaultEjbTransportLoginConfig() 
    {
      try 
      {
        return new EjbTransportLoginConfigType(this, null);
      }
      catch (Throwable t) 
      {
        throw new ExtendedRuntimeException(t);
      }
    }

    /**
     * Writes the opening tag with the schema attributes, deployment-version and optional
     * databinding-mode, then, one tab deeper, the web site, context root, webservice-description
     * beans, provider descriptions and login config, and finally the closing tag. Reordering these
     * calls changes the element order in the output.
     */
    public void writeXML(PrintWriter out, String indentation) 
      throws ExtendedRuntimeException
    {
      XMLUtils.writeTagAttributeStart(out, indentation, "oracle-webservices");
      XMLUtils.writeAttribute(out, indentation, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
      XMLUtils.writeAttribute(out, indentation, "xsi:noNamespaceSchemaLocation", "http://xmlns.oracle.com/oracleas/schema/oracle-webservices-10_0.xsd");
      XMLUtils.writeAttribute(out, indentation, "deployment-version", deploymentVersion_);
      if (databindingMode_ != null && databindingMode_.length() > 0) 
        XMLUtils.writeAttribute(out, indentation, "databinding-mode", databindingMode_);
      XMLUtils.writeTagAttributeEnd(out, indentation, "oracle-webservices");
      if( this.webSite_ != null ) webSite_.writeXML( out, indentation + "\t" );
      if (contextRoot_ != null && contextRoot_.length() > 0)
        XMLUtils.writeTag(out, indentation+"\t", "context-root", contextRoot_);
      // Writes the webservice-description beans that init registered under this same XPath.
      writeAll(getChildBean("webservice-description"), out, indentation + "\t");
      writeXML(out, indentation + "\t", providerDescriptions_);
      if (getEjbTransportLoginConfig() != null) 
      {
          getEjbTransportLoginConfig().writeXML(out, indentation + "\t");
      }
      XMLUtils.writeTagEnd(out, indentation, "oracle-webservices");
    }
    
    /**
     * WebServicesTreeNode looks this method up by name and parameter types through reflection, so
     * renaming it or changing its signature fails only at run time.
     */
    public void writeProviderDescriptionsXML(PrintWriter out, String indentation) 
      throws ExtendedRuntimeException
    {
      ProviderDescriptionConfigBean.writeXML(out, indentation, providerDescriptions_);
    }

    /**
     * Sets the XPaths first, then reads the DOM node. Attributes that are null or blank after
     * trimming are skipped and leave the field null. Child elements are dispatched by name: a
     * repeated context-root, web-site or ejb-transport-login-config overwrites the earlier one, so
     * the last wins, while webservice-description and provider-description elements accumulate in
     * document order.
     */
    private void init() 
      throws ConfigurationException
    {
      setXpath("oracle-webservices");

      String[] xpaths = new String[1];
      xpaths[0] = "webservice-description";
      setXpaths(xpaths);

      String[] configXpaths = new String[1];
      configXpaths[0] = "webservice-description";
      setConfigXpaths(configXpaths);

      Vector webServiceDesc = new Vector();
      Vector providerDescriptions = new Vector();

      // With no node, the vectors stay empty and only the XPath registration below runs.
      if(getNode() != null)
      {
        String val = null;
        Node node = getNode();
        val = XMLUtils.getAttribute(node, "deployment-version");
        if(val!= null && ! val.trim().equals(""))
          setDeploymentVersion(val);
        val = XMLUtils.getAttribute(node, "databinding-mode");
        if(val!= null && ! val.trim().equals(""))
          setDatabindingMode(val);

        // The local node variable is reused for each child; the attributes were read from the
        // element before this loop.
        NodeList nodes = node.getChildNodes();
        for(int i = 0; i < nodes.getLength(); i++)
        {
          node = nodes.item(i);
          String name = node.getNodeName();
          // Text and comment children have DOM names such as #text, which match no branch, so
          // whitespace between elements is skipped.
          if(name.equals("context-root"))
          {
            setContextRoot(XMLUtils.getValue(node));
          }
          else if (name.equals("webservice-description"))
          {
            WebServiceDescriptionConfigBean webServiceDescBean = new WebServiceDescriptionConfigBean(this, node);
            webServiceDesc.add(webServiceDescBean);
          }
          else if (name.equals("web-site"))
          {
            WebSiteEndpointType webSite = new WebSiteEndpointType(this, node);
            setWebSite(webSite);
          }
          else if (name.equals("provider-description"))
          {
            ProviderDescriptionConfigBean providerDescription = new ProviderDescriptionConfigBean(this, node);
            providerDescriptions.add(providerDescription);
          }
          else if (name.equals("ejb-transport-login-config"))
          {
              EjbTransportLoginConfigType ejbTransportLoginConfig = new EjbTransportLoginConfigType(this, node);
              setEjbTransportLoginConfig(ejbTransportLoginConfig);
          }
        }
      }

      // The array is set only when at least one provider-description was found, so a descriptor
      // without any leaves the field null rather than empty.
      if (providerDescriptions.size() > 0) 
      {
          setProviderDescriptions((ProviderDescriptionConfigBean[])providerDescriptions.toArray(new ProviderDescriptionConfigBean[0]));
      }
      // Registers the collected beans, possibly none, under the webservice-description XPath, the
      // same key writeXML passes to getChildBean.
      recordXpathForBeans("webservice-description", webServiceDesc);
    }
    /**
     * Makes the tree node its own root path, wraps it in a ConfigTree and links the tree back to
     * the node; the result always holds exactly one tree.
     */
    public ViewableJTree[] subTrees() 
    {
        WebServicesTreeNode treeNode = new WebServicesTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        return new ViewableJTree[]{tree};
    }

    WebSiteEndpointType webSite_ = null;

    public WebSiteEndpointType getWebSite()
    {
        return webSite_;
    }

    /**
     * Unlike the other setters this fires no property change; WebServicesTreeNode updates its own
     * menu and children after calling it.
     */
    public void setWebSite(WebSiteEndpointType webSite) 
      throws ConfigurationException
    {
        webSite_ = webSite;
    }

    /**
     * Does nothing if a web site is already set; otherwise sets a new endpoint from
     * defaultWebSite.
     */
    public void addWebSite() 
      throws ConfigurationException
    {
      if (webSite_ != null) 
        return;

      WebSiteEndpointType webSite = defaultWebSite();
      setWebSite(webSite);
    }

    public void removeWebSite() 
      throws ConfigurationException
    {
      if (webSite_ == null) 
        return;

      setWebSite(null);
    }

    /**
     * Builds a new endpoint with no DOM node on each call, without storing it.
     */
    public WebSiteEndpointType defaultWebSite() 
    {
      return new WebSiteEndpointType(this, null);
    }
}
