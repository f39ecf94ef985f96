/*
 * Shows an identity-store configuration bean as a leaf in the deployment tree, always labelled
 * "Identity Store", with a popup menu holding a single remove item. Choosing that item asks for
 * confirmation through confirmRemove and then hands this node to the parent node's remove. Any
 * failure in that path is rethrown as an ExtendedRuntimeException, so the listener never throws a
 * checked exception.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class IdentityStoreTreeNode extends ConfigTreeNode implements ActionListener
{
    private IdentityStoreType bean_;

    /**
     * The menu text also serves as the action command matched in actionPerformed, because a
     * JMenuItem with no explicit action command reports its text.
     */
    private static final String REMOVE_IDENTITY_STORE_MENU_STRING = "Remove Identity" +
                                                                    " Store";

    private JMenuItem removeIdentityStoreMenuItem_;

    public IdentityStoreTreeNode(ConfigTreeNode rootNode,
            IdentityStoreType bean)
    {
        super(bean);

        setRootNode(rootNode);
        bean_ = bean;

        removeIdentityStoreMenuItem_ = new
            JMenuItem(REMOVE_IDENTITY_STORE_MENU_STRING);
        removeIdentityStoreMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeIdentityStoreMenuItem_.setFont(getFont());
        removeIdentityStoreMenuItem_.addActionListener(this);

        // Replaces the inherited popup with one that offers only removal, since this node has no
        // children to add.
        _popup = new JPopupMenu();
        _popup.add(removeIdentityStoreMenuItem_);
    }

    public String viewHeaderString()
    {
        return "Identity Store";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Because of the short-circuit &&, confirmRemove is asked only when the event came
            // from the remove item.
            if (event.getActionCommand().equals(REMOVE_IDENTITY_STORE_MENU_STRING) &&
                    confirmRemove())
            {
                getParentNode().remove(this);
            }
        }
        catch (Throwable ex)
        {

            // Wraps any error, including one from the parent's remove, so the unchecked listener
            // signature is kept.
            throw new ExtendedRuntimeException(ex);
        }
    }

}
