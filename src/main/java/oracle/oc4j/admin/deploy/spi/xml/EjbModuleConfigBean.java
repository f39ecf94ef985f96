/*
 * Models the root element of an EJB module's deployment configuration: it reads a DOM tree into
 * typed child config beans, keeps them under path keys, and writes them back out as XML. The
 * constructor runs init, which stores a non-blank deployment-version attribute and builds config
 * beans for the mapping and deployment elements it finds. It keeps single default-method-access
 * and persistence-manager objects in fields and registers each bean list through
 * recordXpathForBeans. writeXML fetches those lists back with getChildBean under the same path
 * strings, so the keys in init and writeXML must stay identical. Setters report old and new values
 * through firePropertyChange, and subTrees builds the single GUI tree tab through
 * EjbModuleMappingsTreeNode.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class EjbModuleConfigBean extends ConfigBeanNode {
    
    /**
     * Null until set; init may fill all three from the DOM before the constructor returns.
     */
    protected String deploymentVersion_ = null;
    protected DefaultMethodAccessType defaultMethodAccess_ = null;
    protected PersistenceManagerType persistenceManager_ = null;
    
    public EjbModuleConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        // init must run only after super returns, because the field initializers above run between
        // the two and would reset anything set earlier back to null.
        super(stdBean, parent, node);
        init();
    }
    
    public EjbModuleConfigBean(ConfigBeanNode parent, Node node) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        this(null, parent, node);
    }
    
    /**
     * Every call fires a change event, even when the new value equals the old one. init also goes
     * through here, so loading a non-blank attribute fires one too.
     */
    public void setDeploymentVersion(String deploymentVersion) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        String oldValue = deploymentVersion_;
        deploymentVersion_ = deploymentVersion;
        firePropertyChange("deploymentVersion", oldValue, deploymentVersion_);
    }
    
    public String getDeploymentVersion() {
        return deploymentVersion_;
    }
    
    /**
     * Returns an empty string, unlike getDeploymentVersion, which stays null when the attribute is
     * absent or blank.
     */
    public String defaultDeploymentVersion() {
        return "";
    }
    
    /**
     * Writes the root element with its schema attributes. Inside it comes an enterprise-beans
     * block: the persistence manager first, then session, entity and message-driven deployments.
     * Then comes an assembly-descriptor block: security-role mappings, message-destination
     * mappings, then default method access. Each nesting level adds one tab to indent, and the two
     * optional sections are skipped when null.
     */
    public void writeXML(PrintWriter out, String indent) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out, indent, "orion-ejb-jar");
        XMLUtils.writeAttribute(out, indent, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        XMLUtils.writeAttribute(out, indent, "xsi:noNamespaceSchemaLocation", "http://xmlns.oracle.com/oracleas/schema/orion-ejb-jar-10_0.xsd");
        XMLUtils.writeAttribute(out, indent, "deployment-version", deploymentVersion_);
        XMLUtils.writeTagAttributeEnd(out, indent, "orion-ejb-jar");

// persistence-manager
        XMLUtils.writeTagStart(out, indent + "\t", "enterprise-beans");
        if (getPersistenceManager() != null) getPersistenceManager().writeXML(out, indent + "\t\t");

// session-deployment
        writeAll(getChildBean("enterprise-beans/session-deployment"), out, indent + "\t" + "\t");

// entity-deployment
        writeAll(getChildBean("enterprise-beans/entity-deployment"), out, indent + "\t" + "\t");

// message-driven-deployment
        writeAll(getChildBean("enterprise-beans/message-driven-deployment"), out, indent + "\t" + "\t");
        XMLUtils.writeTagEnd(out, indent + "\t", "enterprise-beans");

        XMLUtils.writeTagStart(out, indent + "\t", "assembly-descriptor");
        writeAll(getChildBean("assembly-descriptor/security-role-mapping"), out, indent + "\t" + "\t");
        writeAll(getChildBean("assembly-descriptor/message-destination-mapping"), out, indent + "\t\t");

        if (getDefaultMethodAccess() != null) getDefaultMethodAccess().writeXML(out, indent + "\t\t");
        XMLUtils.writeTagEnd(out, indent + "\t", "assembly-descriptor");
        XMLUtils.writeTagEnd(out, indent, "orion-ejb-jar");
    }
    

    private void init() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        setXpath("orion-ejb-jar");
        
        // Passed to setXpaths. The parallel list below goes to setConfigXpaths and holds the
        // mapping and deployment paths that init and writeXML use as keys.
        String[] xpaths = new String [] {
        	"assembly-descriptor/security-role",
        	"assembly-descriptor/message-destination",
        	"enterprise-beans/session",
        	"enterprise-beans/entity",
        	"enterprise-beans/message-driven"
        	};
        	setXpaths(xpaths);
        
        String[] configXpaths = new String [] {
        	"assembly-descriptor/security-role-mapping",
        	"assembly-descriptor/message-destination-mapping",
        	"enterprise-beans/session-deployment",
        	"enterprise-beans/entity-deployment",
        	"enterprise-beans/message-driven-deployment"
        	};
        	setConfigXpaths(configXpaths);
        

        
        // Filled in document order and registered below even when there is no node, in which case
        // every list is empty.
        Vector securityMaps = new Vector();
        Vector sessionBeans = new Vector();
        Vector entityBeans = new Vector();
        Vector messageDrivenBeans = new Vector();
        Vector messageDestinationMaps = new Vector();
        
        if(getNode() != null) {
            String val = null;
            Node node = getNode();
            
            // A missing or whitespace-only attribute leaves deploymentVersion_ null rather than
            // storing an empty value; for example "  " trims to "" and is skipped.
            val = XMLUtils.getAttribute(node, "deployment-version");
            if((val != null) && !val.trim().equals("")) {
                setDeploymentVersion(val);
            }
            
            // child elements
           NodeList nodes = node.getChildNodes();
           for(int i = 0; i < nodes.getLength(); i++) {
                // node and name are reused as cursors for each level of children, so from here on
                // they no longer refer to the root node.
                node = nodes.item(i);
                String name = node.getNodeName();

                if (name.equals("assembly-descriptor")) {
                	NodeList assemblyNodes = node.getChildNodes();
                    for(int j = 0; j < assemblyNodes.getLength(); j++) {
                        node = assemblyNodes.item(j);
                        name = node.getNodeName();
                        if (name.equals("security-role-mapping")) {
                        	SecurityRoleMappingConfigBean configBean = new SecurityRoleMappingConfigBean(this, node);
                        	securityMaps.add(configBean);
                        } else if (name.equals("message-destination-mapping")) {
                        	MessageDestinationMappingType configBean = new MessageDestinationMappingType(this, node);
                        	messageDestinationMaps.add(configBean);
                        } else if (name.equals("default-method-access")) {
                    	    // A later default-method-access element replaces an earlier one, and
                    	    // each replacement fires a change event.
                    	    setDefaultMethodAccess(new DefaultMethodAccessType(this, node));
                    	}
                    }
                }
                if (name.equals("enterprise-beans")) {
                	NodeList beansNodes = node.getChildNodes();
                	for(int j = 0; j < beansNodes.getLength(); j++) {
                        node = beansNodes.item(j);
                        name = node.getNodeName();
                        if (name.equals("session-deployment")) {
                        	SessionDeploymentConfigBean configBean = new SessionDeploymentConfigBean(this, node);
                           	sessionBeans.add(configBean);
                        } else if (name.equals("entity-deployment")) {
                        	EntityDeploymentConfigBean configBean = new EntityDeploymentConfigBean(this, node);
                           	entityBeans.add(configBean);
                        } else if (name.equals("message-driven-deployment")) {
                        	MessageDrivenDeploymentConfigBean configBean = new MessageDrivenDeploymentConfigBean(this, node);
                        	messageDrivenBeans.add(configBean);
                        } else if (name.equals("persistence-manager")) {
                    	    // As with default-method-access, only the last persistence-manager
                    	    // element is kept.
                    	    setPersistenceManager(new PersistenceManagerType(this, node));
                    	}
                	}
               }
            }
       }

        // These keys must match the config paths above and the getChildBean keys in writeXML.
        recordXpathForBeans("assembly-descriptor/security-role-mapping", securityMaps);
        recordXpathForBeans("assembly-descriptor/message-destination-mapping", messageDestinationMaps);
        recordXpathForBeans("enterprise-beans/session-deployment", sessionBeans);
        recordXpathForBeans("enterprise-beans/entity-deployment", entityBeans);
        recordXpathForBeans("enterprise-beans/message-driven-deployment", messageDrivenBeans);
    }


    /**
     * Get all the trees to be displayed for this bean, the name in the tab placement will be
     * the first context of first tree.
     *
     * @return the JTrees to be put as tabs in the view
     */
    public ViewableJTree[] subTrees() {
        // The tree node serves as its own root path and receives a back reference to the tree
        // wrapping it; that one tree is the only tab returned.
        EjbModuleMappingsTreeNode treeNode = new EjbModuleMappingsTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        return new ViewableJTree[] { tree };
    }
    
    
    public void setDefaultMethodAccess(DefaultMethodAccessType defaultMethodAccess) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        DefaultMethodAccessType oldValue = defaultMethodAccess_;
        defaultMethodAccess_ = defaultMethodAccess;
        firePropertyChange("defaultMethodAccess", oldValue, defaultMethodAccess_);
    }
    
    public DefaultMethodAccessType getDefaultMethodAccess() {
        return defaultMethodAccess_;
    }
    
    /**
     * Builds a detached default with no DOM node and does not store it, so callers decide whether
     * to install it with setDefaultMethodAccess. Any failure, including ConfigurationException, is
     * rethrown unchecked.
     */
    public DefaultMethodAccessType defaultDefaultMethodAccess() {
        try {
            return new DefaultMethodAccessType(this, null);
        } catch (Throwable t) {
        	throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Does nothing when a value exists, so an existing section and its settings are never replaced
     * and no event fires.
     */
    public void addDefaultMethodAccess() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        if (defaultMethodAccess_ != null) return;
        DefaultMethodAccessType defaultMethodAccess = new DefaultMethodAccessType(this, null);
        setDefaultMethodAccess(defaultMethodAccess);
    }
    
    /**
     * Does nothing when the value is already null, so no change event is fired with two null
     * values.
     */
    public void removeDefaultMethodAccess() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        if (defaultMethodAccess_ == null) return;
        setDefaultMethodAccess(null);
    }

    public void setPersistenceManager(PersistenceManagerType persistenceManager) throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        PersistenceManagerType oldValue = persistenceManager_;
        persistenceManager_ = persistenceManager;
        firePropertyChange("persistenceManager", oldValue, persistenceManager_);
    }
    
    public PersistenceManagerType getPersistenceManager() {
        return persistenceManager_;
    }
    
    /**
     * Same pattern as defaultDefaultMethodAccess: a new, unattached persistence manager is
     * returned and any failure is rethrown unchecked.
     */
    public PersistenceManagerType defaultPersistenceManager() {
        try {
            return new PersistenceManagerType(this, null);
        } catch (Throwable t) {
        	throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
     * Adds an empty persistence manager only when none exists; the remove method below clears it
     * only when one is present.
     */
    public void addPersistenceManager() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        if (persistenceManager_ != null) return;
        PersistenceManagerType persistenceManager = new PersistenceManagerType(this, null);
        setPersistenceManager(persistenceManager);
    }
    
    public void removePersistenceManager() throws javax.enterprise.deploy.spi.exceptions.ConfigurationException {
        if (persistenceManager_ == null) return;
        setPersistenceManager(null);
    }

}
