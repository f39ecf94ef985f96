/*
 * Shows one logging attribute as a leaf tree node, labelled with the attribute's name, whose popup
 * holds a single remove entry. A confirmed removal is handed to the parent tree node's remove, and
 * any failure is rethrown wrapped in ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *  LoggingAttribute Config Tree Node.
 */
public class LoggingAttributeTreeNode extends ConfigTreeNode implements ActionListener {
  private LoggingAttributeType _bean;

  private final static String REMOVE_ATTRIBUTE_MENU_STRING =
    "Remove Attribute";

  private JMenuItem _removeLoggingAttributeMenuItem;

  public LoggingAttributeTreeNode(ConfigTreeNode rootNode, LoggingAttributeType loggingAttribute) {
    super(loggingAttribute);
    setRootNode(rootNode);
    _bean = loggingAttribute;

    _removeLoggingAttributeMenuItem = new JMenuItem(REMOVE_ATTRIBUTE_MENU_STRING);
    _removeLoggingAttributeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeLoggingAttributeMenuItem.setFont(getFont());
    _removeLoggingAttributeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeLoggingAttributeMenuItem);
  }

  public String viewHeaderString() {
    return "Attribute";
  }

  /**
   * The label is the bean's name, so a new attribute with no name set yields null here.
   */
  public String toString() {
    return _bean.getName();
  }

  public boolean leaf() {
    return true;
  }

  /**
   * Compares the command with the menu label. The removal happens only after confirmRemove returns
   * true.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(REMOVE_ATTRIBUTE_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    } catch(Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }
}
