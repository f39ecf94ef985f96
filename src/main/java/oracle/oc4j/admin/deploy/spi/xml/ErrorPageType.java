/*
 * Reads an error-page DOM element into errorCode, exceptionType and location, and writes them back
 * in that order as child tags of an error-page element. The constructor hands the node to
 * ConfigBeanNode and then init sets the xpath. When the node is not null, init copies the value of
 * each recognised direct child, and the getters return the parsed strings.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ErrorPageType
    extends ConfigBeanNode
{

    String errorCode;
    String exceptionType;
    String location;
    /**
     * With a null node, init skips parsing and every field stays null.
     */
    public ErrorPageType(ConfigBeanNode parent,Node node) {
        super(null,parent,node);
        init();
    }
    
    public void init() {
        setXpath("error-page");        
        Node node = getNode();
        if(node != null) {           
            NodeList nodes = node.getChildNodes();
            // Other child names, including whitespace text nodes, are skipped, and a repeated tag
            // overwrites the earlier value.
            for(int i=0;i < nodes.getLength(); i++ ) {
                String nodeName = nodes.item(i).getNodeName();
                if(nodeName.equals("error-code")) {
                    errorCode = XMLUtils.getValue(nodes.item(i));
                }
                else if(nodeName.equals("exception-type")) {
                    exceptionType = XMLUtils.getValue(nodes.item(i));
                }
                else if(nodeName.equals("location")) {
                    location = XMLUtils.getValue(nodes.item(i));
                }
            }
        }
        
    }
    
    public void writeXML(PrintWriter pw,String prefix)            throws ExtendedRuntimeException 
    {
        // The child tags sit one tab beyond prefix, between matching error-page start and end
        // tags.
        XMLUtils.writeTagStart(pw,prefix,"error-page");
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"error-code",errorCode);
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"exception-type",exceptionType);
        XMLUtils.writeTagWithValue(pw,prefix + '\t',"location",location);
        
        XMLUtils.writeTagEnd(pw,prefix,"error-page");
    }
    
    /**
     * Getter for property errorCode.
     * @return Value of property errorCode.
     */
    public java.lang.String getErrorCode() {
        return errorCode;
    }
    
   
    /**
     * Getter for property exceptionType.
     * @return Value of property exceptionType.
     */
    public java.lang.String getExceptionType() {
        return exceptionType;
    }
    
   
    /**
     * Getter for property location.
     * @return Value of property location.
     */
    public java.lang.String getLocation() {
        return location;
    }
    
    
}
