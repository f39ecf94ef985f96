/*
 * Models the root application element of an enterprise archive descriptor. Child parsing follows
 * CommonBeanNode's template: getRootXPath names the element, getChildNodeNames gives the DTD
 * order, and buildChildDDBean maps each child element to its bean class. The getters read simple
 * values through nodeValue. createSpecialJTreeChildren builds the tree view by following each
 * module entry to the deployable object of that module and showing the root bean of that module's
 * own descriptor under the application.
 */
package oracle.oc4j.admin.deploy.model.xml;

import java.util.Collection;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.model.DeployableObject;
import javax.enterprise.deploy.model.J2eeApplicationObject;

import oracle.oc4j.admin.deploy.shared.xml.J2eeXmlNode;

import org.w3c.dom.Node;

public class ApplicationBean extends CommonBeanNode {
    /**
     * The order matters: the comment below ties it to the DTD, and CommonBeanNode receives it
     * through getChildNodeNames.
     */
    private static final String CHILD_NODES[] = {
          // must be in order defined by DTD
        "description",
        "display-name",
        "icon",
        "module",
        "security-role",
        "library-directory" 
    };

    public ApplicationBean(Node rootNode, DDBean parent) {
        super(rootNode, parent);
    }

    /**
     * The version is taken from the enclosing EarStdXml's module DTD version. An empty string, not
     * null, is returned when the XML parent is missing or of another type.
     */
    public String getVersion() {
    String ret = "";
    J2eeXmlNode parent = getXmlParent();
        
    if (parent != null && parent instanceof EarStdXml) {
            EarStdXml sxml = (EarStdXml)parent;
            ret = sxml.getModuleDTDVersion();
        }
        return ret;
    }

    public String getDisplayName() {
       return nodeValue("display-name");
    }
    
    public String getDescription() {
        return nodeValue("description");
    }
    
    public String getSmallIcon() {
        // Slash-separated paths reach into nested elements, here the small-icon inside icon.
        return nodeValue("icon/small-icon");
    }

    public String getLargeIcon() {
        return nodeValue("icon/large-icon");
    }

    public String getLibraryDIrectory() {
        return nodeValue("library-directory");
    }

    protected Collection createSpecialJTreeChildren() {
        Vector vec = new Vector();

        // Children are built only when the tree has none yet, so later calls return an empty
        // vector instead of adding duplicate module nodes.
        if (getNumJTreeChildren() == 0) {

            // Security roles come first, followed by ejb, web, java and connector modules in that
            // order, which sets the order shown in the tree.
            CollectionJTreeNode node =
                new CollectionJTreeNode(this, "security-role", "Security Roles", true);
            vec.add(node);
        
            DDBean[] beans = getChildBean("module/ejb");
            if (beans != null) {
                for (int j = 0; j < beans.length; j++) {
                    // The module element's text is the archive URI. For example, an ejb element
                    // containing orders.jar makes getText(".")[0] return orders.jar, and that name
                    // picks the embedded deployable object.
                    J2eeApplicationObject appObj =
                        (J2eeApplicationObject)beans[j].getRoot().getDeployableObject();
                
                    DeployableObject ejbObj =
                        appObj.getDeployableObject(beans[j].getText(".")[0]);
                
                    // Index 0 takes the first root bean of the module's own descriptor, here the
                    // ejb-jar element. The cast assumes that module's bean tree uses
                    // EjbModuleBean.
                    EjbModuleBean ejbModuleBean = (EjbModuleBean)
                        ejbObj.getChildBean("/ejb-jar")[0];
                    vec.add(ejbModuleBean);
                
                    // The URI is stored on the module bean so that it knows which archive entry it
                    // came from.
                    ejbModuleBean.setURI(beans[j].getText(".")[0]);
                }
            }

            beans = getChildBean("module/web");
            if (beans != null) {
                for (int j = 0; j < beans.length; j++) {
                    // Web modules are handled through WebBean, which supplies the URI itself. The
                    // WebBean is then linked into the WarModuleBean instead of only copying a URI.
                    WebBean webBean = (WebBean)beans[j];
                
                    J2eeApplicationObject appObj =
                        (J2eeApplicationObject)webBean.getRoot().getDeployableObject();
                
                    DeployableObject webObj =
                        appObj.getDeployableObject(webBean.getWebUri());
                   
                    WarModuleBean warModuleBean = 
                        (WarModuleBean)webObj.getChildBean("/web-app")[0]; 
                    vec.add(warModuleBean);
                    warModuleBean.linkWebBean(webBean);
                }
            }
    
            beans = getChildBean("module/java");
            if (beans != null) {
                for (int j = 0; j < beans.length; j++) {
                    J2eeApplicationObject appObj =
                        (J2eeApplicationObject)beans[j].getRoot().getDeployableObject();
    
                    DeployableObject carObj =
                        appObj.getDeployableObject(beans[j].getText(".")[0]);
           
                    // Application client modules, declared as java elements, resolve to the
                    // application-client root of their descriptor.
                    CarModuleBean carModuleBean = (CarModuleBean)
                        carObj.getChildBean("/application-client")[0];
                    vec.add(carModuleBean);
                
                    carModuleBean.setURI(beans[j].getText(".")[0]);
                }
            }

            beans = getChildBean("module/connector");
            if (beans != null) {
                for (int j = 0; j < beans.length; j++) {
                    J2eeApplicationObject appObj =
                    (J2eeApplicationObject)beans[j].getRoot().getDeployableObject();
                
                    DeployableObject rarObj =
                        appObj.getDeployableObject(beans[j].getText(".")[0]);

                    // Connector modules resolve to the connector root and get the URI like ejb and
                    // java modules.
                    RarModuleBean rarModuleBean =
                        (RarModuleBean)
                        rarObj.getChildBean("/connector")[0];
                    vec.add(rarModuleBean);
    
                    rarModuleBean.setURI(beans[j].getText(".")[0]);
                }
            }
        }

        return vec;
    }

    public String jtreeToolTip() {
        return "J2EE Application";
    }

    public String toString()
    {
        // The tree label is the display-name text.
        return getDisplayName();
    }

    /**
     * Returns null for any element name outside the mapped set, so the caller receives no bean for
     * that child.
     */
    protected BeanNode buildChildDDBean(Node child) {
        BeanNode childBean = null;
    
        String name = child.getNodeName();
    
        if(name.equals("icon"))  {
            childBean = new IconBean(child, this);
        } else if (name.equals("display-name")) {
            childBean = new StringBean(child, this, "display-name"); // NO_I18N
        } else if (name.equals("description")) {
            childBean = new StringBean(child, this, "description"); // NO_I18N
        } else if (name.equals("module")) {
            childBean = new ModuleBean(child, this);
        } else if (name.equals("security-role")) {
            childBean = new SecurityRoleBean(child, this);
        } else if (name.equals("library-directory")) {
            childBean = new StringBean(child, this, "library-directory"); // NO_I18N
        }
        return childBean;
    }

    protected String getRootXPath() {
        return "application"; // NO_I18N
    }

    protected String[] getChildNodeNames() {
        return CHILD_NODES;
    }

}
