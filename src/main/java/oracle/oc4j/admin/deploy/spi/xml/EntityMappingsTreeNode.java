/*
 * Root node of the editor tree for one EntityDeploymentConfigBean, labelled with the bean's name.
 * Its children are an IorSecurityConfigsTreeNode, which wraps a MultipleType built from the bean
 * and its writeIorSecurityConfigsXML method, plus a CommitOptionTreeNode when the bean has a
 * commit option. The single popup item, "Add Commit Option", is enabled only while the bean has no
 * commit option. It is disabled at construction if one exists, disabled after an add, and
 * re-enabled after the child is removed.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class EntityMappingsTreeNode extends ConfigTreeNode implements ActionListener
{

    private EntityDeploymentConfigBean      _bean                   = null;

    // right click menu
    private static final String   ADD_COMMIT_OPTION_MENU_STRING = "Add Commit Option";

    // right click menu item
    private JMenuItem             _addCommitOptionMenuItem    = null; 

    public EntityMappingsTreeNode(ConfigBeanNode bean)
    {
        super(bean);
        // This node is its own root, so children created with getRootNode() receive this node.
        setRootNode(this);
        // The cast requires an EntityDeploymentConfigBean; any other ConfigBeanNode fails here
        // with a ClassCastException.
        _bean = (EntityDeploymentConfigBean) bean;

        // add right click menu
        _addCommitOptionMenuItem = new JMenuItem(ADD_COMMIT_OPTION_MENU_STRING);
        _addCommitOptionMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addCommitOptionMenuItem.setFont(getFont());
        _addCommitOptionMenuItem.addActionListener(this);
        if (_bean.getCommitOption() != null)
        {
            _addCommitOptionMenuItem.setEnabled(false);
        }

        _popup = new JPopupMenu();
        _popup.add(_addCommitOptionMenuItem);
    }

    public String viewHeaderString()
    {
        return "Entity Bean Mappings";
    }

    public String toString()
    {
        // The tree label is the bean's name, while viewHeaderString returns fixed text.
        return _bean.getName();
    }

    protected void buildChildJTree()
    {
        // ior-security-config
        try
        {
            // The lookup uses the method name and exact parameter types, so it has to match the
            // bean's method. A lookup failure is rethrown unchecked from this tree-building call.
            Method xmlMethod = EntityDeploymentConfigBean.class.getMethod("writeIorSecurityConfigsXML", new Class[]{PrintWriter.class, String.class});
            IorSecurityConfigsTreeNode iorSecurityConfigsTreeNode = 
                new IorSecurityConfigsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(iorSecurityConfigsTreeNode);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }

        // Add Commit Option
        CommitOptionType commitOption = _bean.getCommitOption();
        // The commit option child exists only when the bean already holds one.
        if (commitOption != null)
        {
            CommitOptionTreeNode commitOptionTreeNode = new CommitOptionTreeNode(this, commitOption);
            addChild(commitOptionTreeNode);
        }

    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getActionCommand().equals(ADD_COMMIT_OPTION_MENU_STRING))
            {
                // The default commit option has no DOM node and is stored on the bean only after
                // the dialog returns true, so cancelling changes nothing.
                CommitOptionType newCommitOption = _bean.defaultCommitOption();
                if (showAddDialog(newCommitOption, ADD_COMMIT_OPTION_MENU_STRING))
                {
                    _bean.setCommitOption(newCommitOption);
                    CommitOptionTreeNode newNode = new CommitOptionTreeNode(this, newCommitOption);
                    insertNode(newNode);
                    // Disabling the item stops a second commit option from being added through the
                    // menu while one is shown.
                    _addCommitOptionMenuItem.setEnabled(false);
                }
            }
            return;
        }
        catch (Throwable ex)
        {
            throw new ExtendedRuntimeException(ex);
        }
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Other node types are ignored. The bean is cleared first, then the tree node is removed,
        // and finally the menu item is enabled again.
        if (node instanceof CommitOptionTreeNode)
        {
            _bean.removeCommitOption();
            removeNode(node);
            _addCommitOptionMenuItem.setEnabled(true);
        }
    }

}
