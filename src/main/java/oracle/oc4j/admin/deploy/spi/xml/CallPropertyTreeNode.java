/*
 * Displays one call property as a leaf in the configuration tree, labelled with the property's
 * name, and offers a Remove Call Property popup item. Removal asks the user through confirmRemove
 * and then hands this node to its parent node's remove method, which carries out the actual
 * removal.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

/**
 *  Class for representing the call-property tag
 */
public class CallPropertyTreeNode extends ConfigTreeNode implements ActionListener
{
    private CallPropertyType _bean;

    private static final String REMOVE_CALL_PROPERTY_MENU_STRING = "Remove Call Property";

    private JMenuItem _removeCallPropertyMenuItem;

    public CallPropertyTreeNode(ConfigTreeNode rootNode, CallPropertyType callProperty)
    {
        super(callProperty);
        setRootNode(rootNode);
        _bean = callProperty;

        _removeCallPropertyMenuItem = new JMenuItem(REMOVE_CALL_PROPERTY_MENU_STRING);
        _removeCallPropertyMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _removeCallPropertyMenuItem.setFont(getFont());
        _removeCallPropertyMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeCallPropertyMenuItem);
    }

    @Override
	public String viewHeaderString()
    {
        return "Call Property";
    }

  /**
     *  String representation of the call property.
     */
        @Override
		public String toString()
        {
                // The label is read from the bean on each call, so a renamed property shows its
                // new name, and a property with no name gives null.
                return _bean.getName();
        }


        @Override
        public boolean leaf()
        {
                return true;
        }

    /**
     *  Pop up menu options
     *
     *@param  event  java.awt.event.ActionEvent
     */
        public void actionPerformed(ActionEvent event)
        {
        try
        {
                if (event.getActionCommand().equals(REMOVE_CALL_PROPERTY_MENU_STRING))
        {
                // If the user declines, nothing changes; any failure in the parent's remove is
                // wrapped in ExtendedRuntimeException.
                if (confirmRemove())
                   this.getParentNode().remove(this);
        }
        }
        catch (Throwable ex)
        {
                throw new ExtendedRuntimeException(ex);
        }
    }

}
