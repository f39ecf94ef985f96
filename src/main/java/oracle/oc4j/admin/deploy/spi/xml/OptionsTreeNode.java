/*
 * Presents the repeatable option entries of a configuration bean as a tree node with one child
 * node per option. The constructor looks up getOptions, addOption and removeOption on the parent
 * bean's runtime class by reflection, so any parent class that declares those public methods
 * works; if one is missing, construction fails with an unchecked exception. buildChildJTree reads
 * the options through the read method. The Add Option popup item creates an option, shows it in a
 * dialog and attaches it, and remove detaches one, keeping the bean and the tree in step.
 */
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

public class OptionsTreeNode
      extends ConfigTreeNode
      implements ActionListener
{
   /**
    * Bean that owns the options; every reflective call in this class is invoked on it.
    */
   private ConfigBeanNode  _parentBean;

   private static final String ADD_OPTION_MENU_STRING    = "Add Option";
   private JMenuItem           _addOptionMenuItem;

   private OptionType[] optionsType                    = new OptionType[0];

   private Method _addMethod     = null;
   private Method _removeMethod  = null;
   private Method _readMethod    = null;

   public OptionsTreeNode(ConfigTreeNode rootNode, MultipleType options)
   {
      super(options);
      setRootNode(rootNode);

      _parentBean = options.getConfigParent();

      _addOptionMenuItem = new JMenuItem(ADD_OPTION_MENU_STRING);
      _addOptionMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _addOptionMenuItem.setFont(getFont());
      _addOptionMenuItem.addActionListener(this);

      _popup = new JPopupMenu();

      _popup.add(_addOptionMenuItem);

      // Lookups use the runtime class, so a bean subclass works as long as it declares these exact
      // names with an OptionType parameter for add and remove.
      Class beanClass = _parentBean.getClass();

      try 
      {
         // A null parameter-type array means no parameters, which matches a no-argument
         // getOptions.
         _readMethod = beanClass.getMethod("getOptions", null);
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try 
      {
         _addMethod = beanClass.getMethod("addOption", new Class[] 
	 			{ OptionType.class });
      }
      catch (NoSuchMethodException ex) {
         throw new ExtendedRuntimeException(ex);
      }

      try 
      {
         _removeMethod = beanClass.getMethod("removeOption", new Class[]
			        { OptionType.class });
      }
      catch (NoSuchMethodException ex) 
      {
	 throw new ExtendedRuntimeException(ex);
      }
   }

   public String viewHeaderString() 
   {
      return "Options";
   }

   public String toString() 
   {
      return viewHeaderString();
   }

   protected void buildChildJTree() 
   {
      try 
      {
         OptionType[] options = (OptionType[]) _readMethod.invoke(
                                                _parentBean, null);

         // A null array or null entries produce no child nodes instead of failing.
         if (options != null) 
         {
            for (int i = 0; i < options.length; i++) 
            {
               OptionType option = options[i];

               if (option != null) 
               {
                  OptionTreeNode optionTreeNode =
                     new OptionTreeNode(getRootNode(), option);
                  addChild(optionTreeNode);
               }
            }
         }
      }
      catch (Throwable t) {
         // Reflection and node-construction failures are rethrown unchecked because
         // buildChildJTree declares no checked exceptions.
         throw new ExtendedRuntimeException(t);
      }
   }

   public void actionPerformed(ActionEvent event) 
   {
      try 
      {
         if (event.getActionCommand().equals(ADD_OPTION_MENU_STRING)) 
         {
            OptionType newOption = new OptionType(_parentBean);
            // The option is attached to the bean only if the dialog reports acceptance; otherwise
            // the new OptionType is discarded.
            if (showAddDialog(newOption, ADD_OPTION_MENU_STRING))
            {
               _addMethod.invoke(_parentBean, new Object[]{ newOption });

               OptionTreeNode newNode = new OptionTreeNode(this, newOption);
               insertNode(newNode);
            }
         }
      }
      catch (Throwable t) 
      {
         throw new ExtendedRuntimeException(t);
      }
   }

   public void remove(ConfigTreeNode node)
      throws ConfigurationException 
   {
      // Nodes of any other type are ignored without error.
      if (node instanceof OptionTreeNode) 
      {
	 try 
	 {
            OptionType option = (OptionType) node.getConfigBeanNode();
            // The bean is updated before the tree node is removed, so a failure in removeOption
            // leaves the tree unchanged and surfaces as a ConfigurationException.
            _removeMethod.invoke(_parentBean, new Object[] { option });

            removeNode(node);
        }
        catch (Throwable t) 
	{
            throw new ExtendedConfigurationException(t);
        }
     }
   }
}
