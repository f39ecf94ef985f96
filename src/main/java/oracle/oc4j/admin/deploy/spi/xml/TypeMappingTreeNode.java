/*
 * Shows a TypeMappingType bean in the configuration tree, labelled by the bean's XML type, with
 * one child node for its serializers and a popup holding a remove item. The serializers child
 * wraps the bean, together with its writeSerializersXML method, in a MultipleType, so that node
 * can write the serializer list through the bean. A confirmed remove asks the parent node to drop
 * this node.
 */
package oracle.oc4j.admin.deploy.spi.xml;

/**
 * ConfigTreeNode for TypeMappingType.  This class is used
 * to display the Serializers in the main tree
 */

public class TypeMappingTreeNode extends ConfigTreeNode
    implements java.awt.event.ActionListener
{
    private TypeMappingType        _bean;

    private static final String REMOVE_TYPE_MAPPING_MENU_STRING =
        "Remove Type Mapping";

    private javax.swing.JMenuItem _removeTypeMappingMenuItem;

    public TypeMappingTreeNode(ConfigTreeNode   rootNode,
                    TypeMappingType bean)
    {
        super(bean);
        setRootNode(rootNode);
        _bean = bean;

        _removeTypeMappingMenuItem =
            new javax.swing.JMenuItem(REMOVE_TYPE_MAPPING_MENU_STRING);
        _removeTypeMappingMenuItem.setBackground(oracle.oc4j.admin.deploy.gui.Deployer.TreeBackgroundColor);
        _removeTypeMappingMenuItem.setFont(this.getFont());
        _removeTypeMappingMenuItem.addActionListener(this);

        _popup = new javax.swing.JPopupMenu();
        _popup.add(_removeTypeMappingMenuItem);
    }

    public String viewHeaderString()
    {
        return "Type Mapping";
    }

    public String toString()
    {
        // The tree label is the mapping's xml-type attribute, not the fixed header text.
        return _bean.getXmlType();
    }

    protected void buildChildJTree()
    {
        try
        {
            // The method is looked up by name and parameter types at run time. Renaming
            // writeSerializersXML or changing its parameters therefore fails here and surfaces as
            // ExtendedRuntimeException.
            java.lang.reflect.Method xmlMethod =
               TypeMappingType.class.getMethod("writeSerializersXML",
                       new Class[] {java.io.PrintWriter.class, String.class});
            SerializersTreeNode serializersTreeNode = new
               SerializersTreeNode(getRootNode(),new MultipleType(_bean, xmlMethod));
            addChild(serializersTreeNode);
        } catch (Throwable t) {
            throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
        }
    }

    public void actionPerformed(java.awt.event.ActionEvent actionEvent)
    {
        try
        {
            String actionCommand = actionEvent.getActionCommand();
            if (actionCommand.equals(REMOVE_TYPE_MAPPING_MENU_STRING))
            {
                if (confirmRemove())
                    getParentNode().remove(this);


            }
        } catch (Throwable t) {
            throw new oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException(t);
        }
    }
}
