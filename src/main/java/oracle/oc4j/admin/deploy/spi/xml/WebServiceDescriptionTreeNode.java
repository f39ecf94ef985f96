package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 * A class for Web Service Descriptions tree handling
 */
public class WebServiceDescriptionTreeNode
    extends ConfigTreeNode implements ActionListener
{

    /**
     * Web Service Descriptions config bean
     */
    private WebServiceDescriptionConfigBean _bean;

    /*
     * Pop-up Menu Strings
     */
    private static final String ADD_TYPE_MAPPINGS_MENU_STRING =
        "Add Type Mappings";

    /**
     * PopupMenu Items:
     */
    private JMenuItem _addTypeMappingsMenuItem;


    /**
     * Constructs a WebServiceDescription Tree node for the specific model.
     * @param bean the model
     */
    public WebServiceDescriptionTreeNode(ConfigBeanNode bean)
    {
        super(bean);
        setRootNode(this);
        _bean = (WebServiceDescriptionConfigBean) bean;

        /*
         * Initialize Menu Items
         */
        _addTypeMappingsMenuItem =
            new JMenuItem(ADD_TYPE_MAPPINGS_MENU_STRING);
        _addTypeMappingsMenuItem.setBackground(
            Deployer.TreeBackgroundColor);
        _addTypeMappingsMenuItem.setFont(getFont());
        _addTypeMappingsMenuItem.addActionListener(this);

        // Only one type-mappings entry is allowed, so adding is disabled when one already exists.
        if (_bean.getTypeMappings() != null)
            _addTypeMappingsMenuItem.setEnabled(false);

        /*
         * Assemble the menu
         */
        _popup = new JPopupMenu();
        _popup.add(_addTypeMappingsMenuItem);
    }


    /**
     * View Header strings
     */
    public String viewHeaderString()
    { return "Web Service Description Mappings"; }


    /**
     * Used to create a description of this node.
     * @return the name of the web service description
     */
    public String toString()
    { return _bean.getName(); }


    /**
     * Adds children to this node.  This method should
     * call addChild for each of the node's children.
     */
    protected void buildChildJTree()
    {
        /**
         * Create and add TypeMappings node if exists
         */
        TypeMappingsType typeMappings = _bean.getTypeMappings();
        if (typeMappings != null) {
            WSDTypeMappingsTreeNode WSDTypeMappingsTreeNode1 =
                new WSDTypeMappingsTreeNode(this, typeMappings);
            addChild(WSDTypeMappingsTreeNode1);
        }
    }


    public boolean showDefaults()
    { return true; }


    /**
     * Invoked when a menu-item is selected.
     * Adds the appropriate child node
     * @param event event
     */
    public void actionPerformed(ActionEvent event)
    {
        // actionPerformed cannot throw checked exceptions, so any failure is rethrown as an
        // unchecked one.
        try {
            /**
             * Create new TypeMappings node
             */
            if (event.getActionCommand().equals(ADD_TYPE_MAPPINGS_MENU_STRING)) {
                // The menu item may still fire after mappings were added, so the check guards
                // against adding a second entry.
                if (_bean.getTypeMappings() == null) {
                    // The bean is updated before the node is built, because the new node needs the
                    // mappings object the bean now holds.
                    _bean.addTypeMappings();
                    WSDTypeMappingsTreeNode newNode =
                        new WSDTypeMappingsTreeNode(this, _bean.getTypeMappings());
                    insertNode(newNode);
                    _addTypeMappingsMenuItem.setEnabled(false);
                }
            }
        }
        catch (Throwable ex) {
            throw new ExtendedRuntimeException(ex);
        }
    }


    public void remove(ConfigTreeNode node) throws ConfigurationException
    {
        // Only type-mappings nodes are handled; removing any other node does nothing. After
        // removal, adding is enabled again.
        if (node instanceof WSDTypeMappingsTreeNode) {
            _bean.removeTypeMappings();
            removeNode(node);
            _addTypeMappingsMenuItem.setEnabled(true);
        }
    } // remove

}
