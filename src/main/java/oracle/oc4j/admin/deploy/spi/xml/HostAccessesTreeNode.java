/*
 * Presents the host-access entries of a parent configuration bean as a "Host Accesses" folder in
 * the configuration tree. The parent bean is reached through the MultipleType given to the
 * constructor, and its getHostAccess, addHostAccess and removeHostAccess methods are looked up by
 * reflection, so this node works with any bean class that declares them. buildChildJTree reads the
 * array to create one HostAccessTreeNode per entry, the "Add Host Access" popup item creates and
 * adds a new entry, and remove is called back by a child's remove item; each change updates the
 * bean before the tree.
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

public class HostAccessesTreeNode extends ConfigTreeNode implements ActionListener
{
    private ConfigBeanNode _parentBean;

    private static final String ADD_HOST_ACCESS_MENU_STRING = "Add Host Access";
    private JMenuItem _addHostAccessMenuItem;

    private HostAccessType[] hostAccessType = new HostAccessType[0];
    private Method _readMethod = null;
    private Method _addMethod = null;
    private Method _removeMethod = null;

    public HostAccessesTreeNode(ConfigTreeNode rootNode, MultipleType hostAccesses)
    {
        super(hostAccesses);
        setRootNode(rootNode);

        _parentBean = hostAccesses.getConfigParent();

        _addHostAccessMenuItem = new JMenuItem(ADD_HOST_ACCESS_MENU_STRING);
        _addHostAccessMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addHostAccessMenuItem.setFont(getFont());
        _addHostAccessMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addHostAccessMenuItem);

        // All three methods must be public on the parent bean's class, since getMethod finds no
        // others; if any is missing the constructor throws, so the node is never left with only
        // some of them.
        Class beanClass = _parentBean.getClass();
        try
        {
            // A null parameter-type array is treated by getMethod as no parameters.
            _readMethod = beanClass.getMethod("getHostAccess", null);
        }
        catch(NoSuchMethodException ex)
        {
             throw new ExtendedRuntimeException(ex);
        }
        try
        {
          _addMethod = beanClass.getMethod("addHostAccess",
                  new Class[] {HostAccessType.class});
        }
        catch(NoSuchMethodException ex)
        {
             throw new ExtendedRuntimeException(ex);
        }
        try
        {
          _removeMethod = beanClass.getMethod("removeHostAccess",
                  new Class[] {HostAccessType.class});
        }
        catch(NoSuchMethodException ex)
        {
             throw new ExtendedRuntimeException(ex);
        }
    }

    // ###  ConfigTreeNode Methods ############################################

    public String viewHeaderString()
    {
      return "Host Accesses";
    }

    public String toString()
    {
      return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        try
        {
            // The getter must return a HostAccessType array or null; null produces no children and
            // null entries are skipped.
            HostAccessType[] hostAccesses = (HostAccessType[])_readMethod.invoke(_parentBean, new Object[] {});
            if (hostAccesses != null)
            {
                for (int i=0; i < hostAccesses.length; i++)
                {
                    HostAccessType tmpHostAccess = hostAccesses[i];

                    if (tmpHostAccess != null)
                    {
                        HostAccessTreeNode hostAccessTreeNode = new HostAccessTreeNode(getRootNode(), tmpHostAccess);
                        addChild(hostAccessTreeNode);
                    }
                }
            }
        }
        catch(Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }


    public void actionPerformed ( ActionEvent event )
    {
        try
        {
            if ( event.getActionCommand().equals ( ADD_HOST_ACCESS_MENU_STRING ) )
            {
                // The new entry has no DOM node, so its domain and mode start null until the
                // dialog fills them; a cancelled dialog discards it without touching the bean.
                HostAccessType hostAccess = new HostAccessType(_parentBean);

                if ( showAddDialog ( hostAccess, ADD_HOST_ACCESS_MENU_STRING ) )
                {
                    // We have to add this host access to the host accesses in
                    // the bean
                    _addMethod.invoke(_parentBean, new Object[] {hostAccess});

                    HostAccessTreeNode hostAccessNode = new HostAccessTreeNode(this, hostAccess);

                    insertNode ( hostAccessNode );
                }
            }
        }
        catch(Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }
    }


    public void remove(ConfigTreeNode removeNode) throws ConfigurationException
    {
        try
        {
            if(removeNode instanceof HostAccessTreeNode)
            {
                HostAccessType hostAccess = (HostAccessType)removeNode.getConfigBeanNode();

                // Remove the host access from the bean
                _removeMethod.invoke(_parentBean, new Object[] {hostAccess});

                // Remove the node from the tree
                removeNode ( removeNode);
            }
        }
        catch(Throwable t)
        {
             // Reflection failures and exceptions thrown by removeHostAccess itself, which invoke
             // wraps in an InvocationTargetException, are rethrown as a ConfigurationException
             // that the child node's action handler then rewraps unchecked.
             throw new ExtendedConfigurationException(t);
        }
    }
}
