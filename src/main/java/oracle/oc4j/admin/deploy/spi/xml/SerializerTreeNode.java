/*
 * Tree node for one serializer, labelled with its class name and carrying a popup menu with a
 * single remove item. buildChildJTree adds an init-params child that writes through
 * SerializerType.writeInitParamsXML, called by reflection. Choosing the remove item asks for
 * confirmation and then removes this node from its parent node.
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

public class SerializerTreeNode extends ConfigTreeNode implements ActionListener
{
  private SerializerType _bean;
  
  /**
   * Serves as both the menu label and the command tested in actionPerformed, because a JMenuItem
   * with no explicit action command reports its text.
   */
  private static final String REMOVE_SERIALIZER_MENU_STRING = "Remove Serializer";
  private JMenuItem _removeSerializerMenuItem;

  public SerializerTreeNode(ConfigTreeNode rootNode, SerializerType serializer)
  {
    super(serializer);
    setRootNode(rootNode);
    
    _bean = serializer;
    
    _removeSerializerMenuItem = new JMenuItem(REMOVE_SERIALIZER_MENU_STRING);
    _removeSerializerMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeSerializerMenuItem.setFont(getFont());
    _removeSerializerMenuItem.addActionListener(this);
    // _popup is the inherited context-menu field; this node also registers itself as the listener
    // of its one item.
    _popup = new JPopupMenu();
    _popup.add(_removeSerializerMenuItem);
  }

  public String viewHeaderString() {
     return "Serializer";
  } 
  
  public String toString()
  {
    return _bean.getClassName();
  }
  
  protected void buildChildJTree()
  {    
    try
    {
      // The method must keep this name and signature in SerializerType, otherwise getMethod fails
      // and the error surfaces as ExtendedRuntimeException.
      Method xmlMethod = SerializerType.class.getMethod("writeInitParamsXML", new Class[] {PrintWriter.class, String.class});
      InitParamsTreeNode initParamsTreeNode = new InitParamsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(initParamsTreeNode);
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  // action listener for remove element popup menu
  public void actionPerformed(ActionEvent event)
  {
    try
    {
      String command = event.getActionCommand();
      
      // Because of the short-circuit &&, confirmRemove runs only for the remove command; a
      // declined confirmation leaves the tree unchanged.
      if (command.equals(REMOVE_SERIALIZER_MENU_STRING) && confirmRemove()) 
      {
        getParentNode().remove(this);
      }
    }
    catch (Throwable t)
    {
      throw new ExtendedRuntimeException(t);
    }
  }
  
}
