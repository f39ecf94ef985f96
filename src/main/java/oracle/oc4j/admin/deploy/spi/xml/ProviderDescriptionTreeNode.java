/*
 * Shows a provider-description config bean as a Swing tree node with a popup menu for removing it.
 * The constructor keeps the bean and builds the popup. buildChildJTree adds two children, one for
 * provider ports and one for properties, and gives each a MultipleType that pairs the bean with
 * its writeProviderPortsXML or writePropertiesXML method, looked up by reflection. Choosing the
 * menu item asks for confirmation and then removes this node from its parent node. Failures in
 * these steps are rethrown as ExtendedRuntimeException.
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

public class ProviderDescriptionTreeNode extends ConfigTreeNode implements ActionListener {

    /**
     * The same bean is passed to super; it is also kept with its own type so buildChildJTree can
     * hand it to MultipleType.
     */
    private ProviderDescriptionConfigBean _bean;


    //Pop up menu strings
    private static final String REMOVE_PROVIDER_DESCRIPTION_MENU_STRING = "Remove Provider Description";

    //Pop up menu
    private JMenuItem _removeProviderDescriptionMenuItem;


    public ProviderDescriptionTreeNode(ConfigTreeNode rootNode,
                                       ProviderDescriptionConfigBean providerDescription) {
        super(providerDescription);
        setRootNode(rootNode);
        _bean = providerDescription;

        //add pop-up menu
        _removeProviderDescriptionMenuItem =
                new JMenuItem(REMOVE_PROVIDER_DESCRIPTION_MENU_STRING);
        _removeProviderDescriptionMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeProviderDescriptionMenuItem.setFont(getFont());
        _removeProviderDescriptionMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeProviderDescriptionMenuItem);
    }

    @Override
    public String viewHeaderString() {
        return "Provider Description";
    }

    @Override
    public String toString() {
        return viewHeaderString();
    }

    // Build Tree

    @Override
    protected void buildChildJTree() {

        //provider ports tree node
        try {
            // getMethod must match the exact parameter list (PrintWriter, String); if the method's
            // signature changes, the lookup throws NoSuchMethodException and the tree build fails.
            Method xmlMethod =
                    ProviderDescriptionConfigBean.class.getMethod("writeProviderPortsXML", new Class[]
                    {PrintWriter.class, String.class});

            ProviderPortsTreeNode providerPortsTreeNode =
                    new ProviderPortsTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(providerPortsTreeNode);

        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }

        //properties tree node
        try {
            Method xmlMethod =
                    ProviderDescriptionConfigBean.class.getMethod("writePropertiesXML", new Class[]
                    {PrintWriter.class, String.class});

            ProviderPropertiesTreeNode providerPropertiesTreeNode =
                    new ProviderPropertiesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
            addChild(providerPropertiesTreeNode);

        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }

    }

    // ActionListener methods

    public void actionPerformed(ActionEvent event) {
        try {
            // A JMenuItem's action command defaults to its label, so comparing with the same
            // constant that built the item keeps the two in step.
            if (event.getActionCommand().equals(REMOVE_PROVIDER_DESCRIPTION_MENU_STRING)) {
                // When confirmRemove returns false, nothing is removed.
                if (confirmRemove()) {
                    // delete current node if user has approved
                    getParentNode().remove(this);
                }
            }

        } catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }
}
