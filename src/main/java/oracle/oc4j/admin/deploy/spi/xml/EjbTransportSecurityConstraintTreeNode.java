/*
 * A tree node for an ejb-transport-security-constraint bean. It offers a popup item to remove the
 * constraint and has one child node for its role names. The child is built around a reflective
 * handle to the bean's writeRoleNamesXML method, which MultipleType receives together with the
 * bean. Removal asks the user to confirm, then detaches this node from its parent.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class EjbTransportSecurityConstraintTreeNode extends ConfigTreeNode implements ActionListener {
    
    private EjbTransportSecurityConstraintType _bean;
    private static final String REMOVE_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING = "Remove Ejb Transport Security Constraint";
    private JMenuItem _removeEjbTransportSecurityConstraintMenuItem;

    public EjbTransportSecurityConstraintTreeNode (ConfigTreeNode rootNode, EjbTransportSecurityConstraintType ejbTransportSecurityConstraint) {
        super(ejbTransportSecurityConstraint);
        setRootNode(rootNode);
        _bean = ejbTransportSecurityConstraint;

        _removeEjbTransportSecurityConstraintMenuItem = new JMenuItem(REMOVE_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING);
        _removeEjbTransportSecurityConstraintMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeEjbTransportSecurityConstraintMenuItem.setFont(getFont());
        _removeEjbTransportSecurityConstraintMenuItem.addActionListener(this);
        _popup = new JPopupMenu();
        _popup.add(_removeEjbTransportSecurityConstraintMenuItem);
    }

    public String viewHeaderString() {
        return "Ejb Transport Security Constraint";
    }

    public String toString() {
        return viewHeaderString();
    }

    /**
     * Looks up writeRoleNamesXML(PrintWriter, String) by reflection and passes it, along with the
     * bean, to MultipleType. If the method cannot be found, or any other step fails, the error is
     * wrapped in ExtendedRuntimeException. The role-names node shares this node's root.
     */
    protected void buildChildJTree() {

        try {
            Method xmlMethod = EjbTransportSecurityConstraintType.class.getMethod("writeRoleNamesXML", new Class[] { PrintWriter.class, String.class });
            RoleNamesTreeNode roleNamesTreeNode = new RoleNamesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(roleNamesTreeNode);
        }
        catch( Throwable t ) {
            throw new ExtendedRuntimeException(t);
        }
    }

    /**
     * The label constant is compared because the menu item's default action command is its text.
     * The node is removed only after the user confirms. Any throwable is wrapped before being
     * rethrown.
     */
    public void actionPerformed (ActionEvent event) {
        try {
            if ( event.getActionCommand().equals(REMOVE_EJB_TRANSPORT_SECURITY_CONSTRAINT_MENU_STRING) ) {
                if( confirmRemove() ) {
                    getParentNode().remove(this);
                }
            }
        }
        catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
}
