/*
 * Tree node that lists and edits the mime-mappings entries of a parent config bean. The
 * constructor looks up getMimeMappings, addMimeMapping and removeMimeMapping on the parent bean by
 * reflection, so a parent lacking any of them fails at construction. buildChildJTree adds a leaf
 * per non-null entry. The add menu item creates an entry, shows a dialog and on confirmation adds
 * it to both bean and tree; remove, called back by a leaf, drops the entry from the bean and then
 * from the tree.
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

public class MimeMappingsTreeNode extends ConfigTreeNode implements ActionListener
{
    /**
     * Bean that owns the mappings; taken from the MultipleType's config parent, not the
     * MultipleType itself.
     */
    private ConfigBeanNode               _parentBean;
    private static final String          ADD_MIME_MAPPING_MENU_STRING = "Add Mime Mapping";
    private JMenuItem                    _addMimeMappingMenuItem;

    private MimeMappingsType[] mimeMappingsType = new MimeMappingsType[0];

    private Method        _readMethod = null;
    private Method        _addMethod = null;
    private Method        _removeMethod = null;

    // Constructor
    public MimeMappingsTreeNode(ConfigTreeNode rootNode, 
                                MultipleType mimeMappings){
        super(mimeMappings);
        setRootNode(rootNode);
        _parentBean = mimeMappings.getConfigParent();

        _addMimeMappingMenuItem = new JMenuItem(ADD_MIME_MAPPING_MENU_STRING);
        _addMimeMappingMenuItem.setBackground(Deployer.TreeBackgroundColor);
        _addMimeMappingMenuItem.setFont(getFont());
        _addMimeMappingMenuItem.addActionListener(this);

        _popup = new JPopupMenu();
        _popup.add(_addMimeMappingMenuItem);

        // Lookups use the runtime class, so public methods inherited or declared by a subclass are
        // found too.
        Class beanClass = _parentBean.getClass();

        try{
          // A null parameter array selects the no-argument method.
          _readMethod =
              beanClass.getMethod("getMimeMappings", null);
        } catch (NoSuchMethodException ex) {
          throw new ExtendedRuntimeException(ex);
        }

        try{
          _addMethod =
              beanClass.getMethod("addMimeMapping", new Class[] { MimeMappingsType.class });
        } catch (NoSuchMethodException ex) {
          throw new ExtendedRuntimeException(ex);
        }

        try{
          _removeMethod =
              beanClass.getMethod("removeMimeMapping", new Class[] { MimeMappingsType.class });
        } catch (NoSuchMethodException ex) {
          throw new ExtendedRuntimeException(ex);
        }
    }

    public String viewHeaderString()
    {
        return "Mime Mappings";
    }

    public String toString()
    {
        return viewHeaderString();
    }

    protected void buildChildJTree()
    {
        try {
          // A null array yields no children, and null entries inside it are skipped.
          MimeMappingsType[] mimeMappings =
            (MimeMappingsType[])_readMethod.invoke(_parentBean, null);
          if(mimeMappings != null){ 
            for(int i=0; i<mimeMappings.length; i++){
              MimeMappingsType mimeMapping = mimeMappings[i];
              if(mimeMapping != null){
                MimeMappingTreeNode mimeMappingTreeNode = new MimeMappingTreeNode(getRootNode(), mimeMapping);
                addChild(mimeMappingTreeNode);
              }
            }
          }
        } catch(Throwable t){
          throw new ExtendedRuntimeException(t);
        }

    }

    public void actionPerformed(ActionEvent ev)
    {
        try { 
            String acmd = ev.getActionCommand();
            if (acmd.equals(ADD_MIME_MAPPING_MENU_STRING)) {
                // The entry is bound to the parent bean before the dialog runs but reaches the
                // bean's list only if the dialog returns true; a cancelled dialog leaves the bean
                // untouched.
                MimeMappingsType newMimeMapping = new MimeMappingsType(_parentBean);
                boolean result = showAddDialog(newMimeMapping, ADD_MIME_MAPPING_MENU_STRING);
                if (result) { 
                    _addMethod.invoke(_parentBean, newMimeMapping);
                    MimeMappingTreeNode newNode = new MimeMappingTreeNode(this, newMimeMapping);
                    insertNode(newNode);
                }
            }
        } catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }

    public void remove(ConfigTreeNode node) throws ConfigurationException 
    {
        // Nodes of any other type are ignored without error.
        if (node instanceof MimeMappingTreeNode) 
            try
            {
                MimeMappingsType mimeMapping = (MimeMappingsType) node.getConfigBeanNode();
                // Bean first, then tree: if the reflective call throws, the tree still shows the
                // entry and the failure surfaces as ExtendedConfigurationException.
                _removeMethod.invoke(_parentBean, mimeMapping);
                removeNode(node);
            }
            catch(Throwable t)
            {
                throw new ExtendedConfigurationException(t);
            }
            
    }
}
