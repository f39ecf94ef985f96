/*
 * Reads an env-entry DOM element into four string fields and writes them back as an env-entry
 * element with one child tag each. The constructor passes the node to the ConfigBeanNode
 * superclass and then calls init. init sets the xpath, scans the node's direct children by tag
 * name and copies each recognised value. writeXML emits the tags in a fixed order (description,
 * name, value, type), and the getters expose the parsed values read-only.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean
 */
public class EnvEntryType
    extends ConfigBeanNode 
{
  
    /**
     * Each of these fields stays null when its child element is absent from the node, or when no
     * node was given at all.
     */
    String description;
    String envEntryName;
    String envEntryType;
    String envEntryValue;
    
    public EnvEntryType(ConfigBeanNode parent,Node node) {
        super(null,parent,node);
        init();
    }
    
    
    /**
     * Only direct children are examined. Unrecognised names, such as whitespace text nodes or
     * comments, fall through every branch. If a tag repeats, the last occurrence wins; for
     * example, two description children leave the second one's value.
     */
    public void init() {
        setXpath("env-entry");        
        Node node = getNode();
        if(node != null) {           
            NodeList nodes = node.getChildNodes();
            for(int i=0;i < nodes.getLength(); i++ ) {
                String nodeName = nodes.item(i).getNodeName();
                if(nodeName.equals("description")) {
                   description = XMLUtils.getValue(nodes.item(i));
                }
                else if(nodeName.equals("env-entry-name")) {
                    envEntryName = XMLUtils.getValue(nodes.item(i));
                }
                else if(nodeName.equals("env-entry-value")) {
                    envEntryValue = XMLUtils.getValue(nodes.item(i));
                }
                else if(nodeName.equals("env-entry-type")) {
                     envEntryType = XMLUtils.getValue(nodes.item(i));
                }
               
            }
        }
        
    }
    
    public void writeXML(PrintWriter pw,String prefix)
        throws ExtendedRuntimeException 
    {
        // Child tags are indented one tab deeper than prefix. Value is written before type
        // whatever order they had in the source element.
        XMLUtils.writeTagStart(pw,prefix,"env-entry");
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"description",description);
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"env-entry-name",envEntryName);
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"env-entry-value",envEntryValue);        
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"env-entry-type",envEntryType);
        XMLUtils.writeTagEnd(pw,prefix,"env-entry");
    }
    
   
    /**
     * Getter for property description.
     * @return Value of property description.
     */
    public java.lang.String getDescription() {
        return description;
    }
    
   
    /**
     * Getter for property envEntryName.
     * @return Value of property envEntryName.
     */
    public java.lang.String getEnvEntryName() {
        return envEntryName;
    }
    
    
    /**
     * Getter for property envEntryType.
     * @return Value of property envEntryType.
     */
    public java.lang.String getEnvEntryType() {
        return envEntryType;
    }
    
   
    /**
     * Getter for property envEntryValue.
     * @return Value of property envEntryValue.
     */
    public java.lang.String getEnvEntryValue() {
        return envEntryValue;
    }
    
    
}
