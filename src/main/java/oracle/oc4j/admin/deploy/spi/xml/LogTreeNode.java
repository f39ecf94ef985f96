/*
 * Shows a log config bean as a tree node whose popup menu adds file, mail and odl children or
 * removes the log itself. Children are built from the bean's three arrays in the order files,
 * mail, odls. Each menu choice changes the bean through its add or remove method first and only
 * then inserts or drops the matching tree node, which keeps bean and tree in step. Any failure in
 * the menu handler is rethrown wrapped in ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *  Log Config Tree Node.
 */
public class LogTreeNode extends ConfigTreeNode implements ActionListener {
  private LogType _bean;

  /**
   * The menu labels also serve as action commands, because actionPerformed compares the event's
   * command against these same strings, so changing a label here changes dispatch too.
   */
  private final static String ADD_FILE_MENU_STRING =
    "Add File";

  private final static String ADD_MAIL_MENU_STRING =
    "Add Mail";

  private final static String ADD_ODL_MENU_STRING =
    "Add Odl";

  private final static String REMOVE_LOG_MENU_STRING =
    "Remove Log";

  private JMenuItem _removeLogMenuItem;

  private JMenuItem _addFileMenuItem;

  private JMenuItem _addMailMenuItem;

  private JMenuItem _addOdlMenuItem;

  /**
   * Each menu item gets the tree background colour, this node's font and this node as its
   * listener, and all four go into the inherited popup.
   */
  public LogTreeNode(ConfigTreeNode rootNode, LogType bean) {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    _addFileMenuItem = new JMenuItem(ADD_FILE_MENU_STRING);
    _addFileMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addFileMenuItem.setFont(getFont());
    _addFileMenuItem.addActionListener(this);

    _addMailMenuItem = new JMenuItem(ADD_MAIL_MENU_STRING);
    _addMailMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addMailMenuItem.setFont(getFont());
    _addMailMenuItem.addActionListener(this);

    _addOdlMenuItem = new JMenuItem(ADD_ODL_MENU_STRING);
    _addOdlMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addOdlMenuItem.setFont(getFont());
    _addOdlMenuItem.addActionListener(this);

    _removeLogMenuItem = new JMenuItem(REMOVE_LOG_MENU_STRING);
    _removeLogMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeLogMenuItem.setFont(getFont());
    _removeLogMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addFileMenuItem);
    _popup.add(_addMailMenuItem);
    _popup.add(_addOdlMenuItem);
    _popup.add(_removeLogMenuItem);
  }

  public String viewHeaderString() {
    return "Log";
  }

  public String toString() {
    return "Log";
  }

  /**
   * Adds one child node for each non-null entry. A null array for a kind adds no children of that
   * kind.
   */
  protected void buildChildJTree() {
    FileType[] files = _bean.getFiles();

    if (files != null) {
      for (int i = 0; i < files.length; i++) {
        FileType file = files[i];

        if (file != null) {
          FileTreeNode fileTreeNode = new FileTreeNode(getRootNode(), file);
          addChild(fileTreeNode);
        }
      }
    }

    MailType[] mails = _bean.getMail();

    if (mails != null) {
      for (int i = 0; i < mails.length; i++) {
        MailType mail = mails[i];

        if (mail != null) {
          MailTreeNode mailTreeNode = new MailTreeNode(getRootNode(), mail);
          addChild(mailTreeNode);
        }
      }
    }

    OdlType[] odls = _bean.getOdls();

    if (odls != null) {
      for (int i = 0; i < odls.length; i++) {
        OdlType odl = odls[i];

        if (odl != null) {
          OdlTreeNode odlTreeNode = new OdlTreeNode(getRootNode(), odl);
          addChild(odlTreeNode);
        }
      }
    }
  }

  /**
   * Dispatches on the command string. For an add, a new bean is created with this log as its
   * parent and shown in the add dialog. Only when the dialog returns true is the bean added to the
   * log and a tree node inserted, so cancelling leaves both untouched.
   */
  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(ADD_FILE_MENU_STRING)) {
        FileType newFile = new FileType(_bean);

        if (showAddDialog(newFile, ADD_FILE_MENU_STRING)) {
          _bean.addFile(newFile);
          FileTreeNode newNode = new FileTreeNode(this, newFile);
          insertNode(newNode);
        }
      }

      if (event.getActionCommand().equals(ADD_MAIL_MENU_STRING)) {
        MailType newMail = new MailType(_bean);

        if (showAddDialog(newMail, ADD_MAIL_MENU_STRING)) {
          _bean.addMail(newMail);
          MailTreeNode newNode = new MailTreeNode(this, newMail);
          insertNode(newNode);
        }
      }

      if (event.getActionCommand().equals(ADD_ODL_MENU_STRING)) {
        OdlType newOdl = new OdlType(_bean);

        if (showAddDialog(newOdl, ADD_ODL_MENU_STRING)) {
          _bean.addOdl(newOdl);
          OdlTreeNode newNode = new OdlTreeNode(this, newOdl);
          insertNode(newNode);
        }
      }

      // Removal goes through the parent node's remove, and only after the user confirms it.
      if (event.getActionCommand().equals(REMOVE_LOG_MENU_STRING)) {
        if (confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    } catch(Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }

  /**
   * Takes the child's bean out of the matching array before removing the tree node. A node of any
   * other type is ignored.
   */
  public void remove(ConfigTreeNode node)
    throws ConfigurationException {
    if (node instanceof FileTreeNode){
      FileType file = (FileType)node.getConfigBeanNode();
      _bean.removeFile(file);
      removeNode(node);
    }

    if (node instanceof MailTreeNode){
      MailType mail = (MailType)node.getConfigBeanNode();
      _bean.removeMail(mail);
      removeNode(node);
    }

    if (node instanceof OdlTreeNode){
      OdlType odl = (OdlType)node.getConfigBeanNode();
      _bean.removeOdl(odl);
      removeNode(node);
    }
  }
}
