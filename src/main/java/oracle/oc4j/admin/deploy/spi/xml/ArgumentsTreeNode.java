/*
 * Shows the argument list of a parent configuration bean as a tree node whose children are one
 * ArgumentTreeNode per argument. The constructor looks up getArguments, addArgument and
 * removeArgument on the parent bean's runtime class, and the other methods reach the bean only
 * through those reflected handles. buildChildJTree reads the array, the Add Argument popup item
 * creates and appends a new argument, and remove detaches one. Bean and tree change together, bean
 * first, so a failed bean call leaves the tree as it was.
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

public class ArgumentsTreeNode
       extends ConfigTreeNode
       implements ActionListener {
  /**
   * Bean that owns the arguments, taken from the MultipleType passed in; every reflected call
   * below targets it.
   */
  private ConfigBeanNode _parentBean;

  // Creation menu items
  private static final String ADD_ARGUMENT_MENU_STRING = "Add Argument";

  private JMenuItem _addArgumentMenuItem;

  private ArgumentType[] argumentsType = new ArgumentType[0];

  private Method _readMethod = null;
  private Method _addMethod = null;
  private Method _removeMethod = null;

  public ArgumentsTreeNode(ConfigTreeNode rootNode,
                           MultipleType arguments) {
    super(arguments);
    setRootNode(rootNode);

    _parentBean = arguments.getConfigParent();

    // Menu items for creating new arguments
    _addArgumentMenuItem = new JMenuItem(ADD_ARGUMENT_MENU_STRING);
    _addArgumentMenuItem.setBackground(Deployer.TreeBackgroundColor);
    _addArgumentMenuItem.setFont(getFont());
    _addArgumentMenuItem.addActionListener(this);

    _popup = new JPopupMenu();
    _popup.add(_addArgumentMenuItem);

    // Lookup uses the runtime class, so a parent bean lacking any of the three methods makes
    // construction fail with an ExtendedRuntimeException wrapping NoSuchMethodException.
    Class beanClass = _parentBean.getClass();
		try {
			// getMethod treats a null parameter list as no parameters.
			_readMethod = beanClass.getMethod("getArguments", null);
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}

    try {
      _addMethod = beanClass.getMethod(
        "addArgument", new Class[] { ArgumentType.class });
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}

		try {
			_removeMethod = beanClass.getMethod(
				"removeArgument", new Class[] {ArgumentType.class });
		}
		catch (NoSuchMethodException ex) {
			throw new ExtendedRuntimeException(ex);
		}
	}

	/**
	 * Text to display for this node in the tree.
	 */
	public String viewHeaderString() {
		return "Arguments";
	}

	/**
	 * String for this tree node
	 */
	public String toString() {
		return viewHeaderString();
	}

	protected void buildChildJTree() {
		try {
			ArgumentType[] arguments = (ArgumentType[])
				_readMethod.invoke(_parentBean, (Object[]) null);

			// A null array yields no children, and null entries are skipped rather than given
			// nodes.
			if (arguments != null) {
				for (int i = 0; i < arguments.length; i++) {
					ArgumentType argument = arguments[i];
					if (argument != null) {
						ArgumentTreeNode argumentTreeNode =
							new ArgumentTreeNode(getRootNode(), argument);

						addChild(argumentTreeNode);
					}
				}
			}
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	/**
	 * Perform action for creating new argument
	 */
	public void actionPerformed(ActionEvent event) {
		try {
      if (event.getActionCommand().equals(ADD_ARGUMENT_MENU_STRING)) {
        ArgumentType newArgument = new ArgumentType(_parentBean);

        // Display argument panel.
        boolean addToTree = showAddDialog(newArgument, ADD_ARGUMENT_MENU_STRING);
        // Nothing reaches the bean or the tree unless the dialog reports that the new argument
        // should be added.
        if (addToTree) {

          // The bean is updated before the tree, so an exception from addArgument, rethrown below
          // as ExtendedRuntimeException, leaves no tree node without a matching bean entry.
          _addMethod.invoke(_parentBean, new Object[] { newArgument });

          // Insert new argument into tree.
          ArgumentTreeNode newNode = new ArgumentTreeNode(this, newArgument);
          insertNode(newNode);
        }
      }
		}
		catch (Throwable t) {
			throw new ExtendedRuntimeException(t);
		}
	}

	public void remove(ConfigTreeNode node) throws ConfigurationException {

		// Nodes of any other type are ignored without error.
		if (node instanceof ArgumentTreeNode) {
			try {
				ArgumentType argument = (ArgumentType) node.getConfigBeanNode();
				// Removing from the bean first means a failure there, wrapped as
				// ExtendedConfigurationException, keeps the node in the tree.
				_removeMethod.invoke(_parentBean, new Object[] { argument });
				removeNode(node);
			}
			catch (Throwable t) {
				throw new ExtendedConfigurationException(t);
			}
		}
	}

}
