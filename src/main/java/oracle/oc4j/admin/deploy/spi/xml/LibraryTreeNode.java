/*
 * Tree leaf for one library bean, labelled with its path, whose popup holds a single remove entry.
 * After the user confirms, removal is handed to the parent tree node; in the libraries node, that
 * calls the owning bean's remove method before dropping this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class LibraryTreeNode extends ConfigTreeNode implements ActionListener
{
	private LibraryType _bean;

	private static final String REMOVE_LIBRARY_MENU_STRING = "Remove Library";

	private JMenuItem _removeLibraryMenuItem;

	public LibraryTreeNode(ConfigTreeNode rootNode, LibraryType library) {
		super(library);
		setRootNode(rootNode);
		_bean = library;
		_removeLibraryMenuItem = new JMenuItem(REMOVE_LIBRARY_MENU_STRING);
		_removeLibraryMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_removeLibraryMenuItem.setFont(getFont());
		_removeLibraryMenuItem.addActionListener(this);
		_popup = new JPopupMenu();
		_popup.add(_removeLibraryMenuItem);
	}

	public String viewHeaderString() {
		return "Library";
	}

	public String toString() {
		// The label is the library's path, so a library with no path yet gives null here.
		return _bean.getPath();
	}

	/**
	 * Always a leaf, since a library bean has no child beans.
	 */
	public boolean leaf() {
		return true;
	}

	public void actionPerformed(ActionEvent event) {
		try {
			if (event.getActionCommand().equals(REMOVE_LIBRARY_MENU_STRING)) {
				if (confirmRemove()) {
					// The parent tree node removes both the bean entry and this node.
					getParentNode().remove(this);
				}
			}
		}
		catch (Throwable ex) {
			throw new ExtendedRuntimeException(ex);
		}
	}
}
