/*
 * Tree node that lists the params of a configuration bean and lets the user add or remove them
 * from a popup menu. It does not depend on the bean's type: the constructor looks up getParams,
 * addParam and removeParam on the parent bean's class by reflection once. Those methods then build
 * the ParamTreeNode children, add a new ParamType after the add dialog is confirmed, and drop a
 * param when a child asks to be removed. Each change is applied to the bean first and to the tree
 * second.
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

public class ParamsTreeNode extends ConfigTreeNode 
  implements ActionListener 
{

  private ConfigBeanNode    _parentBean;

  private ParamType[] paramsType = new ParamType[0];

  private static final String ADD_PARAM_MENU_STRING = "Add Param";
  private JMenuItem   _addParamMenuItem;

  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;


  /**
   * The params argument only groups the entries; their owner is its config parent. That parent's
   * class must declare public getParams(), addParam(ParamType) and removeParam(ParamType), or
   * construction fails with an ExtendedRuntimeException.
   */
  public ParamsTreeNode(ConfigTreeNode rootNode, MultipleType params)
  {
    super(params);
    
    setRootNode(rootNode);

    _parentBean = params.getConfigParent();

    _addParamMenuItem = new JMenuItem(ADD_PARAM_MENU_STRING);
    _addParamMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addParamMenuItem.setFont(getFont());
    _addParamMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addParamMenuItem);

    Class    beanClass = _parentBean.getClass();

    try
    {
      _readMethod = beanClass.getMethod("getParams", null);
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _addMethod = beanClass.getMethod("addParam", new Class[]{ParamType.class});
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _removeMethod = beanClass.getMethod("removeParam", new Class[]{ParamType.class});
    }
    catch(NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }
  
  /**
   * get the view header display string for this JTree node.
   */
  public String viewHeaderString()
  {
    return "Params";
  }

  /**
   * Get the view string of this JTree node.
   */
  public String toString()
  {
    return (viewHeaderString());
  }

  protected void buildChildJTree()
  {
    try
    {

      // The reflective call returns the bean's current array. A null result and null entries are
      // skipped, so a missing or empty list gives a node with no children.
      ParamType[] params = (ParamType[])_readMethod.invoke(_parentBean, null);
      if(params != null)
      {
        for(int i = 0; i < params.length; i++)
        {
          ParamType param = params[i];
          if(param != null)
          {
            ParamTreeNode paramTreeNode = new ParamTreeNode(getRootNode(), param);
            addChild(paramTreeNode);
          }
        }
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if(event.getActionCommand().equals(ADD_PARAM_MENU_STRING))
      {
        ParamType newParam = new ParamType(_parentBean);
        // The new param reaches the bean and the tree only when the dialog returns true; if the
        // user cancels, nothing is added.
        if(showAddDialog(newParam, ADD_PARAM_MENU_STRING))
        {
          _addMethod.invoke(_parentBean, newParam);
          ParamTreeNode newNode = new ParamTreeNode(this, newParam);
          insertNode(newNode);
        }
      }
    }
    catch(Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode node) throws ConfigurationException
  {
    // Only ParamTreeNode children are handled, and any other node is ignored. The bean is updated
    // before the tree, so if removeParam throws, the tree node stays and the failure surfaces as
    // an ExtendedConfigurationException.
    if(node instanceof ParamTreeNode)
    {
      try 
      {
        ParamType param = (ParamType)node.getConfigBeanNode();
        _removeMethod.invoke(_parentBean, param);
        removeNode(node);
      } 
      catch(Throwable t) 
      {
  
          throw new ExtendedConfigurationException(t);
      }
    }
  }
}
