/*
 * Groups the DDBeans found under one child path of a BeanNode into a single JTree node that
 * carries no configuration data of its own. The tree queries getChildAt, getChildCount, getIndex
 * and children first call buildChildJTree, which fetches the beans through the parent's
 * getChildBean on first use and makes each one a child of this node. isLeaf and getAllowsChildren
 * instead answer from the flag given at construction. The view pane is built once and then reused.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

import oracle.oc4j.admin.deploy.gui.CreationException;
import oracle.oc4j.admin.deploy.gui.PropertyListPane;
import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.gui.ViewableJTreeNode;

/**
 * Represents a list of DDBeans that should be displayed as a single
 * node in the jtree.  This node doesn't actually represent any
 * data from the config files, but rather is just a way to group
 * nodes in the JTree.
 */
public class CollectionJTreeNode implements ViewableJTreeNode {

    /**
     * Owning bean; setJTreeParent casts any new parent to BeanNode, so a parent of another type
     * fails with ClassCastException.
     */
    protected BeanNode _parent;
    protected String _childXpath;
    protected String _displayName;
    protected Vector _jtreeChildren;
    /**
     * Fixed at construction, so the node is not a leaf when this is true even if no beans exist
     * under the child path.
     */
    protected boolean _hasChildren;

    protected boolean _listChildren = true;
    protected JComponent _viewPane;
    private boolean _semiSelected;

    public CollectionJTreeNode(BeanNode parent,String childPath,
                               String name, boolean hasChildren) {
        _jtreeChildren = new Vector();
        _parent = parent;
        _childXpath = childPath;
        _displayName = name;
        _hasChildren = hasChildren;
    }

    /**
     * Loads only while the child list is empty. A path with no beans is therefore looked up again
     * on every tree query, and a filled list is never refreshed from the parent. Each bean must be
     * a ViewableJTreeNode or the cast fails.
     */
    protected void buildChildJTree () {
        if (_jtreeChildren.size() == 0) {
            DDBean[] beans = _parent.getChildBean (_childXpath);
            if (beans != null) {
                for (int j = 0; j < beans.length; j++)
                    addJTreeChild((ViewableJTreeNode)beans[j]);
            }
        }
    }

    public void addJTreeChild (ViewableJTreeNode node) {
        _jtreeChildren.add (node);
        // Tells the child that this group node is its tree parent.
        node.setJTreeParent(this);
    }

    public void setJTreeParent (ViewableJTreeNode parent) {
        _parent = (BeanNode) parent;
    }

    public String viewHeaderString () {
        // For instance, a parent xpath of connection-definition and a child path of
        // config-property give connection-definition/config-property*.
        return _parent.getXpath() + "/" + _childXpath + "*";
    }

    public String getDisplayName() {
        return _displayName;
    }

    /**
     * Removes every space except one at index 0. It scans right to left so earlier positions in
     * the buffer stay valid after each deletion. For Config Properties, lastIndexOf finds 6;
     * deleting it gives ConfigProperties, and the next search from 5 returns -1.
     */
    public String jtreeIconName() {
        StringBuffer buf = new StringBuffer(_displayName);
        int index = _displayName.length();
        while ((index=_displayName.lastIndexOf(' ',index-1)) > 0) {
            buf.deleteCharAt(index);
        }
        return new String (buf);
    }

    public boolean listChildren() {
        return _listChildren;
    }

    public void setListChildren(boolean listChildren) {
        _listChildren = listChildren;
    }

    public String jtreeToolTip () {
        return null;
    }

    /** returns the default view, a PropertyListPane for this node */
    public JComponent viewComponent() throws CreationException {
        if (_viewPane == null) {
            _viewPane = new PropertyListPane (this);
            _viewPane.setBorder(BorderFactory.
                                createEmptyBorder(5,5,5,4));
        }
        return _viewPane;
    }

    // implementation of TreeNode interface

    public TreeNode getChildAt(int childIndex) {
        buildChildJTree();
        return (TreeNode) _jtreeChildren.elementAt(childIndex);
    }

    public int getChildCount() {
        buildChildJTree();
        return _jtreeChildren.size();
    }

    public TreeNode getParent() {
        return _parent;
    }

    public int getIndex(TreeNode node) {
        buildChildJTree();
        return _jtreeChildren.indexOf(node);
    }

    public boolean getAllowsChildren() {
        return _hasChildren;
    }

    public boolean isLeaf() {
        return !_hasChildren;
    }

    public Enumeration children() {
        buildChildJTree();
        return _jtreeChildren.elements();
    }

    public ViewableJTree[] subTrees() {
        return null;
    }

    public void setSemiSelected(boolean sel) {
        _semiSelected = sel;
    }

    public boolean isSemiSelected() {
        return _semiSelected;
    }

    public Collection getPopupMenuItems(ViewableJTree jtree) {
        return null;
    }

    public String toString() {
        return _displayName;
    }
}
