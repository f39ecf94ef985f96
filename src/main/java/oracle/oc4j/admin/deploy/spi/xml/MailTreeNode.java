/*
 * Shows a single mail bean as a leaf tree node labelled by its address, with a popup menu offering
 * removal. Choosing Remove Mail asks for confirmation and then hands the node to its parent tree
 * node's remove method, which owns the actual deletion.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class MailTreeNode extends ConfigTreeNode implements ActionListener {

  private MailType _bean;
  private final static String REMOVE_MAIL_MENU_STRING = "Remove Mail";
  private JMenuItem _removeMailMenuItem;

  public MailTreeNode (ConfigTreeNode rootNode, MailType bean) {
    super (bean);
    setRootNode (rootNode);
    _bean = bean;
    _removeMailMenuItem = new JMenuItem (REMOVE_MAIL_MENU_STRING);
    _removeMailMenuItem.setBackground (Deployer.TreeBackgroundColor);
    _removeMailMenuItem.setFont (getFont ());
    _removeMailMenuItem.addActionListener (this);
    _popup = new JPopupMenu ();
    _popup.add (_removeMailMenuItem);
  }



  public String viewHeaderString () {
    return "Mail";
  }



  /**
   * The label is the bean's address, so a mail entry with no address shows as null.
   */
  public String toString () { return _bean.getAddress (); }

  /**
   * Always reports a leaf, so the tree never tries to expand a mail entry.
   */
  public boolean leaf () { return true; }

  //** ActionListener methods **

  public void actionPerformed (ActionEvent event) {
    try {
      // Removal happens only when the command matches and confirmRemove returns true; the parent
      // node does the work, and any failure is rethrown wrapped in an ExtendedRuntimeException.
      if (event.getActionCommand ().equals (REMOVE_MAIL_MENU_STRING) && confirmRemove ()) {
        getParentNode ().remove (this);
      }
    } catch (Throwable ex) {
      throw new ExtendedRuntimeException (ex);
    }
  }

}
