/*
 * Shows one logging-message config bean as a tree node, labelled with the display text its creator
 * supplies, with a popup holding a single remove item. When children are built, it looks up the
 * bean's writeAttributesXML method by reflection, wraps it with the bean in a MultipleType, and
 * adds one LoggingAttributesTreeNode for the attributes section. Choosing the remove item asks for
 * confirmation and then passes this node to the parent node's remove.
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

public class LoggingMessageTreeNode extends ConfigTreeNode
  implements ActionListener
{
  private LoggingMessageType _bean;
  private String _displayText;
  private String _removeText;
  private JMenuItem _removeLoggingMessageMenuItem;

  public LoggingMessageTreeNode(ConfigTreeNode rootNode,
                                LoggingMessageType loggingMessage,
                                String displayText)
  {
    super(loggingMessage);
    setRootNode(rootNode);
    _bean = loggingMessage;
    _displayText = displayText;
    // The label is kept so actionPerformed can recognise the item: a JMenuItem's action command
    // defaults to its text, so with "Errors" as display text the command is "Remove Errors".
    _removeText = "Remove " + _displayText;
    _removeLoggingMessageMenuItem = new JMenuItem(_removeText);
    _removeLoggingMessageMenuItem.
      setBackground(Deployer.TreeBackgroundColor);
    _removeLoggingMessageMenuItem.setFont(getFont());
    _removeLoggingMessageMenuItem.addActionListener(this);
    // _popup is inherited, and assigning it here makes this one item the node's context menu.
    _popup = new JPopupMenu();
    _popup.add(_removeLoggingMessageMenuItem);
  }

  public String getDisplayText()
  {
    return _displayText;
  }

  public String viewHeaderString()
  {
    return _displayText;
  }

  public String toString()
  {
    return viewHeaderString();
  }

  /**
   * Builds exactly one child, whatever the bean holds, and leaves it to the attributes node to
   * show the bean's attribute list.
   */
  protected void buildChildJTree()
  {
    // Deal with attributes associated with this logging message.    
    try
    {
      // getMethod needs the exact public signature (PrintWriter, String); if that signature
      // changes, the NoSuchMethodException is caught below and rethrown.
      Method xmlMethod =
        LoggingMessageType.class.getMethod("writeAttributesXML", 
          new Class[] {PrintWriter.class, String.class});
      LoggingAttributesTreeNode loggingAttributesTreeNode =
        new LoggingAttributesTreeNode(
        getRootNode(), new MultipleType(_bean, xmlMethod));
      addChild(loggingAttributesTreeNode);
    }
    catch (Throwable t)
    {
      // Every failure, checked or not, is rethrown unchecked, so the tree build needs no throws
      // clause.
      throw new ExtendedRuntimeException(t);
    }
  }

  public void actionPerformed(ActionEvent event)
  {
    try
    {
      if (event.getActionCommand().equals(_removeText))
      {
        if (confirmRemove())
        {
          // Removing the bean and the tree node is left to the parent's remove.
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex)
    {
      throw new ExtendedRuntimeException(ex);
    }
  }
}
