/*
 * Shows a TimestampConfigType bean as a leaf in the configuration tree, labelled with text
 * supplied by the caller, and offers a popup holding one remove item. The node listens to its own
 * menu item, so choosing it comes back through actionPerformed. There, once confirmRemove returns
 * true, the parent node is asked to drop this node, and any failure is rethrown as
 * ExtendedRuntimeException.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * ConfigTreeNode for TimestampConfigType.
 */

public class TimestampTreeNode extends ConfigTreeNode implements java.awt.event.ActionListener
{
    private TimestampConfigType _bean;
    private String _displayText;
    private String  _removeText;

    private javax.swing.JMenuItem _removeTimestampMenuItem;


    public TimestampTreeNode(ConfigTreeNode   rootNode,
                             TimestampConfigType timestamp,
                             String displayText)
    {
        super(timestamp);

        setRootNode(rootNode);

         _bean = timestamp;

        _displayText = displayText;
        // The remove label is also the action command that actionPerformed matches. For display
        // text "Timestamp" it is "Remove Timestamp".
        _removeText = "Remove " + _displayText;

        _removeTimestampMenuItem =  new javax.swing.JMenuItem(_removeText);
        _removeTimestampMenuItem.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
        _removeTimestampMenuItem.setFont(this.getFont());
        _removeTimestampMenuItem.addActionListener(this);

        _popup = new javax.swing.JPopupMenu();
        _popup.add(_removeTimestampMenuItem);
    }


    public String getDisplayText()
    {
        return _displayText;
    }

    public String viewHeaderString()
    {
        return _displayText;
    }

    public String toString()
    {
        return viewHeaderString();
    }

    public boolean leaf()
    {
        return true;
    }

    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
        try
        {
            String actionCommand =
                actionEvent.getActionCommand();
            // A JMenuItem with no explicit action command reports its label, so this comparison
            // only matches while the two strings stay equal.
            if (actionCommand.equals(_removeText))
            {
                if (confirmRemove())
                    this.getParentNode().remove(this);


            }
        } catch (Throwable t) {
            throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
        }
    }

}
