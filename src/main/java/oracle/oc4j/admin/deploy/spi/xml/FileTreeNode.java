/*
 * Presents one FileType as a leaf in the configuration tree, labelled with the file's path, with a
 * popup that offers Remove File. Choosing it asks for confirmation and then hands this node to its
 * parent node's remove method, which does the actual removal.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class FileTreeNode extends ConfigTreeNode implements ActionListener
{
  private FileType _bean;

  private static final String REMOVE_FILE_MENU_STRING = "Remove File";
  private JMenuItem _removeFileMenuItem;

  public FileTreeNode(ConfigTreeNode rootNode, FileType bean)
  {
    super(bean);
    setRootNode(rootNode);

    _bean = bean;

    _removeFileMenuItem  = new JMenuItem(REMOVE_FILE_MENU_STRING);
    _removeFileMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeFileMenuItem.setFont(getFont());
    _removeFileMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeFileMenuItem);
  }

  public String viewHeaderString()
  {
    return "File";
  }

  public String toString()
  {
    // The label is the bean's current path, so it follows any later change to that path.
    return _bean.getPath();
  }

  public boolean leaf()
  {
    return true;
  }

  public void actionPerformed(ActionEvent event)
  {
    try {
      if(event.getActionCommand().equals(REMOVE_FILE_MENU_STRING)) {
        if(confirmRemove()) {
          getParentNode().remove(this);
        }
      }
    } catch(Throwable ex) {
      // Any failure during confirmation or removal is rethrown unchecked from the event handler.
      throw new ExtendedRuntimeException(ex);
    }
  }
}
