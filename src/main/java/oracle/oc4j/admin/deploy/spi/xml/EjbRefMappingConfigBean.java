/*
 * Holds one ejb-ref-mapping entry, which binds an EJB reference name to a location and can carry
 * an optional remote-server setting. Its state is filled once during construction: from the
 * attributes of an existing XML node if there is one, otherwise from the first ejb-ref-name text
 * of the standard DDBean. The entry is written back as a single attribute-only element, and only
 * when a location is set. It also provides the single-node tree used to show the entry in the GUI.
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

public class EjbRefMappingConfigBean extends ConfigBeanNode {

    /**
     * Stays null unless a non-blank name attribute or a DDBean ejb-ref-name is found. There is no
     * setter, so it is fixed after init.
     */
    String _name = null;
    String _location = null;
    boolean _remoteServerRef = false;
    String _jndiPropertiesFile = null;

    public EjbRefMappingConfigBean (DDBean stdBean, ConfigBeanNode parent, Node node) {
        super(stdBean, parent, node);
        init();
    }

    public EjbRefMappingConfigBean (ConfigBeanNode parent, Node node) {
        this(null, parent, node);
    }

    public String getName() {
        return _name;
    }

    /**
     * Substitutes an empty string when no name was read, so callers always get a non-null value.
     */
    public String defaultName() {
        if (_name != null) return _name;
        else return "";
    }

    /**
     * The mapping is identified by its ejb-ref-name value; beanKey names the DDBean text key from
     * which that value is read.
     */
    public String key() {
        return getName();
    }
    
    public String beanKey() {
        return "ejb-ref-name";
    }

    public void setLocation (String location) throws ConfigurationException {
        String oldValue = _location;
        _location = location;
        firePropertyChange("location", oldValue, _location);
    }

    public String getLocation() {
        return _location;
    }

    public String defaultLocation() {
        return "";
    }

    public boolean getRemoteServerRef() {
        return _remoteServerRef;
    }

    public void setRemoteServerRef(boolean remoteServerRef) {
        _remoteServerRef = remoteServerRef;
    }

    public String getJndiPropertiesFile() {
        return _jndiPropertiesFile;
    }

    public void setJndiPropertiesFile(String jndiPropertiesFile) {
        _jndiPropertiesFile = jndiPropertiesFile;
    }

    /**
     * Only "location" is checked: a null, non-String or zero-length value is rejected. Every other
     * property name is accepted whatever the value. The name argument must be non-null, because
     * equals is called on it.
     */
    public boolean validatePropertyValue(String name, Object value) {
        if (name.equals("location") &&
            (value == null || (!(value instanceof String)) || ((String)value).length()==0)) {
            return false;
        }
        return true;
    }


    /**
     * Nothing is written when the location is null or empty, so an unmapped reference leaves no
     * trace in the output. The remote-server-ref and jndi-properties-file attributes are added
     * only when the remote flag is true.
     */
    public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
        if ( _location!=null && _location.length() > 0 ) {
            XMLUtils.writeTagAttributeStart(out, indentation, "ejb-ref-mapping");
            XMLUtils.writeAttribute(out, indentation, "name", _name);
            XMLUtils.writeAttribute(out, indentation, "location", _location);
            if ( _remoteServerRef )
            {
              XMLUtils.writeAttribute(out, indentation, "remote-server-ref", Boolean.toString(_remoteServerRef));
              XMLUtils.writeAttribute(out, indentation, "jndi-properties-file", _jndiPropertiesFile);
            }
            XMLUtils.writeTagAttributeEnd(out, indentation, "ejb-ref-mapping");
            XMLUtils.writeTagEnd(out, indentation, "ejb-ref-mapping");
        }
    }

    private void init() {
        setXpath("ejb-ref-mapping");

        if (getNode() != null) {
            String val = null;
            Node node = getNode();

            // Blank values are tested after trimming but stored untrimmed. For example, name=" a "
            // is kept as " a ", while name="  " leaves _name null.
            val = XMLUtils.getAttribute(node, "name");
            if (val != null && !val.trim().equals(""))
                _name = val;

            val = XMLUtils.getAttribute(getNode(), "location");
            if (val != null && !val.trim().equals(""))
                _location = val;

            // The match is case-insensitive and ignores surrounding spaces, so " TRUE " sets the
            // flag. Any other value, or no attribute at all, leaves it false.
            val = XMLUtils.getAttribute(getNode(), "remote-server-ref");
            if (val != null && val.trim().equalsIgnoreCase("true")) 
                _remoteServerRef = true;
            
            val = XMLUtils.getAttribute(getNode(), "jndi-properties-file");
            if (val != null && !val.trim().equals("") )
                _jndiPropertiesFile = val;
        }
        else if (getDDBean() != null && getDDBean().getText(beanKey()) != null) {
            _name = getDDBean().getText(beanKey())[0];
        }
    }

    /**
     * Builds one tree whose root is the mapping node itself, with a path containing just that
     * node. The node is linked back to its tree before the array is returned.
     */
    public ViewableJTree[] subTrees() {
        EjbRefMappingTreeNode treeNode = new EjbRefMappingTreeNode (this);
        treeNode.setTreePath(new TreePath(treeNode));
        ViewableJTree tree = new ConfigTree(treeNode);
        treeNode.setTree(tree);
        return new ViewableJTree[] {tree};
    }

}
