/*
 * Holds the contents of a web-app element as typed child beans and writes them back as XML. The
 * constructor runs init, which walks the direct children of the DOM node once and dispatches on
 * each element name. Single-valued elements go straight into fields, while repeatable ones are
 * gathered into lists in document order and turned into arrays at the end. Every child bean is
 * created with this object as its parent. writeXML emits the fields in a fixed order set by the
 * code, not by the input, so a read followed by a write can reorder elements, and the getters
 * expose the fields as read.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.ArrayList;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Config bean for the web-app xml type
 */

public class WebAppType extends ConfigBeanNode {
    
    
    // Complex Elements
    IconType icon = null;
    
    // Simple Elements
    String displayName;
    /**
     * Each string holds the text of the last matching child as returned by XMLUtils.getValue, or
     * null if there was none.
     */
    String description;
    /**
     * Set only by the presence of a distributable element, whose content is ignored; when true,
     * writeXML emits an empty distributable tag.
     */
    boolean distributable;
    
    // Array of complex Elements
    ContextParamType[] contextParams = null ;
    /**
     * Each array field stays null, not empty, when the node has no matching child, so callers of
     * the getters must check for null before reading a length.
     */
    FilterType[] filters = null ;
    FilterMappingType[] filterMappings = null ;
    ListenerType[] listeners = null ;
    ServletType[] servlets = null ;
    ServletMappingType[] servletMappings = null ;
    
    // Complex Elements
    SessionConfigType sessionConfig = null;
    
    // Array of complex Elements
    MimeMappingType[] mimeMappings = null ;
    
    // Complex Elements
    WelcomeFileListType welcomeFileList = null;
    
    // Array of complex Elements
    ErrorPageType[] errorPages = null ;
    TagLibType[] tagLibs = null ;
    ResourceEnvRefType[] resourceEnvRefs = null ;
    ResourceRefType[] resourceRefs = null ;
    SecurityConstraintType[] securityConstraints = null ;
    
    // Complex Elements
    LoginConfigType loginConfig = null;
    
    // Array of complex Elements
    SecurityRoleType[] securityRoles = null ;
    EnvEntryType[] envEntrys = null ;
    EjbRefType[] ejbRefs = null ;
    EjbLocalRefType[] ejbLocalRefs = null ;
    LocaleEncodingMappingListType[] localeEncodingMappingLists = null ;
    
    /**
     * Reading happens inside the constructor. A null node yields a bean whose arrays and complex
     * fields are all null and whose distributable flag is false.
     */
    public WebAppType( ConfigBeanNode parent,  Node node ) {
	
        super( null,  parent,  node );
        init();
    }
    
    /**
    * Provides the xml for this object and all of its children
    */
    @Override
    public void writeXML(PrintWriter out, String indentation)
        throws ExtendedRuntimeException {
	
        // Children go one tab deeper than the web-app tag, in the sequence below. For example, an
        // input listing servlet before filter is written back with filter first, because filters
        // are emitted before servlets.
        XMLUtils.writeTagStart(out, indentation, "web-app");
	
        
        // Icon
        if ( icon != null) {
            // Single complex children are written only when present. Each array is handed to the
            // inherited writeXML overload even when it is null.
            icon.writeXML(out, indentation + "\t");
        }
        
        // Display-Name
        XMLUtils.writeTagWithValue(out, indentation + "\t", "display-name", displayName);
        // Description
        XMLUtils.writeTagWithValue(out, indentation + "\t", "description", description);
        // Distributable
        if(distributable) {
            // The value is empty because init cares only that the element exists.
            XMLUtils.writeTag(out, indentation + "\t", "distributable", "");
        }
        // Context Param
        writeXML(out, indentation + "\t", getContextParams());
        // Filter
        writeXML(out, indentation + "\t", getFilters());
        // Filter Mapping
        writeXML(out, indentation + "\t", getFilterMappings());
        // Listener
        writeXML(out, indentation + "\t", getListeners());
        // Servlet
        writeXML(out, indentation + "\t", getServlets());
        // Servlet Mapping
        writeXML(out, indentation + "\t", getServletMappings());
        // Session Config
        if ( sessionConfig != null) {
            sessionConfig.writeXML(out, indentation + "\t");
        }
        // Mime Mapping
        writeXML(out, indentation + "\t", getMimeMappings());
        // Welcome file list
        if ( welcomeFileList != null) {
            welcomeFileList.writeXML(out, indentation + "\t");
        }
        // Error page
        writeXML(out, indentation + "\t", getErrorPages());
        // Tag Library
        writeXML(out, indentation + "\t", getTagLibs());
        // Resource Env Ref
        writeXML(out, indentation + "\t", getResourceEnvRefs());
        // Resource Ref
        writeXML(out, indentation + "\t", getResourceRefs());
        // Security Constraint
        writeXML(out, indentation + "\t", getSecurityConstraints());
        // Login Config
        if ( loginConfig != null) {
            loginConfig.writeXML(out, indentation + "\t");
        }
        // Security Role
        writeXML(out, indentation + "\t", getSecurityRoles());
        // Env Entry
        writeXML(out, indentation + "\t", getEnvEntrys());
        // EJB Ref
        writeXML(out, indentation + "\t", getEjbRefs());
        // Ejb Local Ref
        writeXML(out, indentation + "\t", getEjbLocalRefs());
        // Locale Encoding Mapping List
        writeXML(out, indentation + "\t", getLocaleEncodingMappingLists());
	
        XMLUtils.writeTagEnd(out, indentation + "\t", "web-app");
    }
    
    /**
    * Reads the children of this object from its node
    */
    private void init()  {
	
        // Set before the node check, so the path exists even for a bean built without XML.
        setXpath("web-app");
        
        
        // One list per repeatable element kind, filled during the walk because the number of
        // children of each kind is not known in advance.
        ArrayList<ContextParamType> contextParamList = new ArrayList<>();
        ArrayList<FilterType> filterList = new ArrayList<>();
        ArrayList<FilterMappingType> filterMappingList = new ArrayList<>();
        ArrayList<ListenerType> listenerList = new ArrayList<>();
        ArrayList<ServletType> servletList = new ArrayList<>();
        ArrayList<ServletMappingType> servletMappingList = new ArrayList<>();
        ArrayList<MimeMappingType> mimeMappingList = new ArrayList<>();
        ArrayList<ErrorPageType> errorPageList = new ArrayList<>();
        ArrayList<TagLibType> tagLibList = new ArrayList<>();
        ArrayList<ResourceEnvRefType> resourceEnvRefList = new ArrayList<>();
        ArrayList<ResourceRefType> resourceRefList = new ArrayList<>();
        ArrayList<SecurityConstraintType> securityConstraintList = new ArrayList<>();
        ArrayList<SecurityRoleType> securityRoleList = new ArrayList<>();
        ArrayList<EnvEntryType> envEntryList = new ArrayList<>();
        ArrayList<EjbRefType> ejbRefList = new ArrayList<>();
        ArrayList<EjbLocalRefType> ejbLocalRefList = new ArrayList<>();
        ArrayList<LocaleEncodingMappingListType> localeEncodingMappingListList = new ArrayList<>();
	
        
        // With a null node the loop is skipped and every list stays empty, so all array fields
        // remain null.
        if ( getNode() != null ){
            Node node = getNode(); // should be a web-app node
	    
            // Only direct children are examined; each nested element is left to the child bean
            // constructor that receives its node.
            NodeList nodes = node.getChildNodes();
            for(int i=0;i<nodes.getLength();i++) {
                Node child = nodes.item(i);
		
                // Matching compares the whole node name, so text and comment nodes (#text,
                // #comment) and any name carrying a namespace prefix fall through every branch and
                // are ignored.
                String name = child.getNodeName();
		
                if ( name.equals( "icon" ) ) {
                    // For single-valued elements a later occurrence replaces an earlier one: two
                    // icon children leave only the second in the bean, and only it is written
                    // back.
                    icon = new IconType(this, child);
                }
                else if (name.equals( "display-name" ) ) {
                    displayName = XMLUtils.getValue(child);
                }
                else if (name.equals( "description" ) ) {
                    description = XMLUtils.getValue(child);
                }
                else if (name.equals( "distributable" ) ) {
                    // The flag never returns to false during a read; any number of distributable
                    // children give the same result.
                    this.distributable = true;
                }
                else if (name.equals( "context-param" ) ) {
                    // Repeatable elements are appended, so document order is kept. For example,
                    // two filter children and one context-param produce filters of length 2 in
                    // their original order and contextParams of length 1.
                    contextParamList.add(new ContextParamType(this, child));
                }
                else if (name.equals( "filter" ) ) {
                    filterList.add(new FilterType(this, child));
                }
                else if (name.equals( "filter-mapping" ) ) {
                    filterMappingList.add(new FilterMappingType(this, child));
                }
                else if (name.equals( "listener" ) ) {
                    listenerList.add(new ListenerType(this, child));
                }
                else if (name.equals( "servlet" ) ) {
                    servletList.add(new ServletType(this, child));
                }
                else if (name.equals( "servlet-mapping" ) ) {
                    servletMappingList.add(new ServletMappingType(this, child));
                }
                else if (name.equals( "session-config" ) ) {
                    sessionConfig = new SessionConfigType(this, child);
                }
                else if (name.equals( "mime-mapping" ) ) {
                    mimeMappingList.add(new MimeMappingType(this, child));
                }
                else if (name.equals( "welcome-file-list" ) ) {
                    welcomeFileList = new WelcomeFileListType(this, child);
                }
                else if (name.equals( "error-page" ) ) {
                    errorPageList.add(new ErrorPageType(this, child));
                }
                else if (name.equals( "taglib" ) ) {
                    tagLibList.add(new TagLibType(this, child));
                }
                else if (name.equals( "resource-env-ref" ) ) {
                    resourceEnvRefList.add(new ResourceEnvRefType(this, child));
                }
                else if (name.equals( "resource-ref" ) ) {
                    resourceRefList.add(new ResourceRefType(this, child));
                }
                else if (name.equals( "security-constraint" ) ) {
                    securityConstraintList.add(new SecurityConstraintType(this, child));
                }
                else if (name.equals( "login-config" ) ) {
                    loginConfig = new LoginConfigType(this, child);
                }
                else if (name.equals( "security-role" ) ) {
                    securityRoleList.add(new SecurityRoleType(this, child));
                }
                else if (name.equals( "env-entry" ) ) {
                    envEntryList.add(new EnvEntryType(this, child));
                }
                else if (name.equals( "ejb-ref" ) ) {
                    ejbRefList.add(new EjbRefType(this, child));
                }
                else if (name.equals( "ejb-local-ref" ) ) {
                    ejbLocalRefList.add(new EjbLocalRefType(this, child));
                }
                else if (name.equals( "locale-encoding-mapping-list" ) ) {
                    localeEncodingMappingListList.add(new LocaleEncodingMappingListType(this, child));
                }
		
	    }
        }
        
        // An array is built only from a non-empty list, which keeps the null-when-absent rule.
        // toArray with a zero-length array allocates a new array of the element type sized to the
        // list.
        if(contextParamList.size() != 0) {
            contextParams =  contextParamList.toArray(new ContextParamType[0]);
        }
        
        if(filterList.size() != 0) {
            filters =  filterList.toArray(new FilterType[0]);
        }
        
        if(filterMappingList.size() != 0) {
            filterMappings =  filterMappingList.toArray(new FilterMappingType[0]);
        }
        
        if(listenerList.size() != 0) {
            listeners =  listenerList.toArray(new ListenerType[0]);
        }
        
        if(servletList.size() != 0) {
            servlets =  servletList.toArray(new ServletType[0]);
        }
        
        if(servletMappingList.size() != 0) {
            servletMappings =  servletMappingList.toArray(new ServletMappingType[0]);
        }
        
        if(mimeMappingList.size() != 0) {
            mimeMappings =  mimeMappingList.toArray(new MimeMappingType[0]);
        }
        
        if(errorPageList.size() != 0) {
            errorPages =  errorPageList.toArray(new ErrorPageType[0]);
        }
        
        if(tagLibList.size() != 0) {
            tagLibs =  tagLibList.toArray(new TagLibType[0]);
        }
        
        if(resourceEnvRefList.size() != 0) {
            resourceEnvRefs =  resourceEnvRefList.toArray(new ResourceEnvRefType[0]);
        }
        
        if(resourceRefList.size() != 0) {
            resourceRefs =  resourceRefList.toArray(new ResourceRefType[0]);
        }
        
        if(securityConstraintList.size() != 0) {
            securityConstraints =  securityConstraintList.toArray(new SecurityConstraintType[0]);
        }
        
        if(securityRoleList.size() != 0) {
            securityRoles =  securityRoleList.toArray(new SecurityRoleType[0]);
        }
        
        if(envEntryList.size() != 0) {
            envEntrys =  envEntryList.toArray(new EnvEntryType[0]);
        }
        
        if(ejbRefList.size() != 0) {
            ejbRefs =  ejbRefList.toArray(new EjbRefType[0]);
        }
        
        if(ejbLocalRefList.size() != 0) {
            ejbLocalRefs =  ejbLocalRefList.toArray(new EjbLocalRefType[0]);
        }
        
        if(localeEncodingMappingListList.size() != 0) {
            localeEncodingMappingLists =  localeEncodingMappingListList.toArray(new LocaleEncodingMappingListType[0]);
        }
        
    }
    
    // normal getter
    public ContextParamType[] getContextParams() {
        // Returns the bean's own array, not a copy, so changing its elements changes what writeXML
        // writes. It is null when no context-param was read.
        return contextParams;
    }
    
    // normal getter
    public String getDescription() {
        return description;
    }
    
    // normal getter
    public String getDisplayName() {
        return displayName;
    }
    
    // normal getter
    public boolean getDistributable() {
        return distributable;
    }
    
    // normal getter
    public EjbLocalRefType[] getEjbLocalRefs() {
        return ejbLocalRefs;
    }
    
    // normal getter
    public EjbRefType[] getEjbRefs() {
        return ejbRefs;
    }
    
    // normal getter
    public EnvEntryType[] getEnvEntrys() {
        return envEntrys;
    }
    
    // normal getter
    public ErrorPageType[] getErrorPages() {
        return errorPages;
    }
    
    // normal getter
    public FilterType[] getFilters() {
        return filters;
    }
    
    // normal getter
    public FilterMappingType[] getFilterMappings() {
        return filterMappings;
    }
    
    // normal getter
    public IconType getIcon() {
        // Null when the node had no icon child; otherwise the last icon read.
        return icon;
    }
    
    // normal getter
    public ListenerType[] getListeners() {
        return listeners;
    }
    
    // normal getter
    public LocaleEncodingMappingListType[] getLocaleEncodingMappingLists() {
        return localeEncodingMappingLists;
    }
    
    // normal getter
    public LoginConfigType getLoginConfig() {
        // Null when no login-config was read; only the last such element in document order is
        // kept.
        return loginConfig;
    }
    
    // normal getter
    public MimeMappingType[] getMimeMappings() {
        return mimeMappings;
    }
    
    // normal getter
    public ResourceEnvRefType[] getResourceEnvRefs() {
        return resourceEnvRefs;
    }
    
    // normal getter
    public ResourceRefType[] getResourceRefs() {
        return resourceRefs;
    }
    
    // normal getter
    public SecurityConstraintType[] getSecurityConstraints() {
        return securityConstraints;
    }
    
    // normal getter
    public SecurityRoleType[] getSecurityRoles() {
        return securityRoles;
    }
    
    // normal getter
    public ServletType[] getServlets() {
        return servlets;
    }
    
    // normal getter
    public ServletMappingType[] getServletMappings() {
        return servletMappings;
    }
    
    // normal getter
    public SessionConfigType getSessionConfig() {
        // Null when no session-config was read; only the last such element in document order is
        // kept.
        return sessionConfig;
    }
    
    // normal getter
    public TagLibType[] getTagLibs() {
        return tagLibs;
    }
    
    // normal getter
    public WelcomeFileListType getWelcomeFileList() {
        // Null when no welcome-file-list element was read; otherwise the last one in document
        // order.
        return welcomeFileList;
    }
    
}
