/*
 * Shows a parent bean's libraries as a tree node and reaches them by reflection, because the
 * parent bean's type is not fixed. The constructor looks up getLibraries, addLibrary(LibraryType)
 * and removeLibrary(LibraryType) on the parent's runtime class, and it fails if any of them is
 * missing. buildChildJTree reads the array through the read method. The add menu creates a library
 * and shows a dialog, then on confirmation calls the add method and inserts a child node. remove
 * calls the remove method and then drops the node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class LibrariesTreeNode extends ConfigTreeNode implements ActionListener
{
	/**
	 * The bean that owns the libraries is the parent of the MultipleType passed in, not the
	 * MultipleType itself.
	 */
	private ConfigBeanNode _parentBean;

	private static final String ADD_LIBRARY_MENU_STRING = "Add Library";

	private JMenuItem _addLibraryMenuItem;
	private LibraryType[] librariesType = new LibraryType[0];
    private Method _readMethod = null;
    private Method _addMethod = null;
    private Method _removeMethod = null;

	public LibrariesTreeNode(ConfigTreeNode rootNode, MultipleType libraries) {
		super(libraries);                        
		setRootNode(rootNode);
		_parentBean = libraries.getConfigParent();
        _addLibraryMenuItem = new JMenuItem(ADD_LIBRARY_MENU_STRING);
		_addLibraryMenuItem.setBackground(Deployer.TreeBackgroundColor);
		_addLibraryMenuItem.setFont(getFont());
        _addLibraryMenuItem.addActionListener(this);
        _popup = new JPopupMenu();
		_popup.add(_addLibraryMenuItem);
        // getMethod finds public methods only, inherited ones included; any missing method stops
        // construction with an ExtendedRuntimeException.
        Class beanClass = _parentBean.getClass();
		try {
			_readMethod = beanClass.getMethod("getLibraries",new Class[0]);
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}
		try {
			_addMethod = beanClass.getMethod("addLibrary",new Class[]{LibraryType.class});
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}
		try {
			_removeMethod = beanClass.getMethod("removeLibrary",new Class[]{LibraryType.class});
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}
	}

	public String viewHeaderString() {
		return "Libraries";
	}

	public String toString() {
		return viewHeaderString();
	}

	protected void buildChildJTree() {
        try {
			// Calls getLibraries with no arguments. A wrong return type fails the cast and is
			// wrapped below like any other error.
			LibraryType[] libraries = (LibraryType[])_readMethod.invoke(_parentBean,new Object[0]);
			if (libraries == null) return;
			for (int i = 0;i < libraries.length;i++) {
				LibraryType library = libraries[i];
				if (library == null) continue;
				LibraryTreeNode libraryTreeNode = new LibraryTreeNode(getRootNode(), library);
				addChild(libraryTreeNode);
			}
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

    public void actionPerformed(ActionEvent event) {
		try {
			if (event.getActionCommand().equals(ADD_LIBRARY_MENU_STRING)) {
                // The new library's parent is the owning bean, not this node's MultipleType.
                LibraryType newLibrary = new LibraryType(_parentBean);
				if (showAddDialog(newLibrary, ADD_LIBRARY_MENU_STRING)) {
                    // An exception thrown inside addLibrary arrives as an
                    // InvocationTargetException and is wrapped like any other failure.
                    _addMethod.invoke(_parentBean,new Object[]{newLibrary});
                    LibraryTreeNode newNode = new LibraryTreeNode(this, newLibrary);
					insertNode(newNode);
				}
			}
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void remove(ConfigTreeNode node)
		throws ConfigurationException
	{
		if (node instanceof LibraryTreeNode) {
			try {
                LibraryType library = (LibraryType)node.getConfigBeanNode();
                // The bean is updated before the tree; on failure the node stays and the error is
                // rethrown as an ExtendedConfigurationException.
                _removeMethod.invoke(_parentBean,new Object[]{library});
                removeNode(node);
			}
			catch (Throwable t) {
				throw new ExtendedConfigurationException(t);
			}
		}
	}
}
