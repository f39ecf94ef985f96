/*
 * Shows a TransportConfigType bean as a single leaf labelled "Transport Config" in the
 * configuration tree, with a popup holding one remove item. The node is the listener of its own
 * menu item. A confirmed choice makes the parent node remove this node, and any failure is
 * rethrown as ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * ConfigTreeNode for TransportConfigType.  This class is used
 * to display the Transport Config in the main tree.
 */

public class TransportConfigTreeNode extends ConfigTreeNode
    implements java.awt.event.ActionListener
{
    private TransportConfigType        _bean;

    /**
     * Used both as the menu label and as the action command that actionPerformed compares against,
     * so one constant keeps the two in step.
     */
    private static final String REMOVE_TRANSPORT_CONFIG_MENU_STRING =
        "Remove Transport Config";

    private javax.swing.JMenuItem _removeTransportConfigMenuItem;

    public TransportConfigTreeNode(ConfigTreeNode   rootNode,
                    TransportConfigType bean)
    {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;

        _removeTransportConfigMenuItem =
            new javax.swing.JMenuItem(REMOVE_TRANSPORT_CONFIG_MENU_STRING);
        _removeTransportConfigMenuItem.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
        _removeTransportConfigMenuItem.setFont(this.getFont());
        _removeTransportConfigMenuItem.addActionListener(this);

        _popup = new javax.swing.JPopupMenu();
        _popup.add(_removeTransportConfigMenuItem);
    }

    public String viewHeaderString()
    {
        return "Transport Config";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    /**
     * Always a leaf, so no child nodes are shown beneath the transport config.
     */
    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
        try
        {
            String actionCommand = actionEvent.getActionCommand();
            if (actionCommand.equals(REMOVE_TRANSPORT_CONFIG_MENU_STRING))
            {
                // Nothing is removed unless confirmRemove returns true.
                if (confirmRemove())
                    getParentNode().remove(this);


            }
        } catch (Throwable t) {
            throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
        }
    }
}
