package oracle.oc4j.admin.deploy.model.xml;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Represents a servlet-mapping element in the J2EE deployment descriptor
 */
public class ServletMappingBean extends CommonBeanNode
{
    /** child nodes */    
    private static final String[] CHILD_NODES = new String[] {
      "servlet-name",
      "url-pattern"
    };
      
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServletMappingBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * returns the servlet-name value
     * @return the servlet-name value
     */
    public String getServletName()
    {
        return nodeValue("servlet-name");
    }

    /**
     * returns the url-pattern value 
     * @return the url-pattern value
     */
    public String getUrlPattern()
    {
        return nodeValue("url-pattern");
    }
 
    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Servlet Mapping";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString() 
    { 
        // The label comes from servlet-name, not url-pattern, so several mappings for one servlet
        // share a label.
        return getServletName(); 
    }
    
    /**
     * leaf or not in jtree representation
     * @return true
     */
    protected boolean leaf()
    {
        // Being marked a leaf, a mapping shows no sub-nodes in the tree for servlet-name or
        // url-pattern.
        return true;
    }    
    
    /**
     * create a child bean for the given node
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        String name = node.getNodeName();
        
        // Each of the two child names maps to a plain StringBean.
        if (name.equals("servlet-name"))
        {
            return new StringBean(node, this, "servlet-name");
        }
        else if (name.equals("url-pattern"))
        {            
            return new StringBean(node, this, "url-pattern");
        }
        
        // Any other element name gets no child bean.
        return null; 
    }
    
    /**
     * get root-xpath of bean
     * @return root-xpath of bean
     */
    protected String getRootXPath()
    {
        return "servlet-mapping";
    }
    
    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }      
}
