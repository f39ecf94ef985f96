/*
 * Implements TreeNode over a Vector of children that is filled on demand. Every TreeNode query
 * about children first calls rebuildChildJTree, which runs the subclass hook buildChildJTree once,
 * or again after a rebuild has been requested. Subclasses override buildChildJTree, leaf and the
 * display methods. The view component is built once and cached in _component.
 */
package oracle.oc4j.admin.deploy.gui;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * Base of the deployer's tree nodes. The children are built lazily by buildChildJTree the first
 * time the tree asks for them, and built again after setRebuildChildJTree(true).
 */
public abstract class ViewableJTreeNodeSupport implements ViewableJTreeNode
{
  /**
   * Child nodes in display order; getChildAt and getIndex work on positions in this list.
   */
  private Vector _jtreeChildren = new Vector();
  private ViewableJTreeNode _jtreeParent;
  /**
   * Set once buildChildJTree has run for the current contents.
   */
  private boolean _childrenBuilt = false;
  /**
   * A one-shot request, consumed by the next call to rebuildChildJTree.
   */
  private boolean _rebuildChildren = false;
  private boolean _semiSelected = false;
  private JComponent _component;

  public ViewableJTreeNodeSupport()
  {
  }

  /** Adds the node's children with addJTreeChild; by default there are none. */
  protected void buildChildJTree()
  {
  }

  protected boolean leaf()
  {
    return false;
  }

  /**
   * Also links the child back to this node, so getParent on the child returns this node.
   */
  public void addJTreeChild(ViewableJTreeNode child)
  {
    _jtreeChildren.add(child);
    child.setJTreeParent(this);
  }

  public void removeJTreeChild(ViewableJTreeNode child)
  {
    _jtreeChildren.remove(child);
  }

  public void setJTreeParent(ViewableJTreeNode parent)
  {
    _jtreeParent = parent;
  }

  /** The children are dropped and built again the next time they are asked for. */
  public void setRebuildChildJTree(boolean rebuild)
  {
    // Only records the request. Nothing is cleared until a child query calls rebuildChildJTree.
    _rebuildChildren = rebuild;
  }

  /**
   * After setRebuildChildJTree(true), the next getChildCount clears the list, resets both flags
   * and builds again. Later calls skip both branches until another rebuild is requested.
   */
  public void rebuildChildJTree()
  {
    if (_rebuildChildren)
    {
      _rebuildChildren = false;
      _childrenBuilt = false;
      _jtreeChildren.clear();
    }
    if (!_childrenBuilt)
    {
      // Set first: buildChildJTree may ask for the children again.
      _childrenBuilt = true;
      buildChildJTree();
    }
  }

  /** The number of children built so far. */
  public int getNumJTreeChildren()
  {
    // Unlike getChildCount, it does not trigger a build, so it returns 0 before the tree has asked
    // for children.
    return _jtreeChildren.size();
  }

  public JComponent getcomponent()
  {
    return _component;
  }

  public void setcomponent(JComponent component)
  {
    _component = component;
  }

  public String viewHeaderString()
  {
    return toString();
  }

  public String jtreeIconName()
  {
    return null;
  }

  public String jtreeToolTip()
  {
    return null;
  }

  /** By default a read-only sheet of the node's own bean properties, built once. */
  public JComponent viewComponent() throws CreationException
  {
    // Builds the sheet on the first call and caches it. setcomponent(null) makes the next call
    // build a fresh sheet.
    if (getcomponent() == null)
    {
      JComponent pane = new BeanSheetPane(this, false, ViewableJTreeNodeSupport.class, false);
      pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 4));
      setcomponent(pane);
    }
    return getcomponent();
  }

  public ViewableJTree[] subTrees()
  {
    return null;
  }

  public void setSemiSelected(boolean sel)
  {
    _semiSelected = sel;
  }

  public boolean isSemiSelected()
  {
    return _semiSelected;
  }

  public Collection getPopupMenuItems(ViewableJTree jtree)
  {
    return null;
  }

  // TreeNode implementation

  public TreeNode getChildAt(int childIndex)
  {
    rebuildChildJTree();
    // An index past the built children makes Vector.elementAt throw.
    return (TreeNode)_jtreeChildren.elementAt(childIndex);
  }

  public int getChildCount()
  {
    rebuildChildJTree();
    return _jtreeChildren.size();
  }

  public TreeNode getParent()
  {
    return _jtreeParent;
  }

  public int getIndex(TreeNode node)
  {
    rebuildChildJTree();
    return _jtreeChildren.indexOf(node);
  }

  public boolean getAllowsChildren()
  {
    // A leaf neither has children nor allows them.
    return !leaf();
  }

  public boolean isLeaf()
  {
    return leaf();
  }

  public Enumeration children()
  {
    rebuildChildJTree();
    return _jtreeChildren.elements();
  }
}
