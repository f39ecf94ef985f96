/*
 * Models a jsp-property-group element through CommonBeanNode and accepts twelve child names. icon
 * is built as an IconBean. The other eleven are wrapped as StringBeans tagged with their element
 * name.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

public class JspPropertyGroupBean extends CommonBeanNode{
    /**
     * Each of the twelve names has a branch in buildChildDDBean, and a name added here without one
     * gets null from it. The array is returned directly and shared by all instances.
     */
    private static final String[] CHILD_NODES = {
        "description" , "display-name" , "icon" , "url-pattern" , "el-ignored" , "page-encoding" , "scripting-invalid" , "is-xml" , "include-prelude" , "include-coda" , "deferred-syntax-allowed-as-literal" , "trim-directive-whitespaces"
    };

    public JspPropertyGroupBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * Tests the node name against each accepted name in turn. Each StringBean receives the same
     * string that was matched, so its tag always equals the element name.
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        if(name.equals("description"))
            return new StringBean(node, this, "description");
        if(name.equals("display-name"))
            return new StringBean(node, this, "display-name");
        if(name.equals("icon"))
            return new IconBean(node, this);
        if(name.equals("url-pattern"))
            return new StringBean(node, this, "url-pattern");
        if(name.equals("el-ignored"))
            return new StringBean(node, this, "el-ignored");
        if(name.equals("page-encoding"))
            return new StringBean(node, this, "page-encoding");
        if(name.equals("scripting-invalid"))
            return new StringBean(node, this, "scripting-invalid");
        if(name.equals("is-xml"))
            return new StringBean(node, this, "is-xml");
        if(name.equals("include-prelude"))
            return new StringBean(node, this, "include-prelude");
        if(name.equals("include-coda"))
            return new StringBean(node, this, "include-coda");
        if(name.equals("deferred-syntax-allowed-as-literal"))
            return new StringBean(node, this, "deferred-syntax-allowed-as-literal");
        if(name.equals("trim-directive-whitespaces"))
            return new StringBean(node, this, "trim-directive-whitespaces");
        else
            return null;
    }

    protected String getRootXPath()
    {
        return "jsp-property-group";
    }

    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }
}
