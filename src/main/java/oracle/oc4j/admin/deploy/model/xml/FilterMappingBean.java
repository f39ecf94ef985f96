/*
 * Wraps a filter-mapping DOM node, exposes its text children by element name and labels the node
 * with its filter name. It is a leaf in the tree. Every child element it recognises becomes a
 * StringBean named after the element, including dispatcher, which has no getter here.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Model of a filter-mapping element: the filter name, the URL patterns or servlet names it
 * applies to and its dispatchers.
 */
public class FilterMappingBean extends CommonBeanNode {

    /**
     * Used to match children in buildChildDDBean and also returned by getChildNodeNames.
     */
    private static final String[] CHILD_NODES = {
        "filter-name", "url-pattern", "servlet-name", "dispatcher"
    };

    public FilterMappingBean(Node node, DDBean parent) {
        super(node, parent);
    }

    public String getFilterName() {
        return nodeValue("filter-name");
    }

    public String getUrlPattern() {
        return nodeValue("url-pattern");
    }

    public String getServletName() {
        return nodeValue("servlet-name");
    }

    public String toString() {
        return getFilterName();
    }

    protected boolean leaf() {
        return true;
    }

    protected BeanNode buildChildDDBean(Node node) {
        String name = node.getNodeName();
        for (String child : CHILD_NODES) {
            if (child.equals(name))
                return new StringBean(node, this, name);
        }
        // Element names not listed in CHILD_NODES yield null.
        return null;
    }

    protected String getRootXPath() {
        return "filter-mapping";
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }
}
