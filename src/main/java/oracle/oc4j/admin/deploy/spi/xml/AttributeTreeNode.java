/*
 * Tree node for one attribute bean, offering a Remove Attribute popup item that confirms with the
 * user and then delegates removal to the parent node. Its children are built by pairing the bean
 * with its writeValuesXML method, found by reflection, in a MultipleType and adding a single
 * ValuesTreeNode for that pair.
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

/**
 * Node in the tree representing an <attribute> element.
 */
public class AttributeTreeNode
       extends ConfigTreeNode
       implements ActionListener
{
  /**
   * Attribute bean shown by this node; buildChildJTree passes it as the owner of the values child.
   */
  private AttributeType _bean;

  // Remove menu item
  private static final String REMOVE_ATTRIBUTE_MENU_STRING = "Remove Attribute";

  private JMenuItem _removeAttributeMenuItem;

  public AttributeTreeNode(ConfigTreeNode rootNode,
                           AttributeType bean) {
    super(bean);
    setRootNode(rootNode);
    _bean = bean;

    // Menu item for removing this attribute
    _removeAttributeMenuItem = new JMenuItem(REMOVE_ATTRIBUTE_MENU_STRING);
    _removeAttributeMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _removeAttributeMenuItem.setFont(getFont());
    _removeAttributeMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_removeAttributeMenuItem);
  }

  /**
   * Text to display for this node in the tree.
   */
  public String viewHeaderString() {
    return "Attribute";
  }

  /**
   * String for this tree node
   */
  public String toString() {
    return "Attribute";
  }

  /**
   * Method to build the child nodes
   */
  protected void buildChildJTree() {
    try {
			// The method is looked up on AttributeType by its PrintWriter and String signature; a
			// lookup failure is rethrown as ExtendedRuntimeException.
			Method xmlMethod =
				AttributeType.class.getMethod(
				"writeValuesXML", new Class [] { PrintWriter.class, String.class });

			// Exactly one values child is added, whether or not the attribute currently holds any
			// values.
			ValuesTreeNode valuesTreeNode =
				new ValuesTreeNode(getRootNode(), new MultipleType(_bean, xmlMethod));
			addChild(valuesTreeNode);
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
  }

  public void actionPerformed(ActionEvent event) {
    try {
      if (event.getActionCommand().equals(REMOVE_ATTRIBUTE_MENU_STRING)) {
        if (confirmRemove()) {
          // The parent node performs the actual bean and tree removal.
          getParentNode().remove(this);
        }
      }
    }
    catch (Throwable ex) {
      throw new ExtendedRuntimeException(ex);
    }
  }       

	/**
	 * Does nothing.
	 */
	public void remove(ConfigTreeNode node) throws ConfigurationException {
	}

} // End of AttributeTreeNode class
