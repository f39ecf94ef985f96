/*
 * Presents a SecurityOperationConfigType bean as a Swing tree node labelled Security, with a popup
 * menu for adding an inbound or outbound child and for removing itself. Menu actions update the
 * bean first and then insert or remove the matching InboundTreeNode or OutboundTreeNode, keeping
 * the tree and the bean in step. Each add item is enabled only while the bean lacks that child: it
 * is disabled at construction if the child exists and after a successful add, and it is re-enabled
 * by remove.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class SecurityOperationTreeNode extends ConfigTreeNode
    implements ActionListener
{
    public SecurityOperationTreeNode(ConfigTreeNode rootNode, ConfigBeanNode bean)
    {
        super(bean);
        setRootNode(rootNode);
        // The cast requires a SecurityOperationConfigType; any other ConfigBeanNode throws
        // ClassCastException here.
        _bean = (SecurityOperationConfigType)bean;
        _addInboundMenuItem = new JMenuItem("Add Inbound");
        _addInboundMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addInboundMenuItem.setFont(getFont());
        _addInboundMenuItem.addActionListener(this);
        if(_bean.getInbound() != null)
            _addInboundMenuItem.setEnabled(false);
        _addOutboundMenuItem = new JMenuItem("Add Outbound");
        _addOutboundMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addOutboundMenuItem.setFont(getFont());
        _addOutboundMenuItem.addActionListener(this);
        if(_bean.getOutbound() != null)
            _addOutboundMenuItem.setEnabled(false);
        _removeSecurityMenuItem = new JMenuItem("Remove Security");
        _removeSecurityMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeSecurityMenuItem.setFont(getFont());
        _removeSecurityMenuItem.addActionListener(this);
        _popup = new JPopupMenu();
        _popup.add(_addInboundMenuItem);
        _popup.add(_addOutboundMenuItem);
        _popup.add(_removeSecurityMenuItem);
    }



    public String viewHeaderString()
    {
        return "Security";
    }



    public String toString()
    {
        return viewHeaderString();
    }



    /**
     * Creates child nodes only for children the bean already holds, inbound before outbound.
     */
    protected void buildChildJTree()
    {
        InboundConfigType inbound = _bean.getInbound();
        if(inbound != null)
        {
            InboundTreeNode inboundTreeNode = new InboundTreeNode(getRootNode(), inbound);
            addChild(inboundTreeNode);
        }
        OutboundConfigType outbound = _bean.getOutbound();
        if(outbound != null)
        {
            OutboundTreeNode outboundTreeNode = new OutboundTreeNode(getRootNode(), outbound);
            addChild(outboundTreeNode);
        }
    }



    public void actionPerformed(ActionEvent event)
    {
        try
        {
            // Dispatch relies on the action command, which for a JMenuItem defaults to its label,
            // so these strings must match the labels given in the constructor.
            if(event.getActionCommand().equals("Add Inbound"))
            {
                // Checked against the bean again, so an add item left enabled cannot create a
                // second child.
                if(_bean.getInbound() == null)
                {
                    _bean.addInbound();
                    InboundTreeNode newNode = new InboundTreeNode(this, _bean.getInbound());
                    insertNode(newNode);
                    _addInboundMenuItem.setEnabled(false);
                }
            } else
            if(event.getActionCommand().equals("Add Outbound"))
            {
                if(_bean.getOutbound() == null)
                {
                    _bean.addOutbound();
                    OutboundTreeNode newNode = new OutboundTreeNode(this, _bean.getOutbound());
                    insertNode(newNode);
                    _addOutboundMenuItem.setEnabled(false);
                }
            } else
            if(event.getActionCommand().equals("Remove Security") && confirmRemove())
                getParentNode().remove(this);
        }
        catch(Throwable ex)
        {
            // Any failure, including a checked ConfigurationException from the bean, is rethrown
            // unchecked because actionPerformed cannot declare it.
            throw new ExtendedRuntimeException(ex);
        }
    }



    /**
     * Handles removal of a child node: the bean child is cleared before the tree node is dropped,
     * and the matching add item is re-enabled. Nodes of any other type are ignored.
     */
    public void remove(ConfigTreeNode node)
        throws ConfigurationException
    {
        if(node instanceof InboundTreeNode)
        {
            _bean.removeInbound();
            removeNode(node);
            _addInboundMenuItem.setEnabled(true);
        } else
        if(node instanceof OutboundTreeNode)
        {
            _bean.removeOutbound();
            removeNode(node);
            _addOutboundMenuItem.setEnabled(true);
        }
    }

    private SecurityOperationConfigType _bean;
    private static final String ADD_INBOUND_MENU_STRING = "Add Inbound";
    private static final String ADD_OUTBOUND_MENU_STRING = "Add Outbound";
    private static final String REMOVE_SECURITY_MENU_STRING = "Remove Security";
    private JMenuItem _addInboundMenuItem;
    private JMenuItem _addOutboundMenuItem;
    private JMenuItem _removeSecurityMenuItem;
}
