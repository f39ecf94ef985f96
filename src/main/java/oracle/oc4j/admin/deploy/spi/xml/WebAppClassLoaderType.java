/*
 * Models the web-app-class-loader element as two optional boolean attributes that are read from a
 * DOM node at construction and written back by writeXML. The constructor calls init, which sets
 * the XPath. For each non-blank attribute, init builds a BooleanType from the matching default
 * method, overwrites its value and hands it to the setter. Each setter stores the new value,
 * reports the change through firePropertyChange with the previous snapshot, and then refreshes
 * that snapshot so the next change reports an accurate old value.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean for the web-app-class-loader xml type
 */

public class WebAppClassLoaderType extends ConfigBeanNode {
    
    
    // Simple elements
    BooleanType           _searchLocalClassesFirst = null;
    /**
     * Snapshot of the last value set, held in its own BooleanType created by
     * defaultSearchLocalClassesFirst, so later changes to the object passed to the setter do not
     * alter the old value reported next time; null while the attribute is unset.
     */
    BooleanType           _oldSearchLocalClassesFirst = null;
    
    BooleanType           _includeWarManifestClassPath = null;
    BooleanType           _oldIncludeWarManifestClassPath = null;
    
    
    /**
     * Used when no XML exists yet: the null node leads init to set only the XPath, so both
     * attributes stay null.
     */
    public WebAppClassLoaderType( ConfigBeanNode parent )
    throws ConfigurationException {
	
        this( parent, null );
    }
    
    public WebAppClassLoaderType( ConfigBeanNode parent, Node node )
    throws ConfigurationException {
	
        // init reads the node back through getNode, so it must run only after the superclass
        // constructor has received it.
        super( null,  parent,  node );
        init();
    }

    
    public void setSearchLocalClassesFirst(BooleanType searchLocalClassesFirst)
        throws ConfigurationException {
        _searchLocalClassesFirst = searchLocalClassesFirst;
        
        // Fires before the snapshot is updated, so listeners receive the prior value. For example,
        // a first call with true fires null to true, and the snapshot is then created as false and
        // overwritten with true. A later call with null fires true to null and clears the
        // snapshot.
        firePropertyChange("searchLocalClassesFirst", _oldSearchLocalClassesFirst, 
                                                          _searchLocalClassesFirst);
                                                          
        if(_searchLocalClassesFirst != null) {
            if(_oldSearchLocalClassesFirst == null) {
                _oldSearchLocalClassesFirst = defaultSearchLocalClassesFirst();
            }
            _oldSearchLocalClassesFirst.setValue(_searchLocalClassesFirst.getValue());
        }
        else {
            _oldSearchLocalClassesFirst = null;
        }
    }
    
    public BooleanType getSearchLocalClassesFirst() {
        return _searchLocalClassesFirst;
    }
    
    public BooleanType defaultSearchLocalClassesFirst() {
        
        try {
            // Returns a new instance on every call, so callers may change its value without
            // touching the bean's fields; any failure, checked or not, is rethrown unchecked.
            return  new BooleanType(this, "false");
        }
        catch(Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    public void setIncludeWarManifestClassPath(BooleanType includeWarManifestClassPath)
        throws ConfigurationException {
        _includeWarManifestClassPath = includeWarManifestClassPath;
        
        // Same snapshot sequence as setSearchLocalClassesFirst, except that a new snapshot starts
        // from the default true before being overwritten.
        firePropertyChange("includeWarManifestClassPath", _oldIncludeWarManifestClassPath, 
                                                          _includeWarManifestClassPath);
                                                          
        if(_includeWarManifestClassPath != null) {
            if(_oldIncludeWarManifestClassPath == null) {
                _oldIncludeWarManifestClassPath = defaultIncludeWarManifestClassPath();
            }
            _oldIncludeWarManifestClassPath.setValue(_includeWarManifestClassPath.getValue());
        }
        else {
            _oldIncludeWarManifestClassPath = null;
        }
    }
    
    public BooleanType getIncludeWarManifestClassPath() {
        return _includeWarManifestClassPath;
    }
    
    public BooleanType defaultIncludeWarManifestClassPath() {
        
        try {
            return  new BooleanType(this, "true");
        }
        catch(Throwable t) {
            throw new ExtendedRuntimeException(t);
        }
    }
    
    /**
    * Non general method which generates the xml for this
    * object
    */
    @Override
    public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException {
	
        // Writes an element that carries only attributes: open tag, each attribute, close of the
        // attribute list, then the end tag. An unset attribute is passed as null.
        XMLUtils.writeTagAttributeStart(out, indentation, "web-app-class-loader");
	
        XMLUtils.writeAttribute(out, indentation, "search-local-classes-first", _searchLocalClassesFirst);
        XMLUtils.writeAttribute(out, indentation, "include-war-manifest-class-path", _includeWarManifestClassPath);
	
        XMLUtils.writeTagAttributeEnd(out, indentation, "web-app-class-loader");
        XMLUtils.writeTagEnd(out, indentation, "web-app-class-loader");
    }
    
    /**
    * Reads the values of this object from its node
    */
    private void init() throws ConfigurationException {
	
        setXpath("web-app-class-loader");
	
        if ( getNode() != null ){
	    
            String val = null;
            Node node = getNode(); // should be a web-app-class-loader node
	    
            val = XMLUtils.getAttribute(node, "search-local-classes-first");
            // An absent or blank value leaves the field null. A value such as true starts from the
            // default instance and goes through the setter, so a change event fires during
            // construction.
            if(val != null && !val.trim().equals("")) {
                BooleanType searchLocalClassesFirst = defaultSearchLocalClassesFirst();
                searchLocalClassesFirst.setValue(val);
                setSearchLocalClassesFirst(searchLocalClassesFirst);
            }
            
            val = XMLUtils.getAttribute(node, "include-war-manifest-class-path");
            if(val != null && !val.trim().equals("")) {
                BooleanType includeWarManifestClassPath = defaultIncludeWarManifestClassPath();
                includeWarManifestClassPath.setValue(val);
                setIncludeWarManifestClassPath(includeWarManifestClassPath);
            }
	    
	    
            NodeList nodes = node.getChildNodes();
            for(int i=0;i<nodes.getLength();i++) {
                node = nodes.item(i);
            }
        }
    }
    
}
