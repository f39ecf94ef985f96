/*
 * Shows the attribute list of a parent configuration bean as a tree node with one
 * AttributeTreeNode child per attribute. All bean access goes through getAttributes, addAttribute
 * and removeAttribute, resolved once by reflection on the parent bean's runtime class in the
 * constructor. The Add Attribute popup item builds a new AttributeType, shows the add dialog and,
 * if accepted, appends it to the bean and then to the tree; remove detaches a child from the bean
 * and then from the tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.spi.exceptions.ExtendedConfigurationException;

public class AttributesTreeNode
       extends ConfigTreeNode
       implements ActionListener {
  /**
   * Owner of the attributes, taken from the MultipleType; all three reflected methods are invoked
   * on it.
   */
  private ConfigBeanNode _parentBean;

  // Creation menu items
  private static final String ADD_ATTRIBUTE_MENU_STRING = "Add Attribute";

  private JMenuItem _addAttributeMenuItem;

  private AttributeType[] attributesType = new AttributeType[0];

  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  public AttributesTreeNode(ConfigTreeNode rootNode,
                           MultipleType attributes) {
    super(attributes);
    setRootNode(rootNode);

    _parentBean = attributes.getConfigParent();

    // Menu items for creating new attributes
    _addAttributeMenuItem = new JMenuItem(ADD_ATTRIBUTE_MENU_STRING);
    _addAttributeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addAttributeMenuItem.setFont(getFont());
    _addAttributeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addAttributeMenuItem);

    // If the parent bean's class lacks any of the three methods, the constructor throws
    // ExtendedRuntimeException wrapping NoSuchMethodException.
    Class beanClass = _parentBean.getClass();
		try {
			// A null parameter-type list is read by getMethod as a no-argument method.
			_readMethod = beanClass.getMethod("getAttributes", null);
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}

    try {
      _addMethod = beanClass.getMethod(
        "addAttribute", new Class[] { AttributeType.class });
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}

		try {
			_removeMethod = beanClass.getMethod(
				"removeAttribute", new Class[] {AttributeType.class });
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}
	}

	/**
	 * Text to display for this node in the tree.
	 */
	public String viewHeaderString() {
		return "Attributes";
	}

	/**
	 * String for this tree node
	 */
	public String toString() {
		return viewHeaderString();
	}

	protected void buildChildJTree() {
		try {
			AttributeType[] attributes = (AttributeType[])
				_readMethod.invoke(_parentBean, (Object[]) null);

			// A null result gives no children; null array entries are skipped.
			if (attributes != null) {
				for (int i = 0; i < attributes.length; i++) {
					AttributeType attribute = attributes[i];
					if (attribute != null) {
						AttributeTreeNode attributeTreeNode =
							new AttributeTreeNode(getRootNode(), attribute);
						addChild(attributeTreeNode);
					}
				}
			}
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Perform action for creating new attribute
	 */
	public void actionPerformed(ActionEvent event) {
		try {
      if (event.getActionCommand().equals(ADD_ATTRIBUTE_MENU_STRING)) {
        AttributeType newAttribute = new AttributeType(_parentBean);

        // Display attribute panel.
        boolean addToTree = showAddDialog(newAttribute, ADD_ATTRIBUTE_MENU_STRING);
        // The bean and tree stay unchanged unless the dialog accepts the new attribute.
        if (addToTree) {

          // The bean is updated first, so if addAttribute throws, wrapped here as
          // ExtendedRuntimeException, no tree node is inserted.
          _addMethod.invoke(_parentBean, new Object[] { newAttribute });

          // Insert new attribute into tree.
          AttributeTreeNode newNode = new AttributeTreeNode(this, newAttribute);
          insertNode(newNode);
        }
      }
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void remove(ConfigTreeNode node) throws ConfigurationException {

		// Children of other node types are silently ignored.
		if (node instanceof AttributeTreeNode) {
			try {
				AttributeType attribute = (AttributeType) node.getConfigBeanNode();
				// The node leaves the tree only after removeAttribute succeeds; any failure is
				// rethrown as ExtendedConfigurationException.
				_removeMethod.invoke(_parentBean, new Object[] { attribute });
				removeNode(node);
			}
			catch (Throwable t) {
				throw new ExtendedConfigurationException(t);
			}
		}
	}

}
