/*
 * Models a list element whose locale-encoding-mapping children each become a nested
 * LocaleEncodingMappingBean. Each of those holds its locale and encoding as StringBeans. The list
 * is not a leaf, so the tree shows one node per mapping, labelled locale=encoding, and the
 * mappings themselves are leaves.
 */
package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Model of a locale-encoding-mapping-list element; each locale-encoding-mapping child holds a
 * locale and its encoding.
 */
public class LocaleEncodingMappingListBean extends CommonBeanNode {

    private static final String[] CHILD_NODES = { "locale-encoding-mapping" };

    public LocaleEncodingMappingListBean(Node node, DDBean parent) {
        super(node, parent);
    }

    public String toString() {
        // A fixed label, because the list element has no text of its own to show.
        return "Locale Encoding Mappings";
    }

    protected BeanNode buildChildDDBean(Node node) {
        if (node.getNodeName().equals("locale-encoding-mapping"))
            return new LocaleEncodingMappingBean(node, this);
        // Other element names give no child.
        return null;
    }

    protected String getRootXPath() {
        return "locale-encoding-mapping-list";
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }

    /**
     * A locale-encoding-mapping element.
     */
    static class LocaleEncodingMappingBean extends CommonBeanNode {

        /**
         * Shadows the outer CHILD_NODES, since this class only knows locale and encoding.
         */
        private static final String[] CHILD_NODES = { "locale", "encoding" };

        LocaleEncodingMappingBean(Node node, DDBean parent) {
            super(node, parent);
        }

        public String toString() {
            // For locale en and encoding UTF-8, the label is en=UTF-8.
            return nodeValue("locale") + "=" + nodeValue("encoding");
        }

        protected boolean leaf() {
            return true;
        }

        protected BeanNode buildChildDDBean(Node node) {
            String name = node.getNodeName();
            if (name.equals("locale") || name.equals("encoding"))
                return new StringBean(node, this, name);
            return null;
        }

        protected String getRootXPath() {
            return "locale-encoding-mapping";
        }

        protected String[] getChildNodeNames() {
            return CHILD_NODES;
        }
    }
}
