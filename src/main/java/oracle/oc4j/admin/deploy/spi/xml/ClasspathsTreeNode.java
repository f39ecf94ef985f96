/*
 * Groups the classpath entries of a parent configuration bean under one tree node, working on that
 * bean only through reflection. The constructor looks up getClasspaths, addClasspath and
 * removeClasspath on the bean's runtime class; buildChildJTree turns the array from getClasspaths
 * into child ClasspathTreeNodes, and the Add menu and remove() call the other two methods before
 * changing the tree. Any bean type used here must therefore declare all three public methods.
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

public class ClasspathsTreeNode extends ConfigTreeNode
   implements ActionListener
{

  // members
  private ConfigBeanNode _parentBean;

  // menu items
  private static final String ADD_CLASSPATH_MENU_STRING = "Add Classpath";
  private JMenuItem _addClasspathMenuItem;

  private ClasspathType[] classpathsType = new ClasspathType[0];
  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  // constructors
  public ClasspathsTreeNode(ConfigTreeNode rootNode,
                            MultipleType classpaths)
  {
    super(classpaths);
    setRootNode(rootNode);
    // The tree node is built on the MultipleType wrapper, but all reads and writes go to the bean
    // that owns it.
    _parentBean = classpaths.getConfigParent();

    // configure menus
    _addClasspathMenuItem = new JMenuItem(ADD_CLASSPATH_MENU_STRING);
    _addClasspathMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addClasspathMenuItem.setFont(getFont());
    _addClasspathMenuItem.addActionListener(this);
    _popup = new JPopupMenu();
    _popup.add(_addClasspathMenuItem);

    // get getClasspaths and addClasspath methods
    Class beanClass = _parentBean.getClass();
    try
    {
      // Reflection treats a null parameter-type array as no parameters; if any of the three
      // methods is absent the constructor throws an unchecked exception, so no node can be created
      // for such a bean.
      _readMethod = beanClass.getMethod("getClasspaths",
                                        null);
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    try
    {
      _addMethod = beanClass.getMethod("addClasspath",
                                       new Class[] { ClasspathType.class });
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }

    // get removeClasspath method
    try
    {
      _removeMethod = beanClass.getMethod("removeClasspath",
                                          new Class[] { ClasspathType.class });
    }
    catch (NoSuchMethodException ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }

  // main methods
  public String viewHeaderString()
  {
    return "Classpaths";
  }

  public String toString()
  {
    return viewHeaderString();
  }

  // internal methods
  protected void buildChildJTree()
  {
    try
    {
      ClasspathType[] classpaths = (ClasspathType[])
                             _readMethod.invoke(_parentBean,
                                                null);
      // A null array yields no children, and null slots inside the array are skipped rather than
      // shown.
      if (classpaths != null)
      {
        for (int n = 0; n < classpaths.length; n++)
        {
          ClasspathType classpath = classpaths[n];
          if (classpath != null)
          {
            ClasspathTreeNode classpathTreeNode = new ClasspathTreeNode(
              getRootNode(), classpath);
            addChild(classpathTreeNode);
          }
        }
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  // ActionListener
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      String command = event.getActionCommand();
      if (command.equals(ADD_CLASSPATH_MENU_STRING))
      {
        // The new entry is built against the parent bean but is added to it only if the user
        // accepts the dialog; cancelling discards it.
        ClasspathType newClasspath = new ClasspathType(_parentBean);
        if (showAddDialog(newClasspath, ADD_CLASSPATH_MENU_STRING))
        {
          _addMethod.invoke(_parentBean,
                            new Object[] { newClasspath });
          ClasspathTreeNode newNode = new ClasspathTreeNode(this,
            newClasspath);
          insertNode(newNode);
        }
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void remove(ConfigTreeNode treeNode)
    throws ConfigurationException
  {
    // Nodes of any other type are ignored without error.
    if (treeNode instanceof ClasspathTreeNode)
    {
      try
      {
        // The bean is updated before the tree; if the reflective call throws, the node stays in
        // place and the failure surfaces as a configuration exception.
        ClasspathType classpath = (ClasspathType) treeNode.getConfigBeanNode();
        _removeMethod.invoke(_parentBean,
                             new Object[] { classpath });
        removeNode(treeNode);
      }
      catch (Throwable t)
      {
        throw new ExtendedConfigurationException(t);
      }
    }
  }

}
