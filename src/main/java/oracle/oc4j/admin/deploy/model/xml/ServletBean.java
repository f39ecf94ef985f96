package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;

import org.w3c.dom.Node;

/**
 * Represents a servlet element in the J2EE deployment descriptor
 */
public class ServletBean extends CommonBeanNode
{
    /** child nodes */    
    private static final String[] CHILD_NODES = new String[] {
      "description",
      "display-name",
      "icon",
      "servlet-name",
      "servlet-class",
      "jsp-file",
      "init-param",
      "load-on-startup",
      "run-as",
      "security-role-ref"
    };
      
    /**
     * Constructor
     * @param node DOM node for this BeanNode
     * @param parent parent bean of this subbean
     */
    public ServletBean(Node node, DDBean parent)
    {
        super(node, parent);
    }

    /**
     * returns the small icon 
     * @return the small icon value
     */
    public String getSmallIcon()
    {
        return nodeValue("icon/small-icon");
    }    
    
    /**
     * returns the large icon 
     * @return the large icon value
     */
    public String getLargeIcon()
    {
        return nodeValue("icon/large-icon");
    }    
    
    /**
     * returns the servlet name 
     * @return the servlet name
     */
    public String getServletName()
    {
        return nodeValue("servlet-name");
    }
  
    /**
     * returns the display name 
     * @return the servlet's display name 
     */
    public String getDisplayName()
    {
        return nodeValue("display-name");
    }  
    
    /**
     * returns the description
     * @return the description 
     */
    public String getDescription()
    {
        return nodeValue("description");
    }      
    
    /**
     * returns the servlet-class value
     * @return the servlet-class value
     */
    public String getServletClass()
    {
        return nodeValue("servlet-class");
    }    
    
    /**
     * returns the jsp-file value
     * @return the jsp-file value
     */
    public String getJspFile()
    {
        return nodeValue("jsp-file");
    }    
    
    /**
     * returns the load-on-startup 
     * @return the load on startup value
     */
    public String getLoadOnStartup()
    {
        return nodeValue("load-on-startup");
    }   
    
    /**
     * text to set on jtree tooltip
     * @return tool tip text
     */
    public String jtreeToolTip()
    {
        return "Servlet";
    }
    
    /**
     * returns string representation of bean
     * @return string representation of bean
     */
    public String toString() 
    { 
        // The display name is tried first. If it is missing or empty, the label falls back to
        // servlet-name, whatever that returns, null included.
        String val = getDisplayName();
        if (val == null || val.equals("")) {
            val = getServletName();
        }
        return val;
    }
    
    /**
     * create other jtree children specific to this bean 
     */
    protected Collection createSpecialJTreeChildren()
    {
        Vector vec = new Vector();
        
        String childPath = "init-param";
        // init-param and security-role-ref children appear grouped under collection nodes, not one
        // by one.
        CollectionJTreeNode cj = new CollectionJTreeNode(this, childPath, 
                                                         "Init Params", false);
        vec.add(cj);         
        childPath = "security-role-ref";
        cj = new CollectionJTreeNode(this, childPath, 
                                     "Security Role Refs", true);
        vec.add(cj);                           
        
        return vec;
    }
    
    /**
     * create a child bean for the given node
     */
    protected BeanNode buildChildDDBean(Node node)
    {
        // The xpath is set again on every call, before the child bean is built.
        setXpath("servlet");
        String name = node.getNodeName();
        
        if (name.equals("icon"))
        {
            return new IconBean(node, this);
        }
        else if (name.equals("servlet-name"))
        {
            return new StringBean(node, this, "servlet-name");
        }
        else if (name.equals("display-name"))
        {            
            return new StringBean(node, this, "display-name");
        }
        else if (name.equals("description"))
        {            
            return new StringBean(node, this, "description");
        }
        else if (name.equals("servlet-class"))
        {            
            return new StringBean(node, this, "servlet-class");
        }
        else if (name.equals("jsp-file"))
        {            
            return new StringBean(node, this, "jsp-file");
        }
        else if (name.equals("init-param"))
        {            
            // Each init-param becomes an InitParamBean instead of a plain string bean.
            return new InitParamBean(node, this);
        }
        else if (name.equals("load-on-startup"))
        {                 
            return new StringBean(node, this, "load-on-startup");
        }
        else if (name.equals("security-role-ref"))
        {            
            // A security-role-ref child is a full SecurityRoleRefBean, which builds its own
            // description, role-name and role-link beans.
            return new SecurityRoleRefBean(node, this);
        }
        else if (name.equals("run-as"))
        {
            // A run-as child gets a RunAsBean.
            return new RunAsBean(node, this);
        }
        // Element names this bean does not handle get no child bean.
        return null; 
    }
    
    /**
     * get root-xpath of bean
     * @return root-xpath of bean
     */
    protected String getRootXPath()
    {
        return "servlet";
    }
    
    protected String[] getChildNodeNames()
    {
        return CHILD_NODES;
    }  
}
