/*
 * Shows a client-side reliability configuration bean as a "Reliability" node in the deployment
 * configuration tree, with a popup menu to add its one repository or to remove the whole element.
 * The constructor builds both menu items and greys out "Add Repository" when the bean already
 * holds a repository. buildChildJTree adds a ClientRepositoryTreeNode for a repository that is
 * already present. actionPerformed carries out the two menu commands, and remove handles a
 * repository child being taken away. The add item's enabled state is kept in step with whether the
 * bean's repository is null.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ReliabilityClientTreeNode extends ConfigTreeNode implements ActionListener{
    /**
     * The same bean handed to the superclass; every add or remove edits it directly, so the tree
     * and the bean stay in step.
     */
    private ReliabilityClientType _bean;
    private static final String ADD_REPOSITORY_MENU_STRING = "Add Repository";
    private static final String REMOVE_RELIABILITY_MENU_STRING = "Remove Reliability";
    private JMenuItem _addRepositoryMenuItem;
    private JMenuItem _removeReliabilityMenuItem;
    
    public ReliabilityClientTreeNode(ConfigTreeNode rootNode, 
                                   ReliabilityClientType bean) {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;
        
        _addRepositoryMenuItem = new JMenuItem(ADD_REPOSITORY_MENU_STRING);
        _addRepositoryMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addRepositoryMenuItem.setFont(this.getFont());
        _addRepositoryMenuItem.addActionListener(this);
        // A reliability element holds at most one repository, so adding is offered only while the
        // bean has none.
        if (_bean.getRepository() != null) {
            _addRepositoryMenuItem.setEnabled(false);
        }

        _removeReliabilityMenuItem = new JMenuItem(REMOVE_RELIABILITY_MENU_STRING);
        _removeReliabilityMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeReliabilityMenuItem.setFont(this.getFont());
        _removeReliabilityMenuItem.addActionListener(this);

        // Assigning the inherited _popup gives this node its own context menu holding both items.
        _popup = new JPopupMenu();
        _popup.add(_addRepositoryMenuItem);
        _popup.add(_removeReliabilityMenuItem);
    }
    
    public String viewHeaderString()
    {
        return "Reliability";
    }
    
    public String toString()
    {
        return viewHeaderString();
    }
    
    
    /**
     * Builds at most one child, the existing repository, and wraps any failure in an unchecked
     * ExtendedRuntimeException.
     */
    protected void buildChildJTree() 
    {
        try 
        {
            ClientRepositoryType repository = _bean.getRepository();
            if (repository != null)
            {
                ClientRepositoryTreeNode clientRepositoryTreeNode = new ClientRepositoryTreeNode(getRootNode(), repository);
                addChild(clientRepositoryTreeNode);
            }            
        } 
        catch (Throwable t) 
        {
            throw new ExtendedRuntimeException(t);
        }
    }

    
    public void actionPerformed(ActionEvent event) 
    {
        try 
        {
            // Handle add repository
            if (event.getActionCommand().equals(ADD_REPOSITORY_MENU_STRING)) 
            {
                // Checked again here because the menu item could still be enabled when a
                // repository is already set; an existing repository is never replaced.
                if ( _bean.getRepository() == null)
                {
                    // The new repository is parented to the bean but not attached yet; if the
                    // dialog returns false it is simply dropped and the bean is left unchanged.
                    ClientRepositoryType newRepository = _bean.defaultRepository();
                    boolean added = showAddDialog(newRepository, ADD_REPOSITORY_MENU_STRING);
                    if (added) 
                    {
                        // The bean is updated before the tree node is inserted, so the new node
                        // shows a repository the bean already owns; the add item is then disabled
                        // to match.
                        _bean.setRepository(newRepository);
                        ClientRepositoryTreeNode newNode = new ClientRepositoryTreeNode(this, newRepository);
                        insertNode(newNode);
                        _addRepositoryMenuItem.setEnabled(false);
                    }
                    
                }
            }
            // Handle remove reliability
            else if (event.getActionCommand().equals(REMOVE_RELIABILITY_MENU_STRING)) 
            {
                // Only a confirmed removal asks the parent node to drop this node.
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        } 
        catch (Throwable e) 
        {
            // Checked ConfigurationExceptions from the bean are wrapped as well, because an
            // ActionListener can't throw them.
            throw new ExtendedRuntimeException(e);
        }            
    }

    /**
     * Only ClientRepositoryTreeNode children are handled, and any other node type is ignored.
     * Clearing the bean fires a repository property change, the tree node is then removed, and
     * adding becomes possible again.
     */
    public void remove(ConfigTreeNode configTreeNode) throws ConfigurationException {
      if (configTreeNode instanceof ClientRepositoryTreeNode ) {
                _bean.removeRepository();
                this.removeNode(configTreeNode);
                _addRepositoryMenuItem.setEnabled(true);
        }
    }
}
