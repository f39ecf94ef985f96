/*
 * Represents one deployed application or module on a cluster target and answers queries about it
 * by forwarding them to the management server. Each query borrows the target's deployment manager
 * and asks it for a management EJB. It wraps that EJB with the stored JMX object name in a new
 * TargetModuleIDImpl and returns that object's answer. A finally block releases the manager, so it
 * is handed back even when the delegate throws. Parent and child lookups build new instances of
 * this class from object names, and identity, equality and hashing all come from the target's
 * string form joined to the object name.
 */
package oracle.oc4j.admin.deploy.spi;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.enterprise.deploy.spi.Target;
import javax.enterprise.deploy.spi.TargetModuleID;
import javax.management.ObjectName;
import javax.management.j2ee.Management;
import javax.management.j2ee.statistics.Stats;

import oracle.oc4j.admin.jmx.shared.exceptions.JMXRuntimeException;
import oracle.oc4j.admin.jmx.shared.util.ObjectNameFactory;
import oracle.oc4j.admin.management.shared.SharedLibraryImport;
import oracle.oc4j.admin.management.shared.SharedModuleType;

public class ClusterTargetModuleIDImpl implements ProprietaryClusterTargetModuleID {
  /**
   * JMX name of the deployed object. Its j2eeType, name, J2EEApplication and J2EEServer key
   * properties drive the type checks, the parent lookup and the module name below.
   */
  private ObjectName j2eeDeployedObject_ = null;
  private ClusterTargetImpl target_ = null;
    
  /**
   * Stores both references as given. Methods below dereference them without null checks, so both
   * are expected to be non-null.
   */
  public ClusterTargetModuleIDImpl(ClusterTargetImpl target, ObjectName j2eeDeployedObject) {
    target_ = target;
    j2eeDeployedObject_ = j2eeDeployedObject;
  }
  
  public Target getTarget() {
    return target_;
  }
  
  /**
   * Joins the target's string form and the object name with an underscore, so target "cl1" gives
   * "cl1_" followed by the object name. equals, hashCode and toString all rest on this string, so
   * two instances built on equal targets and names are interchangeable in sets and maps.
   */
  public String getModuleID()  {
    return target_.toString() + "_" + j2eeDeployedObject_.toString();
  } 

  /**
   * The per-instance delegate is rebuilt on every call, so nothing fetched here is cached between
   * calls. The finally block hands the manager back whether the lookup returns or throws.
   */
  public String getWebURL() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
        target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getWebURL();      
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  public String toString() {
    return getModuleID();
  }
    
  /**
   * Applications are top-level and have no parent. Resource adapters whose J2EEApplication
   * property is "default" (compared ignoring case) are treated as standalone and also get null.
   */
  public TargetModuleID getParentTargetModuleID() {
    if (isJ2EEApplication()) {
      return null;
    }
    else if (isResourceAdapterModule() & j2eeDeployedObject_.getKeyProperty("J2EEApplication").equalsIgnoreCase("default")) {
        return null;
    }
    else {
      // Builds the parent application's object name in the same domain and on the same J2EEServer.
      // For example, a module in domain d with J2EEApplication=app1 and J2EEServer=s1 gives
      // "d:j2eeType=J2EEApplication,name=app1,J2EEServer=s1".
      String parentApplication = j2eeDeployedObject_.getDomain() + ":j2eeType=J2EEApplication,name=" + j2eeDeployedObject_.getKeyProperty("J2EEApplication") + ",J2EEServer=" + j2eeDeployedObject_.getKeyProperty("J2EEServer"); 
      ObjectName parentApplicationName = ObjectNameFactory.create(parentApplication);
      // The parent shares this instance's cluster target, so its module ID differs only in the
      // object-name part.
      return new ClusterTargetModuleIDImpl(target_, parentApplicationName);
    }
  }
  
  /**
   * Only applications have children. For anything else the method returns null without contacting
   * the server.
   */
  public TargetModuleID[] getChildTargetModuleID() {
    if (!isJ2EEApplication()) {
      return null;
    }
    
    ObjectName[] childModules = null;
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      // The application's Modules attribute is expected to hold an ObjectName array. A failing
      // call, or a value of another type, ends up wrapped in JMXRuntimeException, and the manager
      // is still released.
      childModules = (ObjectName[]) mejb.getAttribute(j2eeDeployedObject_, "Modules");
    }
    catch (Exception e) {
      throw new JMXRuntimeException(e);
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
      
    // A missing or empty module list yields null rather than an empty array, so callers must check
    // for null before iterating.
    if (childModules == null || childModules.length == 0) {
      return null;
    }
    else { 
      ClusterTargetModuleIDImpl[] childTargetModuleID = new ClusterTargetModuleIDImpl[childModules.length];
      for (int i = 0; i < childModules.length; i++) {
        // Each child is bound to the same cluster target as this application, so its module ID
        // uses the same prefix.
        childTargetModuleID[i] = new ClusterTargetModuleIDImpl(target_, childModules[i]);
      }
      return childTargetModuleID;
    }
  }

  /**
   * Case-insensitive match on the j2eeType key property, which this class relies on every object
   * name carrying.
   */
  private final boolean isJ2EEApplication() {
    if (j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("J2EEApplication")) {
        return true;
    }
    else {
        return false;
    }
  }
      
  /**
   * Same case-insensitive j2eeType test, used only by the parent lookup to single out resource
   * adapters.
   */
  private final boolean isResourceAdapterModule() {
    if (j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("ResourceAdapterModule")) {
        return true;
    }
    else {
        return false;
    }
  }
     
  /**
   * Two instances are equal when their module IDs match, so a different target or object name
   * makes them unequal. Objects of other classes, and null, are never equal.
   */
  public boolean equals(Object obj) {
    if (!(obj instanceof ClusterTargetModuleIDImpl)) return false;
    return getModuleID().equals(((ClusterTargetModuleIDImpl)obj).getModuleID());
  }
    
  public int hashCode() {
    return getModuleID().hashCode();
  }

  public long getStartTime() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getStartTime();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  /**
   * Each descriptor getter below follows the same borrow, delegate, release sequence and differs
   * only in which delegate method supplies the text.
   */
  public String getStandardDeploymentDescriptor() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getStandardDeploymentDescriptor();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  public String getStandardWSDeploymentDescriptor() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getStandardWSDeploymentDescriptor();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  public String getProprietaryDeploymentDescriptor() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getProprietaryDeploymentDescriptor();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  public String getProprietaryWSDeploymentDescriptor() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getProprietaryWSDeploymentDescriptor();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  public String getDataSourcesDescriptor() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getDataSourcesDescriptor();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }  
  
  /**
   * Data source details come from the delegate as built for this object name; this class adds no
   * filtering by module type.
   */
  public DataSourceInfo[] getDataSources() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getDataSources();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }    
  }

  public String getJaznDataDescriptor() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getJaznDataDescriptor();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  public String[] getLDAPLoginModuleOptionNames() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getLDAPLoginModuleOptionNames();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  /**
   * The server type is passed to the delegate unchanged.
   */
  public Map getLDAPLoginModuleDefaultOptions(String serverType) {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getLDAPLoginModuleDefaultOptions(serverType);
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }    
  }
  
  public Vector getLoginModules() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getLoginModules();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }    
  }

  public JavaMailInfo[] getJavaMailSessions() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getJavaMailSessions();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }    
  }

  public Set getUsers() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getUsers();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }    
  }

  /**
   * Groups are only looked up for applications. Modules get null without a server call.
   */
  public Set getGroups() {
    if (!isJ2EEApplication()) {
      return null;
    }
    
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getGroups();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }    
  }

  public Stats getstats() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getstats();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }

  /**
   * Non-web modules get an empty array, not null, and no server call is made.
   */
  public ServletInfo[] getServlets() {
    if (!j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("WebModule")) {
      return new ServletInfo[0];
    }
    
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
    target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getServlets();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }

  /**
   * Non-EJB modules get an empty array, not null, and no server call is made.
   */
  public EJBInfo[] getEJBs() {
    if (!j2eeDeployedObject_.getKeyProperty("j2eeType").equalsIgnoreCase("EJBModule")) {
      return new EJBInfo[0];
    }

    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)
        target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getEJBs();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }

  /**
   * Returns the stored object name itself, the same one used to build the module ID.
   */
  public ObjectName getObjectName() {
    return j2eeDeployedObject_;
  }
  
  public SharedLibraryImport[] getSharedLibraryImports() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getSharedLibraryImports();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }

  //router method
  public TargetModuleID getInstanceTargetModuleID() {
    // Returns the per-instance delegate itself instead of a value read from it.
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl;
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }

  //router method
  public String getParentApplicationName() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getParentApplicationName();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  //router method
  public String getWebSite() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getWebSite();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  //router method
  public Map getWebSiteBindings() {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getWebSiteBindings();
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }
  
  //router method
  public Map getWebBindings(String webSite) {
    Oc4jProprietaryConnectedDeploymentManager depMan = (Oc4jProprietaryConnectedDeploymentManager)target_.getDeploymentManager();
    try {
      Management mejb = depMan.getMEJB();
      TargetModuleIDImpl tgtImpl = new TargetModuleIDImpl(mejb, j2eeDeployedObject_);
      return tgtImpl.getWebBindings(webSite);
    } finally {
      if (depMan != null) {
        depMan.release();
      }
    }
  }

  /**
   * Reads the name key property straight from the object name, with no server call.
   */
  public String getModuleName() {
    return j2eeDeployedObject_.getKeyProperty("name");
  }

  /**
   * Maps the j2eeType key property to a shared module type through SharedModuleTypeHelper, without
   * contacting the server.
   */
  public SharedModuleType getModuleType() {
    return SharedModuleTypeHelper.getSharedModuleTypeFromJ2eeType(j2eeDeployedObject_.getKeyProperty("j2eeType"));
  }
}
