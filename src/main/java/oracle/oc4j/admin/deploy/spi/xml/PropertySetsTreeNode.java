/*
 * Shows the propertySets container as a Swing tree node whose children are one node per property
 * set and whose popup menu adds sets or removes the container. Menu choices arrive through
 * actionPerformed, which edits the PropertySetsType bean first and then mirrors the change in the
 * tree. Child nodes call remove to take themselves out of both the bean and the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class PropertySetsTreeNode extends ConfigTreeNode implements ActionListener
{
    private PropertySetsType bean_;
    /**
     * The labels double as action commands, since a JMenuItem with no explicit command reports its
     * text, so actionPerformed matches on these same constants.
     */
    private final static String ADD_PROPERTY_SET_MENU_STRING =
        "Add Property Set";
    private final static String REMOVE_PROPERTY_SETS_MENU_STRING =
        "Remove Property Sets";
    private JMenuItem addPropertySetMenuItem_;
    private JMenuItem removePropertySetsMenuItem_;

    public PropertySetsTreeNode(ConfigTreeNode rootNode,
                                PropertySetsType bean)
    {
        super(bean);
        setRootNode(rootNode);

        bean_ = bean;

        addPropertySetMenuItem_ =
            new JMenuItem(ADD_PROPERTY_SET_MENU_STRING);
        addPropertySetMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addPropertySetMenuItem_.setFont(getFont());
        addPropertySetMenuItem_.addActionListener(this);

        removePropertySetsMenuItem_ =
            new JMenuItem(REMOVE_PROPERTY_SETS_MENU_STRING);
        removePropertySetsMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removePropertySetsMenuItem_.setFont(getFont());
        removePropertySetsMenuItem_.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(addPropertySetMenuItem_);
        _popup.add(removePropertySetsMenuItem_);
    }

    public String viewHeaderString()
    {
        return "Property Sets";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        // Null entries are skipped, and a null array yields no children.
        PropertySetType[] propertySets = bean_.getPropertySets();
        if (propertySets != null)
        {
            for (int i = 0; i < propertySets.length; i++)
            {
                PropertySetType propertySet = propertySets[i];
                if (propertySet != null)
                {
                    PropertySetTreeNode propertySetTreeNode =
                        new PropertySetTreeNode(getRootNode(), propertySet);

                    addChild(propertySetTreeNode);
                }
            }
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getActionCommand().equals(ADD_PROPERTY_SET_MENU_STRING))
            {
                // The new set is parented to the bean but is added to it only when the dialog is
                // accepted, so cancelling leaves the bean unchanged.
                PropertySetType newPropertySet = new PropertySetType(bean_);
                if (showAddDialog(newPropertySet, ADD_PROPERTY_SET_MENU_STRING))
                {
                    bean_.addPropertySet(newPropertySet);
                    PropertySetTreeNode newNode = new PropertySetTreeNode(this, newPropertySet);
                    insertNode(newNode);
                }
            }
            else if (event.getActionCommand().equals(REMOVE_PROPERTY_SETS_MENU_STRING))
            {
                // Removing the whole container is delegated to the parent node, which drops this
                // node and its bean.
                if (confirmRemove())
                    getParentNode().remove(this);
            }
        }
        catch (Throwable ex)
        {
            // Wrapped because actionPerformed cannot throw checked exceptions such as
            // ConfigurationException.
            throw new ExtendedRuntimeException(ex);
        }
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Any other node type is ignored; the bean is updated before the tree so the two stay in
        // step.
        if (node instanceof PropertySetTreeNode)
        {
            PropertySetType propertySet = (PropertySetType)node.getConfigBeanNode();
            bean_.removePropertySet(propertySet);
            removeNode(node);
        }
    }
}
