/*
 * Holds one env-entry-mapping, made of a name that identifies the env-entry and a text value. init
 * fills both from the DOM node's "name" attribute and its text. With no node, it takes only the
 * name from the standard DDBean's "env-entry-name" text. Only the value can be changed, through
 * setValue, which fires a change event. writeXML emits the element only when the value is
 * non-empty, so a mapping without a value leaves nothing in the output. subTrees supplies a
 * one-tree view rooted at EnvEntryMappingTreeNode.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;

public class EnvEntryMappingConfigBean extends ConfigBeanNode
{

    String                    _name               = null;
    String                    _value              = null;

    
    public EnvEntryMappingConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node)
    {
        super(stdBean, parent, node);
        init();
    }

    public EnvEntryMappingConfigBean(ConfigBeanNode parent, Node node)
    {
        this(null, parent, node);
    }

    public String getName()
    {
        return _name;
    }

    /**
     * Returns the current name, or the empty string while the name is null.
     */
    public String defaultName()
    {
        if (_name != null) return _name;
        return "";
    }

    public String key()
    {
        return getName();
    }

    /**
     * Names the element in the standard descriptor bean whose text supplies the name when there is
     * no DOM node.
     */
    public String beanKey()
    {
        return "env-entry-name";
    }

    public void setValue(String value) throws ConfigurationException
    {
        String oldValue = _value;
        _value = value;
        firePropertyChange("value", oldValue, _value);
    }

    public String getValue()
    {
        return _value;
    }

    public String defaultValue()
    {
        return "";
    }

    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException
    {
        // A null or empty value writes nothing at all, not even the name attribute.
        if (_value != null && _value.length() > 0)
        {
            XMLUtils.writeTagAttributeStart(out, indentation, "env-entry-mapping");
            XMLUtils.writeAttribute(out, indentation, "name", _name);
            XMLUtils.writeTagAttributeEnd(out, indentation, "env-entry-mapping");
            XMLUtils.writeTagValue(out, indentation, _value);
            XMLUtils.writeTagEnd(out, indentation, "env-entry-mapping");
        }
    }

    private void init()
    {
        // The xpath is set on every path through init, including when neither a node nor a DDBean
        // is present.
        setXpath("env-entry-mapping");
        if (getNode() != null)
        {
            String val = null;
            Node node = getNode();

            val = XMLUtils.getAttribute(node, "name");
            // Blank attributes or blank text are ignored, so the field stays null.
            if (val != null && ! val.trim().equals(""))
            {
                _name = val;
            }
            val = XMLUtils.getValue(getNode());
            if (val != null && !val.trim().equals(""))
            {
                _value = val;
            }
        }
        else if (getDDBean() != null && getDDBean().getText(beanKey()) != null)
        {
            // Only the first of the texts returned for "env-entry-name" is used; the value stays
            // null on this path.
            _name = getDDBean().getText(beanKey())[0];
        }
    }

    public ViewableJTree[] subTrees()
    {
        // Builds one tree for this mapping and links the node and the tree to each other, the same
        // way EntityDeploymentConfigBean.subTrees does.
        EnvEntryMappingTreeNode treeNode = new EnvEntryMappingTreeNode(this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        
        return new ViewableJTree[]{tree};
    }

}
