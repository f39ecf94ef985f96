/*
 * Shows the global resources of one deployment target in a tree whose root is a ResourceRootNode
 * built from the given Target and DeploymentManager. The web-site queries go through that root
 * node to its web-site subtree. A cluster-node popup with select and deselect items can be built,
 * and those items report their clicks to this tree as their ActionListener. getPopupForNode
 * returns null for every node.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.enterprise.deploy.spi.DeploymentManager;
import javax.enterprise.deploy.spi.Target;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ResourceJTree extends ViewableJTree implements ActionListener
{
    /**
     * Popup menu for the cluster node on the tree
     */
    protected JPopupMenu	_clusterNodePopup;

    /**
     * Constant menu strings
     */
    protected static final String SELECT_TARGET_MENU_STRING = 
					"Select Target for Deployment";
    protected static final String DESELECT_TARGET_MENU_STRING = 
					"Deselect Target";
    protected static final String START_MENU_STRING = "Start";
    protected static final String STOP_MENU_STRING = "Stop";

    /**
     * Menu items for the cluster node
     */
    protected JMenuItem	_selectClusterMenuItem;
    protected JMenuItem	_deselectClusterMenuItem;
    protected JMenuItem	_startMenuItem;
    protected JMenuItem	_stopMenuItem;

    /**
     * Constructor
     */
    private ResourceJTree(ViewableJTreeNode rootNode)
    {
	super(rootNode, false);
    }

    /**
     * The constructor is private, so this factory is the only way to create the tree.
     * ResourceRootNode casts the target to ProprietaryTarget, so the target must be one.
     */
    public static ResourceJTree createResourceJTree(DeploymentManager mgr,
						    Target target)
    {
	ResourceJTree	jtree = new ResourceJTree(new ResourceRootNode(target, mgr));
	return jtree;
    }

    private void createClusterNodePopupMenu()
    {
	_clusterNodePopup = new JPopupMenu();
	_selectClusterMenuItem = new JMenuItem(SELECT_TARGET_MENU_STRING);
	_deselectClusterMenuItem = new JMenuItem(DESELECT_TARGET_MENU_STRING);

	_selectClusterMenuItem.setBackground(Deployer.MenuBackgroundColor);
	_deselectClusterMenuItem.setBackground(Deployer.MenuBackgroundColor);
	_selectClusterMenuItem.setFont(GuiUtil.getRegularFont());
	_deselectClusterMenuItem.setFont(GuiUtil.getRegularFont());

	// Clicks on both items are delivered to this tree's actionPerformed.
	_selectClusterMenuItem.addActionListener(this);
	_deselectClusterMenuItem.addActionListener(this);

	// Deselect starts disabled, so at first only Select can be chosen.
	_deselectClusterMenuItem.setEnabled(false);

	_clusterNodePopup.add(_selectClusterMenuItem);
	_clusterNodePopup.add(_deselectClusterMenuItem);
	
    }

    /**
     * Returns the popup menu to use for the given node
     */
    public JPopupMenu getPopupForNode(ViewableJTreeNode node)
    {
	return null;
    }

    public WebSiteRootNode getWebRoot() {
        // The cast holds because the factory always roots the tree in a ResourceRootNode. The web
        // root stays null until that root's buildChildJTree has run.
        ResourceRootNode rootNode = (ResourceRootNode)getRootNode();
        return rootNode.getWebRoot();  
    }

    // get web site names
    public String[] getWebSiteNames() {
        ResourceRootNode rootNode = (ResourceRootNode)getRootNode();
        WebSiteRootNode webRoot = rootNode.getWebRoot();
        // With no web sites this returns null rather than an empty array, so callers must check
        // for null.
        if (webRoot.getNumJTreeChildren() == 0) return null;
        String[] names = new String[webRoot.getNumJTreeChildren()];
        int i = 0;
        // The array is filled in the order the children are enumerated, and each child element is
        // cast to String.
        for (Enumeration e = webRoot.children(); e.hasMoreElements(); ) {
            names[i++] = (String)e.nextElement();
        }

        return names;
    }

    /**
     * Implementation of ActionListener interface
     */
    public void actionPerformed(ActionEvent e)
    {
	getLastSelectedPathComponent();
    }
    /**
     * Returns the label string to use as a header for the tree
     */
    public String getTreeHeader()
    {
	// The header joins fixed text to the tree's component name.
	return "Global Resources for " + this.getName();
    }
    /**
     * Returns the name of the tree
     */
    public String getTreeName()
    {
	return "Resources";
    }
}
