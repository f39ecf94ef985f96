/*
 * Shows one property as a leaf in the configuration tree, labelled with the property's name. Its
 * popup menu has a single item that asks for confirmation and then has the parent tree node remove
 * the property.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PropertyTreeNode extends ConfigTreeNode implements ActionListener
{
    private PropertyConfigBean _bean;
    private final static String REMOVE_PROPERTY_MENU_STRING =
        "Remove Property";
    private JMenuItem _removePropertyMenuItem;

    public PropertyTreeNode(ConfigTreeNode rootNode,
                            PropertyConfigBean property)
    {
        super(property);
        setRootNode(rootNode);

        _bean = property;

        _removePropertyMenuItem =
            new JMenuItem(REMOVE_PROPERTY_MENU_STRING);
        _removePropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removePropertyMenuItem.setFont(getFont());
        _removePropertyMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removePropertyMenuItem);
    }

    public String viewHeaderString()
    {
        return "Property";
    }

    public String toString()
    {
        // The label follows the bean's current name, so a rename changes what the tree shows.
        return _bean.getName();
    }

    /**
     * Always a leaf, so no children are built beneath a property.
     */
    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getActionCommand().equals(REMOVE_PROPERTY_MENU_STRING))
            {
                // Removal goes through the parent node, which updates its bean as well as the
                // tree.
                if (confirmRemove())
                    getParentNode().remove(this);
            }
        }
        catch (Throwable ex)
        {
            // Checked exceptions from removal are rethrown unchecked because actionPerformed
            // cannot declare them.
            throw new ExtendedRuntimeException(ex);
        }
    }
}
