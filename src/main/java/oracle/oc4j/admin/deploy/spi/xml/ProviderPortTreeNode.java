/*
 * Shows one provider port bean as a Swing tree node. Its children are a properties node, a
 * policies node and, when present, a UDDI publication node. The properties and policies nodes each
 * get a MultipleType that pairs the bean with its own writePropertiesXML or writePoliciesXML
 * method. The popup offers "add UDDI publication" and "remove this port". The add item stays
 * enabled only while the port has no publication, and the constructor, actionPerformed and remove
 * keep that state in step with the bean.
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

public class ProviderPortTreeNode extends ConfigTreeNode
        implements ActionListener
{
    /**
     * The port bean this node shows; children, menu state and edits all read or change it.
     */
    private ProviderPortType bean_;

    private final static String ADD_UDDI_PUBLICATION_MENU_STRING =
               "Add Uddi Publication";
    private final static String REMOVE_PROVIDER_PORT_MENU_STRING =
               "Remove Provider Port";

    private JMenuItem addUddiPublicationMenuItem_;
    private JMenuItem removeProviderPortMenuItem_;

    public ProviderPortTreeNode(ConfigTreeNode rootNode, ProviderPortType providerPort)
    {
        super(providerPort);
        setRootNode(rootNode);
        bean_ = providerPort;

        addUddiPublicationMenuItem_ = new JMenuItem(ADD_UDDI_PUBLICATION_MENU_STRING);
        addUddiPublicationMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addUddiPublicationMenuItem_.setFont(getFont());
        addUddiPublicationMenuItem_.addActionListener(this);
        // A port holds at most one UDDI publication, so the add item starts disabled if one was
        // already loaded.
        if (bean_.getUddiPublication() != null)
        {
            addUddiPublicationMenuItem_.setEnabled(false);
        }

        removeProviderPortMenuItem_ = new JMenuItem(REMOVE_PROVIDER_PORT_MENU_STRING);
        removeProviderPortMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeProviderPortMenuItem_.setFont(getFont());
        removeProviderPortMenuItem_.addActionListener(this);

        // Both items send their events to actionPerformed on this node, which tells them apart by
        // label.
        _popup = new JPopupMenu();
        _popup.add(addUddiPublicationMenuItem_);
        _popup.add(removeProviderPortMenuItem_);
    }

    public String viewHeaderString()
    {
        return "Provider Port";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        try
        {
            // The writer method is handed to MultipleType with the bean so the child node can emit
            // just the property list; a missing method is wrapped and rethrown.
            Method xmlMethod = ProviderPortType.class.getMethod(
					"writePropertiesXML", 
					new Class[] {PrintWriter.class, String.class});
            ProviderPropertiesTreeNode providerPropertiesTreeNode =
					new ProviderPropertiesTreeNode(getRootNode(), 
					new MultipleType(bean_, xmlMethod));
            addChild(providerPropertiesTreeNode);
        }
        catch (Throwable t)
        {
            throw new ExtendedRuntimeException(t);
        }

        try
        {
            // Same pattern as for properties, but for the policies writer; the two blocks run in
            // order, so a failure in the first stops the second.
            Method xmlMethod = ProviderPortType.class.getMethod(
					"writePoliciesXML",
					new Class[] {PrintWriter.class, String.class});
			PoliciesTreeNode policiesTreeNode =
					new PoliciesTreeNode(getRootNode(), 
					new MultipleType(bean_, xmlMethod));
			addChild(policiesTreeNode);
		}
		catch (Throwable t)
		{
			throw new ExtendedRuntimeException(t);
		}

        // The UDDI child is optional and appears only when the bean already holds a publication.
        UddiPublicationType uddiPublication = bean_.getUddiPublication();
        if (uddiPublication != null)
        {
            UddiPublicationTreeNode uddiPublicationTreeNode = new
                    UddiPublicationTreeNode(getRootNode(), uddiPublication);
            addChild(uddiPublicationTreeNode);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getActionCommand().equals(ADD_UDDI_PUBLICATION_MENU_STRING))
            {
                // The default publication is created with this bean as parent but is stored only
                // if the dialog is accepted.
                UddiPublicationType newUddiPublication = bean_.defaultUddiPublication();
                if (showAddDialog(newUddiPublication, "Add Uddi Publication"))
                {
                    bean_.setUddiPublication(newUddiPublication);
                    UddiPublicationTreeNode newNode = new UddiPublicationTreeNode(this,
                            newUddiPublication);
                    insertNode(newNode);
                    // Disabled once set, so a second publication cannot be added until remove
                    // re-enables the item.
                    addUddiPublicationMenuItem_.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(REMOVE_PROVIDER_PORT_MENU_STRING))
            {
                // Removal of the whole port is confirmed first and then handed to the parent
                // node's remove, which owns the list this port belongs to.
                if (confirmRemove())
                {
                    getParentNode().remove(this);
                }
            }
        }
        catch (Throwable ex)
        {
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * Only the UDDI publication child can be removed here. The bean is cleared before the tree
     * node and the add item is re-enabled; any other node type is ignored.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        if (node instanceof UddiPublicationTreeNode)
        {
            bean_.removeUddiPublication();
            removeNode(node);
            addUddiPublicationMenuItem_.setEnabled(true);
        }
    }
}
