package oracle.oc4j.admin.deploy.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Listens to selections on the upper tree and on every subtree it builds. A node picked in the
 * upper tree chooses which card the lower panel shows. A node picked in any tree fills the view
 * panel.
 */
public class DualTreeViewPane
  extends JPanel
  implements TreeSelectionListener
{
  // Top Jtree of this pane
  protected ViewableJTree                    _upperTree = null;
  // Last selected tree
  protected ViewableJTree                    _lastSelectedTree = null;
  // Scroll pane of the _upperTree
  protected JScrollPane                      _upperTreePanel;
  protected JPanel                           _lowerTreePanel;
  // Stores the current tree component, could be a scrolled tree
  // or a tree in an tabbed pane
  protected JComponent                       _currentTreeComponent;
  // The view panel
  protected JScrollPane                      _viewPanel;
  // The pane that holds the _upperTreePanel and the _lowerTreePanel
  protected JSplitPane                       _treePanel;
  // An empty panel
  protected JPanel                           _emptyPanel;
  /**
   * Card name of the empty panel in the lower CardLayout. clear() registers it again after
   * removeAll, so it can always be shown.
   */
  protected static final String              EMPTY_PANEL = "EMPTY PANEL";
  protected JScrollPane                      _lowerScrollPane;
  protected JTabbedPane			     _lowerTabbedPane;
  protected Hashtable                        _nodeViews = new Hashtable();
  /**
   * Maps an upper-tree node to the scroll pane or tabbed pane built for its subtrees. Each node's
   * subtrees are built and given this listener once, until clear() empties the map.
   */
  protected Hashtable                        _nodeSubTrees = new Hashtable();
  private   int                              _treeWidth;
  private   int                              _treeHeight;


  /**
   * Creates a dual tree view pane. Each pane has a top tree, a view panel
   * and a lower tree panel. The lower tree panel shows the subtrees of
   * the node selected in the top tree; the view panel shows the view of
   * the last selected node.
   */
  public DualTreeViewPane(int treeWidth, int viewWidth, int height)
  {
    super();
    setLayout(new BorderLayout());

    _treeWidth = treeWidth;
    _treeHeight = height;

    _emptyPanel = new JPanel();
    _emptyPanel.setOpaque(false);
    _upperTreePanel = new JScrollPane();
    // The upper tree gets a third of the height and the lower panel two thirds. With height 600
    // the int casts give 198 and 402.
    _upperTreePanel.setMinimumSize(new Dimension(treeWidth/2, height/4));
    _upperTreePanel.setPreferredSize(new Dimension(treeWidth, (int)(height * 0.33)));
    _upperTreePanel.getViewport().setBackground(Deployer.TreeBackgroundColor);
    _lowerTreePanel = new JPanel();
    _lowerTreePanel.setBackground(Deployer.TreeBackgroundColor);
    _lowerTreePanel.setPreferredSize(new Dimension(treeWidth, (int)(height * 0.67)));
    _lowerTreePanel.setLayout(new CardLayout());
    _lowerTreePanel.setBorder(null);
    _lowerTreePanel.add(_emptyPanel, EMPTY_PANEL);
    _treePanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                    _upperTreePanel,
                                    _lowerTreePanel);
    _treePanel.setContinuousLayout(true);
    // The upper tree takes a third of any extra height, matching the 0.33 / 0.67 preferred sizes.
    _treePanel.setResizeWeight(0.33);
    _treePanel.setDividerSize(5);
    _treePanel.setMinimumSize(new Dimension(treeWidth/2, height/4));
    _viewPanel = new JScrollPane();
    _viewPanel.setPreferredSize(new Dimension(viewWidth, height));
    _viewPanel.getViewport().setBackground(Deployer.ViewBackgroundColor);

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                    _treePanel,
                                    _viewPanel);
    splitPane.setContinuousLayout(true);
    // The float cast avoids integer division, which would always give 0 here. For example, widths
    // 200 and 600 give a weight of 0.25.
    splitPane.setResizeWeight((float)treeWidth/(treeWidth + viewWidth));
    splitPane.setDividerSize(5);
    this.add(splitPane, BorderLayout.CENTER);
  }


  /**
   * Sets the upper tree of this pane, or clears the pane if null
   */
  public void setUpperTree(ViewableJTree tree)
  {
    if (tree == null) {
      clear();
    } else {
      _upperTree = tree;
      // The upper tree counts as last selected, so the first lower-tree selection clears the upper
      // selection.
      _lastSelectedTree = _upperTree;
      _upperTree.setBackground(Deployer.TreeBackgroundColor);
      _upperTree.addTreeSelectionListener(this);
      _upperTreePanel.setViewportView(_upperTree);

      ViewableJTreeNode node = _upperTree.getRootNode();
      // If the root node is not visible, set the current node to
      // be the first child of the root.

      if ((!_upperTree.isRootVisible()) &&
           (node.getChildCount() > 0)) {
        node = (ViewableJTreeNode) node.getChildAt(0);
      }

      // If the view cannot be built, an error is shown and an empty panel replaces the old view.
      try {
        _viewPanel.setViewportView(node.viewComponent());
      } catch (CreationException ce) {
        GuiUtil.errDialog("Error creating view for node " + node);
        ce.printStackTrace();
        _viewPanel.setViewportView(new JPanel());
      }
    }
  }


  /**
   * Clear all the state in the pane
   */
  protected void clear()
  {
    // With no upper tree set there is nothing to clear, so repeated calls do nothing.
    if (_upperTree == null)
      return;

    _upperTree = null;
    _lastSelectedTree = null;
    _currentTreeComponent = null;
    _nodeViews.clear();
    _nodeSubTrees.clear();
    _upperTreePanel.setViewportView(null);
    _viewPanel.setViewportView(null);

    // removeAll also drops every cached subtree card, so the empty card is added back before it is
    // shown.
    _lowerTreePanel.removeAll();
    _lowerTreePanel.add(_emptyPanel, EMPTY_PANEL);
    ((CardLayout)_lowerTreePanel.getLayout()).show(_lowerTreePanel, EMPTY_PANEL);
  }


  /**
   * Refreshes the dual tree view pane when an item on the
   * upper or a lower tree is selected
   */
  public void valueChanged(TreeSelectionEvent e)
  {
    if (!(e.getSource() instanceof ViewableJTree))
      return;

    ViewableJTree currentTree = (ViewableJTree) e.getSource();

    ViewableJTreeNode currentNode = (ViewableJTreeNode) currentTree.getLastSelectedPathComponent();
    // Clearing a selection fires an event with no selected node. Those events stop here, so the
    // clearSelection calls below do not change the view.
    if (currentNode == null)
      return;

    // If we've selected an item on the upper tree, drop into this
    // block
    if (currentTree == _upperTree) {

      // Get the card layout and get the subtree for current node, if null,
      // create a new one
      CardLayout cl = (CardLayout) _lowerTreePanel.getLayout();
      JComponent nodeComponent = (JComponent) _nodeSubTrees.get(currentNode);
      ViewableJTree [] subTrees = null;

      // Not cached yet. A node without subtrees is never cached, so subTrees() is asked again each
      // time it is selected.
      if (nodeComponent == null) {

        // This node's trees don't exist, so retrieve the subtrees for
        // the node - if we have more than one subtree, we wrap the
        // subtrees in a tabbed pane.
        if ((subTrees = currentNode.subTrees()) != null) {

          // If just one subtree, drop in the subtree into the single view
          // panel
          if (subTrees.length == 1) {
            subTrees[0].setBackground(Deployer.TreeBackgroundColor);
            // Registering this pane routes the subtree's selections into the lower-tree branch
            // below.
            subTrees[0].addTreeSelectionListener(this);
            JScrollPane sPane = new JScrollPane();
            sPane.getViewport().setBackground(Deployer.TreeBackgroundColor);
            sPane.setViewportView(subTrees[0]);
            nodeComponent = sPane;
          } else {
            // If more than one subtree, create a new tabbedpane and add a
            // scrolling tree for each subtree.
            JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM, JTabbedPane.SCROLL_TAB_LAYOUT);
            for (int i=0; i < subTrees.length; i++) {
              subTrees[i].setBackground(Deployer.TreeBackgroundColor);
              subTrees[i].addTreeSelectionListener(this);
              JScrollPane sPane = new JScrollPane();
              sPane.getViewport().setBackground(Deployer.TreeBackgroundColor);
              sPane.setViewportView(subTrees[i]);
              // Inserting at index i keeps the tab order the same as the subTrees array order.
              tabbedPane.insertTab(subTrees[i].getTreeName(), null,
                                            sPane,
                                            subTrees[i].getTreeDescription(), //tip
                                            i);
	      tabbedPane.setBackgroundAt(i, Deployer.TreeBackgroundColor);
            }
            tabbedPane.setBorder(null);
	    tabbedPane.setFont(GuiUtil.getRegularFont());
            nodeComponent = tabbedPane;
          }

          // Save the new tree in the sub tree
          _nodeSubTrees.put(currentNode, nodeComponent);

          // Add the tree to the lower panel
          // Use the path's string as the card name
          _lowerTreePanel.add(nodeComponent, _upperTree.getSelectionPath().toString());
        } else {
          // If we've fallen outside of the above block and nodeComponent is
          // still null, then the node had no trees. Drop in the empty panel
          _currentTreeComponent = _emptyPanel;
          // nodeComponent stays null here, so the display block below is skipped.
          cl.show(_lowerTreePanel, EMPTY_PANEL);
        }
      }

      // If, having tried to get a treeComponent and wrapping it in some
      // container - we have a nodeComponent that is not the same as
      // what's visible in the lower panel, display it.
      if (nodeComponent != null &&
          (nodeComponent != _currentTreeComponent)) {
          cl = (CardLayout) _lowerTreePanel.getLayout();
          cl.show(_lowerTreePanel, _upperTree.getSelectionPath().toString());
          // The split is reset only the first time real lower content appears after construction
          // or clear().
          if (_currentTreeComponent == null)
            _treePanel.resetToPreferredSizes();

          _currentTreeComponent = nodeComponent;
      }

      // Clear the selection
      if (_lastSelectedTree != _upperTree) {
        // Returning to the upper tree clears the selection of the lower tree recorded as last
        // selected.
        _lastSelectedTree.clearSelection();
        _lastSelectedTree = _upperTree;
      }

    // Otherwise, we must have selected a node on the lower tree.
    } else {
      // Deselect any previous selection in the upperTree
      if (_lastSelectedTree == _upperTree) {
        // _lastSelectedTree changes only when it was the upper tree. Selecting in a second lower
        // tree leaves the first one recorded.
        _upperTree.clearSelection(true);
        _lastSelectedTree = currentTree;
      }
    }

    // Now update the view panel
    try {
      if (currentNode != null)
        _viewPanel.setViewportView(currentNode.viewComponent());
    } catch (CreationException ce) {
      GuiUtil.errDialog("Error creating view for node " + currentNode);
      ce.printStackTrace();
      _viewPanel.setViewportView(new JPanel());
    }
  }



} // DualTreeViewPane
