/*
 * Maps the session-deployment element of a deployment descriptor to an editable bean and back. The
 * constructors run init, which reads the element's attributes and its ior-security-config children
 * from the DOM node through the setters. Each setter fires a property change and keeps a shadow
 * copy of the value, so the next change can be reported against it. writeXML writes the state back
 * as a session-deployment element, and thisXpath gives this bean's own element path along with the
 * paired lists of child paths. subTrees and the IOR security methods supply and edit the data
 * behind the GUI tree.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.model.xml.SessionBean;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SessionDeploymentConfigBean extends DeploymentConfigBean {
  IntegerType timeout_ = null;
  /**
   * Each old* field is a separate object that holds the last value set on its partner field, so
   * the next setter call can pass it to listeners as the previous value; it is null whenever its
   * partner is null.
   */
  IntegerType oldTimeout_ = null;
  IntegerType idleTime_ = null;
  IntegerType oldIdleTime_ = null;
  IntegerType memoryThreshold_ = null;
  IntegerType oldMemoryThreshold_ = null;
  IntegerType maxInstancesThreshold_ = null;
  IntegerType oldMaxInstancesThreshold_ = null;
  IntegerType resourceCheckInterval_ = null;
  IntegerType oldResourceCheckInterval_ = null;
  IntegerType passivateCount_ = null;
  IntegerType oldPassivateCount_ = null;
  String persistenceFilename_ = null;
  StringType replication_ = null;
  StringType oldReplication_ = null;
  /**
   * init leaves this null when the node has no ior-security-config children, and
   * removeIorSecurityConfig resets it to null when the last entry goes.
   */
  IorSecurityConfigType[] iorSecurityConfigs_ = null;
  StringType interceptorType_ = null;
  StringType oldInterceptorType_ = null;

  /**
   * stdBean may be null, as the second constructor passes it; init runs after super so that
   * getNode already returns the parsed element.
   */
  public SessionDeploymentConfigBean(DDBean stdBean, ConfigBeanNode parent, 
    Node node) throws ConfigurationException {
    super(stdBean, parent, node); 
    init(); 
  }

  public SessionDeploymentConfigBean(ConfigBeanNode parent, Node node) throws 
    ConfigurationException { this(null, parent, node); } 

  /**
   * The new object is stored as given, while oldTimeout_ is built once from defaultTimeout and
   * then only has its value overwritten, so it never aliases the caller's object; for example,
   * setting 600 over an earlier 300 fires 300 → 600 and leaves the shadow at 600.
   */
  public void setTimeout(IntegerType timeout) throws ConfigurationException {
    timeout_ = timeout;
    // The event must fire before the shadow is updated, or listeners would see the new value as
    // the old one.
    firePropertyChange("timeout", oldTimeout_, timeout_);
    if (timeout_ != null) {
      if (oldTimeout_ == null)
        oldTimeout_ = defaultTimeout();
      oldTimeout_.setValue(timeout_.getValue());
    }
    else
      oldTimeout_ = null;
  }

  public IntegerType getTimeout() {
    return(timeout_);
  }

  /**
   * Each call returns a fresh object, which the setter uses as its shadow; any failure is rethrown
   * as the unchecked ExtendedRuntimeException, so callers need not declare it.
   */
  public IntegerType defaultTimeout() {
    try {
      return(new IntegerType(this, "1800"));
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  /**
   * The idle time, memory threshold, max-instances threshold, resource-check interval, passivate
   * count, replication and interceptor-type setters below follow the same fire-then-shadow steps
   * as setTimeout.
   */
  public void setIdleTime(IntegerType idleTime) throws ConfigurationException {
    idleTime_ = idleTime;
    firePropertyChange("idleTime", oldIdleTime_, idleTime_);
    if (idleTime_ != null) {
      if (oldIdleTime_ == null)
        oldIdleTime_ = defaultIdleTime();
      oldIdleTime_.setValue(idleTime_.getValue());
    }
    else
      oldIdleTime_ = null;
  }

  public IntegerType getIdleTime() {
    return(idleTime_);
  }

  public IntegerType defaultIdleTime() {
    try {
      return(new IntegerType(this, "300"));
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  public void setMemoryThreshold(IntegerType memoryThreshold) throws ConfigurationException {
    memoryThreshold_ = memoryThreshold;
    firePropertyChange("memoryThreshold", oldMemoryThreshold_, memoryThreshold_);
    if (memoryThreshold_ != null) {
      if (oldMemoryThreshold_ == null)
        oldMemoryThreshold_ = defaultMemoryThreshold();
      oldMemoryThreshold_.setValue(memoryThreshold_.getValue());
    }
    else
      oldMemoryThreshold_ = null;
  }

  public IntegerType getMemoryThreshold() {
    return(memoryThreshold_);
  }

  public IntegerType defaultMemoryThreshold() {
    try {
      return(new IntegerType(this, "80"));
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  public void setMaxInstancesThreshold(IntegerType maxInstancesThreshold) throws ConfigurationException {
    maxInstancesThreshold_ = maxInstancesThreshold;
    firePropertyChange("maxInstancesThreshold", oldMaxInstancesThreshold_, maxInstancesThreshold_);
    if (maxInstancesThreshold_ != null) {
      if (oldMaxInstancesThreshold_ == null)
        oldMaxInstancesThreshold_ = defaultMaxInstancesThreshold();
      oldMaxInstancesThreshold_.setValue(maxInstancesThreshold_.getValue());
    }
    else
      oldMaxInstancesThreshold_ = null;
  }

  public IntegerType getMaxInstancesThreshold() {
    return(maxInstancesThreshold_);
  }

  public IntegerType defaultMaxInstancesThreshold() {
    try {
      return(new IntegerType(this, "90"));
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  public void setResourceCheckInterval(IntegerType resourceCheckInterval) throws ConfigurationException {
    resourceCheckInterval_ = resourceCheckInterval;
    firePropertyChange("resourceCheckInterval", oldResourceCheckInterval_, resourceCheckInterval_);
    if (resourceCheckInterval_ != null) {
      if (oldResourceCheckInterval_ == null)
        oldResourceCheckInterval_ = defaultResourceCheckInterval();
      oldResourceCheckInterval_.setValue(resourceCheckInterval_.getValue());
    }
    else
      oldResourceCheckInterval_ = null;
  }

  public IntegerType getResourceCheckInterval() {
    return(resourceCheckInterval_);
  }

  public IntegerType defaultResourceCheckInterval() {
    try {
      return(new IntegerType(this, "180"));
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  public void setPassivateCount(IntegerType passivateCount) throws ConfigurationException {
    passivateCount_ = passivateCount;
    firePropertyChange("passivateCount", oldPassivateCount_, passivateCount_);
    if (passivateCount_ != null) {
      if (oldPassivateCount_ == null)
        oldPassivateCount_ = defaultPassivateCount();
      oldPassivateCount_.setValue(passivateCount_.getValue());
    }
    else
      oldPassivateCount_ = null;
  }

  public IntegerType getPassivateCount() {
    return(passivateCount_);
  }

  public IntegerType defaultPassivateCount() {
    try {
      // -1 is also the value init stores when the attribute reads "never".
      return(new IntegerType(this, "-1"));
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  /**
   * Unlike the typed fields, a plain String has no shadow object, so the old value is taken into a
   * local before it is overwritten.
   */
  public void setPersistenceFilename(String persistenceFilename) throws ConfigurationException {
    String oldValue = persistenceFilename_;
    persistenceFilename_ = persistenceFilename;
    firePropertyChange("persistenceFilename", oldValue, persistenceFilename_);
  }

  public String getPersistenceFilename() {
    return(persistenceFilename_);
  }

  public String defaultPersistenceFilename() {
    return("");
  }

  public void setReplication(StringType replication) throws ConfigurationException {
    replication_ = replication;
    firePropertyChange("replication", oldReplication_, replication_);
    if (replication_ != null) {
      if (oldReplication_ == null)
        oldReplication_ = defaultReplication();
      oldReplication_.setValue(replication_.getValue());
    }
    else
      oldReplication_ = null;
  }

  public StringType getReplication() {
    return(replication_);
  }

  /**
   * A new StringType is built on each call, with the four tags and "inherited" as its starting
   * value; setReplication then overwrites that value with the current one.
   */
  public StringType defaultReplication() {
    String[] tags = { "inherited", "onRequestEnd", "onShutdown", "none" };
    return(new StringType(this, tags, "inherited"));
  }

  public void setInterceptorType(StringType interceptorType) throws ConfigurationException {
    interceptorType_ = interceptorType;
    firePropertyChange("interceptorType", oldInterceptorType_, interceptorType_);
    if (interceptorType_ != null) {
      if (oldInterceptorType_ == null)
        oldInterceptorType_ = defaultInterceptorType();
      oldInterceptorType_.setValue(interceptorType_.getValue());
    }
    else
      oldInterceptorType_ = null;
  }

  public StringType getInterceptorType() {
    return(interceptorType_);
  }

  public StringType defaultInterceptorType() {
    String[] tags = { "bean", "singleton", "" };
    return(new StringType(this, tags, ""));
  }

  /**
   * Writes the start tag with its attributes, then the nested IOR configs and the mapping children
   * one tab deeper, then the end tag.
   */
  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    // Stays true when there is no DDBean or it is not a SessionBean; it turns false only for a
    // SessionBean whose type is not "Stateful", for example "Stateless".
    boolean stateful = true;
    DDBean stdBean = getDDBean();
    if (stdBean != null)
      if (stdBean instanceof SessionBean)
        if (!"Stateful".equals(((SessionBean) stdBean).getSessionType()))
          stateful = false;

    XMLUtils.writeTagAttributeStart(out, indentation, "session-deployment");
    // The underscore-prefixed fields are inherited from the superclass and are written for every
    // session bean.
    XMLUtils.writeAttribute(out, indentation, "pool-cache-timeout", _poolCacheTimeout);
    XMLUtils.writeAttribute(out, indentation, "call-timeout", _callTimeout);
    XMLUtils.writeAttribute(out, indentation, "copy-by-value", _copyByValue);
    XMLUtils.writeAttribute(out, indentation, "location", _location);
    XMLUtils.writeAttribute(out, indentation, "local-location", _localLocation);
    XMLUtils.writeAttribute(out, indentation, "max-instances", _maxInstances);
    XMLUtils.writeAttribute(out, indentation, "min-instances", _minInstances);
    XMLUtils.writeAttribute(out, indentation, "max-tx-retries", _maxTxRetries);
    XMLUtils.writeAttribute(out, indentation, "tx-retry-wait", _txRetryWait);
    XMLUtils.writeAttribute(out, indentation, "name", _name);
    // These six attributes are left out when the bean is not stateful, even if values were set.
    if (stateful) {
      XMLUtils.writeAttribute(out, indentation, "timeout", timeout_);
      XMLUtils.writeAttribute(out, indentation, "idletime", idleTime_);
      XMLUtils.writeAttribute(out, indentation, "memory-threshold", memoryThreshold_);
      XMLUtils.writeAttribute(out, indentation, "max-instances-threshold", maxInstancesThreshold_);
      XMLUtils.writeAttribute(out, indentation, "resource-check-interval", resourceCheckInterval_);
      XMLUtils.writeAttribute(out, indentation, "passivate-count", passivateCount_);
    }
    XMLUtils.writeAttribute(out, indentation, "persistence-filename", persistenceFilename_);
    XMLUtils.writeAttribute(out, indentation, "replication", replication_);
    XMLUtils.writeAttribute(out, indentation, "interceptor-type", interceptorType_);
    XMLUtils.writeTagAttributeEnd(out, indentation, "session-deployment");

    // IOR configs come before the mapping children, and the mapping children follow in a fixed
    // order: env-entry, ejb-ref, service-ref, resource-ref, resource-env-ref,
    // message-destination-ref.
    IorSecurityConfigType.writeXML(out, indentation + "\t", iorSecurityConfigs_);

    writeAll(getChildBean("env-entry-mapping"), out, indentation + "\t");
    writeAll(getChildBean("ejb-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("service-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("resource-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("resource-env-ref-mapping"), out, indentation + "\t");
    writeAll(getChildBean("message-destination-ref-mapping"), out, indentation + "\t");
    XMLUtils.writeTagEnd(out, indentation, "session-deployment");
  }

  /**
   * SessionMappingsTreeNode finds this method by reflection with exactly the parameters
   * (PrintWriter, String), so its name and signature must stay as they are.
   */
  public void writeIorSecurityConfigsXML(PrintWriter out, String indentation) 
    throws ExtendedRuntimeException {
    IorSecurityConfigType.writeXML(out, indentation, iorSecurityConfigs_);
  }

  /**
   * Besides returning its own path, this fills two parallel arrays in which index i of xpaths
   * pairs with index i of configXpaths; both ejb-ref and ejb-local-ref pair with ejb-ref-mapping,
   * so the two arrays must keep the same length and order.
   */
  public String thisXpath() {
    String[] xpaths = { "resource-ref", "resource-env-ref", "ejb-ref", "ejb-local-ref",
      "env-entry", "service-ref", "message-destination-ref" };
    setXpaths(xpaths);
    String[] configXpaths = { "resource-ref-mapping",
      "resource-env-ref-mapping", "ejb-ref-mapping", "ejb-ref-mapping",
      "env-entry-mapping", "service-ref-mapping",
      "message-destination-ref-mapping" };
    setConfigXpaths(configXpaths);
    return("enterprise-beans/session-deployment");
  }

  /**
   * Fields whose attribute is absent or blank stay null, so writeXML later writes only the
   * attributes that were present.
   */
  private void init() throws ConfigurationException {
    Vector iorSecurityConfigs = new Vector();
    if (getNode() != null) {
      String val = null;
      Integer intVal = null;
      Long longVal = null;

      Node node = getNode();
      val = XMLUtils.getAttribute(node, "timeout");
      if (!(val == null || val.trim().equals(""))) {
        IntegerType timeout = defaultTimeout();
        // "never" is matched without regard to case and stored as -1, so timeout="NEVER" gives -1
        // and timeout="600" gives 600.
        if (val.equalsIgnoreCase("never"))
          timeout.setValue("-1");
        else
          timeout.setValue(val);
        setTimeout(timeout);
      }
      val = XMLUtils.getAttribute(node, "idletime");
      if (!(val == null || val.trim().equals(""))) {
        IntegerType idleTime = defaultIdleTime();
        if (val.equalsIgnoreCase("never"))
          idleTime.setValue("-1");
        else
          idleTime.setValue(val);
        setIdleTime(idleTime);
      }
      val = XMLUtils.getAttribute(node, "memory-threshold");
      if (!(val == null || val.trim().equals(""))) {
        IntegerType memoryThreshold = defaultMemoryThreshold();
        if (val.equalsIgnoreCase("never"))
          memoryThreshold.setValue("-1");
        else
          memoryThreshold.setValue(val);
        setMemoryThreshold(memoryThreshold);
      }
      val = XMLUtils.getAttribute(node, "max-instances-threshold");
      if (!(val == null || val.trim().equals(""))) {
        IntegerType maxInstancesThreshold = defaultMaxInstancesThreshold();
        if (val.equalsIgnoreCase("never"))
          maxInstancesThreshold.setValue("-1");
        else
          maxInstancesThreshold.setValue(val);
        setMaxInstancesThreshold(maxInstancesThreshold);
      }
      val = XMLUtils.getAttribute(node, "resource-check-interval");
      if (!(val == null || val.trim().equals(""))) {
        IntegerType resourceCheckInterval = defaultResourceCheckInterval();
        if (val.equalsIgnoreCase("never"))
          resourceCheckInterval.setValue("-1");
        else
          resourceCheckInterval.setValue(val);
        setResourceCheckInterval(resourceCheckInterval);
      }
      val = XMLUtils.getAttribute(node, "passivate-count");
      if (!(val == null || val.trim().equals(""))) {
        IntegerType passivateCount = defaultPassivateCount();
        if (val.equalsIgnoreCase("never"))
          passivateCount.setValue("-1");
        else
          passivateCount.setValue(val);
        setPassivateCount(passivateCount);
      }
      val = XMLUtils.getAttribute(node, "persistence-filename");
      if (!(val == null || val.trim().equals("")))
        setPersistenceFilename(val);
      val = XMLUtils.getAttribute(node, "replication");
      // accept legacy replication values and convert them to the current ones
      if (!(val == null || val.trim().equals(""))) {
        StringType replication = defaultReplication();
        // The legacy names are matched case-sensitively, so "VMTermination" becomes "onShutdown"
        // and any other value is passed on unchanged.
        if ("VMTermination".equals(val))
          val = "onShutdown";
        else if ("EndOfCall".equals(val))
          val = "onRequestEnd";
        replication.setValue(val);
        setReplication(replication);
      }
      val = XMLUtils.getAttribute(node, "interceptor-type");
      if (!(val == null || val.trim().equals(""))) {
        StringType interceptorType = defaultInterceptorType();
        interceptorType.setValue(val);
        setInterceptorType(interceptorType);
      }

      // The loop reuses the node variable, so all attribute reads must come before it.
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
        if (name.equals("ior-security-config")) {
          IorSecurityConfigType iorSecurityConfig = new IorSecurityConfigType(this, node);
          iorSecurityConfigs.add(iorSecurityConfig);
        }
      }
    }
    // The array is only set when at least one config was found, which keeps iorSecurityConfigs_
    // null for an element without them.
    if (iorSecurityConfigs.size() > 0)
      setIorSecurityConfigs((IorSecurityConfigType[]) iorSecurityConfigs.toArray(new IorSecurityConfigType[0]));
  }

  /**
   * The tree node and the tree refer to each other, so the tree path and setTree must be in place
   * before the tree is shown.
   */
  public ViewableJTree[] subTrees() {
    SessionMappingsTreeNode treeNode = new SessionMappingsTreeNode(this);
    treeNode.setTreePath(new TreePath(treeNode));
    ViewableJTree tree = new ConfigTree(treeNode);
    treeNode.setTree(tree);
    return(new ViewableJTree [] { tree });
  }

  public void setIorSecurityConfigs(IorSecurityConfigType[] iorSecurityConfigs) throws ConfigurationException {
    IorSecurityConfigType[] oldValue = iorSecurityConfigs_;
    iorSecurityConfigs_ = iorSecurityConfigs;
    firePropertyChange("iorSecurityConfigs", oldValue, iorSecurityConfigs_);
  }

  public IorSecurityConfigType[] getIorSecurityConfigs() {
    return(iorSecurityConfigs_);
  }

  public IorSecurityConfigType[] defaultIorSecurityConfigs() {
    try {
      return(new IorSecurityConfigType[0]);
    }
    catch (Throwable t) {
      throw(new ExtendedRuntimeException(t));
    }
  }

  /**
   * Does nothing if any configs already exist; otherwise it creates a single config with no DOM
   * node.
   */
  public void addIorSecurityConfigs() throws ConfigurationException {
    if (iorSecurityConfigs_ != null)
      return;
    IorSecurityConfigType[] iorSecurityConfigs = new IorSecurityConfigType[1];
    iorSecurityConfigs[0] = new IorSecurityConfigType(this, null);
    setIorSecurityConfigs(iorSecurityConfigs);
  }

  public void removeIorSecurityConfigs() throws ConfigurationException {
    if (iorSecurityConfigs_ == null)
      return;
    setIorSecurityConfigs(null);
  }

  /**
   * Sets this bean as the new config's parent, then copies the current entries into an array one
   * longer with the new config last; a null list counts as zero entries, so the first add gives a
   * length-1 array.
   */
  public void addIorSecurityConfig(IorSecurityConfigType iorSecurityConfig) throws ConfigurationException {
    iorSecurityConfig.setParent(this);
    int existingIorSecurityConfigsCnt = 0;
    if (iorSecurityConfigs_ != null)
      existingIorSecurityConfigsCnt = iorSecurityConfigs_.length;
    IorSecurityConfigType[] newIorSecurityConfigs = new IorSecurityConfigType[existingIorSecurityConfigsCnt + 1];
    for (int n = 0; n < existingIorSecurityConfigsCnt; n++)
      newIorSecurityConfigs[n] = iorSecurityConfigs_[n];
    newIorSecurityConfigs[existingIorSecurityConfigsCnt] = iorSecurityConfig;
    IorSecurityConfigType[] oldValue = iorSecurityConfigs_;
    iorSecurityConfigs_ = newIorSecurityConfigs;
    firePropertyChange("iorSecurityConfigs", oldValue, iorSecurityConfigs_);
  }

  /**
   * The new array is one shorter than the current one and keeps every entry that is not equal to
   * the argument, so it expects exactly one match; removing the only entry of a length-1 array
   * yields a length-0 array.
   */
  public void removeIorSecurityConfig(IorSecurityConfigType iorSecurityConfig) throws ConfigurationException {
    int existingIorSecurityConfigsCnt = 0;
    if (iorSecurityConfigs_ != null)
      existingIorSecurityConfigsCnt = iorSecurityConfigs_.length;
    IorSecurityConfigType[] newIorSecurityConfigs = new IorSecurityConfigType[existingIorSecurityConfigsCnt - 1];
    int newIndex = 0;
    for (int n = 0; n < existingIorSecurityConfigsCnt; n++)
      if (!iorSecurityConfig.equals(iorSecurityConfigs_[n]))
        newIorSecurityConfigs[newIndex++] = iorSecurityConfigs_[n];
    // An empty result becomes null, the same state init leaves when there are no configs.
    if (newIorSecurityConfigs.length == 0)
      newIorSecurityConfigs = null;
    IorSecurityConfigType[] oldValue = iorSecurityConfigs_;
    iorSecurityConfigs_ = newIorSecurityConfigs;
    firePropertyChange("iorSecurityConfigs", oldValue, iorSecurityConfigs_);
  }
}
