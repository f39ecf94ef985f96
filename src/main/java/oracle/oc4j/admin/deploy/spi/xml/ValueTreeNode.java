package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * The <code>ValueTreeNode</code> class provides GUI services for a value.
 */
public class ValueTreeNode extends ConfigTreeNode 
                           implements ActionListener {

   //
   // the value bean that the tree node represents.
   //
   private ValueType               _bean;

   //
   // The additional popup menu items.
   //
   private static final String REMOVE_VALUE_MENU_STRING = "Remove Value";
   /**
    * The label is also the action command matched in actionPerformed.
    */
   private JMenuItem _removeValueMenuItem;

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

   public ValueTreeNode(ConfigTreeNode rootNode, ValueType value) {
      super(value);

      setRootNode(rootNode);

      _bean = value;

      _removeValueMenuItem = new JMenuItem(REMOVE_VALUE_MENU_STRING);
      _removeValueMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeValueMenuItem.setFont(getFont());
      _removeValueMenuItem.addActionListener(this);

      _popup = new JPopupMenu();
      _popup.add(_removeValueMenuItem);
    }


    /*************************************************************************
     *************************************************************************
     ****
     ****                 O V E R R I D I N G   M E T H O D S
     ****
     *************************************************************************
     *************************************************************************/

   public String viewHeaderString() {
      return("Value");
   }

   public String toString() {
      // The tree shows the value's content rather than the header, so a value with no content yet
      // shows a null label.
      return(_bean.getContent());
   }

   /**
    * Values have no children, so this node is always a leaf.
    */
   public boolean leaf() {
      return(true);
   }

    /*************************************************************************
     *************************************************************************
     ****
     ****         A C T I O N   L I S T E N E R   I N T E R F A C E
     ****
     *************************************************************************
     *************************************************************************/

   public void actionPerformed(ActionEvent event) {
      try {
         if (event.getActionCommand().equals(REMOVE_VALUE_MENU_STRING)) {
            if (confirmRemove()) {
               // The parent node, such as ValuesTreeNode, removes the bean from its owner and then
               // drops this tree node.
               getParentNode().remove(this);
            }
         }
      }
      catch(Throwable ex) {
         // Checked failures are wrapped unchecked because actionPerformed cannot declare them.
         throw new ExtendedRuntimeException(ex);
      }
   }

}
