/*
 * Holds the editable deployment settings of one web module and reads them from an orion-web-app
 * DOM element. Attributes become typed values or plain strings, and child elements become typed
 * child objects, arrays and mapping beans. The constructors run init, which parses the node
 * through the public setters and then loads web-site bindings from the root node. Every setter
 * except setWebApp and setWebSiteBindings fires a property change. writeXML serialises the fields
 * back in a fixed order. Each multi-valued child kind is held as an array that is replaced
 * wholesale on every add or remove and never edited in place.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.FormattingResourceBundle;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Abstract, so only subclasses are instantiated. Because both constructors call init right after
 * super, every instance is already populated from its DOM node before any subclass constructor
 * body runs.
 */
public abstract class WarModuleConfigBean extends ConfigBeanNode {
/**
 * Typed attributes come in pairs. The plain field is the object last passed to the setter. The
 * old* field is a separate object made by the matching default* factory that copies its value, and
 * it is reported as the old value of the next change event. Both are null while the attribute is
 * unset.
 */
BooleanType alwaysRedeploy_ = null ;
BooleanType oldAlwaysRedeploy_ = null ;
BooleanType autoJoinSession_ = null ;
BooleanType oldAutoJoinSession_ = null ;
IntegerType defaultBufferSize_ = null ;
IntegerType oldDefaultBufferSize_ = null ;
/**
 * Plain String attributes keep no shadow copy; their setters capture the previous value in a local
 * instead.
 */
String defaultCharset_ = null ;
String defaultMimeType_ = null ;
String deploymentVersion_ = null ;
BooleanType development_ = null ;
BooleanType oldDevelopment_ = null ;
StringType directoryBrowsing_ = null ;
StringType oldDirectoryBrowsing_ = null ;
BooleanType enableJspDispatcherShortcut_ = null ;
BooleanType oldEnableJspDispatcherShortcut_ = null ;
IntegerType fileModificationCheckInterval_ = null ;
IntegerType oldFileModificationCheckInterval_ = null ;
String jspCacheDirectory_ = null ;
StringType jspCacheTlds_ = null ;
StringType oldJspCacheTlds_ = null ;
String jspTaglibLocations_ = null ;
BooleanType jspPrintNull_ = null ;
BooleanType oldJspPrintNull_ = null ;
IntegerType jspTimeout_ = null ;
IntegerType oldJspTimeout_ = null ;
String persistencePath_ = null ;
StringType servletWebdir_ = null ;
StringType oldServletWebdir_ = null ;
BooleanType simpleJspMapping_ = null ;
BooleanType oldSimpleJspMapping_ = null ;
String sourceDirectory_ = null ;
StringType temporaryDirectory_ = null ;
StringType oldTemporaryDirectory_ = null ;
/**
 * Array fields stay null until at least one child of that kind is read or added. The remove*
 * methods put them back to null rather than leaving an empty array.
 */
ClasspathType[] classpaths_ = null ;	
MimeMappingsType[] mimeMappings_ = null ;	
VirtualDirectoryType[] virtualDirectories_ = null ;	
/**
 * Single optional child elements; null means the element is absent, and writeXML checks for null
 * before writing them.
 */
AccessMaskType accessMask_ = null ;	
ServletChainingType[] servletChaining_ = null ;	
RequestTrackerType[] requestTrackers_ = null ;	
SessionTrackingType sessionTracking_ = null ;	
/**
 * Holds the expiration-setting children; it is reached only through the ExpirationSettings
 * accessors below.
 */
ExpirationSettingType[] expirationSessings_ = null ;	
JaznWebAppType jaznWebApp_ = null ;	
WebAppClassLoaderType webAppClassLoader_ = null ;	
String contextRoot_ = null ;
/**
 * Besides being kept here, the bindings are copied into the first root node, keyed by module id,
 * whenever updateWebSiteBindings runs.
 */
WebSiteBindingType[] webSiteBindings_ = null ;
OjspInitType ojspInit_ = null;
/**
 * Set only through setWebApp, which fires no change event.
 */
WebAppType webApp_ = null;

/**
 * init runs after super has stored the node, because it reads getNode() and walks up to the root
 * nodes. stdBean may be null, as the two-argument constructor shows.
 */
public WarModuleConfigBean(DDBean stdBean, ConfigBeanNode parent, Node node) throws ConfigurationException {
    super(stdBean, parent, node);
    init(); 
}

/**
 * Used for beans that have no standard deployment-descriptor counterpart; it delegates with a null
 * DDBean.
 */
public WarModuleConfigBean(ConfigBeanNode parent, Node node) throws ConfigurationException {
    this(null, parent, node);
}

/**
 * Fires the event before updating the shadow, so the event's old value is the value from the
 * previous call. On the first non-null call the shadow is created from the default, false, and
 * then overwritten. Example: set(true) fires old=null, new=true, and the shadow becomes true. A
 * later set(false) fires old=true, new=false. Passing null fires old=shadow, new=null, and then
 * drops the shadow so the next event starts from null again.
 */
public void setAlwaysRedeploy(BooleanType alwaysRedeploy) throws ConfigurationException {
    alwaysRedeploy_ = alwaysRedeploy;
    firePropertyChange("alwaysRedeploy", oldAlwaysRedeploy_, alwaysRedeploy_);
    if (alwaysRedeploy_ != null) {
        if (oldAlwaysRedeploy_ == null)
            oldAlwaysRedeploy_ = defaultAlwaysRedeploy(); 
        oldAlwaysRedeploy_.setValue(alwaysRedeploy_.getValue());
    } else {
        oldAlwaysRedeploy_ = null;
    }
}
public BooleanType getAlwaysRedeploy() {
    return alwaysRedeploy_;
}
/**
 * Returns a new BooleanType owned by this node and initialised to false. init uses it as a
 * template and overwrites the parsed value into it. Any Throwable from construction is wrapped in
 * the unchecked ExtendedRuntimeException, so callers declare nothing extra.
 */
public BooleanType defaultAlwaysRedeploy() {
    try {
        return new BooleanType(this, "false");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Uses the same fire-then-shadow sequence as setAlwaysRedeploy; here a freshly created shadow
 * starts at true before the new value is copied in.
 */
public void setAutoJoinSession(BooleanType autoJoinSession) throws ConfigurationException {
    autoJoinSession_ = autoJoinSession;
    firePropertyChange("autoJoinSession", oldAutoJoinSession_, autoJoinSession_);
    if (autoJoinSession_ != null) {
        if (oldAutoJoinSession_ == null)
            oldAutoJoinSession_ = defaultAutoJoinSession(); 
        oldAutoJoinSession_.setValue(autoJoinSession_.getValue());
    } else {
        oldAutoJoinSession_ = null;
    }
}
public BooleanType getAutoJoinSession() {
    return autoJoinSession_;
}
/**
 * Default is true. init relies on this only as a starting object, because the attribute text
 * always overwrites it.
 */
public BooleanType defaultAutoJoinSession() {
    try {
        return new BooleanType(this, "true");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Same shadow sequence for an integer value. The first shadow is created holding 2048 and is
 * immediately overwritten with the caller's value, for example 4096.
 */
public void setDefaultBufferSize(IntegerType defaultBufferSize) throws ConfigurationException {
    defaultBufferSize_ = defaultBufferSize;
    firePropertyChange("defaultBufferSize", oldDefaultBufferSize_, defaultBufferSize_);
    if (defaultBufferSize_ != null) {
        if (oldDefaultBufferSize_ == null)
            oldDefaultBufferSize_ = defaultDefaultBufferSize(); 
        oldDefaultBufferSize_.setValue(defaultBufferSize_.getValue());
    } else {
        oldDefaultBufferSize_ = null;
    }
}
public IntegerType getDefaultBufferSize() {
    return defaultBufferSize_;
}
/**
 * Builds the default integer from the text 2048. Parse or construction failures surface as
 * ExtendedRuntimeException.
 */
public IntegerType defaultDefaultBufferSize() {
    try {
        return new IntegerType(this, "2048");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Plain string property: the previous value is captured before assignment so the event carries old
 * and new; null is accepted and stored as is.
 */
public void setDefaultCharset(String defaultCharset) throws ConfigurationException {
    String oldValue = defaultCharset_;
    defaultCharset_ = defaultCharset;
    firePropertyChange("defaultCharset", oldValue, defaultCharset_);
}
public String getDefaultCharset() {
    return defaultCharset_;
}
/**
 * Default charset returned as a literal; nothing in this class applies it automatically when the
 * field is null.
 */
public String defaultDefaultCharset() {
    return "iso-8859-1";
}

public void setDefaultMimeType(String defaultMimeType) throws ConfigurationException {
    String oldValue = defaultMimeType_;
    defaultMimeType_ = defaultMimeType;
    firePropertyChange("defaultMimeType", oldValue, defaultMimeType_);
}
public String getDefaultMimeType() {
    return defaultMimeType_;
}
public String defaultDefaultMimeType() {
    return "";
}

/**
 * Same plain-string pattern; init fills it from the deployment-version attribute only when that
 * attribute is non-blank.
 */
public void setDeploymentVersion(String deploymentVersion) throws ConfigurationException {
    String oldValue = deploymentVersion_;
    deploymentVersion_ = deploymentVersion;
    firePropertyChange("deploymentVersion", oldValue, deploymentVersion_);
}
public String getDeploymentVersion() {
    return deploymentVersion_;
}
public String defaultDeploymentVersion() {
    return "";
}

/**
 * Same shadow sequence as the other boolean setters, with false as the starting shadow value.
 */
public void setDevelopment(BooleanType development) throws ConfigurationException {
    development_ = development;
    firePropertyChange("development", oldDevelopment_, development_);
    if (development_ != null) {
        if (oldDevelopment_ == null)
            oldDevelopment_ = defaultDevelopment(); 
        oldDevelopment_.setValue(development_.getValue());
    } else {
        oldDevelopment_ = null;
    }
}
public BooleanType getDevelopment() {
    return development_;
}
public BooleanType defaultDevelopment() {
    try {
        return new BooleanType(this, "false");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Shadow copies of this property are created with the deny/allow choice list, so the copy carries
 * the same choices as a freshly parsed value.
 */
public void setDirectoryBrowsing(StringType directoryBrowsing) throws ConfigurationException {
    directoryBrowsing_ = directoryBrowsing;
    firePropertyChange("directoryBrowsing", oldDirectoryBrowsing_, directoryBrowsing_);
    if (directoryBrowsing_ != null) {
        if (oldDirectoryBrowsing_ == null)
            oldDirectoryBrowsing_ = defaultDirectoryBrowsing(); 
        oldDirectoryBrowsing_.setValue(directoryBrowsing_.getValue());
    } else {
        oldDirectoryBrowsing_ = null;
    }
}
public StringType getDirectoryBrowsing() {
    return directoryBrowsing_;
}
/**
 * Builds a StringType with the two choices deny and allow and the initial value deny. init
 * overwrites the value with the attribute text.
 */
public StringType defaultDirectoryBrowsing() {
    String[] tags = { "deny", "allow" };
    return new StringType(this, tags, "deny");
}

/**
 * Boolean shadow sequence; a newly created shadow starts at true before the caller's value is
 * copied in.
 */
public void setEnableJspDispatcherShortcut(BooleanType enableJspDispatcherShortcut) throws ConfigurationException {
    enableJspDispatcherShortcut_ = enableJspDispatcherShortcut;
    firePropertyChange("enableJspDispatcherShortcut", oldEnableJspDispatcherShortcut_, enableJspDispatcherShortcut_);
    if (enableJspDispatcherShortcut_ != null) {
        if (oldEnableJspDispatcherShortcut_ == null)
            oldEnableJspDispatcherShortcut_ = defaultEnableJspDispatcherShortcut(); 
        oldEnableJspDispatcherShortcut_.setValue(enableJspDispatcherShortcut_.getValue());
    } else {
        oldEnableJspDispatcherShortcut_ = null;
    }
}
public BooleanType getEnableJspDispatcherShortcut() {
    return enableJspDispatcherShortcut_;
}
public BooleanType defaultEnableJspDispatcherShortcut() {
    try {
        return new BooleanType(this, "true");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Integer shadow sequence; the first shadow is built holding 1000 before being overwritten.
 */
public void setFileModificationCheckInterval(IntegerType fileModificationCheckInterval) throws ConfigurationException {
    fileModificationCheckInterval_ = fileModificationCheckInterval;
    firePropertyChange("fileModificationCheckInterval", oldFileModificationCheckInterval_, fileModificationCheckInterval_);
    if (fileModificationCheckInterval_ != null) {
        if (oldFileModificationCheckInterval_ == null)
            oldFileModificationCheckInterval_ = defaultFileModificationCheckInterval(); 
        oldFileModificationCheckInterval_.setValue(fileModificationCheckInterval_.getValue());
    } else {
        oldFileModificationCheckInterval_ = null;
    }
}
public IntegerType getFileModificationCheckInterval() {
    return fileModificationCheckInterval_;
}
/**
 * Default interval is built from the text 1000.
 */
public IntegerType defaultFileModificationCheckInterval() {
    try {
        return new IntegerType(this, "1000");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Plain-string property with no default applied on write; null leaves the attribute unset.
 */
public void setJspCacheDirectory(String jspCacheDirectory) throws ConfigurationException {
    String oldValue = jspCacheDirectory_;
    jspCacheDirectory_ = jspCacheDirectory;
    firePropertyChange("jspCacheDirectory", oldValue, jspCacheDirectory_);
}
public String getJspCacheDirectory() {
    return jspCacheDirectory_;
}
public String defaultJspCacheDirectory() {
    return "";
}

/**
 * Shadow copies carry the five-entry choice list from defaultJspCacheTlds.
 */
public void setJspCacheTlds(StringType jspCacheTlds) throws ConfigurationException {
    jspCacheTlds_ = jspCacheTlds;
    firePropertyChange("jspCacheTlds", oldJspCacheTlds_, jspCacheTlds_);
    if (jspCacheTlds_ != null) {
        if (oldJspCacheTlds_ == null)
            oldJspCacheTlds_ = defaultJspCacheTlds(); 
        oldJspCacheTlds_.setValue(jspCacheTlds_.getValue());
    } else {
        oldJspCacheTlds_ = null;
    }
}
public StringType getJspCacheTlds() {
    return jspCacheTlds_;
}
/**
 * Choice list of on, off, true, false and standard, with standard as the starting value.
 */
public StringType defaultJspCacheTlds() {
    String[] tags = { "on", "off", "true", "false", "standard" };
    return new StringType(this, tags, "standard");
}

/**
 * Plain-string property whose content is stored verbatim; no splitting or validation happens here.
 */
public void setJspTaglibLocations(String jspTaglibLocations) throws ConfigurationException {
    String oldValue = jspTaglibLocations_;
    jspTaglibLocations_ = jspTaglibLocations;
    firePropertyChange("jspTaglibLocations", oldValue, jspTaglibLocations_);
}
public String getJspTaglibLocations() {
    return jspTaglibLocations_;
}
public String defaultJspTaglibLocations() {
    return "";
}

/**
 * Boolean shadow sequence; the starting shadow is true.
 */
public void setJspPrintNull(BooleanType jspPrintNull) throws ConfigurationException {
    jspPrintNull_ = jspPrintNull;
    firePropertyChange("jspPrintNull", oldJspPrintNull_, jspPrintNull_);
    if (jspPrintNull_ != null) {
        if (oldJspPrintNull_ == null)
            oldJspPrintNull_ = defaultJspPrintNull(); 
        oldJspPrintNull_.setValue(jspPrintNull_.getValue());
    } else {
        oldJspPrintNull_ = null;
    }
}
public BooleanType getJspPrintNull() {
    return jspPrintNull_;
}
public BooleanType defaultJspPrintNull() {
    try {
        return new BooleanType(this, "true");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Integer shadow sequence; the starting shadow holds 0.
 */
public void setJspTimeout(IntegerType jspTimeout) throws ConfigurationException {
    jspTimeout_ = jspTimeout;
    firePropertyChange("jspTimeout", oldJspTimeout_, jspTimeout_);
    if (jspTimeout_ != null) {
        if (oldJspTimeout_ == null)
            oldJspTimeout_ = defaultJspTimeout(); 
        oldJspTimeout_.setValue(jspTimeout_.getValue());
    } else {
        oldJspTimeout_ = null;
    }
}
public IntegerType getJspTimeout() {
    return jspTimeout_;
}
/**
 * Default timeout is built from the text 0.
 */
public IntegerType defaultJspTimeout() {
    try {
        return new IntegerType(this, "0");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Plain-string property; the path text is stored without checks.
 */
public void setPersistencePath(String persistencePath) throws ConfigurationException {
    String oldValue = persistencePath_;
    persistencePath_ = persistencePath;
    firePropertyChange("persistencePath", oldValue, persistencePath_);
}
public String getPersistencePath() {
    return persistencePath_;
}
public String defaultPersistencePath() {
    return "";
}

/**
 * Shadow sequence for a free-form StringType, so there is no choice list to carry over.
 */
public void setServletWebdir(StringType servletWebdir) throws ConfigurationException {
    servletWebdir_ = servletWebdir;
    firePropertyChange("servletWebdir", oldServletWebdir_, servletWebdir_);
    if (servletWebdir_ != null) {
        if (oldServletWebdir_ == null)
            oldServletWebdir_ = defaultServletWebdir(); 
        oldServletWebdir_.setValue(servletWebdir_.getValue());
    } else {
        oldServletWebdir_ = null;
    }
}
public StringType getServletWebdir() {
    return servletWebdir_;
}
/**
 * Free-form StringType starting at /servlet/, with no choice list, unlike directory-browsing.
 */
public StringType defaultServletWebdir() {
    return new StringType(this, "/servlet/");
}

/**
 * Boolean shadow sequence; the starting shadow is false.
 */
public void setSimpleJspMapping(BooleanType simpleJspMapping) throws ConfigurationException {
    simpleJspMapping_ = simpleJspMapping;
    firePropertyChange("simpleJspMapping", oldSimpleJspMapping_, simpleJspMapping_);
    if (simpleJspMapping_ != null) {
        if (oldSimpleJspMapping_ == null)
            oldSimpleJspMapping_ = defaultSimpleJspMapping(); 
        oldSimpleJspMapping_.setValue(simpleJspMapping_.getValue());
    } else {
        oldSimpleJspMapping_ = null;
    }
}
public BooleanType getSimpleJspMapping() {
    return simpleJspMapping_;
}
public BooleanType defaultSimpleJspMapping() {
    try {
        return new BooleanType(this, "false");
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}

/**
 * Plain-string property set by init only from a non-blank source-directory attribute.
 */
public void setSourceDirectory(String sourceDirectory) throws ConfigurationException {
    String oldValue = sourceDirectory_;
    sourceDirectory_ = sourceDirectory;
    firePropertyChange("sourceDirectory", oldValue, sourceDirectory_);
}
public String getSourceDirectory() {
    return sourceDirectory_;
}
public String defaultSourceDirectory() {
    return "";
}

/**
 * Shadow sequence for a free-form StringType starting at ./temp.
 */
public void setTemporaryDirectory(StringType temporaryDirectory) throws ConfigurationException {
    temporaryDirectory_ = temporaryDirectory;
    firePropertyChange("temporaryDirectory", oldTemporaryDirectory_, temporaryDirectory_);
    if (temporaryDirectory_ != null) {
        if (oldTemporaryDirectory_ == null)
            oldTemporaryDirectory_ = defaultTemporaryDirectory(); 
        oldTemporaryDirectory_.setValue(temporaryDirectory_.getValue());
    } else {
        oldTemporaryDirectory_ = null;
    }
}
public StringType getTemporaryDirectory() {
    return temporaryDirectory_;
}
public StringType defaultTemporaryDirectory() {
    return new StringType(this, "./temp");
}

/**
 * Plain-string property; writeXML emits it as the last attribute of the opening tag.
 */
public void setContextRoot(String contextRoot) throws ConfigurationException {
    String oldValue = contextRoot_;
    contextRoot_ = contextRoot;
    firePropertyChange("contextRoot", oldValue, contextRoot_);
}
public String getContextRoot() {
    return contextRoot_;
}
public String defaultContextRoot() {
    return "";
}

/**
 * A null argument is normalised to an empty array, so the getter is non-null after this call.
 * Instead of firing a property change, the array is pushed into the root node's per-module
 * registry.
 */
public void setWebSiteBindings(WebSiteBindingType[] webSiteBindings) throws ConfigurationException {
    if (webSiteBindings == null) {
        webSiteBindings_ = new WebSiteBindingType[0];
    } else {
        webSiteBindings_ = webSiteBindings;
    }
    updateWebSiteBindings();
}
public WebSiteBindingType[] getWebSiteBindings() {
    return webSiteBindings_;
}
/**
 * Re-parents the binding to this bean and builds an array one longer than the old one. Example:
 * with bindings [a, b], the new array is [a, b, c], with c at index 2. The root registry is
 * updated before the event fires, so listeners see the root already holding the new array.
 */
public void addWebSiteBinding(WebSiteBindingType webSiteBinding) {
    webSiteBinding.setParent(this);

    int n;
    int existingWebSiteBindingsCnt = 0;
    if (webSiteBindings_ != null)
        existingWebSiteBindingsCnt = webSiteBindings_.length;


    WebSiteBindingType newWebSiteBindings[] =
        new WebSiteBindingType[existingWebSiteBindingsCnt + 1];
    for (n = 0; n < existingWebSiteBindingsCnt; n++) 
        newWebSiteBindings[n] = webSiteBindings_[n];
    newWebSiteBindings[existingWebSiteBindingsCnt] = webSiteBinding;

    WebSiteBindingType[] oldValue = webSiteBindings_;
    webSiteBindings_ = newWebSiteBindings;
    updateWebSiteBindings();
    firePropertyChange("webSiteBindings", oldValue, webSiteBindings_);
}
public void addWebSiteBindings() {
}
/**
 * Builds an array exactly one slot shorter and copies every entry that is not equal to the
 * argument. Example: removing b from [a, b, c] gives [a, c]. The sizing assumes the binding occurs
 * exactly once. Unlike the other remove methods, a result of length zero stays an empty array.
 */
public void removeWebSiteBinding(WebSiteBindingType webSiteBinding) {
    int n;
    int newIndex;
    int existingWebSiteBindingsCnt = 0;
    if (webSiteBindings_ != null)
        existingWebSiteBindingsCnt = webSiteBindings_.length;


    WebSiteBindingType newWebSiteBindings[] =
        new WebSiteBindingType[existingWebSiteBindingsCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingWebSiteBindingsCnt; n++) {
        if (!webSiteBinding.equals(webSiteBindings_[n]))
            newWebSiteBindings[newIndex++] = webSiteBindings_[n];
    }

    WebSiteBindingType[] oldValue = webSiteBindings_;
    webSiteBindings_ = newWebSiteBindings;
    updateWebSiteBindings();
    firePropertyChange("webSiteBindings", oldValue, webSiteBindings_);
}
/**
 * Clears the bindings and pushes null into the root registry for this module id; no property
 * change is fired.
 */
public void removeWebSiteBindings() {
    webSiteBindings_ = null;
    updateWebSiteBindings();
}
/**
 * Returns a one-element array whose binding is given its own default web site.
 */
public WebSiteBindingType[] defaultWebSiteBindings() {
    WebSiteBindingType webSiteBindings[] = new WebSiteBindingType[1];
    webSiteBindings[0] = new WebSiteBindingType(this);
    webSiteBindings[0].setWebSite(webSiteBindings[0].defaultWebSite());
    return webSiteBindings;
}

/**
 * Without an attached root there is nowhere to record the bindings, so the method returns
 * silently. Otherwise the array is stored under the root's module id, replacing whatever was
 * stored for that id.
 */
private void updateWebSiteBindings() {
    ConfigBeanRootNode rootNode = determineFirstRoot();
    if (rootNode == null)
        return;
    String moduleId = rootNode.getModuleId();
    rootNode.putWebSiteBindings(moduleId, webSiteBindings_);
}

/**
 * Writes the opening tag with every attribute in a fixed order, then the children one tab deeper,
 * then the closing tag. Mapping beans are not fields; they are looked up by element name from the
 * child beans that init registered and are written with writeAll. The child order here differs
 * from the order init reads them, so rearranging these calls changes the document produced.
 */
public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    // The two schema attributes are constant and are written before any property attribute.
    XMLUtils.writeTagAttributeStart(out, indentation, "orion-web-app");
    XMLUtils.writeAttribute(out, indentation, "xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
    XMLUtils.writeAttribute(out, indentation, "xsi:noNamespaceSchemaLocation", "http://xmlns.oracle.com/oracleas/schema/orion-web-10_0.xsd");
    XMLUtils.writeAttribute(out, indentation, "always-redeploy", alwaysRedeploy_);
    XMLUtils.writeAttribute(out, indentation, "autojoin-session", autoJoinSession_);
    XMLUtils.writeAttribute(out, indentation, "default-buffer-size", defaultBufferSize_);
    XMLUtils.writeAttribute(out, indentation, "default-charset", defaultCharset_);
    XMLUtils.writeAttribute(out, indentation, "default-mime-type", defaultMimeType_);
    XMLUtils.writeAttribute(out, indentation, "deployment-version", deploymentVersion_);
    XMLUtils.writeAttribute(out, indentation, "development", development_);
    XMLUtils.writeAttribute(out, indentation, "directory-browsing", directoryBrowsing_);
    XMLUtils.writeAttribute(out, indentation, "enable-jsp-dispatcher-shortcut", enableJspDispatcherShortcut_);
    XMLUtils.writeAttribute(out, indentation, "file-modification-check-interval", fileModificationCheckInterval_);
    XMLUtils.writeAttribute(out, indentation, "jsp-cache-directory", jspCacheDirectory_);
    XMLUtils.writeAttribute(out, indentation, "jsp-cache-tlds", jspCacheTlds_);
    XMLUtils.writeAttribute(out, indentation, "jsp-taglib-locations", jspTaglibLocations_);
    XMLUtils.writeAttribute(out, indentation, "jsp-print-null", jspPrintNull_);
    XMLUtils.writeAttribute(out, indentation, "jsp-timeout", jspTimeout_);
    XMLUtils.writeAttribute(out, indentation, "persistence-path", persistencePath_);
    XMLUtils.writeAttribute(out, indentation, "servlet-webdir", servletWebdir_);
    XMLUtils.writeAttribute(out, indentation, "simple-jsp-mapping", simpleJspMapping_);
    XMLUtils.writeAttribute(out, indentation, "source-directory", sourceDirectory_);
    XMLUtils.writeAttribute(out, indentation, "temporary-directory", temporaryDirectory_);
    XMLUtils.writeAttribute(out, indentation, "context-root", contextRoot_);
    XMLUtils.writeTagAttributeEnd(out, indentation, "orion-web-app");

    // Every child is indented one tab more than the enclosing tag. Array writers receive the
    // current array, which may be null.
    ClasspathType.writeXML(out, indentation + "\t", getClasspaths());
    // Context-param mappings come from the child bean registry rather than a field, so they are
    // written only if init or the base class recorded them.
    writeAll(getChildBean("context-param-mapping"), out, indentation + "\t");
    MimeMappingsType.writeXML(out, indentation + "\t", getMimeMappings());
    VirtualDirectoryType.writeXML(out, indentation + "\t", getVirtualDirectories());
    // Single optional children must be null-checked here because they are written through instance
    // methods.
    if (getAccessMask() != null)
        getAccessMask().writeXML(out, indentation + "\t");
    ServletChainingType.writeXML(out, indentation + "\t", getServletChaining());
    RequestTrackerType.writeXML(out, indentation + "\t", getRequestTrackers());
    if (getSessionTracking() != null)
        getSessionTracking().writeXML(out, indentation + "\t");

    writeAll(getChildBean("resource-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("resource-env-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("security-role-mapping"), out, indentation + "\t");
    writeAll(getChildBean("env-entry-mapping"), out, indentation + "\t");
    writeAll(getChildBean("ejb-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("message-destination-ref-mapping"), out, indentation + "\t");
    ExpirationSettingType.writeXML(out, indentation + "\t", getExpirationSettings());
    if (getWebApp() != null)
        getWebApp().writeXML(out, indentation + "\t");
    if (getJaznWebApp() != null)
        getJaznWebApp().writeXML(out, indentation + "\t");
    if (getWebAppClassLoader() != null)
        getWebAppClassLoader().writeXML(out, indentation + "\t");
    // Service-ref mappings and the ojsp-init child are written after the web-app class loader,
    // near the end of the body.
    writeAll(getChildBean("service-ref-mapping"), out, indentation + "\t");
    if (getOjspInit() != null)
        getOjspInit().writeXML(out, indentation + "\t");
    // The closing tag uses the caller's indentation, matching the opening tag.
    XMLUtils.writeTagEnd(out, indentation, "orion-web-app");
}


/**
 * Writes only the classpath children at the caller's indentation, without the enclosing tag;
 * writeXML does not call these helpers.
 */
public void writeClasspathsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    ClasspathType.writeXML(out, indentation, classpaths_);
}
public void writeExpirationSettingsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    ExpirationSettingType.writeXML(out, indentation, expirationSessings_);
}
public void writeMimeMappingsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    MimeMappingsType.writeXML(out, indentation, mimeMappings_);
}
public void writeVirtualDirectoriesXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    VirtualDirectoryType.writeXML(out, indentation, virtualDirectories_);
}
public void writeServletChainingXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    ServletChainingType.writeXML(out, indentation, servletChaining_);
}
public void writeRequestTrackersXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    RequestTrackerType.writeXML(out, indentation, requestTrackers_);
}

/**
 * writeXML never writes the web-site bindings, so this helper is the only writer of them in this
 * class.
 */
public void writeWebSiteBindingsXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    WebSiteBindingType.writeXML(out, indentation, webSiteBindings_);
}

/**
 * Replaces the child outright and fires an event with the previous reference. There is no shadow
 * copy because the child is an object tree, not a value.
 */
public void setOjspInit(OjspInitType ojspInit) throws ConfigurationException {
    OjspInitType oldValue = ojspInit_;
    ojspInit_ = ojspInit;
    firePropertyChange("ojspInit", oldValue, ojspInit_);

}
public OjspInitType getOjspInit() {
    return ojspInit_;
}
/**
 * A null node yields an empty child with no parsed content; construction failures become
 * ExtendedRuntimeException.
 */
public OjspInitType defaultOjspInit() {
    try {
        return new OjspInitType(this, (Node)null);
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}
/**
 * Idempotent: when a child already exists nothing changes and no event fires. Otherwise an empty
 * child is installed through the setter so listeners are notified.
 */
public void addOjspInit() throws ConfigurationException{
    if (ojspInit_ != null)
        return;
    OjspInitType ojspInit = new OjspInitType(this, (Node)null);
    setOjspInit(ojspInit);
    
}
/**
 * Fires an event only when there was something to remove.
 */
public void removeOjspInit() throws ConfigurationException {
    if (ojspInit_ == null)
        return;
    setOjspInit(null);
}

/**
 * Sets this bean's own element name, then two arrays listed in matching order, so index i names a
 * standard element and its mapping element. For example, index 0 pairs security-role with
 * security-role-mapping. Attributes and children are then parsed, and the web-site bindings are
 * loaded last.
 */
private void init() throws ConfigurationException {
    setXpath("orion-web-app");
    String[] xpaths = {"security-role", "resource-ref", "resource-env-ref", "context-param",
                "env-entry", "ejb-ref", "service-ref", "message-destination-ref"};
    setXpaths(xpaths);
    String[] configXpaths  = {"security-role-mapping", "resource-ref-mapping",
                    "resource-env-ref-mapping", "context-param-mapping", "env-entry-mapping",
                    "ejb-ref-mapping", "service-ref-mapping", "message-destination-ref-mapping"};
    setConfigXpaths(configXpaths);
    
    // One collector per repeated child kind, filled during the single pass over the children. They
    // stay empty when there is no node, so the mapping kinds are still registered, just with no
    // beans.
    Vector classpaths = new Vector();
    Vector contextParamMappings = new Vector();
    Vector mimeMappings = new Vector();
    Vector virtualDirectories = new Vector();
    Vector servletChaining = new Vector();
    Vector requestTrackers = new Vector();
    Vector securityMaps = new Vector();
    Vector resRefMaps = new Vector();
    Vector resEnvRefMaps = new Vector();
    Vector envEntryMaps = new Vector();
    Vector ejbRefMaps = new Vector();
    Vector expirationSettings = new Vector();
    Vector serviceRefMaps = new Vector();
    Vector messageDestinationRefMaps = new Vector();

    // A bean built without a DOM node skips all parsing and keeps every field null.
    if (getNode() != null) {
        String val = null;
        Node node = getNode();
        
        // Only non-blank attribute text is used; a missing or all-space attribute leaves the field
        // null. The value object comes from the default factory so it has the right owner and
        // choice list. The text then overwrites the default, and the setter creates the shadow and
        // fires the event. Example: autojoin-session="false" starts from true, is set to false and
        // is then stored.
        val = XMLUtils.getAttribute(node, "always-redeploy");
        if (val != null && !val.trim().equals("")) {
            BooleanType alwaysRedeploy = defaultAlwaysRedeploy();
            alwaysRedeploy.setValue(val);
            setAlwaysRedeploy(alwaysRedeploy);
        } 
        
        val = XMLUtils.getAttribute(node, "autojoin-session");
        if (val != null && !val.trim().equals("")) {
            BooleanType autoJoinSession = defaultAutoJoinSession();
            autoJoinSession.setValue(val);
            setAutoJoinSession(autoJoinSession);
        } 
        
        val = XMLUtils.getAttribute(node, "default-buffer-size");
        if (val != null && !val.trim().equals("")) {
            IntegerType defaultBufferSize = defaultDefaultBufferSize();
            defaultBufferSize.setValue(val);
            setDefaultBufferSize(defaultBufferSize);
        } 
        
        // The trimmed text is used only for the blank test; the stored string keeps its original
        // surrounding spaces.
        val = XMLUtils.getAttribute(node, "default-charset");
        if (val != null && !val.trim().equals("")) {
            setDefaultCharset(val);
        }
    
        val = XMLUtils.getAttribute(node, "default-mime-type");
        if (val != null && !val.trim().equals("")) {
            setDefaultMimeType(val);
        }
        
        val = XMLUtils.getAttribute(node, "development");
        if (val != null && !val.trim().equals("")) {
            BooleanType development = defaultDevelopment();
            development.setValue(val);
            setDevelopment(development);
        } 
        
        val = XMLUtils.getAttribute(node, "deployment-version");
        if (val != null && !val.trim().equals("")) {
            setDeploymentVersion(val);
        } 
        
        // A value outside deny/allow is still passed to setValue; how StringType handles it is
        // decided there.
        val = XMLUtils.getAttribute(node, "directory-browsing");
        if (val != null && !val.trim().equals("")) {
            StringType directoryBrowsing = defaultDirectoryBrowsing();
            directoryBrowsing.setValue(val);
            setDirectoryBrowsing(directoryBrowsing);
        }
        
        val = XMLUtils.getAttribute(node, "enable-jsp-dispatcher-shortcut");
        if (val != null && !val.trim().equals("")) {
            BooleanType enableJspDispatcherShortcut = defaultEnableJspDispatcherShortcut();
            enableJspDispatcherShortcut.setValue(val);
            setEnableJspDispatcherShortcut(enableJspDispatcherShortcut);
        } 
    
        val = XMLUtils.getAttribute(node, "file-modification-check-interval");
        if (val != null && !val.trim().equals("")) {
            IntegerType fileModificationCheckInterval = defaultFileModificationCheckInterval();
            fileModificationCheckInterval.setValue(val);
            setFileModificationCheckInterval(fileModificationCheckInterval);
        } 
    
        val = XMLUtils.getAttribute(node, "jsp-cache-directory");
        if (val != null && !val.trim().equals("")) {
            setJspCacheDirectory(val);
        } 
    
        val = XMLUtils.getAttribute(node, "jsp-cache-tlds");
        if (val != null && !val.trim().equals("")) {
            StringType jspCacheTlds = defaultJspCacheTlds();
            jspCacheTlds.setValue(val);
            setJspCacheTlds(jspCacheTlds);
        } 
    
        val = XMLUtils.getAttribute(node, "jsp-taglib-locations");
        if (val != null && !val.trim().equals("")) {
            setJspTaglibLocations(val);
        } 
    
        val = XMLUtils.getAttribute(node, "jsp-print-null");
        if (val != null && !val.trim().equals("")) {
            BooleanType jspPrintNull = defaultJspPrintNull();
            jspPrintNull.setValue(val);
            setJspPrintNull(jspPrintNull);
        } 
    
        val = XMLUtils.getAttribute(node, "jsp-timeout");
        if (val != null && !val.trim().equals("")) {
            IntegerType jspTimeout = defaultJspTimeout();
            jspTimeout.setValue(val);
            setJspTimeout(jspTimeout);
        } 
    
        val = XMLUtils.getAttribute(node, "persistence-path");
        if (val != null && !val.trim().equals("")) {
            setPersistencePath(val);
        } 
    
        val = XMLUtils.getAttribute(node, "servlet-webdir");
        if (val != null && !val.trim().equals("")) {
            StringType servletWebdir = defaultServletWebdir();
            servletWebdir.setValue(val);
            setServletWebdir(servletWebdir);
        } 
    
        val = XMLUtils.getAttribute(node, "simple-jsp-mapping");
        if (val != null && !val.trim().equals("")) {
            BooleanType simpleJspMapping = defaultSimpleJspMapping();
            simpleJspMapping.setValue(val);
            setSimpleJspMapping(simpleJspMapping);
        } 
    
        val = XMLUtils.getAttribute(node, "source-directory");
        if (val != null && !val.trim().equals("")) {
            setSourceDirectory(val);
        } 
    
        val = XMLUtils.getAttribute(node, "temporary-directory");
        if (val != null && !val.trim().equals("")) {
            StringType temporaryDirectory = defaultTemporaryDirectory();
            temporaryDirectory.setValue(val);
            setTemporaryDirectory(temporaryDirectory);
        } 
        
        val = XMLUtils.getAttribute(node, "context-root");
        if (val != null && !val.trim().equals("")) {
            setContextRoot(val);
        } 
        

        // From here the local node variable is reused for each child. This is harmless because all
        // attributes of the element were already read. Names are compared exactly, so text nodes
        // and unrecognised elements match no branch and are skipped.
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); ++i) {
            node = nodes.item(i);
            String name = node.getNodeName();
            if (name.equals("classpath")) {
                ClasspathType classpath = new ClasspathType(this, node);
                classpaths.add(classpath);
            } else if (name.equals("context-param-mapping")) {
                ContextParamMappingType contextParamMapping = new ContextParamMappingType(this, node);
                contextParamMappings.add(contextParamMapping);
            } else if (name.equals("mime-mappings")) {
                MimeMappingsType mimeMapping = new MimeMappingsType(this, node);
                mimeMappings.add(mimeMapping);
            } else if (name.equals("virtual-directory")) {
                VirtualDirectoryType dir = new VirtualDirectoryType(this, node);
                virtualDirectories.add(dir);
            } else if (name.equals("access-mask")) {
                // Single-valued children go straight through their setters. If the element
                // repeats, each later occurrence replaces the earlier one and fires another event.
                setAccessMask(new AccessMaskType(this, node));
            } else if (name.equals("servlet-chaining")) {
                ServletChainingType chain = new ServletChainingType(this, node);
                servletChaining.add(chain);
            } else if (name.equals("request-tracker")) {
                RequestTrackerType tracker = new RequestTrackerType(this, node);
                requestTrackers.add(tracker);
            } else if (name.equals("session-tracking")) {
                setSessionTracking(new SessionTrackingType(this, node));
            } else if (name.equals("security-role-mapping")) {
                // Mapping children become ConfigBean objects collected per kind; they are
                // registered together after the loop rather than stored in fields.
                SecurityRoleMappingConfigBean configBean = new SecurityRoleMappingConfigBean(this, node);
                securityMaps.add(configBean);    
            } else if (name.equals("resource-ref-mapping")) {
                ResourceRefMappingConfigBean configBean = new ResourceRefMappingConfigBean(this, node);
                resRefMaps.add(configBean);
            } else if (name.equals("resource-env-ref-mapping")) {
                ResourceEnvRefMappingConfigBean configBean = new ResourceEnvRefMappingConfigBean(this, node);
                resEnvRefMaps.add(configBean);
            } else if (name.equals("env-entry-mapping")) {
                EnvEntryMappingConfigBean configBean = new EnvEntryMappingConfigBean(this, node);
                envEntryMaps.add(configBean);
            } else if (name.equals("ejb-ref-mapping")) {
                EjbRefMappingConfigBean configBean = new EjbRefMappingConfigBean(this, node);
                ejbRefMaps.add(configBean);
            } else if (name.equals("expiration-setting")) {
                ExpirationSettingType setting = new ExpirationSettingType(this, node);
                expirationSettings.add(setting);
            } else if (name.equals("jazn-web-app")) {
                setJaznWebApp(new JaznWebAppType(this, node));
            } else if (name.equals("web-app-class-loader")) {
                setWebAppClassLoader(new WebAppClassLoaderType(this, node));
            } else if (name.equals("service-ref-mapping")) {
                ServiceRefMappingConfigBean configBean = new ServiceRefMappingConfigBean(this, node);
                serviceRefMaps.add(configBean);
            } else if (name.equals("message-destination-ref-mapping")) {
                // Message-destination mappings are built as MessageDestinationRefMappingType,
                // unlike the other mapping kinds, which use *ConfigBean classes.
                MessageDestinationRefMappingType configBean = new MessageDestinationRefMappingType(this, node);
                messageDestinationRefMaps.add(configBean);
            } else if (name.equals("ojsp-init")) {
                setOjspInit(new OjspInitType(this, node));
            } else if (name.equals("web-app")) {
                setWebApp(new WebAppType(this, node));
            }
        }
    } 
    // Arrays are set only when at least one child was found, so absent kinds stay null rather than
    // becoming empty arrays.
    if (classpaths.size() > 0)
        setClasspaths((ClasspathType[])classpaths.toArray(new ClasspathType[0]));

    if (mimeMappings.size() > 0)
        setMimeMappings((MimeMappingsType[])mimeMappings.toArray(new MimeMappingsType[0]));
    if (virtualDirectories.size() > 0)
        setVirtualDirectories((VirtualDirectoryType[])virtualDirectories.toArray(new VirtualDirectoryType[0]));
    if (servletChaining.size() > 0)
        setServletChaining((ServletChainingType[])servletChaining.toArray(new ServletChainingType[0]));
    if (requestTrackers.size() > 0)
        setRequestTrackers((RequestTrackerType[])requestTrackers.toArray(new RequestTrackerType[0]));
    if (expirationSettings.size() > 0)
        setExpirationSettings((ExpirationSettingType[])expirationSettings.toArray(new ExpirationSettingType[0]));
    // Registers each mapping collection under its element name. writeXML later fetches them by
    // these same names through getChildBean, so the strings must match.
    recordXpathForBeans("context-param-mapping", contextParamMappings);
    recordXpathForBeans("security-role-mapping", securityMaps);
    recordXpathForBeans("resource-ref-mapping", resRefMaps);
    recordXpathForBeans("resource-env-ref-mapping", resEnvRefMaps);
    recordXpathForBeans("env-entry-mapping", envEntryMaps);
    recordXpathForBeans("ejb-ref-mapping", ejbRefMaps);
    recordXpathForBeans("service-ref-mapping", serviceRefMaps);
    recordXpathForBeans("message-destination-ref-mapping", messageDestinationRefMaps);

    // Runs after all parsing, so the bindings come from the root node's records rather than from
    // this element.
    initWebSiteBindings();
}


/**
 * Asks the root for the web-site names recorded under this module's id without its extension. For
 * each name it builds a binding whose default web site is then overwritten with that name.
 * Example: names [x, y] produce two bindings, x and y. A null result leaves the current bindings
 * untouched. Otherwise setWebSiteBindings stores them and copies them back into the first root.
 * Any failure is wrapped in ExtendedRuntimeException.
 */
public void initWebSiteBindings() {
    try {
        String moduleName = determineFirstRoot().getModuleIdWithoutExt();
        String webSiteNames[] = determineRoot().getWebSiteNames(moduleName);
        if (webSiteNames != null) {
            WebSiteBindingType webSites[] = new WebSiteBindingType[webSiteNames.length];
            for (int n = 0; n < webSiteNames.length; n++) {
                webSites[n] = new WebSiteBindingType(this);
                webSites[n].setWebSite(webSites[n].defaultWebSite());
                webSites[n].getWebSite().setValue(webSiteNames[n]);
            }
            setWebSiteBindings(webSites);
        }
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}


/**
 * Builds a single tree for this module. The tree node is given a one-element path of itself before
 * the tree is created, and is then given a back-reference to the tree it belongs to.
 */
public ViewableJTree[] subTrees() {
    WebModuleMappingsTreeNode treeNode = new WebModuleMappingsTreeNode(this);
    treeNode.setTreePath(new TreePath(treeNode));
    ViewableJTree tree = new ConfigTree(treeNode);
    treeNode.setTree(tree);
    return new ViewableJTree[] { tree };
}

/**
 * Replaces the whole array and fires one event. null is accepted and means no classpath children.
 */
public void setClasspaths(ClasspathType[] classpaths) throws ConfigurationException{
    ClasspathType[] oldValue = classpaths_;
    classpaths_ = classpaths;
    firePropertyChange("classpaths", oldValue, classpaths_);
}
public ClasspathType[] getClasspaths() {
    return classpaths_;
}
/**
 * Returns an empty array, while the field itself uses null for none.
 */
public ClasspathType[] defaultClasspaths() {
    return new ClasspathType[0];
}
/**
 * Only acts when there are no classpaths yet; it then installs a single empty classpath through
 * the setter.
 */
public void addClasspaths() throws ConfigurationException{
    if (classpaths_ != null)
        return;
    ClasspathType[] classpaths = new ClasspathType[1];
    classpaths[0] = new ClasspathType(this, (Node)null);
    setClasspaths(classpaths);
}
/**
 * Clears all classpaths, firing an event only when some existed.
 */
public void removeClasspaths() throws ConfigurationException {
    if (classpaths_ == null)
        return;
    setClasspaths(null);
}
/**
 * Re-parents the entry and appends it to a copy one element longer. Example: two existing entries
 * give a new array of length 3 with the new entry at index 2. The field is swapped before the
 * event, so listeners read the new array.
 */
public void addClasspath(ClasspathType classpath) throws ConfigurationException{
    classpath.setParent(this);

    int n;
    int existingClasspathsCnt = 0;
    if (classpaths_ != null)
        existingClasspathsCnt = classpaths_.length;


    ClasspathType newClasspaths[] = new ClasspathType[existingClasspathsCnt + 1];
    for (n = 0; n < existingClasspathsCnt; n++) 
        newClasspaths[n] = classpaths_[n];
    newClasspaths[existingClasspathsCnt] = classpath;

    ClasspathType[] oldValue = classpaths_;
    classpaths_ = newClasspaths;

    firePropertyChange("classpaths", oldValue, classpaths_);
}
/**
 * Copies every entry not equal to the argument into an array one shorter. Example: removing a from
 * [a, b] gives [b]. Removing the only entry gives length zero, which is turned into null to keep
 * the null-means-none rule that init and the add* methods follow.
 */
public void removeClasspath(ClasspathType classpath) throws ConfigurationException{
    int n;
    int newIndex;
    int existingClasspathsCnt = 0;
    if (classpaths_ != null)
        existingClasspathsCnt = classpaths_.length;


    ClasspathType newClasspaths[] = new ClasspathType[existingClasspathsCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingClasspathsCnt; n++) {
        if (!classpath.equals(classpaths_[n]))
            newClasspaths[newIndex++] = classpaths_[n];
    }

    // -- Call firePropertyChange AFTER we know we did the remove.
    if (newClasspaths.length == 0)
        newClasspaths = null;
    ClasspathType[] oldValue = classpaths_;
    classpaths_ = newClasspaths;

    firePropertyChange("classpaths", oldValue, classpaths_);
}

/**
 * Replaces the whole array of mime-mappings children and fires one event; null means none.
 */
public void setMimeMappings(MimeMappingsType[] mimeMappings) throws ConfigurationException{
    MimeMappingsType[] oldValue = mimeMappings_;
    mimeMappings_ = mimeMappings;
    firePropertyChange("mimeMappings", oldValue, mimeMappings_);
}
public MimeMappingsType[] getMimeMappings() {
    return mimeMappings_;
}
public MimeMappingsType[] defaultMimeMappings() {
    return new MimeMappingsType[0];
}
/**
 * Creates a single empty mime-mappings child only when there is none.
 */
public void addMimeMappings() throws ConfigurationException{
    if (mimeMappings_ != null)
        return;
    MimeMappingsType[] mimeMappings = new MimeMappingsType[1];
    mimeMappings[0] = new MimeMappingsType(this, (Node)null);
    setMimeMappings(mimeMappings);
}
public void removeMimeMappings() throws ConfigurationException {
    if (mimeMappings_ == null)
        return;
    setMimeMappings(null);
}
/**
 * Appends one mime-mappings child to a copy of the array, re-parenting it first, and then fires
 * the event with the old and new arrays.
 */
public void addMimeMapping(MimeMappingsType mimeMapping) throws ConfigurationException{
    mimeMapping.setParent(this);

    int n;
    int existingMimeMappingsCnt = 0;
    if (mimeMappings_ != null)
        existingMimeMappingsCnt = mimeMappings_.length;


    MimeMappingsType newMimeMappings[] = new MimeMappingsType[existingMimeMappingsCnt + 1];
    for (n = 0; n < existingMimeMappingsCnt; n++) 
        newMimeMappings[n] = mimeMappings_[n];
    newMimeMappings[existingMimeMappingsCnt] = mimeMapping;

    MimeMappingsType[] oldValue = mimeMappings_;
    mimeMappings_ = newMimeMappings;

    firePropertyChange("mimeMappings", oldValue, mimeMappings_);
}
/**
 * Removes the child equal to the argument; an emptied array becomes null. Example: [m] minus m
 * gives null.
 */
public void removeMimeMapping(MimeMappingsType mimeMapping) throws ConfigurationException{
    int n;
    int newIndex;
    int existingMimeMappingsCnt = 0;
    if (mimeMappings_ != null)
        existingMimeMappingsCnt = mimeMappings_.length;


    MimeMappingsType newMimeMappings[] = new MimeMappingsType[existingMimeMappingsCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingMimeMappingsCnt; n++) {
        if (!mimeMapping.equals(mimeMappings_[n]))
            newMimeMappings[newIndex++] = mimeMappings_[n];
    }

    // -- Call firePropertyChange AFTER we know we did the remove.
    if (newMimeMappings.length == 0)
        newMimeMappings = null;
    MimeMappingsType[] oldValue = mimeMappings_;
    mimeMappings_ = newMimeMappings;

    firePropertyChange("mimeMappings", oldValue, mimeMappings_);
}

/**
 * Replaces the virtual-directory array and fires one event; null means none.
 */
public void setVirtualDirectories(VirtualDirectoryType[] virtualDirectories) throws ConfigurationException{
    VirtualDirectoryType[] oldValue = virtualDirectories_;
    virtualDirectories_ = virtualDirectories;
    firePropertyChange("virtualDirectories", oldValue, virtualDirectories_);
}
public VirtualDirectoryType[] getVirtualDirectories() {
    return virtualDirectories_;
}
public VirtualDirectoryType[] defaultVirtualDirectories() {
    return new VirtualDirectoryType[0];
}
/**
 * Installs one empty virtual directory only when the field is null.
 */
public void addVirtualDirectories() throws ConfigurationException{
    if (virtualDirectories_ != null)
        return;
    VirtualDirectoryType[] virtualDirectories = new VirtualDirectoryType[1];
    virtualDirectories[0] = new VirtualDirectoryType(this, (Node)null);
    setVirtualDirectories(virtualDirectories);
}
public void removeVirtualDirectories() throws ConfigurationException {
    if (virtualDirectories_ == null)
        return;
    setVirtualDirectories(null);
}
/**
 * Appends one virtual directory to a copy one element longer; the old array is never modified, so
 * listeners holding it still see the previous contents.
 */
public void addVirtualDirectory(VirtualDirectoryType virtualDirectory) throws ConfigurationException{
    virtualDirectory.setParent(this);

    int n;
    int existingVirtualDirectoriesCnt = 0;
    if (virtualDirectories_ != null)
        existingVirtualDirectoriesCnt = virtualDirectories_.length;


    VirtualDirectoryType newVirtualDirectories[] = new VirtualDirectoryType[existingVirtualDirectoriesCnt + 1];
    for (n = 0; n < existingVirtualDirectoriesCnt; n++) 
        newVirtualDirectories[n] = virtualDirectories_[n];
    newVirtualDirectories[existingVirtualDirectoriesCnt] = virtualDirectory;

    VirtualDirectoryType[] oldValue = virtualDirectories_;
    virtualDirectories_ = newVirtualDirectories;

    firePropertyChange("virtualDirectories", oldValue, virtualDirectories_);
}
/**
 * Removes the matching directory; an empty result becomes null so writeXML receives null, as it
 * does for a freshly parsed module with no directories.
 */
public void removeVirtualDirectory(VirtualDirectoryType virtualDirectory) throws ConfigurationException{
    int n;
    int newIndex;
    int existingVirtualDirectoriesCnt = 0;
    if (virtualDirectories_ != null)
        existingVirtualDirectoriesCnt = virtualDirectories_.length;


    VirtualDirectoryType newVirtualDirectories[] = new VirtualDirectoryType[existingVirtualDirectoriesCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingVirtualDirectoriesCnt; n++) {
        if (!virtualDirectory.equals(virtualDirectories_[n]))
            newVirtualDirectories[newIndex++] = virtualDirectories_[n];
    }

    // -- Call firePropertyChange AFTER we know we did the remove.
    if (newVirtualDirectories.length == 0)
        newVirtualDirectories = null;
    VirtualDirectoryType[] oldValue = virtualDirectories_;
    virtualDirectories_ = newVirtualDirectories;

    firePropertyChange("virtualDirectories", oldValue, virtualDirectories_);
}

/**
 * Single optional child, replaced outright with one event; null removes it from the written XML.
 */
public void setAccessMask(AccessMaskType accessMask) throws ConfigurationException {
    AccessMaskType oldValue = accessMask_;
    accessMask_ = accessMask;
    firePropertyChange("accessMask", oldValue, accessMask_);
     
}
public AccessMaskType getAccessMask() {
    return accessMask_;
}
public AccessMaskType defaultAccessMask() {
    try {
        return new AccessMaskType(this, (Node)null);
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}
/**
 * Creates an empty access mask only when none exists.
 */
public void addAccessMask() throws ConfigurationException{
    if (accessMask_ != null)
        return;
    AccessMaskType accessMask = new AccessMaskType(this, (Node)null);
    setAccessMask(accessMask);
}
public void removeAccessMask() throws ConfigurationException {
    if (accessMask_ == null)
        return;
    setAccessMask(null);
}

/**
 * Replaces the servlet-chaining array and fires one event; null means none.
 */
public void setServletChaining(ServletChainingType[] servletChaining) throws ConfigurationException{
    ServletChainingType[] oldValue = servletChaining_;
    servletChaining_ = servletChaining;
    firePropertyChange("servletChaining", oldValue, servletChaining_);
}
public ServletChainingType[] getServletChaining() {
    return servletChaining_;
}
public ServletChainingType[] defaultServletChaining() {
    return new ServletChainingType[0];
}
/**
 * With no argument this creates the initial one-element array. The overload that takes an argument
 * appends instead.
 */
public void addServletChaining() throws ConfigurationException{
    if (servletChaining_ != null)
        return;
    ServletChainingType[] servletChaining = new ServletChainingType[1];
    servletChaining[0] = new ServletChainingType(this, (Node)null);
    setServletChaining(servletChaining);
}
public void removeServletChaining() throws ConfigurationException {
    if (servletChaining_ == null)
        return;
    setServletChaining(null);
}
/**
 * Appends one chaining entry to a copy of the array after re-parenting it. Example: with no
 * entries yet, the new array has length 1.
 */
public void addServletChaining(ServletChainingType servletChaining) throws ConfigurationException{
    servletChaining.setParent(this);

    int n;
    int existingServletChainingCnt = 0;
    if (servletChaining_ != null)
        existingServletChainingCnt = servletChaining_.length;


    ServletChainingType newServletChaining[] = new ServletChainingType[existingServletChainingCnt + 1];
    for (n = 0; n < existingServletChainingCnt; n++) 
        newServletChaining[n] = servletChaining_[n];
    newServletChaining[existingServletChainingCnt] = servletChaining;

    ServletChainingType[] oldValue = servletChaining_;
    servletChaining_ = newServletChaining;

    firePropertyChange("servletChaining", oldValue, servletChaining_);
}
/**
 * Removes the equal entry and turns an empty result into null before firing the event.
 */
public void removeServletChaining(ServletChainingType servletChaining) throws ConfigurationException{
    int n;
    int newIndex;
    int existingServletChainingCnt = 0;
    if (servletChaining_ != null)
        existingServletChainingCnt = servletChaining_.length;


    ServletChainingType newServletChaining[] = new ServletChainingType[existingServletChainingCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingServletChainingCnt; n++) {
        if (!servletChaining.equals(servletChaining_[n]))
            newServletChaining[newIndex++] = servletChaining_[n];
    }

    // -- Call firePropertyChange AFTER we know we did the remove.
    if (newServletChaining.length == 0)
        newServletChaining = null;
    ServletChainingType[] oldValue = servletChaining_;
    servletChaining_ = newServletChaining;

    firePropertyChange("servletChaining", oldValue, servletChaining_);
}

/**
 * Replaces the request-tracker array and fires one event; null means none.
 */
public void setRequestTrackers(RequestTrackerType[] requestTrackers) throws ConfigurationException{
    RequestTrackerType[] oldValue = requestTrackers_;
    requestTrackers_ = requestTrackers;
    firePropertyChange("requestTrackers", oldValue, requestTrackers_);
}
public RequestTrackerType[] getRequestTrackers() {
    return requestTrackers_;
}
public RequestTrackerType[] defaultRequestTrackers() {
    return new RequestTrackerType[0];
}
/**
 * Installs one empty request tracker only when the field is null.
 */
public void addRequestTrackers() throws ConfigurationException{
    if (requestTrackers_ != null)
        return;
    RequestTrackerType[] requestTrackers = new RequestTrackerType[1];
    requestTrackers[0] = new RequestTrackerType(this, (Node)null);
    setRequestTrackers(requestTrackers);
}
public void removeRequestTrackers() throws ConfigurationException {
    if (requestTrackers_ == null)
        return;
    setRequestTrackers(null);
}
/**
 * Appends one tracker to a copy one element longer and fires the event after the swap.
 */
public void addRequestTracker(RequestTrackerType requestTracker) throws ConfigurationException{
    requestTracker.setParent(this);

    int n;
    int existingRequestTrackersCnt = 0;
    if (requestTrackers_ != null)
        existingRequestTrackersCnt = requestTrackers_.length;


    RequestTrackerType newRequestTrackers[] = new RequestTrackerType[existingRequestTrackersCnt + 1];
    for (n = 0; n < existingRequestTrackersCnt; n++) 
        newRequestTrackers[n] = requestTrackers_[n];
    newRequestTrackers[existingRequestTrackersCnt] = requestTracker;

    RequestTrackerType[] oldValue = requestTrackers_;
    requestTrackers_ = newRequestTrackers;

    firePropertyChange("requestTrackers", oldValue, requestTrackers_);
}
/**
 * Drops the equal tracker; an empty result becomes null. Example: removing t from [s, t] gives
 * [s].
 */
public void removeRequestTracker(RequestTrackerType requestTracker) throws ConfigurationException{
    int n;
    int newIndex;
    int existingRequestTrackersCnt = 0;
    if (requestTrackers_ != null)
        existingRequestTrackersCnt = requestTrackers_.length;


    RequestTrackerType newRequestTrackers[] = new RequestTrackerType[existingRequestTrackersCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingRequestTrackersCnt; n++) {
        if (!requestTracker.equals(requestTrackers_[n]))
            newRequestTrackers[newIndex++] = requestTrackers_[n];
    }

    // -- Call firePropertyChange AFTER we know we did the remove.
    if (newRequestTrackers.length == 0)
        newRequestTrackers = null;
    RequestTrackerType[] oldValue = requestTrackers_;
    requestTrackers_ = newRequestTrackers;

    firePropertyChange("requestTrackers", oldValue, requestTrackers_);
}

/**
 * Single optional child, replaced outright with one event.
 */
public void setSessionTracking(SessionTrackingType sessionTracking) throws ConfigurationException {
    SessionTrackingType oldValue = sessionTracking_;
    sessionTracking_ = sessionTracking;
    firePropertyChange("sessionTracking", oldValue, sessionTracking_);
     
}
public SessionTrackingType getSessionTracking() {
    return sessionTracking_;
}
public SessionTrackingType defaultSessionTracking() {
    try {
        return new SessionTrackingType(this, (Node)null);
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}
/**
 * Creates an empty session-tracking child only when none exists.
 */
public void addSessionTracking() throws ConfigurationException{
    if (sessionTracking_ != null)
        return;
    SessionTrackingType sessionTracking = new SessionTrackingType(this, (Node)null);
    setSessionTracking(sessionTracking);
}
public void removeSessionTracking() throws ConfigurationException {
    if (sessionTracking_ == null)
        return;
    setSessionTracking(null);
}

/**
 * Replaces the expiration-setting array and fires one event under the name expirationSettings.
 */
public void setExpirationSettings(ExpirationSettingType[] expirationSettings) throws ConfigurationException{
    ExpirationSettingType[] oldValue = expirationSessings_;
    expirationSessings_ = expirationSettings;
    firePropertyChange("expirationSettings", oldValue, expirationSessings_);
}
public ExpirationSettingType[] getExpirationSettings() {
    return expirationSessings_;
}
public ExpirationSettingType[] defaultExpirationSettings() {
    return new ExpirationSettingType[0];
}
/**
 * Installs one empty expiration setting only when the field is null.
 */
public void addExpirationSettings() throws ConfigurationException{
    if (expirationSessings_ != null)
        return;
    ExpirationSettingType[] expirationSettings = new ExpirationSettingType[1];
    expirationSettings[0] = new ExpirationSettingType(this, (Node)null);
    setExpirationSettings(expirationSettings);
}
public void removeExpirationSettings() throws ConfigurationException {
    if (expirationSessings_ == null)
        return;
    setExpirationSettings(null);
}
/**
 * Appends one setting to a copy one element longer, after re-parenting it to this bean.
 */
public void addExpirationSetting(ExpirationSettingType expirationSetting) throws ConfigurationException{
    expirationSetting.setParent(this);

    int n;
    int existingExpirationSettingsCnt = 0;
    if (expirationSessings_ != null)
        existingExpirationSettingsCnt = expirationSessings_.length;


    ExpirationSettingType newExpirationSettings[] = new ExpirationSettingType[existingExpirationSettingsCnt + 1];
    for (n = 0; n < existingExpirationSettingsCnt; n++) 
        newExpirationSettings[n] = expirationSessings_[n];
    newExpirationSettings[existingExpirationSettingsCnt] = expirationSetting;

    ExpirationSettingType[] oldValue = expirationSessings_;
    expirationSessings_ = newExpirationSettings;

    firePropertyChange("expirationSettings", oldValue, expirationSessings_);
}
/**
 * Removes the equal setting; an empty result becomes null before the event fires.
 */
public void removeExpirationSetting(ExpirationSettingType expirationSetting) throws ConfigurationException{
    int n;
    int newIndex;
    int existingExpirationSettingsCnt = 0;
    if (expirationSessings_ != null)
        existingExpirationSettingsCnt = expirationSessings_.length;


    ExpirationSettingType newExpirationSettings[] = new ExpirationSettingType[existingExpirationSettingsCnt - 1];
    newIndex = 0;
    for (n = 0; n < existingExpirationSettingsCnt; n++) {
        if (!expirationSetting.equals(expirationSessings_[n]))
            newExpirationSettings[newIndex++] = expirationSessings_[n];
    }

    // -- Call firePropertyChange AFTER we know we did the remove.
    if (newExpirationSettings.length == 0)
        newExpirationSettings = null;
    ExpirationSettingType[] oldValue = expirationSessings_;
    expirationSessings_ = newExpirationSettings;

    firePropertyChange("expirationSettings", oldValue, expirationSessings_);
}

/**
 * Single optional child, replaced outright with one event.
 */
public void setJaznWebApp(JaznWebAppType jaznWebApp) throws ConfigurationException {
    JaznWebAppType oldValue = jaznWebApp_;
    jaznWebApp_ = jaznWebApp;
    firePropertyChange("jaznWebApp", oldValue, jaznWebApp_);
     
}
public JaznWebAppType getJaznWebApp() {
    return jaznWebApp_;
}
public JaznWebAppType defaultJaznWebApp() {
    try {
        return new JaznWebAppType(this, (Node)null);
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}
/**
 * Creates an empty child only when none exists, so repeated calls fire at most one event.
 */
public void addJaznWebApp() throws ConfigurationException{
    if (jaznWebApp_ != null)
        return;
    JaznWebAppType jaznWebApp = new JaznWebAppType(this, (Node)null);
    setJaznWebApp(jaznWebApp);
}
public void removeJaznWebApp() throws ConfigurationException {
    if (jaznWebApp_ == null)
        return;
    setJaznWebApp(null);
}

/**
 * Single optional child, replaced outright with one event.
 */
public void setWebAppClassLoader(WebAppClassLoaderType webAppClassLoader) throws ConfigurationException {
    WebAppClassLoaderType oldValue = webAppClassLoader_;
    webAppClassLoader_ = webAppClassLoader;
    firePropertyChange("webAppClassLoader", oldValue, webAppClassLoader_);
     
}
public WebAppClassLoaderType getWebAppClassLoader() {
    return webAppClassLoader_;
}
public WebAppClassLoaderType defaultWebAppClassLoader() {
    try {
        return new WebAppClassLoaderType(this, (Node)null);
    } catch(Throwable t) {
        throw new ExtendedRuntimeException(t);
    }
}
/**
 * Creates an empty class-loader child only when none exists.
 */
public void addWebAppClassLoader() throws ConfigurationException{
    if (webAppClassLoader_ != null)
        return;
    WebAppClassLoaderType webAppClassLoader = new WebAppClassLoaderType(this, (Node)null);
    setWebAppClassLoader(webAppClassLoader);
}
public void removeWebAppClassLoader() throws ConfigurationException {
    if (webAppClassLoader_ == null)
        return;
    setWebAppClassLoader(null);
}

/**
 * Only webSiteBindings gets its description from the deployment message bundle. Every other name,
 * including null, is handed to the base class.
 */
public String getPropertyDoc(String propertyName) {
    if (propertyName != null && propertyName.equals("webSiteBindings"))
        return FormattingResourceBundle.DeploymentMessages.getString("webSiteBinding");
    return super.getPropertyDoc(propertyName);
}

/**
 * Returns the web-app child read by init or stored through setWebApp; writeXML writes it when
 * non-null.
 */
public WebAppType getWebApp() {
    return webApp_;
}

/**
 * Plain assignment with no change event, so listeners are not told when the web-app child is
 * replaced. In this class it is called by init.
 */
public void setWebApp(WebAppType webApp) {
    webApp_ = webApp;
}

}
