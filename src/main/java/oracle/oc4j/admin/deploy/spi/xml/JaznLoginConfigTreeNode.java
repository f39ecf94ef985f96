/*
 * Shows a jazn login config bean as a node in the deployer's Swing tree, with one child node for
 * its login modules and a popup menu holding a single remove entry. The constructor builds that
 * menu and registers this node as its listener, so actionPerformed receives the menu's events.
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

public class JaznLoginConfigTreeNode extends ConfigTreeNode implements ActionListener
{

    public JaznLoginConfigTreeNode(ConfigTreeNode rootNode, JaznLoginConfigType bean)
    {
        super(bean);
        
		setRootNode(rootNode);

        _bean = bean;

        _removeJaznLoginConfigMenuItem   = new JMenuItem(REMOVE_JAZN_LOGIN_CONFIG_MENU_STRING);
        _removeJaznLoginConfigMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeJaznLoginConfigMenuItem.setFont(getFont());
        _removeJaznLoginConfigMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeJaznLoginConfigMenuItem);
    }

    @Override
    public String viewHeaderString()
    {
        return "Jazn Login Config";
    }

    @Override
    public String toString()
    {
        return viewHeaderString();
    }

    @Override
    protected void buildChildJTree()
    {
        try {
            // The write method is found by name at run time, so renaming writeLoginModulesXML or
            // changing its parameters fails only when the tree is built, as an
            // ExtendedRuntimeException.
            Method xmlMethod = JaznLoginConfigType.class.getMethod("writeLoginModulesXML", new Class[] {PrintWriter.class, String.class} );
            LoginModulesTreeNode loginModulesTreeNode = new LoginModulesTreeNode(this.getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(loginModulesTreeNode);
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }

    }

    public void actionPerformed(ActionEvent e)
    {
        try {
            // A JMenuItem's action command defaults to its text, so this matches the remove entry;
            // the node is removed from its parent only after confirmRemove approves.
            if (e.getActionCommand().equals(REMOVE_JAZN_LOGIN_CONFIG_MENU_STRING)) {
                if (confirmRemove()) {
                    getParentNode().remove(this);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }

    }

    @Override
    public void remove(ConfigTreeNode node) throws ConfigurationException
    {

	}

    private JaznLoginConfigType _bean = null;
    private static final String REMOVE_JAZN_LOGIN_CONFIG_MENU_STRING  = "Remove Jazn Login Config";

    private JMenuItem            _removeJaznLoginConfigMenuItem = null;
}
