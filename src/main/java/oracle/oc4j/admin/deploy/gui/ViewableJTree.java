package oracle.oc4j.admin.deploy.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.oc4j.admin.deploy.model.xml.BeanRootNode;

/**
 * A JTree of ViewableJTreeNodes shown in the Deployer.
 */
public class ViewableJTree extends JTree {

    /**
     * Node shown with the grey semi-selected highlight while nothing is selected. It is cleared as
     * soon as any path is selected through MyTreeSelectionModel.
     */
    protected ViewableJTreeNode _rootNode;
    protected ViewableJTreeNode _semiSelectedNode;   
    
    // Special reference to the "real" root node (as opposed to the root of the JTree) 
    // this will only be non-null if the JTree is being supplied with a corresponding
    // RootNode (as opposed to its specific _rootNode).
    protected BeanRootNode _realRootNode;
    
    protected PopupListener _popupListener = new PopupListener();
    
    public ViewableJTree(ViewableJTreeNode rootNode) {
        this(rootNode, true);
    }
    
    public ViewableJTree(BeanRootNode rootNode) {
        // The JTree is rooted at the bean root's first child. The bean root is kept separately and
        // can only be stored after this() returns.
        this(rootNode.getFirstChild(), true);
        _realRootNode = rootNode;
    }
    
    public ViewableJTree(ViewableJTreeNode rootNode, boolean showRoot) {
        super(rootNode);
        _rootNode = rootNode;
        setCellRenderer(new IconNodeRenderer());
        // Installed so that selecting any node drops the semi-selected highlight.
        setSelectionModel(new MyTreeSelectionModel());

        setShowsRootHandles(true);
        setRootVisible(showRoot);
        // Only one node can be selected at a time, so getLastSelectedPathComponent gives the
        // single selected node.
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        
        // Without registering with the ToolTipManager, the tool tips set by the renderer are never
        // shown.
        ToolTipManager.sharedInstance().registerComponent(this);

        this.addMouseListener(_popupListener);
    }
    
    public ViewableJTreeNode getRootNode() {
        return _rootNode;
    }

    protected BeanRootNode getRealRootNode() {
        return _realRootNode;
    }
    
     /** In subclasses, return the header string of the backing tree */
    public String getTreeHeader() {
        return null;
    }
    
     /**
      * Return the name of the tree (in subclasses).
      */
    public String getTreeName() {
        return null;
    }

    /** 
     * Return a short description of the tree (in subclasses).
     */
    public String getTreeDescription() {
        return null;
    }


    /**
     * Subclasses return the menu for a node. A null menu means no popup is shown and the selection
     * is left unchanged.
     */
    public JPopupMenu getPopupForNode(ViewableJTreeNode node) {
        return null;
    }

    /**
     * Make it so that no node is semi-selected.
     */
    public void clearSemiSelection() {
        if (_semiSelectedNode != null) {
            _semiSelectedNode.setSemiSelected(false);
            ((DefaultTreeModel)this.getModel()).nodeChanged(_semiSelectedNode);
            _semiSelectedNode = null;
        }
    }
    
    /**
     * With leaveHilighted, the selected node stays marked as semi-selected after the selection is
     * cleared. With no selection, the semi-selected reference becomes null.
     */
    public void clearSelection(boolean leaveHilighted) {
        if (leaveHilighted) {
            ViewableJTreeNode n = (ViewableJTreeNode)getLastSelectedPathComponent();
            _semiSelectedNode = n;
            if (n != null) {
                n.setSemiSelected(true);
            }
        }    
        // The highlight survives this call because MyTreeSelectionModel only clears it when a
        // non-empty set of paths is selected.
        clearSelection();     
    }

    class PopupListener extends MouseAdapter {
        
        /**
         * Both press and release are checked because platforms differ on which event is the popup
         * trigger.
         */
        public void mousePressed(MouseEvent e) {
            maybeShowPopup(e);
        }

        public void mouseReleased(MouseEvent e) {
            maybeShowPopup(e);
        }

        private void maybeShowPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                ViewableJTree t = (ViewableJTree)e.getComponent();
                TreePath treePath = t.getPathForLocation(e.getX(), e.getY());
                // A right-click on empty space below the rows hits no path and shows nothing.
                if (treePath == null) {
                    return;
                }
                ViewableJTreeNode n = (ViewableJTreeNode)treePath.getLastPathComponent();
                JPopupMenu popup = t.getPopupForNode(n);
                if (popup != null) {
                    // The clicked node is selected before the menu opens so menu actions apply to
                    // it. This also clears any semi-selection.
                    t.setSelectionPath(treePath);
                    popup.show(e.getComponent(), e.getX(), e.getY());
                }
            }
        }
    }
    
    /**
     * Renderer that shows each node's icon and tool tip, and highlights
     * semi-selected nodes.
     */ 
    class IconNodeRenderer extends DefaultTreeCellRenderer {
        
        public IconNodeRenderer() {}

        public Component getTreeCellRendererComponent(
                        JTree tree,
                        Object value,
                        boolean sel,
                        boolean expanded,
                        boolean leaf,
                        int row,
                        boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            ViewableJTreeNode node = (ViewableJTreeNode)value;
                                                         
            String iconName = node.jtreeIconName();
            if (iconName != null) {
                // Icons are looked up on the system class path as images/<name>.jpg. If the
                // resource is missing, the default icon set by the superclass is kept.
                URL url = ClassLoader.getSystemResource("images/" + iconName + ".jpg");   
                if (url != null) {
                    setIcon(new ImageIcon(url));
                }
            }
            setToolTipText(node.jtreeToolTip());

            if (sel) {
                // Selected rows stay transparent so the superclass's selection painting shows.
                setOpaque(false);
            }
            else {
                // See if the node is currently semi-selected
                if (node.isSemiSelected()) {
                    setBackground(new Color(205, 205, 205));
                }
                else {
                    setBackground(Deployer.TreeBackgroundColor);
                }
                // Opaque is required, otherwise the background colour set above is not painted.
                setOpaque(true);
            }
            
            return this;
        }
    }    
    
    /**
     * Custom selection model. If any nodes are made selected, clear the
     * semi-selected node if any
     */
    class MyTreeSelectionModel extends DefaultTreeSelectionModel {

        public void setSelectionPaths(TreePath[] pPaths) {
            // Null or empty selections leave the semi-selected node alone, which
            // clearSelection(true) depends on.
            if (pPaths != null && pPaths.length > 0) {
                ViewableJTree.this.clearSemiSelection();
            }

           super.setSelectionPaths(pPaths);
        }        
    }


}
