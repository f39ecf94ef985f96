/*
 * Presents one jpsContext bean in the configuration tree, with a child for each of its service
 * instance refs and for its single optional jps context ref. A popup menu adds a service instance
 * ref, adds the context ref, or removes the context itself. Each add builds a blank bean parented
 * to the context and shows the add dialog. Only on acceptance does it update the bean and then
 * insert a tree node. Child removal comes through remove, which changes the bean before the view
 * and keeps the add-context-ref item enabled only while no ref exists.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class JpsContextTreeNode extends ConfigTreeNode implements ActionListener {

    private JpsContextType bean_;
    /**
     * The menu texts double as the action commands compared in actionPerformed.
     */
    private static final String ADD_SERVICE_INSTANCE_REF_MENU_STRING = "Add Service Instance Ref";
    private static final String ADD_JPS_CONTEXT_REF_MENU_STRING = "Add Jps Context Ref";
    private static final String REMOVE_JPS_CONTEXT_MENU_STRING = "Remove Jps Context";
    private JMenuItem addSetviceInstanceRefMenuItem_;
    private JMenuItem addJpsContextRefMenuItem_;
    private JMenuItem removeJpsContextMenuItem_;
    
    public JpsContextTreeNode(ConfigTreeNode rootNode, JpsContextType jpsContext) {
        super(jpsContext);
        setRootNode(rootNode);
        bean_ = jpsContext;

        // JMenuItem for "Add Service Instance Ref" item
        addSetviceInstanceRefMenuItem_ = new JMenuItem(ADD_SERVICE_INSTANCE_REF_MENU_STRING);
        addSetviceInstanceRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addSetviceInstanceRefMenuItem_.setFont(this.getFont());
        addSetviceInstanceRefMenuItem_.addActionListener(this);

        // JMenuItem for "Add Jps Context Ref" item
        addJpsContextRefMenuItem_ = new JMenuItem(ADD_JPS_CONTEXT_REF_MENU_STRING);
        addJpsContextRefMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        addJpsContextRefMenuItem_.setFont(this.getFont());
        addJpsContextRefMenuItem_.addActionListener(this);
        // A context holds at most one context ref, so the add item starts disabled when the bean
        // already has one.
        if (bean_.getJpsContextRef() != null)
            addJpsContextRefMenuItem_.setEnabled(false);

        // JMenuItem for "Remove Jps Context" item
        removeJpsContextMenuItem_ = new JMenuItem(REMOVE_JPS_CONTEXT_MENU_STRING);
        removeJpsContextMenuItem_.setBackground(Deployer.TreeBackgroundColor);
        removeJpsContextMenuItem_.setFont(this.getFont());
        removeJpsContextMenuItem_.addActionListener(this);

        // JPopupMenu for all the items above
        _popup = new JPopupMenu();
        _popup.add(addSetviceInstanceRefMenuItem_);
        _popup.add(addJpsContextRefMenuItem_);
        _popup.add(removeJpsContextMenuItem_);

    }

    @Override
    public String viewHeaderString() {
        return "Jps Context";
    }
    
    @Override
    public String toString() {
        return bean_.getName();
    }

    @Override
    protected void buildChildJTree() {
        // ServiceInstanceRefs
        ServiceInstanceRefType[] serviceInstanceRefs = bean_.getServiceInstanceRefs();
        // A context with no service instance refs gives a null array; null entries inside the
        // array are skipped too.
        if (serviceInstanceRefs != null) {
            for (int i = 0; i < serviceInstanceRefs.length; i++) {
                ServiceInstanceRefType serviceInstanceRef = serviceInstanceRefs[i];
                if (serviceInstanceRef != null) {
                    ServiceInstanceRefTreeNode serviceInstanceRefTreeNode = 
                                  new ServiceInstanceRefTreeNode(getRootNode(), 
                                                                 serviceInstanceRef);
                    addChild(serviceInstanceRefTreeNode);
                }
            }
        }
        // JpsContextRef
        JpsContextRefType jpsContextRef = bean_.getJpsContextRef();
        // The single optional child is added after all service instance ref nodes.
        if (jpsContextRef != null) {
            JpsContextRefTreeNode jpsContextRefTreeNode = 
                                  new JpsContextRefTreeNode(getRootNode(), 
                                                            jpsContextRef);
            addChild(jpsContextRefTreeNode);
        }
    }
    
    public void actionPerformed(ActionEvent event) {
        try {
             // "Add Service Instance Ref" menuItem
             if (event.getActionCommand().equals(ADD_SERVICE_INSTANCE_REF_MENU_STRING)) {
                // call dialog
                ServiceInstanceRefType 
                newServiceInstanceRef = new ServiceInstanceRefType(bean_, null);
                // Only an accepted dialog changes anything. On cancel the new bean is dropped, and
                // neither the context bean nor the tree is touched.
                if (showAddDialog(newServiceInstanceRef, ADD_SERVICE_INSTANCE_REF_MENU_STRING)) {
                    // update bean_ and xmlNode
                    bean_.addServiceInstanceRef(newServiceInstanceRef);

                    // update view
                    ServiceInstanceRefTreeNode newNode = 
                                               new ServiceInstanceRefTreeNode(this,
                                                                              newServiceInstanceRef);
                    insertNode(newNode);
                }
             }
             // "Add Jps Context Ref" menuItem
             else if (event.getActionCommand().equals(ADD_JPS_CONTEXT_REF_MENU_STRING)) {
                // call dialog
                JpsContextRefType
                newJpsContextRef = new JpsContextRefType(bean_, null);
                if (showAddDialog(newJpsContextRef, ADD_JPS_CONTEXT_REF_MENU_STRING)) {
                    // update bean_ and xmlNode
                    bean_.setJpsContextRef(newJpsContextRef);

                    // update view
                    JpsContextRefTreeNode newNode = 
                                          new JpsContextRefTreeNode(this,
                                                                    newJpsContextRef);
                    insertNode(newNode);
                    // Disabled after adding so a second context ref cannot be added; remove
                    // enables it again.
                    addJpsContextRefMenuItem_.setEnabled(false);
                }
             }
             // "Remove Jps Context" menuItem
             else if (event.getActionCommand().equals(REMOVE_JPS_CONTEXT_MENU_STRING)) {
                // confirm the REMOVE
                if (confirmRemove()) {
                    // Remove this node from the parent
                    getParentNode().remove(this);
                }
             }
        } catch (Throwable ex) {
             // Failures are rethrown unchecked because actionPerformed cannot declare checked
             // exceptions.
             throw new ExtendedRuntimeException(ex);
        }
    }

    @Override
    public void remove(ConfigTreeNode node)
            throws ConfigurationException {
        // Dispatches on the child node's type; a node of any other type is ignored without error.
        if (node instanceof ServiceInstanceRefTreeNode) {
            ServiceInstanceRefType serviceInstanceRef = (ServiceInstanceRefType)node.getConfigBeanNode();
            // The bean changes first and then the tree, so if the bean removal throws, the view is
            // left unchanged.
            bean_.removeServiceInstanceRef(serviceInstanceRef);
            removeNode(node);
        }
        else if (node instanceof JpsContextRefTreeNode) {
            // The context holds at most one ref, so removal needs no argument.
            bean_.removeJpsContextRef();
            removeNode(node);
            // Enabled again so a replacement ref can be added.
            addJpsContextRefMenuItem_.setEnabled(true);
        }
    }

}
