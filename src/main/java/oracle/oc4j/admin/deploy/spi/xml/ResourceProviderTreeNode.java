/*
 * A tree node for one resource provider, with one child node per property. buildChildJTree creates
 * the children from the bean's property array. The popup adds a property through the add dialog,
 * or removes this provider by asking the parent node to remove this node. remove handles property
 * child nodes by updating the bean and then the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ResourceProviderTreeNode extends ConfigTreeNode
                                   implements ActionListener {

   private ResourceProviderType               _bean;

   /**
    * These strings double as the action commands matched in actionPerformed.
    */
   private static final String ADD_PROPERTY_MENU_STRING          = "Add Property";
   private static final String REMOVE_RESOURCE_PROVIDER_MENU_STRING = "Remove Resource Provider";
   private JMenuItem           _addPropertyMenuItem;
   private JMenuItem           _removeResourceProviderMenuItem;

   public ResourceProviderTreeNode( ConfigTreeNode rootNode,
                                 ResourceProviderType resourceProvider ) {

      super( resourceProvider );
      setRootNode( rootNode );
      _bean = resourceProvider;

      _addPropertyMenuItem = new JMenuItem(ADD_PROPERTY_MENU_STRING);
      _addPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addPropertyMenuItem.setFont(getFont());
      _addPropertyMenuItem.addActionListener(this);

      _removeResourceProviderMenuItem = new JMenuItem(REMOVE_RESOURCE_PROVIDER_MENU_STRING);
      _removeResourceProviderMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeResourceProviderMenuItem.setFont(getFont());
      _removeResourceProviderMenuItem.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(_addPropertyMenuItem);
      _popup.add(_removeResourceProviderMenuItem);
   }

   public String viewHeaderString() {
       return "Resource Provider";
   }

   public String toString() {
      // The label is the provider's name attribute, which may be null.
      return _bean.getName();
   }

   protected void buildChildJTree() {
      PropertyConfigBean[] properties = _bean.getProperties();
      // A null array means no properties and gives no children. Null entries are skipped.
      if ( properties != null ) {
         for ( int i = 0; i < properties.length; i++ ) {
            PropertyConfigBean property = properties[ i ];

            if ( property != null ) {
               PropertyTreeNode propertyTreeNode =
                                 new PropertyTreeNode( getRootNode(),
                                                       property );

               addChild( propertyTreeNode );
            }
         }
      }
   }

   public void actionPerformed( ActionEvent event ) {
      try {
         /* ******************** add property ****************** */
         if ( event.getActionCommand().equals( ADD_PROPERTY_MENU_STRING ) ) {
            // Created with this provider as parent. addProperty sets the parent again when the
            // property is accepted.
            PropertyConfigBean newProperty = new PropertyConfigBean( _bean );

            if (showAddDialog(newProperty, "Add Property")) {
                // The bean is updated before the tree, and a cancelled dialog changes neither.
                _bean.addProperty( newProperty );

                PropertyTreeNode newNode = new PropertyTreeNode(this,newProperty);
                insertNode(newNode);
            }
         } else if (event.getActionCommand().equals(REMOVE_RESOURCE_PROVIDER_MENU_STRING)) {
            // A declined confirmation does nothing. Otherwise the parent node's remove decides how
            // this provider is dropped.
            if (confirmRemove())
               getParentNode().remove(this);
         }
      } catch ( Throwable ex ) {
         // Any failure, including a ConfigurationException from the parent's remove, is rethrown
         // unchecked.
         throw ( new ExtendedRuntimeException( ex ) );
      }
   }

   public void remove(ConfigTreeNode node) throws ConfigurationException  {
      // Other node types are ignored. Unlike actionPerformed, this method does not wrap failures.
      if (node instanceof PropertyTreeNode) {
         PropertyConfigBean property = (PropertyConfigBean)node.getConfigBeanNode();

         _bean.removeProperty(property);
         removeNode(node);
      }
   }
}
