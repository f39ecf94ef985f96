/*
 * Shows a port's security bean as a tree node with up to five children: key store, signature key,
 * encryption key, inbound and outbound. Each child is single-valued, so its add item is enabled
 * only while the bean lacks that child. Adding sets the bean field, inserts a child node and
 * disables the item; remove reverses both steps and enables the item again. The two keys share one
 * node type and one bean type and are told apart only by label and by which bean field holds them.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * Tree node for the security element of a port runtime. Its popup adds the key store, the
 * signature and encryption keys and the inbound and outbound children, one of each, and removes
 * this node from its parent.
 */
public class SecurityConfigPortTreeNode extends ConfigTreeNode implements ActionListener
{
    private static final String ADD_KEY_STORE_MENU_STRING = "Add Key Store";
    private static final String ADD_SIGNATURE_KEY_MENU_STRING = "Add Signature Key";
    private static final String ADD_ENCRYPTION_KEY_MENU_STRING = "Add Encryption Key";
    private static final String ADD_INBOUND_MENU_STRING = "Add Inbound";
    private static final String ADD_OUTBOUND_MENU_STRING = "Add Outbound";
    private static final String REMOVE_SECURITY_MENU_STRING = "Remove Security";
    /**
     * Labels passed to KeyConfigTreeNode so that the two keys, which share a node type, read
     * differently in the tree.
     */
    private static final String SIGNATURE_KEY_TEXT = "Signature Key";
    private static final String ENCRYPTION_KEY_TEXT = "Encryption Key";

    private SecurityConfigPortType _bean;
    /**
     * Held so that add and remove can toggle them; the remove item needs no field because it is
     * always enabled.
     */
    private JMenuItem _addKeyStoreMenuItem;
    private JMenuItem _addSignatureKeyMenuItem;
    private JMenuItem _addEncryptionKeyMenuItem;
    private JMenuItem _addInboundMenuItem;
    private JMenuItem _addOutboundMenuItem;

    public SecurityConfigPortTreeNode(ConfigTreeNode rootNode, SecurityConfigPortType bean)
    {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;
        _popup = new JPopupMenu();
        // An add item is disabled while its child exists; remove() enables it again.
        _addKeyStoreMenuItem = addMenuItem(ADD_KEY_STORE_MENU_STRING, _bean.getKeyStore() == null);
        _addSignatureKeyMenuItem = addMenuItem(ADD_SIGNATURE_KEY_MENU_STRING, _bean.getSignatureKey() == null);
        _addEncryptionKeyMenuItem = addMenuItem(ADD_ENCRYPTION_KEY_MENU_STRING, _bean.getEncryptionKey() == null);
        _addInboundMenuItem = addMenuItem(ADD_INBOUND_MENU_STRING, _bean.getInbound() == null);
        _addOutboundMenuItem = addMenuItem(ADD_OUTBOUND_MENU_STRING, _bean.getOutbound() == null);
        addMenuItem(REMOVE_SECURITY_MENU_STRING, true);
    }

    /**
     * Must be called after _popup is created, since the item is appended to it.
     */
    private JMenuItem addMenuItem(String text, boolean enabled)
    {
        JMenuItem item = new JMenuItem(text);
        item.setBackground(Deployer.TreeBackgroundColor);
        item.setFont(getFont());
        item.addActionListener(this);
        item.setEnabled(enabled);
        _popup.add(item);
        return item;
    }

    public String viewHeaderString()
    {
        return "Security";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        // Children are added in this fixed order, and only for fields the bean currently holds.
        if (_bean.getKeyStore() != null)
            addChild(new KeyStoreTreeNode(getRootNode(), _bean.getKeyStore()));
        if (_bean.getSignatureKey() != null)
            addChild(new KeyConfigTreeNode(getRootNode(), _bean.getSignatureKey(), SIGNATURE_KEY_TEXT));
        if (_bean.getEncryptionKey() != null)
            addChild(new KeyConfigTreeNode(getRootNode(), _bean.getEncryptionKey(), ENCRYPTION_KEY_TEXT));
        if (_bean.getInbound() != null)
            addChild(new InboundTreeNode(getRootNode(), _bean.getInbound()));
        if (_bean.getOutbound() != null)
            addChild(new OutboundTreeNode(getRootNode(), _bean.getOutbound()));
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            String command = event.getActionCommand();
            if (command.equals(ADD_KEY_STORE_MENU_STRING))
            {
                // The default key store is shown in a dialog and is set on the bean and inserted
                // as a node only when the dialog returns true; otherwise nothing changes.
                KeyStoreType keyStore = _bean.defaultKeyStore();
                if (showAddDialog(keyStore, ADD_KEY_STORE_MENU_STRING))
                {
                    _bean.setKeyStore(keyStore);
                    insertNode(new KeyStoreTreeNode(this, keyStore));
                    _addKeyStoreMenuItem.setEnabled(false);
                }
            }
            else if (command.equals(ADD_SIGNATURE_KEY_MENU_STRING))
            {
                KeyConfigType key = _bean.defaultSignatureKey();
                if (showAddDialog(key, ADD_SIGNATURE_KEY_MENU_STRING))
                {
                    _bean.setSignatureKey(key);
                    // Same flow as for the key store, with the label that marks the node as the
                    // signature key.
                    insertNode(new KeyConfigTreeNode(this, key, SIGNATURE_KEY_TEXT));
                    _addSignatureKeyMenuItem.setEnabled(false);
                }
            }
            else if (command.equals(ADD_ENCRYPTION_KEY_MENU_STRING))
            {
                KeyConfigType key = _bean.defaultEncryptionKey();
                if (showAddDialog(key, ADD_ENCRYPTION_KEY_MENU_STRING))
                {
                    _bean.setEncryptionKey(key);
                    insertNode(new KeyConfigTreeNode(this, key, ENCRYPTION_KEY_TEXT));
                    _addEncryptionKeyMenuItem.setEnabled(false);
                }
            }
            else if (command.equals(ADD_INBOUND_MENU_STRING))
            {
                // Inbound and outbound are created by the bean itself with no dialog; the null
                // check keeps a second click from adding another.
                if (_bean.getInbound() == null)
                {
                    _bean.addInbound();
                    // The node wraps whatever object addInbound left in the bean, read back
                    // through getInbound.
                    insertNode(new InboundTreeNode(this, _bean.getInbound()));
                    _addInboundMenuItem.setEnabled(false);
                }
            }
            else if (command.equals(ADD_OUTBOUND_MENU_STRING))
            {
                if (_bean.getOutbound() == null)
                {
                    _bean.addOutbound();
                    insertNode(new OutboundTreeNode(this, _bean.getOutbound()));
                    _addOutboundMenuItem.setEnabled(false);
                }
            }
            else if (command.equals(REMOVE_SECURITY_MENU_STRING) && confirmRemove())
            {
                getParentNode().remove(this);
            }
        }
        catch (Throwable ex)
        {
            // actionPerformed declares no checked exceptions, so any failure is rethrown
            // unchecked.
            throw new ExtendedRuntimeException(ex);
        }
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Each branch clears the bean field, drops the node and enables the add item again; node
        // types not listed here are ignored.
        if (node instanceof KeyStoreTreeNode)
        {
            _bean.removeKeyStore();
            removeNode(node);
            _addKeyStoreMenuItem.setEnabled(true);
        }
        else if (node instanceof KeyConfigTreeNode)
        {
            // Keys are matched by reference: the node counts as the signature key only if it wraps
            // the very object the bean holds as one, and any other key node is taken as the
            // encryption key.
            if (node.getConfigBeanNode() == _bean.getSignatureKey())
            {
                _bean.removeSignatureKey();
                _addSignatureKeyMenuItem.setEnabled(true);
            }
            else
            {
                _bean.removeEncryptionKey();
                _addEncryptionKeyMenuItem.setEnabled(true);
            }
            // In both key branches the bean is updated first, then the tree node is dropped.
            removeNode(node);
        }
        else if (node instanceof InboundTreeNode)
        {
            _bean.removeInbound();
            removeNode(node);
            _addInboundMenuItem.setEnabled(true);
        }
        else if (node instanceof OutboundTreeNode)
        {
            _bean.removeOutbound();
            removeNode(node);
            _addOutboundMenuItem.setEnabled(true);
        }
    }
}
