/*
 * Shows a deployment tree on the left of a horizontal split pane and the view of the selected node
 * on the right. setTree installs a tree, registers this pane as its selection listener and shows a
 * first view. Each later selection swaps the right-hand view for the node's viewComponent(). If
 * creating a view fails, an error dialog appears and an empty panel is shown instead.
 */
package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

public class TreeViewPane
  extends JPanel
  implements TreeSelectionListener
{
  protected ViewableJTree _tree = null;
  protected JScrollPane _treePanel;
  protected JScrollPane _viewPanel;
  protected Hashtable _nodeViews = new Hashtable();


  /**
    Creates a TreeViewPane with the given tree and view widths
   **/
  public TreeViewPane(int treeWidth, int viewWidth, int height) 
  {    
    // Set the default layout settings
    this.setLayout(new BorderLayout());
            
    // Create tree and view JScrollPanes
    _treePanel = new JScrollPane();
    _treePanel.setPreferredSize(new Dimension(treeWidth, height));
    _treePanel.getViewport().setBackground(Deployer.TreeBackgroundColor);

    _viewPanel = new JScrollPane();
    _viewPanel.setPreferredSize(new Dimension(viewWidth, height));
    _viewPanel.getViewport().setBackground(Deployer.ViewBackgroundColor);
      
    // Set up JSplitPane for tree and view JScrollPanes
    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                          _treePanel,
                                          _viewPanel);

    splitPane.setContinuousLayout(true);
    
    // Extra width is shared in proportion to the requested widths: with treeWidth 200 and
    // viewWidth 600, the tree gets 200/800 = 0.25 of it.
    splitPane.setResizeWeight((float)treeWidth/(float)(treeWidth+viewWidth));
    splitPane.setDividerSize(5);
    
    this.add(splitPane, BorderLayout.CENTER);
  }
    
  public void setTree(ViewableJTree tree)
  {
    if (tree == null)
    {
      // A null tree empties both panes through clear().
      this.clear();
    }
    else
    {
      _tree = tree;
      _tree.setBackground(Deployer.TreeBackgroundColor);
      _tree.addTreeSelectionListener(this);
      _treePanel.setViewportView(_tree);
      // Set first view component to the root node, or if the root
      // is not visible, set it to the first child of the root
      ViewableJTreeNode node = _tree.getRootNode();
      // When the root is hidden and has children, the first child's view is shown instead. A
      // hidden root with no children still shows the root's own view.
      if (! _tree.isRootVisible() && 
          node.getChildCount() > 0)
      {
        node = (ViewableJTreeNode)node.getChildAt(0);
      }
      try
      {
        _viewPanel.setViewportView(node.viewComponent());
      }
      catch (CreationException ce)
      {
        GuiUtil.errDialog("Error creating view for node " + node);
        ce.printStackTrace();
        _viewPanel.setViewportView(new JPanel());
      }      
    }
  }
  
  protected void clear()
  {
    // Returns at once when no tree is installed, so a second clear does nothing.
    if (_tree == null)
    {
      return;
    }
    _tree = null;
    _nodeViews.clear();
    _treePanel.setViewportView(null);
    _viewPanel.setViewportView(null);
  }
  
  /**
    Implements the TreeSelectionListener interface.
   **/
  public void valueChanged(TreeSelectionEvent e)
  {
    // A null selection, for example after the selection is cleared, leaves the current view in
    // place.
    if (_tree.getLastSelectedPathComponent() != null)
    {
      ViewableJTreeNode node = 
        (ViewableJTreeNode)_tree.getLastSelectedPathComponent();
      try
      {
        _viewPanel.setViewportView(node.viewComponent());
      }
      catch (CreationException ce)
      {
        GuiUtil.errDialog("Error creating view for node " + node);
        ce.printStackTrace();
        _viewPanel.setViewportView(new JPanel());
      }      
    }
  }
}
