/*
 * Shows the value list of a configuration bean as a tree branch labelled Values, with a popup for
 * adding entries. The bean behind the branch is the config parent of the given MultipleType. Its
 * getValues, addValue and removeValue methods are looked up by reflection once, in the
 * constructor, and then called to build the children, add an entry and remove one. Each change
 * goes to the bean first and then to the tree, so a failing bean call leaves the tree as it was.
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

public class ExtendedPropertyValuesTreeNode extends ConfigTreeNode implements ActionListener
{
  /**
   * Owner of the value list, and the object every reflective call below is invoked on.
   */
  private ConfigBeanNode parentBean_;

  private static final String ADD_VALUE_MENU_STRING = "Add Value";
  private JMenuItem addValueMenuItem_;

  private Method readMethod_=null;
  private Method addMethod_=null;
  private Method removeMethod_=null;


  public ExtendedPropertyValuesTreeNode(ConfigTreeNode rootNode, MultipleType values)
  {
    super(values);
    setRootNode(rootNode);

    parentBean_ = values.getConfigParent();

    addValueMenuItem_ = new JMenuItem(ADD_VALUE_MENU_STRING);
    addValueMenuItem_.setBackground(Deployer.TreeBackgroundColor);
    addValueMenuItem_.setFont(getFont());
    addValueMenuItem_.addActionListener(this);

    _popup = new JPopupMenu();

    _popup.add(addValueMenuItem_);

    // Construction fails with ExtendedRuntimeException if the parent bean's class lacks any of the
    // three public methods with exactly these signatures.
    Class beanClass = parentBean_.getClass();
    try {
      readMethod_ = beanClass.getMethod("getValues",null);
    } catch(NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }

    try {
      addMethod_ = beanClass.getMethod("addValue", new Class[] {ExtendedPropertyValueType.class});
    } catch(NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }

    try {
      removeMethod_ = beanClass.getMethod("removeValue", new Class[] {ExtendedPropertyValueType.class});
    } catch(NoSuchMethodException ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  public String viewHeaderString()
  {
    return "Values";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  protected void buildChildJTree()
  {
    try{
      ExtendedPropertyValueType[] values = (ExtendedPropertyValueType[])readMethod_.invoke(parentBean_, null);
      // A null list means the bean has no values, so the branch stays empty. Null entries inside
      // the list are skipped as well.
      if(values == null) return;

      for(int i=0 ; i<values.length ; i++)
      {
        ExtendedPropertyValueType value = values[i];
        if(value != null)
        {
          ExtendedPropertyValueTreeNode extendedPropertyValueTreeNode = new ExtendedPropertyValueTreeNode(getRootNode(), value);
          addChild(extendedPropertyValueTreeNode);
        }
      }
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      if(event.getActionCommand().equals( ADD_VALUE_MENU_STRING )) {
        // The new bean takes the list owner as its parent. It is added to the owner and the tree
        // only if the dialog returns true; otherwise it is discarded.
        ExtendedPropertyValueType newValue = new ExtendedPropertyValueType(parentBean_);

        if(showAddDialog(newValue, "Add Value")) {
          addMethod_.invoke(parentBean_, new Object[] { newValue });

          ExtendedPropertyValueTreeNode newNode = new ExtendedPropertyValueTreeNode(this, newValue);
          insertNode(newNode);
        }
      }
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    // Nodes of any other type are ignored without error.
    if(node instanceof ExtendedPropertyValueTreeNode) {
      try {
        ExtendedPropertyValueType value = (ExtendedPropertyValueType)node.getConfigBeanNode();
        removeMethod_.invoke(parentBean_, new Object[] { value });

        removeNode(node);
      } catch(Throwable t) {
        // An exception thrown inside removeValue arrives wrapped in InvocationTargetException and
        // is wrapped again here as a configuration exception.
        throw new ExtendedConfigurationException(t);
      }
    }
  }
}
