/*
 * Models one serviceProvider element: its type, name and class attributes, an optional
 * description, and a list of property children. Construction runs init, which reads these from the
 * DOM node when one is given; with a null node every field stays null. Setters fire a property
 * change event for their field, and the property list is edited by building new arrays, with null
 * standing for no properties. writeXML writes the element back out, and validatePropertyValue
 * rejects an empty name, class name or type.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ServiceProviderType extends ConfigBeanNode{
    /**
     * Null until set or read from a description child; only a non-empty value is written out.
     */
    String description_=null;
    String name_=null;
    String className_=null;
    StringType type_ = null;
    /**
     * A separate StringType holding a copy of the last value given to setType, used as the old
     * value of the next type event.
     */
    StringType oldType_ = null;

    PropertyConfigBean[] properties_=null;

    /**
     * Same as passing a null node, so every field starts null.
     */
    public ServiceProviderType(ConfigBeanNode parent) throws ConfigurationException{
        this(parent, null);
    }

    
    public ServiceProviderType(ConfigBeanNode parent, Node node) throws ConfigurationException{
        super(null, parent,node);
        init();
    }
       
    public void setDescription(String description){
    
        String oldValue = description_;
        description_ = description;
        firePropertyChange("description",oldValue,description_);
    }

    public String getDescription(){
    
        return description_;
    }

    public String defaultDescription(){
        return "";
    }
    
    public void setName(String name){
    
        String oldValue = name_;
        name_ = name;
        firePropertyChange("name",oldValue,name_);
    }

    public String getName(){
    
        return name_;
    }

    public String defaultName(){
        return "";
    }       
    
    public void setClassName(String className){
        String oldValue = className_;
        className_ = className;
        firePropertyChange("className",oldValue,className_);
    }
       
    public String defaultClassName(){
        return "";
    }       

    public String getClassName(){
        return className_;
    }
    
    public void setType(StringType type) throws ConfigurationException{
        // The event is fired with the previous copy as the old value. Only then is the new value's
        // text copied into oldType_, which is created from defaultType on first use. Because
        // oldType_ is its own object, the next event still reports this value even if the caller's
        // StringType is later changed in place. Passing null clears the copy.
        type_ = type;
        firePropertyChange("type",oldType_, type_);
        if (type_ != null ) {
            if (oldType_ == null) oldType_ = defaultType();
            oldType_.setValue(type_.getValue());
        } else {
            oldType_=null;
        }
    }
    
    public StringType getType(){
        return type_;
    }

    public StringType defaultType() {
        // Each call builds a new StringType bound to this bean, with this fixed tag list and null
        // as its third argument.
        String tags[] = {"ANONYMOUS", "AUDIT", "CUSTOM", "CREDENTIAL_STORE", "IDENTITY_STORE", "IDM", "KEY_STORE", "LOGIN", "POLICY_STORE", "XDS_AUTHENTICATION_PROVIDER", "XDS_SESSION_PROVIDER"};
        return  new StringType(this, tags, null);
    }
    
    public void setProperties(PropertyConfigBean[] properties) throws ConfigurationException{
    
        PropertyConfigBean[] oldValue = properties_;
        properties_ = properties;
        firePropertyChange("properties",oldValue,properties_);
    }

    public PropertyConfigBean[] getProperties(){
    
        return properties_;
    }

    public PropertyConfigBean[] defaultProperties(){
       
        PropertyConfigBean[] properties = new PropertyConfigBean[0];

        return properties;
    }

    /**
     * Adds one blank property, created with no DOM node, only when the list is null. An existing
     * list is left as it is.
     */
    public void addProperties() throws ConfigurationException{
        if (properties_ != null) { return;}
        PropertyConfigBean[] properties = new PropertyConfigBean[1];
        properties[0]=new PropertyConfigBean(this , null);
        setProperties(properties);
    }

    public void removeProperties() throws ConfigurationException{
        if (properties_ == null) { return;}
        setProperties(null);
    }
    
    public void addProperty(PropertyConfigBean property) throws ConfigurationException{
        // Makes this bean the property's parent, then copies the current properties into an array
        // one longer with the new one last. A null list counts as zero entries. Example: 3
        // properties become 4, with the new one at index 3.
        property.setParent(this);
        int existingPropertiesCnt=0;
        if (properties_!= null) { existingPropertiesCnt = properties_.length;}
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt+1];
      
        for (int n = 0; n < existingPropertiesCnt; n++){
            newProperties[n]=properties_[n];
        }
      
        newProperties[existingPropertiesCnt]=property;
        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;
        firePropertyChange("properties",oldValue,properties_);
    }

    /**
     * Keeps every entry not equal to the given property in an array one shorter than the current
     * one, so the property must be in the list. Zero remaining entries become null, matching the
     * rule that no properties means null.
     */
    public void removeProperty(PropertyConfigBean property) throws ConfigurationException{
        int existingPropertiesCnt=0;
        if (properties_!= null) { existingPropertiesCnt = properties_.length;}
        PropertyConfigBean[] newProperties = new PropertyConfigBean[existingPropertiesCnt-1];
                    
        int newIndex=0;
        for (int n = 0; n < existingPropertiesCnt; n++){
            if (!property.equals(properties_[n]))
            {
                newProperties[newIndex++]=properties_[n];
            }
        }

        if (newProperties.length == 0) {newProperties = null; }

        PropertyConfigBean[] oldValue = properties_;
        properties_ = newProperties;
        firePropertyChange("properties",oldValue,properties_);
    }


    /**
     * if the value was invalid, return false.
     */
    public boolean validatePropertyValue(String name, Object value){
        // Only name, className and type are checked, and each must be a non-empty String. Example:
        // ("name", "") and ("type", null) return false, while ("description", null) returns true.
        if ((name.equals("name") || name.equals("className") || name.equals("type")) && (value == null || !(value instanceof String) || ((String)value).length()==0)){
            return false;
        }
        return true;
    }

        /**
         * Writes the start tag with type, name and class attributes, then the description one tab
         * deeper only when it is non-empty, then each property through the inherited array writer,
         * then the end tag. The class attribute carries className_.
         */
        public void writeXML(PrintWriter out, String indentation)throws ExtendedRuntimeException{
      
        XMLUtils.writeTagAttributeStart(out, indentation , "serviceProvider");
        XMLUtils.writeAttribute( out,indentation,  "type", type_);
        XMLUtils.writeAttribute( out,indentation,  "name", name_);
        XMLUtils.writeAttribute( out,indentation,  "class", className_);
        XMLUtils.writeTagAttributeEnd( out, indentation, "serviceProvider");
     
        if (description_ != null && description_.length()>0) {
          XMLUtils.writeTag(out,indentation + "\t",  "description", description_);
        }

        writeXML(out,indentation + "\t",properties_);

        XMLUtils.writeTagEnd(out, indentation, "serviceProvider");
    }


    private void init() throws ConfigurationException{
        setXpath("serviceProvider");
       
        Vector properties =new Vector();
            
        if (getNode() != null){
            String val=null;
            Node node = getNode();
          
                // An attribute that is missing, empty or only whitespace leaves its field null.
                // The type is stored directly, so no event fires and oldType_ stays null until the
                // first setType.
                val= XMLUtils.getAttribute(node,"type");
                if (val != null  && !val.trim().equals("")) {
                    StringType type = defaultType();
                    type.setValue(val);
                    type_=type;
                }
                val= XMLUtils.getAttribute(node,"name");
                if (val != null  && !val.trim().equals("")) {
                    name_=val;
                }
                val= XMLUtils.getAttribute(node,"class");
                if (val != null  && !val.trim().equals("")) {
                    className_=val;
                }
          
              
    
         // Scans only direct children. A description element sets the description text, each
         // property element becomes a PropertyConfigBean, and any other node is skipped.
         NodeList nodes = node.getChildNodes();
         for (int i =0; i < nodes.getLength();i++){
            node = nodes.item(i);
            String name = node.getNodeName();

            if (name.equals("description")){
                description_=XMLUtils.getValue(node);
                continue;
            }
            if (name.equals("property")){
                PropertyConfigBean configBean= new PropertyConfigBean(this,node);
                properties.add(configBean);
            }      
        }
            
    }

        // Properties stay null when none were read, so a provider without property children writes
        // no property tags.
        if (properties.size() > 0)
        {
            setProperties((PropertyConfigBean[]) properties.toArray(new PropertyConfigBean[0]));
        }

        
    }




}
