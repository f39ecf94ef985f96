package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * This class represents a tree node of a login-module in a deployment
 * descriptor. The tree node is configurable and therefore implements the
 * ActionListener interface.
 *
 */
public class LoginModuleTreeNode extends ConfigTreeNode implements ActionListener {
  private LoginModuleType _bean;

  //Remove menu string.
  private static final String REMOVE_LOGIN_MODULE_MENU_STRING = "Remove Login Module";

  //Menu item for popup menu.
  private JMenuItem _removeLoginModuleMenuItem;

  public LoginModuleTreeNode(ConfigTreeNode rootNode,
                          LoginModuleType bean) {
      super(bean);
      setRootNode(rootNode);
      _bean = bean;

      //Create remove login module menu item, set background color, set font, and add action listener.
      _removeLoginModuleMenuItem = new JMenuItem(REMOVE_LOGIN_MODULE_MENU_STRING);
      _removeLoginModuleMenuItem.setBackground(Deployer.TreeBackgroundColor);
      _removeLoginModuleMenuItem.setFont(getFont());
      _removeLoginModuleMenuItem.addActionListener(this);

      //Add the remove login module menu item.
      _popup = new JPopupMenu();
      _popup.add(_removeLoginModuleMenuItem);
  }


    @Override
    /**
    * Retrieve the header string for this tree node.
    * @return The header string for this tree node.
    */
    public String viewHeaderString() {
        return "Login Module";
    }

    @Override
    /**
    * A string representation of the object. This method is intended to give a
    * short description of this object.
    * @return The string representation of this object.
    */
    public String toString() {
        return viewHeaderString();
    }

    @Override
    /**
    * This method builds the child nodes of this node.
    */
    protected void buildChildJTree() {
             // Create a node for the options element.
      try {
        // The method is looked up by name. Renaming writeOptionsXML or changing its parameters
        // still compiles, but fails here at run time with NoSuchMethodException, rethrown
        // unchecked.
        Method xmlMethod = LoginModuleType.class.getMethod("writeOptionsXML",
                                                        new Class[] {PrintWriter.class,
                                                                     String.class});
         /**
          * Create a sub node representing the options element,
          * which can be multiply occurring.
          */
         OptionsTreeNode optionsTreeNode = new OptionsTreeNode(getRootNode(),
                                 new MultipleType(_bean, xmlMethod));
         // The options node is always added, with no check on how many options the bean holds.
         addChild(optionsTreeNode);
      } catch (Throwable t) {
        throw new ExtendedRuntimeException(t);
      }
    }

    /**
    * This implements the ActionListener interface. This
    * is the call-back method that will be notified when a user selects an action
    * from this  node's popup menu.
    * If the user selects the Remove option and confirms, a remove call-back is made
    * to the parent node with this node as the only parameter. The Remove option
    * is always available.
    */
    public void actionPerformed(ActionEvent event) {
        // Remove is the only menu action. After confirmation, the parent's remove() callback is
        // given this node; actionPerformed cannot throw checked exceptions, so failures are
        // rethrown unchecked.
        try {
           // If the user selects the Remove Login Module menu item...
           if (event.getActionCommand().equals(REMOVE_LOGIN_MODULE_MENU_STRING))
                       if (confirmRemove()) getParentNode().remove(LoginModuleTreeNode.this);
        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

  /*
   * Callback method from child node.
   */
   public void remove(ConfigTreeNode treeNode) throws ConfigurationException {
        
   }
}
