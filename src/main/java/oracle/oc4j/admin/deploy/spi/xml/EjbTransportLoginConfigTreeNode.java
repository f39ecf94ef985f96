/*
 * A leaf node in the configuration tree for an ejb-transport-login-config bean. Its popup menu
 * holds one item for removing the bean. Choosing that item asks the user to confirm, then detaches
 * this node from its parent node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class EjbTransportLoginConfigTreeNode extends ConfigTreeNode implements ActionListener {
    
    private EjbTransportLoginConfigType _bean;
    private static final String REMOVE_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING = "Remove Ejb Transport Login Config";
    private JMenuItem _removeEjbTransportLoginConfigMenuItem;

    public EjbTransportLoginConfigTreeNode (ConfigTreeNode rootNode, EjbTransportLoginConfigType ejbTransportLoginConfig) {
        super(ejbTransportLoginConfig);
        setRootNode(rootNode);
        _bean = ejbTransportLoginConfig;

        // The item gets the tree's background colour and this node's font so that it matches the
        // tree. Registering this node as the listener sends clicks to actionPerformed.
        _removeEjbTransportLoginConfigMenuItem = new JMenuItem(REMOVE_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING);
        _removeEjbTransportLoginConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeEjbTransportLoginConfigMenuItem.setFont(getFont());
        _removeEjbTransportLoginConfigMenuItem.addActionListener(this);
        _popup = new JPopupMenu();
        _popup.add(_removeEjbTransportLoginConfigMenuItem);
    }

    public String viewHeaderString() {
        return "Ejb Transport Login Config";
    }

    public String toString() {
        return viewHeaderString();
    }

    public boolean leaf () {
        return true;
    }

    /**
     * The item sets no explicit action command, so Swing uses its label as the command; that is
     * why the label constant is compared here. Any failure, including one from confirmRemove or
     * remove, is rethrown wrapped in ExtendedRuntimeException.
     */
    public void actionPerformed (ActionEvent event) {
        try {
            if (event.getActionCommand().equals(REMOVE_EJB_TRANSPORT_LOGIN_CONFIG_MENU_STRING)) {
                if(confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        }
        catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }

}
