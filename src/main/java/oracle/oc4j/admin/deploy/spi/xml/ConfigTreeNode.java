/*
 * Base for the tree nodes that wrap deployment-descriptor config beans. Each node lazily builds a
 * three-part view: an editable properties panel, an XML panel and a documentation panel. Both
 * editing panels listen to the node's bean so they stay current. Only the root node holds the
 * JTree; other nodes reach it through their root node, so setRootNode (and setTree on the root)
 * must be called before any tree update. Subclasses fill in children, popups and removal, and they
 * keep the model in step through insertNode, removeNode and rebuildTree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.j2ee.util.TraceLogger;
import oracle.oc4j.admin.deploy.gui.ConfigPropertiesPanel;
import oracle.oc4j.admin.deploy.gui.DataEntryDialog;
import oracle.oc4j.admin.deploy.gui.DataEntryElement;
import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.gui.GuiUtil;
import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.gui.ViewableJTreeNodeSupport;

/**
 * Base class for nodes in DD tree.
 */
public abstract class ConfigTreeNode extends ViewableJTreeNodeSupport implements PropertyChangeListener
{
  private static Logger logger_ = TraceLogger.getLogger(ConfigTreeNode.class);

  static Font font;  
  /**
   * Shared by every node; subclasses use it for their popup menu items.
   */
  static Font getFont()
  {
    return font;
  }
  
  static
  {
    font = null;
    Hashtable fontHash = new Hashtable();
    fontHash.put( TextAttribute.WEIGHT, TextAttribute.WEIGHT_REGULAR );
    // The font is built from a single attribute, regular weight, and every other attribute is left
    // at the Font defaults.
    font = new Font( fontHash );    
  }


  // FIELDS

  private ConfigBeanNode _configBeanNode = null;
  protected JComponent _xmlPane = null;
  protected JComponent _docPane = null;  
  private ViewableJTree _tree = null;
  private ConfigTreeNode _rootNode;
  protected JPopupMenu _popup = null;
  private TreePath _treePath;


  // MEMBERS

  public ConfigTreeNode( ConfigBeanNode configBeanNode )
  {
    _configBeanNode = configBeanNode;
  }
  
  public ConfigBeanNode getConfigBeanNode()
  {
    return _configBeanNode;
  }
  
  protected void buildChildJTree()
  {
    // default implementation is to do nothing
  }
  
  public TreePath getTreePath()
  {
    return _treePath;
  }
  
  public void setTreePath( TreePath treePath )
  {
    _treePath = treePath;
  }
  
  protected boolean leaf()
  {
    return false;
  }

  public String jtreeToolTip()
  {
    return viewHeaderString();
  }

  /**
   * Built once and cached through setcomponent. If any step throws, the error is logged, nothing
   * is cached and null is returned, so the next call tries again. In the build path xmlComponent()
   * is called twice: the first call creates the XML pane, and the second finds it already made and
   * refreshes it with updateXML().
   */
  public JComponent viewComponent()
  {
    if ( getcomponent() == null )
    {
      try
      {
        ConfigMappingsPane viewPane = new ConfigMappingsPane();
        
        ConfigPropertiesPanel upperPane = new ConfigPropertiesPanel( this, true );
        upperPane.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 4 ) ) ;
        // Both editing panels are registered on this node's own bean, so a change made through
        // either one reaches the other.
        getConfigBeanNode().addPropertyChangeListener( upperPane );
        viewPane.getViewPanel().setViewportView( upperPane );
        
        getConfigBeanNode().addPropertyChangeListener( (XmlTypePanel)xmlComponent() );
        viewPane.getXmlPanel().setViewportView( xmlComponent() );
        
        viewPane.getDocPanel().setViewportView( docComponent() );
        
        setcomponent( viewPane );
      }
      catch ( Exception ex )
      {
        if (logger_.isLoggable(Level.SEVERE)) {
          logger_.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    }
    else
    {
      ((XmlTypePanel)_xmlPane).updateXML();
    }
    
    return getcomponent();
  }
  
  public boolean showDefaults()
  {
    return false;
  }
  
  /**
   * When the label equals the type, as for a node whose toString returns its header, the prompt is
   * "Remove Connection Pooling?"; otherwise the name is quoted, as in "Remove Connection Pool
   * 'pool1'?".
   */
  protected boolean confirmRemove()
  {
    String type = viewHeaderString();
    String name = toString();
    String title = "Confirm Remove "+type;
    String message = null;
    if ( type.equals( name ) )
      message = "Remove "+viewHeaderString()+"?";
    else
      message = "Remove "+viewHeaderString()+" '"+toString()+"'?";

    // Only a return of YES from the dialog counts as confirmation.
    if ( GuiUtil.showYesNoDialog( title, message ) != GuiUtil.YES )
      return false;
    
    return true;
  }

  /**
   * For the message "Reset" the title becomes "Confirm Reset" and the prompt "Reset?". Only YES
   * returns true.
   */
  protected boolean confirm( String message )
  {
    String title = "Confirm "+message;
    message = message+"?";

    if ( GuiUtil.showYesNoDialog( title, message ) != GuiUtil.YES )
      return false;
    
    return true;
  }
  
  /**
   * Created once and then reused. If construction fails, the error is logged and null is returned,
   * and the next call tries again.
   */
  public JComponent docComponent()
  {
    if ( _docPane == null )
    {
      try
      {
        _docPane = new DocPanel( _configBeanNode );
        _docPane.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 4 ) ) ;
        _docPane.setBackground( Deployer.TreeBackgroundColor );  
        
      }
      catch ( Exception ex )
      {
        if (logger_.isLoggable(Level.SEVERE)) {
          logger_.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    }
    
    return _docPane;
  }
  
  /**
   * The first call looks up the editor registered for XmlType and loads it with the bean's XML. If
   * no editor is registered, findEditor returns null and the cast call throws; that error is
   * logged and null is returned. Later calls refresh the existing panel instead of rebuilding it.
   */
  public JComponent xmlComponent()
  {
    if ( _xmlPane == null )
    {
      try
      {
        XmlType xml = _configBeanNode.xml();
        XmlTypeEditor xmlEditor = (XmlTypeEditor)PropertyEditorManager.findEditor( Class.forName( "oracle.oc4j.admin.deploy.spi.xml.XmlType" ) );
        xmlEditor.setValue( xml );
        _xmlPane = new XmlTypePanel( xmlEditor, writeXML() );
        _xmlPane.setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 4 ) ) ;
        _xmlPane.setBackground( Deployer.TreeBackgroundColor );        
      }
      catch ( Exception ex )
      {
        if (logger_.isLoggable(Level.SEVERE)) {
          logger_.log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    }
    else
    {
      ((XmlTypePanel)_xmlPane).updateXML();
    }
    
    return _xmlPane;
  }
  
  /**
   * The base returns null, so the XML panel gets no write method unless a subclass overrides this.
   */
  public Method writeXML()
  {
    return null;
  }
  
  public JPopupMenu getPopup()
  {
    return _popup;
  }
  
  /**
   * Order matters: this node's tree path must already be set, since the child's path is this path
   * plus the child. This node is then registered on the child's bean, so the child's edits refresh
   * this subtree through propertyChange.
   */
  public void addChild( ConfigTreeNode child )
  {
    addJTreeChild( child );
    child.setTreePath( getTreePath().pathByAddingChild( child ) );
    child.getConfigBeanNode().addPropertyChangeListener( this );
  }
  
  public ConfigTreeNode getParentNode()
  {
    return (ConfigTreeNode)getParent();
  }

  /**
   * The base ignores removal requests; container subclasses override this to drop a child from
   * both their bean and the tree.
   */
  public void remove( ConfigTreeNode node ) throws ConfigurationException
  {
  }
  
  /**
   * After the children are rebuilt, the model is reloaded from this node so the JTree forgets its
   * old children. getRowCount() is read again on every pass, so rows that appear when a row
   * expands are expanded later in the same loop, and the whole visible tree ends up open.
   */
  public void rebuildTree()
  {
    setRebuildChildJTree( true );
    rebuildChildJTree();
    
    DefaultTreeModel model = (DefaultTreeModel)getTree().getModel();
    model.reload( this );
    getTree().setSelectionPath( getTreePath() );
    getTree().expandPath( getTreePath() );
    for ( int n = 0; n < getTree().getRowCount(); n++ )
    {
      getTree().expandRow( n );
    }
  }
  
  public void removeNode( ConfigTreeNode obj )
  {
    // The index is taken before removal, because the model event must report where the child was.
    int removeIndex = getIndex( obj );
    removeJTreeChild( obj );
    
    DefaultTreeModel model = (DefaultTreeModel)getTree().getModel();
    model.nodesWereRemoved( this, new int[] { removeIndex }, new Object[] { obj } );
  
    getTree().setSelectionPath( getTreePath() );
    getTree().expandPath( getTreePath() );
  }

  public void insertNode( ConfigTreeNode obj )
  {
    addChild( obj );
    // The index assumes addChild placed the new child last: with three children after the add, the
    // event reports index 2.
    int insertIndex = getChildCount() - 1;

    DefaultTreeModel model = (DefaultTreeModel)getTree().getModel();
    model.nodesWereInserted( this, new int[] { insertIndex } );
    
    getTree().setSelectionPath( obj.getTreePath() );
  }

  public void setTree( ViewableJTree tree )
  {
    _tree = tree;
  }
  
  /**
   * Only the root holds the JTree, and every other node asks its root node. This needs _rootNode
   * to be set, and the root's _rootNode must point to itself; otherwise the call recurses.
   */
  public ViewableJTree getTree()
  {
    if ( _rootNode.equals( this ) )
      return _tree;
    else
      return _rootNode.getTree();
  }
  
  public void setRootNode( ConfigTreeNode rootNode )
  {
    _rootNode = rootNode;
  }
  
  public ConfigTreeNode getRootNode()
  {
    return _rootNode;
  }  

  /**
   * Called for changes on the beans of children added through addChild. Events with a null
   * property name are ignored; any named change redraws this node's whole subtree.
   */
  public void propertyChange( PropertyChangeEvent event )
  {
    String propertyName = event.getPropertyName();
    if ( propertyName != null )
    {
      DefaultTreeModel model = (DefaultTreeModel)getTree().getModel();
      model.nodeStructureChanged( this );
    }
  }
  
  public DataEntryElement[] fetchAttributeElements()
  {
    return _configBeanNode.fetchAttributeElements();
  }
  
  /**
   * Returns true only when the user accepts the dialog, and callers add the bean to the model only
   * in that case.
   */
  protected boolean showAddDialog( ConfigBeanNode node, String addString ) throws IntrospectionException, InstantiationException, IllegalAccessException, InvocationTargetException
  {
    DataEntryElement[] elems = node.fetchAttributeElements();
    DataEntryDialog dialog = DataEntryDialog.createSimpleDataEntryDialog( elems, addString );
    return dialog.showDialog();
  }
  
}
