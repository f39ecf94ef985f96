/*
 * Shows a commit-option bean as a node in the configuration tree, with a popup menu to add its oca
 * field mapping or non cmr field child, or to remove the commit option itself. The constructor
 * builds the menu and disables each add item whose child already exists, and buildChildJTree adds
 * tree nodes for the children present. actionPerformed edits the bean and the tree together and
 * then disables the add item; remove undoes an add and re-enables the item, so each add is offered
 * only while that child is absent.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * A tree node for holding a CommitOption bean instance
 */
public class CommitOptionTreeNode extends ConfigTreeNode implements ActionListener
{
   /**
    * The same bean given to the superclass, cast once so that its commit-option accessors can be
    * called.
    */
   private CommitOptionType _bean;
   
   /**
    * The labels also act as action commands: a JMenuItem uses its text as its action command
    * unless one is set, and actionPerformed compares against these strings, so changing a label
    * changes the dispatch.
    */
   private static final String ADD_OCA_FIELD_MAPPING_MENU_STRING = "Add Oca Field Mapping";
   
   private static final String ADD_NON_CMR_FIELD_MENU_STRING = "Add Non Cmr Field";
   
   private static final String REMOVE_COMMIT_OPTION_MENU_STRING = "Remove Commit Option";
   
   private JMenuItem _addOcaFieldMappingMenuItem;
   
   private JMenuItem _addNonCmrFieldMenuItem;
   
   private JMenuItem _removeCommitoptionMenuItem;
   
   
   public CommitOptionTreeNode(ConfigTreeNode rootNode, ConfigBeanNode bean)
   {
      super(bean);
      
      setRootNode(rootNode);
      
      _bean = (CommitOptionType)bean;
      
      _addOcaFieldMappingMenuItem = new JMenuItem(ADD_OCA_FIELD_MAPPING_MENU_STRING);
      
      _addOcaFieldMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
      
      _addOcaFieldMappingMenuItem.setFont(getFont());
      
      _addOcaFieldMappingMenuItem.addActionListener(this);
      
      // Disabled at start when the bean already has this child, since the bean has one slot for
      // it.
      if (_bean.getOcaFieldMapping() != null)
      {
         _addOcaFieldMappingMenuItem.setEnabled(false);
      }
      
      _addNonCmrFieldMenuItem = new JMenuItem(ADD_NON_CMR_FIELD_MENU_STRING);
      
      _addNonCmrFieldMenuItem.setBackground(Deployer.TreeBackgroundColor);
      
      _addNonCmrFieldMenuItem.setFont(getFont());
      
      _addNonCmrFieldMenuItem.addActionListener(this);
      
      if (_bean.getNonCmrField() != null)
      {
         _addNonCmrFieldMenuItem.setEnabled(false);
      }
      
      _removeCommitoptionMenuItem = new JMenuItem(REMOVE_COMMIT_OPTION_MENU_STRING);
      
      _removeCommitoptionMenuItem.setBackground(Deployer.TreeBackgroundColor);
      
      _removeCommitoptionMenuItem.setFont(getFont());
      
      _removeCommitoptionMenuItem.addActionListener(this);
      
      // _popup is inherited; the three items appear in the order they are added.
      _popup = new JPopupMenu();
      
      _popup.add(_addOcaFieldMappingMenuItem);
      
      _popup.add(_addNonCmrFieldMenuItem);
      
      _popup.add(_removeCommitoptionMenuItem);
   }


   public String viewHeaderString()
   {
      return "Commit Option";
   }
   
   
   public String toString()
   {
      // The tree label is the same fixed header text as the view.
      return viewHeaderString();
   }
   
   protected void buildChildJTree()
   {
      // Child nodes are created only for the bean's non-null children, oca field mapping first.
      OcaFieldMappingType ocaFieldMapping = _bean.getOcaFieldMapping();

      if (ocaFieldMapping != null)
      {
         OcaFieldMappingTreeNode ocaFieldMappingTreeNode = new OcaFieldMappingTreeNode(this, ocaFieldMapping);

         addChild(ocaFieldMappingTreeNode);
      }

      NonCmrFieldType nonCmrField = _bean.getNonCmrField();

      if (nonCmrField != null)
      {
         NonCmrFieldTreeNode nonCmrFieldTreeNode = new NonCmrFieldTreeNode(this, nonCmrField);

         addChild(nonCmrFieldTreeNode);
      }

   }

   public void actionPerformed(ActionEvent event)
   {
      try
      {
         // An add fills a detached default child through a dialog. Only when the dialog returns
         // true is the child stored on the bean, inserted into the tree and its menu item
         // disabled, so cancelling leaves the bean and the tree unchanged.
         if (event.getActionCommand().equals(ADD_OCA_FIELD_MAPPING_MENU_STRING))
         {
            OcaFieldMappingType newOcaFieldMapping = _bean.defaultOcaFieldMapping();

            if (showAddDialog(newOcaFieldMapping, "Add Oca Field Mapping"))
            {
               _bean.setOcaFieldMapping(newOcaFieldMapping);

               OcaFieldMappingTreeNode newNode = new OcaFieldMappingTreeNode(this, newOcaFieldMapping);

               insertNode(newNode);

               _addOcaFieldMappingMenuItem.setEnabled(false);
            }
         }
         else if (event.getActionCommand().equals(ADD_NON_CMR_FIELD_MENU_STRING))
         {
            NonCmrFieldType newNonCmrField = _bean.defaultNonCmrField();

            if (showAddDialog(newNonCmrField, "Add Non Cmr Field"))
            {
               _bean.setNonCmrField(newNonCmrField);

               NonCmrFieldTreeNode newNode = new NonCmrFieldTreeNode(this, newNonCmrField);

               insertNode(newNode);

               _addNonCmrFieldMenuItem.setEnabled(false);
            }
         }
         else if (event.getActionCommand().equals(REMOVE_COMMIT_OPTION_MENU_STRING))
         {
            if (confirmRemove())
            {
               // Removing this node goes through the parent's remove, in the same way that this
               // class's remove handles its own children.
               getParentNode().remove(this);
            }
         }
      }
      catch (Throwable ex)
      {
         // Any failure, including a ConfigurationException from a setter, is rethrown unchecked,
         // because actionPerformed cannot declare checked exceptions.
         throw new ExtendedRuntimeException(ex);
      }
   }
   
   
   // Remove given child tree node from the bean and the tree.
   public void remove(ConfigTreeNode node) throws ConfigurationException
   {
      // The bean's child is cleared before its tree node is removed, and the add item is then
      // re-enabled so the child can be added again; nodes of any other type are ignored.
      if (node instanceof OcaFieldMappingTreeNode)
      {
         _bean.removeOcaFieldMapping();

         removeNode(node);

         _addOcaFieldMappingMenuItem.setEnabled(true);
      }
      else if (node instanceof NonCmrFieldTreeNode)
      {
         _bean.removeNonCmrField();

         removeNode(node);

         _addNonCmrFieldMenuItem.setEnabled(true);
      }
   }   
}
