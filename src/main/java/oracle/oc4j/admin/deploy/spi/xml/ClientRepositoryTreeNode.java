/*
 * A Swing tree node that shows a single repository entry under the label "Repository" and whose
 * popup removes it after confirmation. The removal is delegated to the parent node, which updates
 * its bean and the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for one repository entry. It has no children, and its popup menu offers only removal.
 */
public class ClientRepositoryTreeNode extends ConfigTreeNode 
	implements ActionListener	{

	private ClientRepositoryType _bean;
	private static final String REMOVE_REPOSITORY_MENU_STRING = "Remove Repository";	
	private JMenuItem _removeClientRepositoryMenuItem;

	/**
	* Constructor
	*
	*/
	public ClientRepositoryTreeNode(
			ConfigTreeNode	rootNode,
			ClientRepositoryType clientRepository) {

		// The repository bean is passed to the superclass, which is what the rest of the tree uses
		// via getConfigBeanNode.
		super(clientRepository);

		// The root node is stored before the menu is built; the constructor's own steps do not
		// depend on it.
		setRootNode(rootNode);
		_bean	= clientRepository;

		_removeClientRepositoryMenuItem	= new JMenuItem(REMOVE_REPOSITORY_MENU_STRING);
		_removeClientRepositoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
		// getFont comes from the superclass, so the menu item uses the same font as the tree node.
		_removeClientRepositoryMenuItem.setFont(getFont());
		_removeClientRepositoryMenuItem.addActionListener(this);

		// _popup is an inherited field, and assigning it here is what gives this node its
		// right-click menu.
		_popup	= new JPopupMenu();
		_popup.add(_removeClientRepositoryMenuItem);
	} 


	public String viewHeaderString()	{
		return "Repository";
	}	

	public String toString() {
		return viewHeaderString();
	}

	/**
	 * Returning true marks the node as having no children to expand.
	 */
	public boolean leaf()	{
		return true;
	}

	public void actionPerformed(
			ActionEvent event) {

		try	{
			// A menu item's action command defaults to its label, so this constant is both the
			// menu text and the key matched here.
			if(event.getActionCommand().equals(REMOVE_REPOSITORY_MENU_STRING))	{
				// The parent node removes this node, because the parent holds the child list.
				if(confirmRemove())	{
					getParentNode().remove(this);
				}
			}	
		}
		catch(Throwable ex)	{
			// actionPerformed cannot declare checked exceptions, so any failure from the dialog or
			// the removal is rethrown unchecked.
			throw new ExtendedRuntimeException(ex);
		}
	}
}
