/*
 * Holds one principal mapping entry as three strings: initiating user, resource user and resource
 * password. init fills them from the direct children of the DOM node, writeXML writes them back,
 * and each setter fires a property change with the old and new values.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrincipalMappingEntryType
                            extends ConfigBeanNode {
    
    /**
     * Each field stays null when its element is absent from the parsed node.
     */
    String                                   _initiatingUser  = null;    
    String                                   _resUser  = null;    
    String                                   _resPassword  = null;    
                
    
    public PrincipalMappingEntryType(ConfigBeanNode        parent) {
        this(parent,
             null);
    }
    
    public PrincipalMappingEntryType(ConfigBeanNode  parent,
                                    Node node) {
        super(null,
              parent,
              node);
        init();
    }
    
    public void setInitiatingUser(String initiatingUser) {
        String oldValue = _initiatingUser;
        _initiatingUser = initiatingUser;
        firePropertyChange("initiatingUser",
                      oldValue,
                      _initiatingUser);
    }
    
    public String getInitiatingUser() {
        return(_initiatingUser);
    }
    
    /**
     * Gives an empty string as the initial value for the initiating user; the other default
     * methods below do the same for their fields.
     */
    public String defaultInitiatingUser() {
        return("");
    }
    
    public void setResUser(String resUser) {
        String oldValue = _resUser;
        _resUser = resUser;
        firePropertyChange("resUser",
                      oldValue,
                      _resUser);
    }
    
    public String getResUser() {
        return(_resUser);
    }
    
    public String defaultResUser() {
        return("");
    }    
    
    public void setResPassword(String resPassword) {
        String oldValue = _resPassword;
        _resPassword = resPassword;
        firePropertyChange("resPassword",
                      oldValue,
                      _resPassword);
    }
    
    public String getResPassword() {
        return(_resPassword);
    }
    
    public String defaultResPassword() {
        return("");
    }    
    
    
    /**
     * Writes the child tags in a fixed order: initiating-user, res-user, res-password. A tag is
     * written only when its value is non-null and non-empty, so null and "" both produce no tag.
     * The password is written exactly as stored.
     */
    public void writeXML(PrintWriter out,
                         String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out,
                                        indentation,
                                        "principal-mapping-entry");
        XMLUtils.writeTagAttributeEnd(out,
                                        indentation,
                                        "principal-mapping-entry");
        
        if (_initiatingUser != null && _initiatingUser.length() > 0) {
            XMLUtils.writeTag(out,
                              indentation + "\t",
                              "initiating-user",
                              _initiatingUser);
        }
        
        if (_resUser != null && _resUser.length() > 0) {
            XMLUtils.writeTag(out,
                              indentation + "\t",
                              "res-user",
                              _resUser);
        }

        if (_resPassword != null && _resPassword.length() > 0) {
            XMLUtils.writeTag(out,
                              indentation + "\t",
                              "res-password",
                              _resPassword);
        }
        
        XMLUtils.writeTagEnd(out,
                             indentation,
                             "principal-mapping-entry");
        
    }
    
    /**
     * Reads only direct children and ignores any other element name; if an element repeats, the
     * later one overwrites the earlier.
     */
    private void init() {
        setXpath("principal-mapping-entry");
        
        if (getNode() != null) {
            String val = null;
            
            Node node = getNode();
            NodeList nodes = node.getChildNodes();
            
            for(int i=0; i<nodes.getLength(); i++) {
                node = nodes.item(i);
                
                String name = node.getNodeName();
                
                if (name.equals("initiating-user")) {
                    _initiatingUser = XMLUtils.getValue(node);
                } else if (name.equals("res-user")) {
                    _resUser = XMLUtils.getValue(node);
                } else if (name.equals("res-password")) {
                    _resPassword = XMLUtils.getValue(node);
                }
            }
        }
    }
}
