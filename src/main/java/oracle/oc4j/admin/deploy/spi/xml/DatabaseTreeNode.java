/*
 * Shows one database config bean in the deployment GUI tree as a leaf labelled "Database", with a
 * popup menu that holds a single remove item. Choosing that item asks for confirmation and then
 * passes this node to its parent's remove method, so the parent carries out the removal.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.oc4j.admin.deploy.gui.Deployer;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;

public class DatabaseTreeNode extends ConfigTreeNode implements ActionListener{

    private DatabaseType _bean;

    private static final String REMOVE_DATABASE_MENU_STRING = "Remove Database";

    private JMenuItem _removeDatabaseMenuItem;

    public DatabaseTreeNode(ConfigTreeNode rootNode, DatabaseType bean){

        super(bean);

        setRootNode(rootNode);
        _bean = bean;
        _removeDatabaseMenuItem = new JMenuItem(REMOVE_DATABASE_MENU_STRING);
        _removeDatabaseMenuItem.setBackground(Deployer.TreeBackgroundColor);
        // The menu item takes this node's font so the popup text matches the tree label.
        _removeDatabaseMenuItem.setFont(this.getFont());
        _removeDatabaseMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_removeDatabaseMenuItem);

    }

    public String viewHeaderString(){
        return "Database";
    }

    public String toString(){
        return "Database";
    }

    /**
     * Always a leaf, so the tree never asks this node for children and buildChildJTree below stays
     * empty.
     */
    protected boolean leaf(){
        return true;
    }

    protected void buildChildJTree(){
    }

    /** standard interface for an ActionListener, fired from the popup menu */
    public void actionPerformed(ActionEvent event){

        try{
            // No explicit action command is set on the item, so Swing reports its label text, and
            // the comparison uses the same constant as the label.
            if(event.getActionCommand().equals(REMOVE_DATABASE_MENU_STRING)){
                if(confirmRemove()){
                    ConfigTreeNode parent = getParentNode();
                    parent.remove(this);
                }
            }
        } catch (Throwable ex){
            // actionPerformed cannot throw checked exceptions, so any failure, including a
            // ConfigurationException from the parent's remove, is wrapped as unchecked.
            throw new ExtendedRuntimeException(ex);
        }
    }

    /**
     * A leaf has no child nodes, so there is nothing to remove here.
     */
    public void remove(ConfigTreeNode child) throws ConfigurationException {
    }
}
