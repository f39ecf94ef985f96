/*
 * A tree node for an implementor bean. Its popup has a single item that asks the parent node to
 * remove it. Its one child is a params node. That node is built around a MultipleType, which wraps
 * the bean and a reflected reference to the bean's writeParamsXML method.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *  Bean Tree Node for a PortComponentImplementor type.
 */
public class PortComponentImplementorTreeNode extends ConfigTreeNode
  implements ActionListener
{
  private PortComponentImplementorType _bean;

  private static final String REMOVE_IMPLEMENTOR_MENU_STRING =
    "Remove Implementor";

  private JMenuItem _removeImplementorMenuItem;


  public PortComponentImplementorTreeNode(ConfigTreeNode rootNode,
    ConfigBeanNode bean)
  {
    super(bean);

    setRootNode(rootNode);

    // The same bean passed to super, cast so the reflected method can be tied to it.
    _bean = (PortComponentImplementorType)bean;

    _removeImplementorMenuItem = new JMenuItem(REMOVE_IMPLEMENTOR_MENU_STRING);
    _removeImplementorMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeImplementorMenuItem.setFont(getFont());
    _removeImplementorMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeImplementorMenuItem);
  }


  public String viewHeaderString()
  {
    return "Implementor";
  }


  public String toString()
  {
    return viewHeaderString();
  }


  protected void buildChildJTree()
  {
    try
    {
      // The lookup needs the exact (PrintWriter, String) signature; if it is renamed or changed,
      // getMethod throws and the error is rethrown unchecked.
      Method xmlMethod = PortComponentImplementorType.class.
        getMethod("writeParamsXML", new Class[]
        {
          PrintWriter.class, String.class 
        });
      ParamsTreeNode paramsTreeNode = new ParamsTreeNode(getRootNode(),
        new MultipleType(_bean, xmlMethod));
      // The params child is always added, even when the bean has no params.
      addChild(paramsTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }


  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(REMOVE_IMPLEMENTOR_MENU_STRING))
      {
        // Removal happens only after confirmation, and the parent owns this node.
        if (confirmRemove())
          getParentNode().remove(this);
      }
    }
    catch (Throwable ex)
    {
      // Wrapped because actionPerformed cannot declare checked exceptions.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
