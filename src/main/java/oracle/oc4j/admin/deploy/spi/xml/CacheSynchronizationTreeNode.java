package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *  Class for representing the cache-synchronization tag
 */
public class CacheSynchronizationTreeNode extends ConfigTreeNode implements ActionListener
{
    /**
     * The popup offers only removal. The item's label doubles as the action command that
     * actionPerformed matches.
     */
    private CacheSynchronizationType _bean;

    private static final String REMOVE_CACHE_SYNCHRONIZATION_MENU_STRING = "Remove Cache Synchronization";
    private JMenuItem _removeCacheSynchronizationMenuItem;

    /**
     *  Constructor for the CacheSynchronizationTreeNode object
     */
    public CacheSynchronizationTreeNode(ConfigTreeNode rootNode, CacheSynchronizationType cacheSynchronization)
    {
        super(cacheSynchronization);
        setRootNode(rootNode);
        _bean = cacheSynchronization;

        // Each tree node builds its own menu item and popup, so listeners are never shared between
        // nodes.
        _removeCacheSynchronizationMenuItem = new JMenuItem(REMOVE_CACHE_SYNCHRONIZATION_MENU_STRING);
        _removeCacheSynchronizationMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeCacheSynchronizationMenuItem.setFont(getFont());
        _removeCacheSynchronizationMenuItem.addActionListener(this);
        _popup = new JPopupMenu();
        _popup.add(_removeCacheSynchronizationMenuItem);
    }

    /**
     *  Gets the viewHeaderString attribute of the CacheSynchronizationTreeNode
     *  object
     *
     *@return    The viewHeaderString value
     */
        @Override
		public String viewHeaderString()
        {
                return "Cache Synchronization";
        }


    /**
     *  Gets the string representation of the CacheSynchronizationTreeNode object.
     *  Used to display this node as text in the tree.
     *
     *@return    The string value
     */
        @Override
		public String toString()
        {
                return viewHeaderString();
        }


    /**
     *  Determines if a leaf node.
     *
     *@return    true if leaf
     */
        @Override
		public boolean leaf()
        {
                // Always a leaf, since this node builds no children.
                return true;
        }


    /**
     *  Sole method to implement the ActionListener interface.
     *
     *@param  event  java.awt.event.ActionEvent
     */
        public void actionPerformed(ActionEvent event)
        {
        // Removal needs user confirmation and is delegated to the parent node's remove. Any
        // failure is rethrown unchecked because actionPerformed cannot throw checked exceptions.
        try
        {
                if (event.getActionCommand().equals(REMOVE_CACHE_SYNCHRONIZATION_MENU_STRING))
                {
                        if (confirmRemove())
                           this.getParentNode().remove(this);
                }
        }
        catch (Throwable ex)
        {
                throw new ExtendedRuntimeException(ex);
        }
    }
}
