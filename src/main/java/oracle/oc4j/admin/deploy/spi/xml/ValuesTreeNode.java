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
 * The <code>ValuesTreeNode</code> class provides GUI services for an array of ValueType.
 */
public class ValuesTreeNode extends ConfigTreeNode 
                           implements ActionListener {

   // The parent bean containing the Values.
   private ConfigBeanNode          _parentBean;

   //
   // The additional popup menu items.
   //
   private static final String ADD_VALUE_MENU_STRING = "Add Value";
   /**
    * The label is also the action command matched in actionPerformed.
    */
   private JMenuItem _addValueMenuItem;

   //
   // The type of bean property map to the values for this value tree node.
   //
   private ValueType[]              valuesType = new ValueType[0];

   //
   // The set/get methods to use for the values within this class.
   //
   private Method _readMethod;
   private Method _addMethod;
   private Method _removeMethod;

    /*************************************************************************
     *************************************************************************
     ****
     ****                 C O N S T R U C T O R
     ****
     *************************************************************************
     *************************************************************************/

    public ValuesTreeNode(ConfigTreeNode rootNode, MultipleType values) {
        super(values);

        setRootNode(rootNode);

        _readMethod = null;
        _addMethod = null;
        _removeMethod = null;

        // Values are stored on the parent bean, whose class varies, so they are reached through
        // reflection.
        _parentBean = values.getConfigParent();
        _addValueMenuItem = new JMenuItem(ADD_VALUE_MENU_STRING);
        _addValueMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addValueMenuItem.setFont(getFont());
        _addValueMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addValueMenuItem);

        //
        // Look up the read/add/remove methods on the parent bean.
        //
        Class beanClass = _parentBean.getClass();

        // Looked up once at construction, so a parent lacking any of these public methods fails
        // immediately, unchecked. addValue and removeValue must take exactly ValueType.
        try {
            _readMethod = beanClass.getMethod("getValues", new Class[0]);
        } catch (NoSuchMethodException ex) {
           throw new ExtendedRuntimeException(ex);
        }

        try {
            _addMethod = beanClass.getMethod("addValue", new Class[] {ValueType.class});
        } catch (NoSuchMethodException ex) {
           throw new ExtendedRuntimeException(ex);
        }

        try {
            _removeMethod = beanClass.getMethod("removeValue", new Class[] {ValueType.class});
        } catch (NoSuchMethodException ex) {
           throw new ExtendedRuntimeException(ex);
        }

    }


    /*************************************************************************
     *************************************************************************
     ****
     ****                 O V E R R I D I N G   M E T H O D S
     ****
     *************************************************************************
     *************************************************************************/

    public String viewHeaderString() {
        return("Values");
    }

    public String toString() {
        return(viewHeaderString());
    }

    protected void buildChildJTree() {
        int                        n;
        ValueType[]          values;
        ValueType            value;
        ValueTreeNode        valueTreeNode;

        try {
           // getValues must return ValueType[] or null. A different return type surfaces here as a
           // wrapped ClassCastException.
           values = (ValueType[]) _readMethod.invoke(_parentBean, new Object[0]);
           if (values != null) {
              for (n = 0; n < values.length; n++) {
                 value = values[n];
                 if (value != null) {
                    //
                    // Create and add the child nodes
                    //
                    valueTreeNode = new ValueTreeNode(getRootNode(), value);
                    addChild(valueTreeNode);
                 }
              }
           }

        }
        catch (Throwable t) {
           throw new ExtendedRuntimeException(t);
        }

    }


    /*************************************************************************
     *************************************************************************
     ****
     ****         A C T I O N   L I S T E N E R   I N T E R F A C E
     ****
     *************************************************************************
     *************************************************************************/

   public void actionPerformed(ActionEvent event) {
      boolean                  doAdd;
      ValueType            value;
      ValueTreeNode        valueTreeNode;

      try {
         if (event.getActionCommand().equals(ADD_VALUE_MENU_STRING)) {
            // The value is created with the parent bean as parent and is added only if the dialog
            // is confirmed.
            value = new ValueType(_parentBean);
            doAdd = showAddDialog(value, ADD_VALUE_MENU_STRING);
            if (doAdd) {
                // The bean is updated before the tree. An exception inside addValue arrives
                // wrapped and leaves the tree unchanged.
                _addMethod.invoke(_parentBean, new Object[] {value});
               valueTreeNode = new ValueTreeNode(this, value);
               insertNode(valueTreeNode);
            }
         }
      }
      catch(Throwable t) {
         throw new ExtendedRuntimeException(t);
      }
   }


    /*************************************************************************
     *************************************************************************
     ****
     ****               T R E E   N O D E   E D I T O R 
     ****
     *************************************************************************
     *************************************************************************/

   public void remove(ConfigTreeNode node) throws ConfigurationException {
      ValueType            value;

      // Nodes other than ValueTreeNode are ignored without error.
      if (node instanceof ValueTreeNode) {
         try {
            value = (ValueType) node.getConfigBeanNode();
            _removeMethod.invoke(_parentBean, new Object[] {value});
            removeNode(node);
         } catch(Throwable t) {
            // Wrapped as a ConfigurationException subtype because remove declares only that.
            throw new ExtendedConfigurationException(t);
         }
      }
   }

}
