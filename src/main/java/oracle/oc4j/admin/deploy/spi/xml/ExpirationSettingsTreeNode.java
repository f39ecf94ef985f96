package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

/**
 * Tree node grouping the expiration settings of one bean. The settings are reached through three
 * public methods looked up by reflection. The bean class must declare getExpirationSettings(),
 * addExpirationSetting(ExpirationSettingType) and removeExpirationSetting(ExpirationSettingType).
 */
public class ExpirationSettingsTreeNode 
  extends ConfigTreeNode
  implements ActionListener
{
  // Bean that holds the expiration settings
  private ConfigBeanNode _parentBean;
  
  private static final String ADD_EXPIRATION_SETTING_MENU_STRING =
    "Add Expiration Setting";

  private JMenuItem _addExpirationSettingMenuItem;
  
  private ExpirationSettingType[] expirationSettingsType = new ExpirationSettingType[0];
  
  // Accessors on the parent bean, looked up by reflection
  private Method _readMethod=null;
  private Method _addMethod=null;          
  private Method _removeMethod=null;          

  
    /**
     * Creates a new ExpirationSettingsTreeNode object.
     * @param rootNode The root node of the JTree, cannot be null.
     * @param bean The MultipleType this node represents,
     *             cannot be null.
     */
    public ExpirationSettingsTreeNode(ConfigTreeNode rootNode,
                                  MultipleType bean) 
    {
        super(bean);
        setRootNode(rootNode);
       // The settings belong to the MultipleType's config parent, not to the MultipleType itself.
       _parentBean = bean.getConfigParent();
          
        _addExpirationSettingMenuItem = new JMenuItem(
                                      ADD_EXPIRATION_SETTING_MENU_STRING);
        _addExpirationSettingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addExpirationSettingMenuItem.setFont(getFont());
        _addExpirationSettingMenuItem.addActionListener(this);          
        
          
        _popup = new JPopupMenu();
        _popup.add(_addExpirationSettingMenuItem);

            // A missing accessor fails here, when the node is built, rather than on the first tree
            // expansion or menu action.
            Class cl = _parentBean.getClass();
            try {
        _readMethod=cl.getMethod("getExpirationSettings",new Class[] {});
            }
            catch(NoSuchMethodException ex)
            {
            throw new ExtendedRuntimeException(ex);
            }

            try {
            _addMethod=cl.getMethod("addExpirationSetting",new Class[] {ExpirationSettingType.class});
            }
            catch(NoSuchMethodException ex)
            {
            throw new ExtendedRuntimeException(ex);
            }

            try {
        _removeMethod=cl.getMethod("removeExpirationSetting",new Class[] {ExpirationSettingType.class});
            }
            catch(NoSuchMethodException ex)
            {
            throw new ExtendedRuntimeException(ex);
            }
    }
 
    /**
     * Returns the name of the type this class represents
     *
     * @return The name of the type this class represents
     */
    public String viewHeaderString()
    {
        return "Expiration Settings";
    }
    
    /**
     *  Returns the String that represents this node in the JTree.
     *
     *@return    String representing this MultipleType
     */
    public String toString()
    {
        return viewHeaderString();
    }
    
    /**
     * Builds the child JTree items under this node in the JTree, one
     * for each expiration setting of the parent bean.
     */
    protected void buildChildJTree()
    {
        ExpirationSettingType[] children;    
        try {
                // The cast requires the getter to return ExpirationSettingType[]. A null array or
                // null entries add no children.
                children=(ExpirationSettingType[])_readMethod.invoke(_parentBean,new Object[] {});
                if(children != null)
                {
                    for(int i = 0; i < children.length; i++)
                    {
                        ExpirationSettingType child = children[i];
                        if(child != null)
                        {
                            ExpirationSettingTreeNode expirationSettingTreeNode =
                            new ExpirationSettingTreeNode(this.getRootNode(), child);
                            this.addChild(expirationSettingTreeNode);
                        }
                    } 
                }
        }      
        catch(Throwable t) {
            // Reflection failures, and exceptions thrown by the getter itself, surface as
            // ExtendedRuntimeException.
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * If the event's source is this tree node, add a new expiration
     * setting to the parent bean.
     *
     * @param event The event that caused this method to be called,
     *              cannot be null.
     */
    public void actionPerformed(ActionEvent event)
    {
      try {
        if(event.getActionCommand().equals(ADD_EXPIRATION_SETTING_MENU_STRING)) {
          //Add to config bean
          ExpirationSettingType newExpirationSettingType = new ExpirationSettingType(_parentBean);

          // The new bean is attached to the parent only if the add dialog returns true. Otherwise
          // it is discarded.
          if(showAddDialog(newExpirationSettingType,
                         ADD_EXPIRATION_SETTING_MENU_STRING))
          {
            // The bean is added before the tree node is inserted, so a failing add leaves the tree
            // unchanged.
            _addMethod.invoke(_parentBean,new Object[] {newExpirationSettingType});

            ExpirationSettingTreeNode newNode = new ExpirationSettingTreeNode(this,
                                                               newExpirationSettingType);
            insertNode(newNode);
          }
        }
    }  
    catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

    /**
     * @param node The node to remove, cannot be null.
     * @exception ConfigurationException Thrown if an error occurs removing
     * the selected node.
     */
    public void remove(ConfigTreeNode node)
        throws ConfigurationException
    {
      // Only ExpirationSettingTreeNode children are handled. Any other node is silently ignored.
      if(node instanceof ExpirationSettingTreeNode)
      {
        try
        {
          ExpirationSettingType expirationSetting= 
              (ExpirationSettingType)
                  node.getConfigBeanNode();

          // The bean is removed first. If that call throws, removeNode is skipped and the node
          // stays in the tree.
          _removeMethod.invoke(_parentBean,new Object[] {expirationSetting});

          removeNode(node);
        }
        catch(Throwable t)
        {
          throw new ExtendedConfigurationException(t);
        }
      }
    }
}
