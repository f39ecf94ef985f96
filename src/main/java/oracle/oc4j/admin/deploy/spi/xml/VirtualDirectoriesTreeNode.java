/*
 * Shows a group of virtual directory beans in a Swing tree under the label "Virtual Directories".
 * The list itself lives on the group's config parent, which this node reaches by reflection
 * through public methods named getVirtualDirectories, addVirtualDirectory and
 * removeVirtualDirectory. Those methods are looked up once in the constructor, and a missing one
 * fails construction. buildChildJTree reads the list to make one child node per directory. The
 * popup's single add item and remove both call into the parent bean before the tree is changed.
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

/*
   The VirtualDirectoriesTreeNode Class, Contains The JtreeNode Management Code For Multiple VirtualDirectoryType Configuration Beans
*/

public class VirtualDirectoriesTreeNode extends ConfigTreeNode implements ActionListener
{
    //------------------------------------------------------------
    // Constructors

    public VirtualDirectoriesTreeNode(ConfigTreeNode rootNode, MultipleType virtualDirectories)
    {
        super(virtualDirectories);
        setRootNode(rootNode);

        // The parent bean, not the group object, is what the reflected methods are called on.
        _parentBean  = virtualDirectories.getConfigParent();

        // The popup has only an add item; there is no menu item for removing the group itself.
        _addVirtualDirectoryMenuItem  = new JMenuItem(ADD_VIRTUAL_DIRECTORY_MENU_STRING);
        _addVirtualDirectoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addVirtualDirectoryMenuItem.setFont(getFont());
        _addVirtualDirectoryMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addVirtualDirectoryMenuItem);

        // Init The Add/Read/Remove Methods

        Class beanClass = _parentBean.getClass();
        // Each lookup has its own try, so the wrapped exception names the one method that is
        // missing; getMethod finds public methods only, inherited ones included.
        try
        {
            _readMethod   = beanClass.getMethod("getVirtualDirectories", null);
        }
        catch ( NoSuchMethodException ex )
        {
            throw new ExtendedRuntimeException(ex);
        }
        
        try
        {
            // getMethod matches parameter types exactly, so the parent must declare the method
            // with a VirtualDirectoryType parameter.
            _addMethod    = beanClass.getMethod("addVirtualDirectory", new Class[] { VirtualDirectoryType.class });
        }
        catch ( NoSuchMethodException ex )
        {
            throw new ExtendedRuntimeException(ex);
        }
        
        try
        {
            _removeMethod = beanClass.getMethod("removeVirtualDirectory", new Class[] { VirtualDirectoryType.class });
        }
        catch ( NoSuchMethodException ex )
        {
            throw new ExtendedRuntimeException(ex);
        }
    }
    
    //------------------------------------------------------------
    // Common Public Methods

    public String viewHeaderString()
    {
        return "Virtual Directories";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        try
        {
            // The cast needs the read method to return a VirtualDirectoryType array; a null result
            // gives no children, and any reflection failure is rethrown unchecked.
            VirtualDirectoryType[] virtualDirectories = (VirtualDirectoryType[]) _readMethod.invoke(_parentBean, null);
            if ( virtualDirectories != null)
            {        
                for ( int i=0; i<virtualDirectories.length; i++)
                {
                    VirtualDirectoryType virtualDirectory = virtualDirectories[i];
                    if ( virtualDirectory != null)
                    {
                        VirtualDirectoryTreeNode virtualDirectoryTreeNode = new VirtualDirectoryTreeNode(getRootNode(), virtualDirectory);       
                        addChild(virtualDirectoryTreeNode);
                    }
                }    
            }
        }
        catch ( Throwable t )
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    //------------------------------------------------------------
    // Event Handling Interface

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if ( event.getActionCommand().equals(ADD_VIRTUAL_DIRECTORY_MENU_STRING) )
            {
                // The new directory gets the parent bean as its parent, the same object the add
                // method is invoked on.
                VirtualDirectoryType newVirtualDirectory  = new VirtualDirectoryType(_parentBean);
                if (this.showAddDialog(newVirtualDirectory, ADD_VIRTUAL_DIRECTORY_MENU_STRING))
                {   
                    // The bean is updated before the node is inserted, so if the invoke throws, no
                    // tree node is added.
                    _addMethod.invoke(_parentBean, new Object[] {newVirtualDirectory} );
                    VirtualDirectoryTreeNode newNode = new VirtualDirectoryTreeNode(this, newVirtualDirectory);
                    insertNode(newNode);                    
                }
            }
        }
        catch ( Throwable t )
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    //------------------------------------------------------------
    // Node Manipulation

    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Other node types are ignored; a failing invoke is wrapped in
        // ExtendedConfigurationException and the tree node stays in place.
        if ( node instanceof VirtualDirectoryTreeNode )
        {
            try
            {
                VirtualDirectoryType virtualDirectory = (VirtualDirectoryType) node.getConfigBeanNode();
                _removeMethod.invoke(_parentBean, new Object[] { virtualDirectory} );
                removeNode(node);
            }
            catch ( Throwable t )
            {
                throw new ExtendedConfigurationException(t);
            }
        }
    }
    
    //------------------------------------------------------------
    // Private Methods/Members

    private ConfigBeanNode _parentBean;

    private static final String ADD_VIRTUAL_DIRECTORY_MENU_STRING  = "Add Virtual Directory";

    private JMenuItem _addVirtualDirectoryMenuItem;

    private VirtualDirectoryType[] virtualDirectoryType = new VirtualDirectoryType[0];

    /**
     * Resolved in the constructor and null before that.
     */
    private Method _readMethod                          = null;
    private Method _addMethod                           = null;
    private Method _removeMethod                        = null;
}
