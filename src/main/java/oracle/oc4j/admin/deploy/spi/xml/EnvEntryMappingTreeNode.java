package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
* EnvEntryMappingTreeNode is a node in the JTree for
* EnvEntryMappingType nodes.
*/
public class EnvEntryMappingTreeNode
    extends ConfigTreeNode
    implements ActionListener
{
    // Keep the bean around for convenience
    private EnvEntryMappingConfigBean _bean;

    /**
     * Creates a new EnvEntryMappingTreeNode object.
     * @param bean The EnvEntryMappingConfigBean this node represents,
     *             cannot be null.
     */
    public EnvEntryMappingTreeNode(EnvEntryMappingConfigBean bean)
    {
        // This node is set as its own root node, while the other tree nodes here take their root
        // from the node that creates them.
        super(bean);
        setRootNode(this);
        _bean = bean;
    }

    /**
     * Returns the name of the type this class represents
     *
     * @return The name of the type this class represents
     */
    public String viewHeaderString()
    {
        return "Env Entry Mapping";
    }

    /**
     *  Returns the String that represents this node in the JTree.
     *
     *@return    String representing the environment entry name
     */
    public String toString()
    {
        // The JTree shows the bean's name as this node's label.
        return _bean.getName();
    }

    /**
     * An env entry mapping node has no children in the JTree.
     *
     * @return true
     */
    public boolean leaf() { return true; }

    /**
     * This method will be called when a menu item is selected if the event's
     * source is this tree node.  This implementation does nothing.
     * @param event The event that caused this method to be called,
     *              cannot be null.
     */
    public void actionPerformed(ActionEvent event)
    {
    }
}
