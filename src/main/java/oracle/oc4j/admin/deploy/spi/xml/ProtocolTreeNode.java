/*
 * Shows a protocol element as a tree node with up to four children (multicast, peer, tunnel and
 * database) and a popup menu that adds each one or removes the protocol. Multicast, peer and
 * tunnel are mutually exclusive: their three add items are enabled only while none of the three
 * exists, and the constructor, actionPerformed and remove each keep that rule when the bean
 * changes. The database child is independent, so its add item tracks only whether a database
 * exists. Every edit updates the ProtocolType bean first and then inserts or removes the matching
 * tree node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class ProtocolTreeNode extends ConfigTreeNode implements ActionListener
{
    private ProtocolType _bean;
    /**
     * Each label is also the action command that actionPerformed compares against, because a
     * JMenuItem with no explicit command reports its text.
     */
    private final static String ADD_MULTICAST_MENU_STRING =
        "Add Multicast";
    private final static String ADD_PEER_MENU_STRING =
        "Add Peer";
    private final static String ADD_TUNNEL_MENU_STRING =
        "Add Tunnel";
    private final static String ADD_DATABASE_MENU_STRING =
        "Add Database";
    private final static String REMOVE_PROTOCOL_MENU_STRING =
        "Remove Protocol";
    private JMenuItem _addMulticastMenuItem;
    private JMenuItem _addPeerMenuItem;
    private JMenuItem _addTunnelMenuItem;
    private JMenuItem _addDatabaseMenuItem;
    private JMenuItem _removeProtocolMenuItem;

    public ProtocolTreeNode(ConfigTreeNode rootNode,
                            ProtocolType bean)
    {
        super(bean);
        setRootNode(rootNode);

        _bean = bean;

        _addMulticastMenuItem =
            new JMenuItem(ADD_MULTICAST_MENU_STRING);
        _addMulticastMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addMulticastMenuItem.setFont(getFont());
        _addMulticastMenuItem.addActionListener(this);

        // Disabled when a multicast exists or when a tunnel or peer already fills the single
        // exclusive slot; enabled only when all three are null.
        if (_bean.getMulticast() != null)
        {
            _addMulticastMenuItem.setEnabled(false);
        }
        else if (_bean.getTunnel() != null || _bean.getPeer() != null)
        {
            _addMulticastMenuItem.setEnabled(false);
        }

        _addPeerMenuItem =
            new JMenuItem(ADD_PEER_MENU_STRING);
        _addPeerMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addPeerMenuItem.setFont(getFont());
        _addPeerMenuItem.addActionListener(this);

        // Same rule for peer: for a protocol holding only a tunnel, both this item and the
        // multicast item are disabled.
        if (_bean.getPeer() != null)
        {
            _addPeerMenuItem.setEnabled(false);
        }
        else if (_bean.getTunnel() != null || _bean.getMulticast() != null)
        {
            _addPeerMenuItem.setEnabled(false);
        }

        _addTunnelMenuItem =
            new JMenuItem(ADD_TUNNEL_MENU_STRING);
        _addTunnelMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addTunnelMenuItem.setFont(getFont());
        _addTunnelMenuItem.addActionListener(this);

        // Same rule for tunnel; together the three checks leave all three items either enabled or
        // disabled.
        if (_bean.getTunnel() != null)
        {
            _addTunnelMenuItem.setEnabled(false);
        }
        else if (_bean.getPeer() != null || _bean.getMulticast() != null)
        {
            _addTunnelMenuItem.setEnabled(false);
        }

        _addDatabaseMenuItem =
            new JMenuItem(ADD_DATABASE_MENU_STRING);
        _addDatabaseMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addDatabaseMenuItem.setFont(getFont());
        _addDatabaseMenuItem.addActionListener(this);

        // A database may sit alongside any of the other three, so only its own presence disables
        // this item.
        if (_bean.getDatabase() != null)
            _addDatabaseMenuItem.setEnabled(false);

        _removeProtocolMenuItem =
            new JMenuItem(REMOVE_PROTOCOL_MENU_STRING);
        _removeProtocolMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeProtocolMenuItem.setFont(getFont());
        _removeProtocolMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addMulticastMenuItem);
        _popup.add(_addPeerMenuItem);
        _popup.add(_addTunnelMenuItem);
        _popup.add(_addDatabaseMenuItem);
        _popup.add(_removeProtocolMenuItem);
    }

    public String viewHeaderString()
    {
        return "Protocol";
    }

    public String toString()
    {
        return "Protocol";
    }

    /**
     * Children are added in a fixed order (multicast, peer, tunnel, database), and absent ones are
     * skipped.
     */
    protected void buildChildJTree()
    {
        MulticastType multicast = _bean.getMulticast();
        if (multicast != null)
        {
            MulticastTreeNode multicastTreeNode =
                new MulticastTreeNode(getRootNode(), multicast);

            addChild(multicastTreeNode);
        }

        PeerType peer = _bean.getPeer();
        if (peer != null)
        {
            PeerTreeNode peerTreeNode =
                new PeerTreeNode(getRootNode(), peer);

            addChild(peerTreeNode);
        }

        TunnelType tunnel = _bean.getTunnel();
        if (tunnel != null)
        {
            TunnelTreeNode tunnelTreeNode =
                new TunnelTreeNode(getRootNode(), tunnel);

            addChild(tunnelTreeNode);
        }

        DatabaseType database = _bean.getDatabase();
        if (database != null)
        {
            DatabaseTreeNode databaseTreeNode =
                new DatabaseTreeNode(getRootNode(), database);

            addChild(databaseTreeNode);
        }
    }

    public void actionPerformed(ActionEvent event)
    {
        try
        {
            if (event.getActionCommand().equals(ADD_MULTICAST_MENU_STRING))
            {
                // The bean supplies a default multicast, which is stored only if the dialog is
                // accepted, so cancelling changes nothing.
                MulticastType newMulticast = _bean.defaultMulticast();

                if (showAddDialog(newMulticast, ADD_MULTICAST_MENU_STRING))
                {
                    _bean.setMulticast(newMulticast);
                    MulticastTreeNode newNode = new MulticastTreeNode(this, newMulticast);
                    insertNode(newNode);

                    // All three exclusive items are disabled because the protocol now holds its
                    // one allowed child of that kind.
                    _addMulticastMenuItem.setEnabled(false);
                    _addTunnelMenuItem.setEnabled(false);
                    _addPeerMenuItem.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(ADD_PEER_MENU_STRING))
            {
                PeerType newPeer = _bean.defaultPeer();
                if (showAddDialog(newPeer, ADD_PEER_MENU_STRING))
                {
                    _bean.setPeer(newPeer);
                    PeerTreeNode newNode = new PeerTreeNode(this, newPeer);
                    insertNode(newNode);

                    //
                    // Disable add multicast, add tunnel and add peer menu items...a protocol
                    // can only contain one of them...
                    //
                    _addMulticastMenuItem.setEnabled(false);
                    _addTunnelMenuItem.setEnabled(false);
                    _addPeerMenuItem.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(ADD_TUNNEL_MENU_STRING))
            {
                // The guard prevents a second tunnel; unlike the other adds there is no dialog, so
                // addTunnel creates the tunnel and getTunnel returns that instance for the new
                // node.
                if (_bean.getTunnel() == null)
                {
                    _bean.addTunnel();
                    TunnelTreeNode newNode = new TunnelTreeNode(this, _bean.getTunnel());
                    insertNode(newNode);

                    //
                    // Disable add multicast, add tunnel and add peer menu items...a protocol
                    // can only contain one of them...
                    //
                    _addMulticastMenuItem.setEnabled(false);
                    _addTunnelMenuItem.setEnabled(false);
                    _addPeerMenuItem.setEnabled(false);
                }
            }
            else if (event.getActionCommand().equals(ADD_DATABASE_MENU_STRING))
            {
                // Adds only when no database exists; the default database is stored only if the
                // dialog is accepted.
                if (_bean.getDatabase() == null)
                {
                    DatabaseType newDatabase = _bean.defaultDatabase();
                    if (showAddDialog(newDatabase, ADD_DATABASE_MENU_STRING))
                    {
                        _bean.setDatabase(newDatabase);
                        DatabaseTreeNode newNode = new DatabaseTreeNode(this, newDatabase);
                        insertNode(newNode);

                        // Disabled after adding, since the protocol holds one database.
                        _addDatabaseMenuItem.setEnabled(false);
                    }
                }
            }
            else if (event.getActionCommand().equals(REMOVE_PROTOCOL_MENU_STRING))
            {
                // Removing the protocol itself is delegated to the parent tree node.
                if (confirmRemove())
                    getParentNode().remove(this);
            }
        }
        catch (Throwable ex)
        {
            // Wrapped unchecked because actionPerformed cannot throw ConfigurationException.
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * Called by child nodes to remove themselves; the bean slot is cleared before the tree node so
     * the two agree.
     */
    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        if (node instanceof MulticastTreeNode)
        {
            // For a protocol holding a multicast and a database, removing the multicast leaves
            // tunnel and peer null, so all three exclusive items are re-enabled while the database
            // item stays disabled.
            _bean.removeMulticast();
            removeNode(node);

            //
            // Enable add multicast, add tunnel and peer menu item...the protocol has none...
            //
            if (_bean.getTunnel() == null && _bean.getPeer() == null)
            {
                _addMulticastMenuItem.setEnabled(true);
                _addTunnelMenuItem.setEnabled(true);
                _addPeerMenuItem.setEnabled(true);
            }

        }
        else if  (node instanceof PeerTreeNode)
        {
            // Mirrors the multicast branch: the items come back only if tunnel and multicast are
            // also absent.
            _bean.removePeer();
            removeNode(node);

            //
            // Enable add multicast, add tunnel and peer menu item...the protocol has none...
            //
            if (_bean.getTunnel() == null && _bean.getMulticast() == null)
            {
                _addMulticastMenuItem.setEnabled(true);
                _addTunnelMenuItem.setEnabled(true);
                _addPeerMenuItem.setEnabled(true);
            }
        }
        else if (node instanceof TunnelTreeNode)
        {
            _bean.removeTunnel();
            removeNode(node);

            //
            // Enable add multicast, add tunnel and peer menu item...the protocol has none...
            //
            if (_bean.getPeer() == null && _bean.getMulticast() == null)
            {
                _addMulticastMenuItem.setEnabled(true);
                _addTunnelMenuItem.setEnabled(true);
                _addPeerMenuItem.setEnabled(true);
            }
        }
        else if (node instanceof DatabaseTreeNode)
        {
            _bean.removeDatabase();
            removeNode(node);

            // Re-enabled unconditionally because the database does not share the exclusive slot.
            _addDatabaseMenuItem.setEnabled(true);
        }
    }
}
