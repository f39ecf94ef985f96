/*
 * Holds the principal-mapping-entries section of a configuration: an optional description, at most
 * one default mapping, and an ordered array of principal mapping entries. When built with a DOM
 * node, init reads those child elements; writeXML writes them back in the order description,
 * default mapping, entries. Every setter, add and remove method replaces a field and fires a
 * property change with the old and new values. The entries array is never changed in place; a new
 * array is built instead. An empty entry list is stored as null, both after parsing and after the
 * last entry is removed.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PrincipalMappingEntriesType extends ConfigBeanNode {
   
    
    String _description = null;    
    DefaultMappingType _defaultMapping = null;
    /**
     * null stands for "no entries"; init and removePrincipalMappingEntry never leave a zero-length
     * array here.
     */
    PrincipalMappingEntryType [] _principalMappingEntries = null;
    
    /**
     * With no DOM node, init reads nothing and every field stays null.
     */
    public PrincipalMappingEntriesType(ConfigBeanNode parent) {
        this(parent,
             null);
    }

    public PrincipalMappingEntriesType(ConfigBeanNode parent,
                                     Node node) {
        super(null,
              parent,
              node);
        // Runs after super so that getNode already returns the node passed in.
        init();
    }
    
    public void setDescription(String description) throws ConfigurationException {
        String oldValue = _description;
        _description = description;
        firePropertyChange("description",
                      oldValue,
                      _description);
        
    }
    
    public String getDescription() {
        return(_description);
    }

    /**
     * Returns an empty string as the initial value for the description.
     */
    public String defaultDescription() {
        return("");
    }
    
    public  DefaultMappingType getDefaultMapping()
    {
            return _defaultMapping;
    }

    public void setDefaultMapping(DefaultMappingType defaultMapping)
    {
        DefaultMappingType oldValue = _defaultMapping;
        _defaultMapping = defaultMapping;
        firePropertyChange("defaultMapping",
                      oldValue,
                      _defaultMapping);                
    }

    /**
     * Creates an empty default mapping only when none exists; a second call does nothing and fires
     * no event.
     */
    public void addDefaultMapping()
    {
            if (_defaultMapping != null) {
                // We already have one
                return;
            }
            DefaultMappingType defaultMapping =
            new DefaultMappingType (this,
                                    null);
            this.setDefaultMapping(defaultMapping);
    }

    public void removeDefaultMapping()
    {
            if (_defaultMapping == null) {
                // We don't have one to remove
                return;
            }
            this.setDefaultMapping(null);    
    }

    /**
     * Unlike addDefaultMapping, returns a new default mapping without storing it, so a caller can
     * edit it before attaching it with setDefaultMapping.
     */
    public DefaultMappingType defaultDefaultMapping()
    {
            return new DefaultMappingType(this, null);
    }
    
    public void setPrincipalMappingEntries(PrincipalMappingEntryType [] principalMappingEntries) {
        PrincipalMappingEntryType [] oldValue = _principalMappingEntries;
        _principalMappingEntries = principalMappingEntries;
        firePropertyChange("principalMappingEntries",
                      oldValue,
                      _principalMappingEntries);
    }
    
    public PrincipalMappingEntryType [] getPrincipalMappingEntries() {
        return(_principalMappingEntries);
    }
    
    /**
     * Returns a one-element array holding a new, empty entry and stores nothing.
     */
    public PrincipalMappingEntryType [] defaultPrincipalMappingEntries() {
        PrincipalMappingEntryType [] principalMappingEntries = new PrincipalMappingEntryType [1];
        principalMappingEntries[0] = new PrincipalMappingEntryType(this,
                                                                null);
        return(principalMappingEntries);
    }
    
    /**
     * Adds a single empty entry only when the list is null; existing entries are never replaced.
     */
    public void addPrincipalMappingEntries() {
        if (_principalMappingEntries != null) {
            // We already have one
            return;
        }
        PrincipalMappingEntryType [] principalMappingEntries = new PrincipalMappingEntryType [1];
        principalMappingEntries[0] = new PrincipalMappingEntryType(this,
                                                                null);
        this.setPrincipalMappingEntries(principalMappingEntries);
        
    }
    
    public void removePrincipalMappingEntries() {
        if (_principalMappingEntries == null) {
            // We don't have one to remove
            return;
        }
        this.setPrincipalMappingEntries(null);
    }
    
    /**
     * Sets this bean as the entry's parent, then copies the current array into one that is one
     * slot longer, with the new entry last. For example, with 2 entries the new array has length 3
     * and the entry sits at index 2. The old array stays untouched and is passed as the event's
     * old value.
     */
    public void addPrincipalMappingEntry(PrincipalMappingEntryType principalMappingEntry) {
        
        principalMappingEntry.setParent(this);
        
        int existingPrincipalMappingEntriesCnt = 0;
        
        if (_principalMappingEntries != null) {
            existingPrincipalMappingEntriesCnt = _principalMappingEntries.length;
        }
        
        PrincipalMappingEntryType [] newPrincipalMappingEntries =
        new PrincipalMappingEntryType [existingPrincipalMappingEntriesCnt+1];
        
        for(int n = 0; n < existingPrincipalMappingEntriesCnt; n++) {
            newPrincipalMappingEntries[n] = _principalMappingEntries[n];
        }
        
        newPrincipalMappingEntries[existingPrincipalMappingEntriesCnt] =
        principalMappingEntry;
        
        PrincipalMappingEntryType [] oldValue = _principalMappingEntries;
        _principalMappingEntries = newPrincipalMappingEntries;
        firePropertyChange("principalMappingEntries",
                      oldValue,
                      _principalMappingEntries);
    }
    
    /**
     * Copies every element not equal to the argument into an array one shorter, keeping the order;
     * for example, removing b from [a,b,c] gives [a,c]. The array is sized for exactly one match,
     * so the argument must equal exactly one stored element. A result of length zero is stored as
     * null.
     */
    public void removePrincipalMappingEntry(PrincipalMappingEntryType principalMappingEntry) {
        
        int existingPrincipalMappingEntriesCnt = 0;
        
        if (_principalMappingEntries != null) {
            existingPrincipalMappingEntriesCnt = _principalMappingEntries.length;
        }
        
        PrincipalMappingEntryType [] newPrincipalMappingEntries
        = new PrincipalMappingEntryType [existingPrincipalMappingEntriesCnt - 1];
        
        int newIndex = 0;
        for(int n = 0; n < existingPrincipalMappingEntriesCnt; n++) {
            
            if (principalMappingEntry.equals(_principalMappingEntries[n])) {
                continue;
            } else {
                newPrincipalMappingEntries[newIndex++] = _principalMappingEntries[n];
            }
        }
        
        if (newPrincipalMappingEntries.length == 0) {
            newPrincipalMappingEntries = null;
        }
        
        PrincipalMappingEntryType [] oldValue = _principalMappingEntries;
        _principalMappingEntries = newPrincipalMappingEntries;
        firePropertyChange("principalMappingEntries",
                      oldValue,
                      _principalMappingEntries);
    }    
        
    /**
     * Writes the opening tag, then each part one tab deeper. A null or empty description and a
     * null or empty entry array are left out entirely.
     */
    public void writeXML(PrintWriter out,
                         String indentation) throws ExtendedRuntimeException {
        XMLUtils.writeTagAttributeStart(out,
                                        indentation,
                                        "principal-mapping-entries");
        // No attributes are written between the start and end calls.
        XMLUtils.writeTagAttributeEnd(out,
                                        indentation,
                                        "principal-mapping-entries");
        
        if ((_description != null) && (_description.length() > 0)) {
            XMLUtils.writeTag(out,
                              indentation + "\t",
                              "description",
                              _description);
        }
        
        if (_defaultMapping != null)
        {
                _defaultMapping.writeXML(out, indentation + "\t");
        }

        if ((_principalMappingEntries != null) && (_principalMappingEntries.length > 0)) {
            // Passes the whole array to the array-taking writeXML overload, indented one tab
            // deeper.
            writeXML(out,
                     indentation + "\t",
                     _principalMappingEntries);
        }
        XMLUtils.writeTagEnd(out,
                             indentation,
                             "principal-mapping-entries");

    }
    
    /**
     * Sets the xpath, then scans only the direct children of the DOM node by name and ignores any
     * other name. If a description or default-mapping element repeats, the last one wins. Entries
     * are collected in document order and stored only when at least one is found.
     */
    private void init() {
        setXpath("principal-mapping-entries");
        
        Vector principalMappingEntries = new Vector();
                
        if (getNode() != null) {    
            String val = null;
            
            Node node = getNode();
            NodeList nodes = node.getChildNodes();
            
            for(int i=0; i<nodes.getLength(); i++) {
                node = nodes.item(i);
                
                String name = node.getNodeName();
                
                if (name.equals("description")) {
                    _description = XMLUtils.getValue(node);
                }
                else if(name.equals("default-mapping"))
                {
                        _defaultMapping = new DefaultMappingType(this, node);
                }
                else if (name.equals("principal-mapping-entry"))
                {
                    PrincipalMappingEntryType property =
                    new PrincipalMappingEntryType(this,
                                               node);
                    principalMappingEntries.add(property);
                }
            }
        }
        
        if (principalMappingEntries.size() > 0) {
            _principalMappingEntries = (PrincipalMappingEntryType [])
            principalMappingEntries.toArray(new PrincipalMappingEntryType [0]);
        }
    }
   
}
