/*
 * Models a web-app element as a bean whose children are built on demand by name through
 * buildChildDDBean, from the names listed in CHILD_NODES. Text values such as display-name and
 * description are read by path. The id, web URI and context root instead come from a WebBean
 * attached through linkWebBean, and fall back to the empty string until one is attached. For tree
 * display it names three direct child paths and builds thirteen labelled collection nodes. When
 * the root's deployable object is a J2eeFile with a web-services descriptor, it also appends that
 * descriptor's WebServicesBean.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DDBeanRoot;
import javax.enterprise.deploy.model.DeployableObject;

import oracle.oc4j.admin.deploy.model.file.J2eeFile;

import org.w3c.dom.Node;

/**
 * Represents an overall <web-app>
 */
public class WarModuleBean extends CommonBeanNode {
    
    /**
     * Names returned by getChildNodeNames. Each of these 31 names has a branch in
     * buildChildDDBean, which returns null for any name outside that set.
     */
    private static final String[] CHILD_NODES = {
        "description",
        "display-name",
        "icon",
        "distributable",
        "context-param",
        "filter",
        "filter-mapping",
        "listener",
        "servlet",
        "servlet-mapping",
        "session-config",
        "mime-mapping",
        "welcome-file-list",
        "error-page",
        "jsp-config",
        "resource-ref",
        "resource-env-ref",
        "security-constraint",
        "login-config",
        "service-ref",
        "security-role",
        "env-entry",
        "ejb-ref",
        "ejb-local-ref",
        "message-destination-ref",
        "persistence-context-ref",
        "persistence-unit-ref",
        "post-construct",
        "pre-destroy",
        "message-destination",
        "locale-encoding-mapping-list"
    };
    
    /**
     * Assigned only through linkWebBean. While it is null, getId, getWebUri and getContextRoot all
     * return the empty string.
     */
    protected WebBean _webBean;

    public WarModuleBean(Node node, DDBean parent){
        super(node, parent);
    }

    public String getDisplayName(){
        return nodeValue("display-name");
    }

    public String getDescription() {
        return nodeValue("description");
    }

    /**
     * Returns the linked bean's id only when both the bean and its id are non-null. Otherwise it
     * returns the empty string, so callers never receive null from here.
     */
    public String getId(){
        if (_webBean != null && _webBean.getId() != null)
            return _webBean.getId();
        return "";
    }

    /**
     * The web URI is read from the linked WebBean's web-uri child, not from this web-app element.
     */
    public String getWebUri(){
        if (_webBean != null)
            return _webBean.getWebUri();
        return "";
    }
    public String getContextRoot(){
        if (_webBean != null)
            return _webBean.getContextRoot();
        return "";
    }


    public String getSmallIcon() {
        return nodeValue("icon/small-icon");
    }

    public String getLargeIcon() {
        return nodeValue("icon/large-icon");
    }
    
    /**
     * A presence test: the result is true whenever resolveXpath returns a non-null vector for
     * distributable, whatever that element contains.
     */
    public boolean isDistributable() {
        Vector v = resolveXpath("distributable");
        return (v != null);
    }

    public String getWelcomeFileList() {
        return allNodesValue("welcome-file-list/welcome-file");
    }

    /**
     * This class never assigns the field itself. Until this is called, the three WebBean-backed
     * getters return the empty string.
     */
    public void linkWebBean(WebBean webBean){
        _webBean = webBean;
    }
    
    /**
     * These three paths appear directly in the tree. Other repeated elements are grouped under the
     * labelled nodes built in createSpecialJTreeChildren.
     */
    protected String[] listJTreeChildPaths(){
        return new String[]{
            "session-config", "login-config", "servlet"
        };
    }
    /**
     * Builds thirteen labelled collection nodes in a fixed order. It then appends one
     * WebServicesBean only when the root's deployable object is a J2eeFile whose getWSStdXml
     * result is non-null.
     */
    protected Collection createSpecialJTreeChildren(){
        Vector vec = new Vector();
        vec.add(new CollectionJTreeNode(this, "context-param", "Context Params", true));
        vec.add(new CollectionJTreeNode(this, "servlet-mapping", "Servlet Mappings", false));
        vec.add(new CollectionJTreeNode(this, "mime-mapping", "Mime Mappings", false));
        vec.add(new CollectionJTreeNode(this, "error-page", "Error Pages", false));
        vec.add(new CollectionJTreeNode(this, "taglib", "Taglibs", false));
        vec.add(new CollectionJTreeNode(this, "ejb-ref", "Ejb Refs", true));
        vec.add(new CollectionJTreeNode(this, "env-entry", "Env Entries", true));
        vec.add(new CollectionJTreeNode(this, "security-constraint", "Security Constraints", true));
        vec.add(new CollectionJTreeNode(this, "security-role", "Security Roles", true));
        vec.add(new CollectionJTreeNode(this, "service-ref", "Service Refs", true));
        vec.add(new CollectionJTreeNode(this, "resource-ref", "Resource Refs", true));
        vec.add(new CollectionJTreeNode(this, "resource-env-ref", "Resource Env Refs", true));
        vec.add(new CollectionJTreeNode(this, "message-destination-ref", "Message Destination Refs", true));

        // The deployable object behind this descriptor's root decides whether a web-services
        // descriptor can be reached. For any type other than J2eeFile, nothing more is added.
        DDBeanRoot myRoot = this.getRoot();
        DeployableObject myJarFile = myRoot.getDeployableObject();
        if (myJarFile instanceof J2eeFile) {
            WSStdXml webServicesNode = (WSStdXml)((J2eeFile) myJarFile).getWSStdXml();
            if(webServicesNode!= null){
                // Takes the first bean returned for /webservices and casts it to WebServicesBean,
                // the type that WSStdXml.init creates for its single child.
                WebServicesBean webServicesBean = (WebServicesBean)webServicesNode.getChildBean("/webservices")[0];
                if(webServicesNode!= null){
                    vec.add(webServicesBean);
                }
            }                
        }
        return vec;
    }

    public String jtreeToolTip(){ return "Web Module"; }
    /**
     * Falls back to the web URI when display-name is null or empty. For example, with no
     * display-name and no linked WebBean, the label is the empty string.
     */
    public String toString(){
        String val = getDisplayName();
        if (val == null || val.equals(""))
            val = getWebUri();
        return val;
    }

    /**
     * Maps a child element name to its bean type. The text-only children display-name, description
     * and distributable become StringBeans tagged with their own names. post-construct and
     * pre-destroy share LifeCycleCallBackBean, with the element name passed as its path. Any
     * unrecognised name yields null.
     */
    protected BeanNode buildChildDDBean(Node node){
        String name = node.getNodeName();
        if (name.equals("icon")) 
            return new IconBean(node, this);
        else if (name.equals("display-name")) 
            return new StringBean(node, this, "display-name");
        else if (name.equals("description")) 
            return new StringBean(node, this, "description");
        else if (name.equals("distributable")) 
            return new StringBean(node, this, "distributable");
        else if (name.equals("context-param")) 
            return new ContextParamBean(node, this);
        else if (name.equals("filter")) 
            return new FilterBean(node, this);
        else if (name.equals("filter-mapping")) 
            return new FilterMappingBean(node, this);        
        else if (name.equals("listener")) 
            return new ListenerBean(node, this);
        else if (name.equals("servlet")) 
            return new ServletBean(node, this);
        else if (name.equals("servlet-mapping")) 
            return new ServletMappingBean(node, this);
        else if (name.equals("session-config")) 
            return new SessionConfigBean(node, this);
        else if (name.equals("mime-mapping")) 
            return new MimeMappingBean(node, this);
        else if (name.equals("welcome-file-list")) 
            return new WelcomeFileListBean(node, this);
        else if (name.equals("error-page")) 
            return new ErrorPageBean(node, this);
        else if (name.equals("jsp-config")) 
            return new JspConfigBean(node, this);
        else if (name.equals("resource-ref")) 
            return new ResourceRefBean(node, this);
        else if (name.equals("resource-env-ref")) 
            return new ResourceEnvRefBean(node, this);
        else if (name.equals("security-constraint")) 
            return new SecurityConstraintBean(node, this);
        else if (name.equals("login-config")) 
            return new LoginConfigBean(node, this);
        else if (name.equals("service-ref")) 
            return new ServiceRefBean(node, this);
        else if (name.equals("security-role"))
            return new SecurityRoleBean(node, this);
        else if (name.equals("env-entry"))
            return new EnvEntryBean(node, this);
        else if (name.equals("ejb-ref"))
            return new EjbRefBean(node, this);
        else if (name.equals("ejb-local-ref"))
            return new EjbLocalRefBean(node, this);
        else if (name.equals("persistence-context-ref"))
            return new PersistenceContextRefBean(node, this);
        else if (name.equals("persistence-unit-ref"))
            return new PersistenceUnitRefBean(node, this);
        else if (name.equals("post-construct"))
            return new LifeCycleCallBackBean(node, this, "post-construct");
        else if (name.equals("pre-destroy"))
            return new LifeCycleCallBackBean(node, this, "pre-destroy");
        else if (name.equals("message-destination-ref"))
            return new MessageDestinationRefBean(node, this);
        else if (name.equals("message-destination"))
            return new MessageDestinationBean(node, this);
        else if (name.equals("locale-encoding-mapping-list"))
            return new LocaleEncodingMappingListBean(node, this);
        else return null;
    }
    protected String getRootXPath(){ return "web-app"; }
    protected String[] getChildNodeNames(){ return CHILD_NODES; }
}
