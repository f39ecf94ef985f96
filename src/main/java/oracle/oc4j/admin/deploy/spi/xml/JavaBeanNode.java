/*
 * Serves as the abstract base for configuration beans backed by a DOM node. Each bean keeps a
 * parent link, which is itself when constructed without a parent, and its own
 * PropertyChangeSupport for bean-style change events. getChildBean resolves relative path strings
 * against this bean, its parent, or resolveXpath, and always returns matches as a Vector. Root and
 * target lookups climb to the enclosing ConfigBeanRootNode to reach the deployment manager and
 * target. Static helpers write arrays or vectors of beans as XML in order.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.Target;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.xml.J2eeXmlNode;
import oracle.oc4j.admin.deploy.shared.xml.XMLizable;
import oracle.oc4j.admin.deploy.spi.DeplManager;
import oracle.oc4j.admin.deploy.spi.ProprietaryConnectedDeploymentManager;
import oracle.oc4j.admin.deploy.spi.ProprietaryTarget;
import oracle.oc4j.admin.deploy.spi.ProprietaryTargetModuleID;

import org.w3c.dom.Node;

public abstract class JavaBeanNode extends J2eeXmlNode implements XMLizable {

    /**
     * A one-element vector holding only this bean. It is returned for paths that name the bean
     * itself, so callers get a Vector in every matching case.
     */
    protected Vector thisBean_= null;
    
    private PropertyChangeSupport pcs_;

    public JavaBeanNode(J2eeXmlNode parent, Node node) {
        super(node);
        thisBean_ = new Vector();
        thisBean_.add(this);
        // A bean without a parent becomes its own parent, so at the root ".." resolves back to the
        // bean itself.
        if(parent == null) {
            setXmlParent(this);
        }
        else {
            setXmlParent(parent);
        }  
        pcs_ = new PropertyChangeSupport(this);
    }
    
    public void setParent(J2eeXmlNode parent) {
        setXmlParent(parent);
    }
    
    /**
     * Each call strips one leading "./" or "../" and recurses, either here or on the parent. For
     * example, "../ip-access/x" moves to the parent and resolves "ip-access/x" there. Paths that
     * match no special form fall through to resolveXpath.
     */
    public Vector getChildBean(String xpath) {
        if(xpath.equals(".")) {
            return thisBean_;
        }
        if(xpath.equals("..")) {
            return ((JavaBeanNode)getXmlParent()).thisBean_;
        }
        if(xpath.startsWith("./")) {
            String remainingXpath = xpath.substring(2);
            return getChildBean(remainingXpath);
        }
        if(xpath.startsWith("../")) {
            String remainingXpath = xpath.substring(3);
            return ((JavaBeanNode)getXmlParent()).getChildBean(remainingXpath);
        }
        if(xpath.equals(getXpath())) {
            return thisBean_;
        }
        // A path beginning with this bean's own element has that prefix and one slash removed. For
        // example, "ip-access/foo" on an ip-access bean resolves "foo" below this bean.
        if(xpath.startsWith(getXpath())) {
            String remainingXpath = xpath.substring(getXpath().length());
            if(remainingXpath.startsWith("/")) {
                remainingXpath = remainingXpath.substring(1);
            }
            Vector v = resolveXpath(remainingXpath);
            return v;
        }
        if(xpath.startsWith("/")) {
            // absolute paths are not resolved
            return null;
        }
        Vector v = resolveXpath(xpath);
        return v;
    }
    
    // Property change events
    
    public void addPropertyChangeListener(PropertyChangeListener pcl) {
        pcs_.addPropertyChangeListener(pcl);
    }
    
    public void removePropertyChangeListener(PropertyChangeListener pcl) {
        pcs_.removePropertyChangeListener(pcl);
    }
    
    public void firePropertyChange(String name, Object oldValue, Object newValue) {
        pcs_.firePropertyChange(name, oldValue, newValue);
    }
    

    /*
     * Returns the outermost ConfigBeanRootNode above this node, or null
     * if the first parent is not a ConfigBeanRootNode.
     */ 
    public ConfigBeanRootNode determineRoot() {
        J2eeXmlNode rootNode = this.getFirstParent();
        if(rootNode instanceof ConfigBeanRootNode) {
            if(((ConfigBeanRootNode)rootNode).getRootParent() == null) {
                return (ConfigBeanRootNode)rootNode;
            }
            return ((ConfigBeanRootNode)rootNode).getRootParent();
        }
        return null;
    }
    
    /**
     * Unlike determineRoot, this returns the nearest ConfigBeanRootNode without following
     * getRootParent to an outer root.
     */
    public ConfigBeanRootNode determineFirstRoot() {
        J2eeXmlNode rootNode = this.getFirstParent();
        if(rootNode instanceof ConfigBeanRootNode) {
            return (ConfigBeanRootNode)rootNode;
        }
        return null;
    }
    
    /**
     * Returns null unless four conditions hold: a root exists, its deployment manager is
     * connected, the target is a ProprietaryTarget, and that target names a default application.
     * The connected manager is then cast to ProprietaryConnectedDeploymentManager to look up that
     * application's module ID on the target.
     */
    public ProprietaryTargetModuleID getDefaultProprietaryTargetModuleID() {
        if (determineRoot() != null) {
            DeplManager mgr = determineRoot().getDeploymentManager();
            if (mgr != null && mgr.isConnected()) {
                Target tgt = determineRoot().getTarget();
                if (tgt != null && tgt instanceof ProprietaryTarget) {
                    ProprietaryTarget pTgt = (ProprietaryTarget) tgt;
                    String defApp = pTgt.getDefaultApplication();
                    if (defApp != null) {
                        ProprietaryConnectedDeploymentManager connMgr =
                                    (ProprietaryConnectedDeploymentManager)mgr;
                        ProprietaryTargetModuleID targetModuleID =
                                (ProprietaryTargetModuleID)connMgr.
                                    getTargetModuleIDForApplication(defApp, tgt);
                        return targetModuleID;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Applies the same root, connection and target-type checks as above but skips the
     * default-application lookup.
     */
    public ProprietaryTarget getProprietaryTarget() {
        if (determineRoot() != null) {
            DeplManager mgr = determineRoot().getDeploymentManager();
            if (mgr != null && mgr.isConnected()) {
                Target tgt = determineRoot().getTarget();
                if (tgt != null && tgt instanceof ProprietaryTarget) {
                    return (ProprietaryTarget) tgt;
                }
            }
        }
        return null;
    }

    /**
     * Every element is cast to XMLizable and written in vector order. Any Throwable, including a
     * failed cast or an error from an element, is wrapped in an ExtendedRuntimeException.
     */
    public static void writeAll(Vector v, PrintWriter out, 
                                      String indention) 
                                      throws ExtendedRuntimeException {

        try {
            if(v==null) {
                return;
            }
            
            for(int n=0;n < v.size(); n++) {
                XMLizable elem = (XMLizable)v.elementAt(n);
                elem.writeXML(out, indention);
            }
            
        }
        catch (Throwable t) {
            throw new ExtendedRuntimeException(t);
        }

    }

    /**
     * The base implementation writes nothing; subclasses that produce XML override it.
     */
    public void writeXML(PrintWriter out, String indentation)
       throws ExtendedRuntimeException {}

    /**
     * A null array writes nothing; otherwise each bean writes itself at the same indentation, in
     * array order.
     */
    public static void writeXML(PrintWriter out,
                                String indentation,
                                ConfigBeanNode[] beans)
       throws ExtendedRuntimeException {

       if (beans == null) {
          return;
       }

       for ( int n = 0; n < beans.length; n++ ) {
          beans[n].writeXML(out, indentation);
       }
    }

}
