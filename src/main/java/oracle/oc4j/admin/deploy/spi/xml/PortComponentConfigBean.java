/*
 * Models one port-component element of a deployment configuration as an editable bean. init fills
 * the fields from a DOM node, or takes only the name from the DDBean's port-component-name text
 * when there is no node. Setters update fields and, for most properties, fire property-change
 * events. writeXML serializes the fields back in a fixed element order, whatever order they were
 * read in. Child elements become nested config objects built with this bean as parent, and
 * repeated policy-reference and operation children are gathered into arrays. Boolean and long
 * settings keep a shadow copy that serves as the old value in their change events.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.model.DDBean;
import javax.enterprise.deploy.spi.exceptions.ConfigurationException;
import javax.swing.tree.TreePath;

import oracle.oc4j.admin.deploy.gui.ViewableJTree;
import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Each field starts as null, meaning absent, and writeXML omits null children; string fields are
 * also omitted when empty, except name_ and endpointIdentifier_.
 */
public class PortComponentConfigBean extends ConfigBeanNode {
  /**
   * Set only by init, from the node's name attribute or the DDBean text; no setter exists, and
   * key() returns it, so it can be null.
   */
  String name_ = null;
  String style_ = null;
  String bindingQName_ = null;
  String endpointAddressUri_ = null;
  PortComponentDeploymentType portComponentDeployment_ = null;
  PortComponentImplementorType portComponentImplementor_ = null;
  EjbTransportSecurityConstraintType ejbTransportSecurityConstraint_ = null;
  ServerPortRuntimeType runtime_ = null;
  ServerOperationType[] serverOperations_ = null;
  BooleanType useDimeEncoding_ = null;
  /**
   * Shadow of useDimeEncoding_ kept in its own instance; it holds a copy of the last value set, so
   * the next change event reports the previous value rather than the newly passed object.
   */
  BooleanType oldUseDimeEncoding_ = null;
  LongType maxRequestSize_ = null;
  LongType oldMaxRequestSize_ = null;  
  JmsAddressType jmsAddress_ = null;
  BooleanType restSupport_ = null;
  BooleanType oldRestSupport_ = null;
  BooleanType mtomSupport_ = null;
  BooleanType oldMtomSupport_ = null;  
  /**
   * Stays null when the node has no policy-reference children and is set back to null when the
   * last one is removed; the wrapper element is written only when this is non-null.
   */
  PolicyReferenceType[] policyReferences_ = null;
  UddiPublicationType uddiPublication_ = null;
  String endpointIdentifier_ = null;

  
  /**
   * The super call stores the DDBean, parent and node before init reads them, so init must run
   * after it; either the DDBean or the node may be null.
   */
  public PortComponentConfigBean(DDBean ddBean, ConfigBeanNode parent, Node node)
    throws ConfigurationException {

    super(ddBean, parent, node);

    init();
  }

  /**
   * Builds from a DOM node only, with no DDBean to fall back on for the name.
   */
  public PortComponentConfigBean(ConfigBeanNode parent, Node node)
    throws ConfigurationException {
    this(null, parent, node);
  }

  public String getName() {
    return name_;
  }
  public String defaultName() {
    return "";
  }
  public String key() {
    return getName();
  }
  /**
   * init uses this key to read the name from the DDBean when no node is given.
   */
  public String beanKey() {
    return "port-component-name";
  }

  /**
   * Captures the previous value first so the change event carries both old and new style.
   */
  public void setStyle(String style) {
    String oldValue = style_;
    style_ = style;
    firePropertyChange("style", oldValue, style_);
  }
  public String getStyle() {
    return style_;
  }
  public String defaultStyle() {
    return "";
  }

  public void setBindingQName(String bindingQName) {
    String oldValue = bindingQName_;
    bindingQName_ = bindingQName;
    firePropertyChange("bindingQName", oldValue, bindingQName_);
  }
  public String getBindingQName() {
    return bindingQName_;
  }
  public String defaultBindingQName() {
    return "";
  }

  public void setEndpointAddressUri(String endpointAddressUri) {
    String oldValue = endpointAddressUri_;
    endpointAddressUri_ = endpointAddressUri;
    firePropertyChange("endpointAddressUri", oldValue, endpointAddressUri_);
  }
  public String getEndpointAddressUri() {
    return endpointAddressUri_;
  }
  public String defaultEndpointAddressUri() {
    return "";
  }

  
  /**
   * The event fires before the shadow is updated, so it reports the last value set as old. The
   * shadow is then dropped when null is passed; otherwise a default false instance is created if
   * needed and given the new value. Example: a first call with true fires old=null, new=true, and
   * the shadow becomes true; a later call with false fires old=true.
   */
  public void setUseDimeEncoding(BooleanType useDimeEncoding)
    throws ConfigurationException {
    useDimeEncoding_ = useDimeEncoding;
    firePropertyChange("useDimeEncoding", oldUseDimeEncoding_, useDimeEncoding_);
    if (useDimeEncoding_ != null) {
      if (oldUseDimeEncoding_ == null) {
        oldUseDimeEncoding_ = defaultUseDimeEncoding();
      }      
      oldUseDimeEncoding_.setValue(useDimeEncoding_.getValue());
    } else {
      oldUseDimeEncoding_ = null;
    }
  }
  public BooleanType getUseDimeEncoding() {
    return useDimeEncoding_;
  }
  /**
   * Wraps any Throwable from the constructor in ExtendedRuntimeException, so the method declares
   * no checked exception; the default holds false.
   */
  public BooleanType defaultUseDimeEncoding() {
    try {
      return new BooleanType(this, "false");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }


  /**
   * Same shadow scheme as setUseDimeEncoding: event first, then the shadow is cleared, or created
   * from the -1 default and given the new value.
   */
  public void setMaxRequestSize(LongType maxRequestSize)
    throws ConfigurationException {
    maxRequestSize_ = maxRequestSize;
    firePropertyChange("maxRequestSize", oldMaxRequestSize_, maxRequestSize_);
    if (maxRequestSize_ != null) {
      if (oldMaxRequestSize_ == null) {
        oldMaxRequestSize_ = defaultMaxRequestSize();
      }      
      oldMaxRequestSize_.setValue(maxRequestSize_.getValue());
    } else {
      oldMaxRequestSize_ = null;
    }
  }
  public LongType getMaxRequestSize() {
    return maxRequestSize_;
  }
  /**
   * Default long value is -1; any construction failure is rethrown unchecked.
   */
  public LongType defaultMaxRequestSize() {
    try {
      return new LongType(this, "-1");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }    
  }

  /**
   * Same shadow scheme as setUseDimeEncoding, with its own shadow field and event name.
   */
  public void setRestSupport(BooleanType restSupport)
    throws ConfigurationException {
    restSupport_ = restSupport;
    firePropertyChange("restSupport", oldRestSupport_, restSupport_);
    if (restSupport_ != null) {
      if (oldRestSupport_ == null) {
        oldRestSupport_ = defaultRestSupport();
      }      
      oldRestSupport_.setValue(restSupport_.getValue());
    } else {
      oldRestSupport_ = null;
    }
  }
  public BooleanType getRestSupport() {
    return restSupport_;
  }
  public BooleanType defaultRestSupport() {
    try {
      return new BooleanType(this, "false");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  /**
   * Same shadow scheme as setUseDimeEncoding, with its own shadow field and event name.
   */
  public void setMtomSupport(BooleanType mtomSupport)
    throws ConfigurationException {
    mtomSupport_ = mtomSupport;
    firePropertyChange("mtomSupport", oldMtomSupport_, mtomSupport_);
    if (mtomSupport_ != null) {
      if (oldMtomSupport_ == null) {
        oldMtomSupport_ = defaultMtomSupport();
      }      
      oldMtomSupport_.setValue(mtomSupport_.getValue());
    } else {
      oldMtomSupport_ = null;
    }
  }
  public BooleanType getMtomSupport() {
    return mtomSupport_;
  }
  public BooleanType defaultMtomSupport() {
    try {
      return new BooleanType(this, "false");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setUddiPublication(UddiPublicationType uddiPublication) {
    UddiPublicationType oldValue = uddiPublication_;
    uddiPublication_ = uddiPublication;
    firePropertyChange("uddiPublication", oldValue, uddiPublication_);
  }
  public UddiPublicationType defaultUddiPublication()
    throws ConfigurationException {
    return new UddiPublicationType(this);
  }
  public UddiPublicationType getUddiPublication() {
    return uddiPublication_;
  }
  /**
   * Does nothing when a publication already exists, so an existing configuration is never
   * replaced; otherwise a blank one goes through the event-firing setter.
   */
  public void addUddiPublication()
    throws ConfigurationException {

    if (uddiPublication_ != null) {
      return;
    }
    UddiPublicationType uddiPublication = new UddiPublicationType(this);
    setUddiPublication(uddiPublication);
  }
  /**
   * Fires a change event only when a publication was present.
   */
  public void removeUddiPublication() {
    if (uddiPublication_ == null) {
      return;
    }
    setUddiPublication(null);
  }
  
  public void setEndpointIdentifier(String endpointIdentifier) {
    String oldValue = endpointIdentifier_;
    endpointIdentifier_ = endpointIdentifier;
    firePropertyChange("endpointIdentifier", oldValue, endpointIdentifier_);
  }
  public String getEndpointIdentifier() {
    return endpointIdentifier_;
  }
  public String defaultEndpointIdentifier() {
    return "";
  }
  

  /**
   * Writes the opening tag with its attributes, then the child elements one tab deeper, then the
   * closing tag. The name attribute is passed even when null; style and bindingQName are skipped
   * when null or empty. The children appear in a fixed order: endpoint address, implementor,
   * security constraint, runtime, policy references, operations, deployment, flag and size
   * settings, JMS address, UDDI publication and endpoint identifier.
   */
  public void writeXML(PrintWriter out, String indent)
    throws ExtendedRuntimeException {

    XMLUtils.writeTagAttributeStart(out, indent, "port-component");
    XMLUtils.writeAttribute(out, indent, "name", name_);

    if (style_ != null && style_.length() > 0) {
      XMLUtils.writeAttribute(out, indent, "style", style_);
    }

    if (bindingQName_ != null && bindingQName_.length() > 0) {
      XMLUtils.writeAttribute(out, indent, "bindingQName", bindingQName_);
    }
    XMLUtils.writeTagAttributeEnd(out, indent, "port-component");

    // Unlike endpointIdentifier_ below, an empty address is not written.
    if (endpointAddressUri_ != null && endpointAddressUri_.length() > 0) {
      XMLUtils.writeTag(out, indent + "\t", "endpoint-address-uri", endpointAddressUri_);
    }

    if (portComponentImplementor_ != null) {
      portComponentImplementor_.writeXML(out, indent + "\t");
    }

    if (ejbTransportSecurityConstraint_ != null) {
      ejbTransportSecurityConstraint_.writeXML(out, indent + "\t");
    }

    if (runtime_ != null) {
      runtime_.writeXML(out, indent + "\t");
    }
    
    // Each of these helpers writes its wrapper element only when its array is non-null.
    writePolicyReferencesXML(out, indent + "\t");

    writeServerOperationsXML(out, indent + "\t");

    if (portComponentDeployment_ != null) {
      portComponentDeployment_.writeXML(out, indent + "\t");
    }
    
    if (useDimeEncoding_ != null) {
      XMLUtils.writeTag(out, indent + "\t", "use-dime-encoding", useDimeEncoding_);
    }      

    if (maxRequestSize_ != null) {
      XMLUtils.writeTag(out, indent + "\t", "max-request-size", maxRequestSize_);
    }            
  
    if (jmsAddress_ != null) {
      jmsAddress_.writeXML(out, indent + "\t");
    }
    
    if (restSupport_ != null) {
      XMLUtils.writeTag(out, indent + "\t", "rest-support", restSupport_);
    }      

    if (mtomSupport_ != null) {
      XMLUtils.writeTag(out, indent + "\t", "mtom-support", mtomSupport_);
    }   
    
    if (uddiPublication_ != null) {
      uddiPublication_.writeXML(out, indent + "\t");
    }

    // Written whenever non-null, even when the string is empty.
    if (endpointIdentifier_ != null) {
      XMLUtils.writeTag(out, indent + "\t", "endpoint-identifier", endpointIdentifier_);
    }

    XMLUtils.writeTagEnd(out, indent, "port-component");

  }

  /**
   * Wraps the references in a policy-references element and hands the array to the inherited array
   * overload of writeXML; an empty, non-null array still yields an empty wrapper.
   */
  public void writePolicyReferencesXML(PrintWriter out, String indent)
    throws ExtendedRuntimeException {

    if (policyReferences_ != null) {
      XMLUtils.writeTagStart(out, indent, "policy-references");
      writeXML(out, indent + "\t", policyReferences_);
      XMLUtils.writeTagEnd(out, indent, "policy-references");
    }
  }

  /**
   * Same pattern as writePolicyReferencesXML, using an operations wrapper for the server
   * operations.
   */
  public void writeServerOperationsXML(PrintWriter out, String indent)
    throws ExtendedRuntimeException {

    if (serverOperations_ != null) {
      XMLUtils.writeTagStart(out, indent, "operations");
      writeXML(out, indent + "\t", serverOperations_);
      XMLUtils.writeTagEnd(out, indent, "operations");
    }
  }

  /**
   * Populates fields from the node when one exists, otherwise only the name from the DDBean.
   * Nested objects are built with this bean as parent, and most single-valued children go through
   * their setters.
   */
  private void init()
    throws ConfigurationException {

    // Sets the xpath before any child is built, so the children are constructed with it already in
    // place.
    setXpath("port-component");

    // Collect the repeated children here; they become arrays only after every child has been seen.
    Vector serverOperations = new Vector();
    Vector policyReferences = new Vector();

    if (getNode() != null) {
      String val = null;
      Node node = getNode();

      val = XMLUtils.getAttribute(node, "name");
      // Blank or whitespace-only attributes leave the field null; other values are kept untrimmed,
      // so " a " stays " a ".
      if (val != null && ! val.trim().equals("")) {
        name_ = val;
      }
      
      val = XMLUtils.getAttribute(node, "style");
      if (val != null && ! val.trim().equals("")) {
        style_ = val;
      }

      val = XMLUtils.getAttribute(node, "bindingQName");
      if (val != null && ! val.trim().equals("")) {
        bindingQName_ = val;
      }

      // Only direct children are examined; text and comment nodes have names such as "#text" that
      // match no branch and are ignored.
      NodeList nodes = node.getChildNodes();
      for (int i = 0; i < nodes.getLength(); i++) {       
        // Reuses the node variable; the port-component node is not needed again after this point.
        node = nodes.item(i);
        String name = node.getNodeName();

        // For single-valued children, a repeated element overwrites the earlier one, so the last
        // occurrence wins.
        if (name.equals("endpoint-address-uri")) {
          endpointAddressUri_ = XMLUtils.getValue(node);
        }
        
        else if (name.equals("deployment")) {
          // This setter fires no change event, unlike the setters used for the implementor's
          // siblings.
          PortComponentDeploymentType portComponentDeployment = new PortComponentDeploymentType(this, node);
          setPortComponentDeployment(portComponentDeployment);
        }
        
        else if (name.equals("implementor")) {
          PortComponentImplementorType portComponentImplementor = new PortComponentImplementorType(this, node);
          setPortComponentImplementor(portComponentImplementor);
        }
        
        else if (name.equals("ejb-transport-security-constraint")) {
          EjbTransportSecurityConstraintType ejbTransportSecurityConstraint = new EjbTransportSecurityConstraintType(this, node);
          setEjbTransportSecurityConstraint(ejbTransportSecurityConstraint);
        }
        
        else if (name.equals("runtime")) {
          ServerPortRuntimeType runtime = new ServerPortRuntimeType(this, node);
          setRuntime(runtime);
        }

        else if (name.equals("policy-references")) {

          // Only policy-reference children are kept. Reassigning node and name here is harmless,
          // because the outer loop fetches a fresh item on each pass.
          NodeList operationNodes = node.getChildNodes();
          for (int op = 0; op < operationNodes.getLength(); op++) {       
            node = operationNodes.item(op);
            name = node.getNodeName();

            if (name.equals("policy-reference")) {
              PolicyReferenceType configBean = new PolicyReferenceType(this, node);
              policyReferences.add(configBean);
            }
          }
        }

        else if (name.equals("operations")) {

          NodeList operationNodes = node.getChildNodes();
          for (int op = 0; op < operationNodes.getLength(); op++) {       
            node = operationNodes.item(op);
            name = node.getNodeName();

            if (name.equals("operation")) {
              ServerOperationType configBean = new ServerOperationType(this, node);
              serverOperations.add(configBean);
            }
          }
        }
        
        else if (name.equals("use-dime-encoding")) {
          // The text is stored through a default instance and then passed to the setter, so the
          // shadow copy is set up and an event fires during construction.
          val = XMLUtils.getValue(node);
          BooleanType useDimeEncoding = defaultUseDimeEncoding();
          useDimeEncoding.setValue(val);
          setUseDimeEncoding(useDimeEncoding);
        }
        
        else if (name.equals("max-request-size")) {
          val = XMLUtils.getValue(node);
          LongType maxRequestSize = defaultMaxRequestSize();
          maxRequestSize.setValue(val);
          setMaxRequestSize(maxRequestSize);
        }
        
        else if (name.equals("jms-address")) {
          JmsAddressType jmsAddress = new JmsAddressType(this, node);
          setJmsAddress(jmsAddress);
        }
                
        else if (name.equals("rest-support")) {
          val = XMLUtils.getValue(node);
          BooleanType restSupport = defaultRestSupport();
          restSupport.setValue(val);
          setRestSupport(restSupport);
        } 
        
        else if (name.equals("mtom-support")) {
          val = XMLUtils.getValue(node);
          BooleanType mtomSupport = defaultMtomSupport();
          mtomSupport.setValue(val);
          setMtomSupport(mtomSupport);
        }           
        
        else if (name.equals("uddiPublication")) {
          // Assigned directly, so unlike its siblings no change event fires for this child.
          uddiPublication_ = new UddiPublicationType(this, node);
        }          

        else if(name.equals("endpoint-identifier")) {
          // Stored as read, so an empty element gives an empty string, which writeXML still writes
          // back.
          endpointIdentifier_ = XMLUtils.getValue(node);
        }
      }

      // Several policy-references elements merge into one array; with none found the field stays
      // null and nothing is written for it.
      if (policyReferences.size() > 0) {
        policyReferences_ = (PolicyReferenceType[]) policyReferences.toArray(new PolicyReferenceType[] {});
      }

      if (serverOperations.size() > 0) {
        serverOperations_ = (ServerOperationType[]) serverOperations.toArray(new ServerOperationType[] {});
      }

    } else if(getDDBean() != null && getDDBean().getText(beanKey()) != null) {
      // Only the first string returned for port-component-name is used as the name.
      name_ = getDDBean().getText(beanKey())[0];
    }

  }


  /**
   * Builds a one-element array holding a tree rooted at a PortComponentTreeNode for this bean. The
   * node's path is set to itself and the node is linked back to its tree.
   */
  public ViewableJTree[] subTrees() {
      PortComponentTreeNode treeNode = new PortComponentTreeNode(this);
      treeNode.setTreePath(new TreePath(treeNode));
      ViewableJTree tree = new ConfigTree(treeNode);
      treeNode.setTree(tree);

      return new ViewableJTree[] { tree };
   }
  
  /**
   * Assigns without firing a change event.
   */
  public void setPortComponentDeployment(PortComponentDeploymentType portComponentDeployment)
    throws ConfigurationException {
    portComponentDeployment_ = portComponentDeployment;
  }
  
  public PortComponentDeploymentType getPortComponentDeployment() {
    return portComponentDeployment_;
  }
  public PortComponentDeploymentType defaultPortComponentDeployment() {
    try {
      return new PortComponentDeploymentType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }  
  /**
   * No-op when a deployment already exists; otherwise a blank one is created with no DOM node.
   */
  public void addPortComponentDeployment()
    throws ConfigurationException {

    if (portComponentDeployment_ != null) {
      return;
    }
    PortComponentDeploymentType portComponentDeployment = new PortComponentDeploymentType(this, null);
    setPortComponentDeployment(portComponentDeployment);
  }
  /**
   * When a deployment is present, the setter clears it, again with no event.
   */
  public void removePortComponentDeployment() throws ConfigurationException {
    if (portComponentDeployment_ == null) {
      return;
    }
    setPortComponentDeployment(null);
  }
  
  public void setPortComponentImplementor(PortComponentImplementorType portComponentImplementor)
    throws ConfigurationException {
    portComponentImplementor_ = portComponentImplementor;
  }
  
  public PortComponentImplementorType getPortComponentImplementor() {
    return portComponentImplementor_;
  }
  public PortComponentImplementorType defaultPortComponentImplementor() {
    try {
      return new PortComponentImplementorType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }  
  public void addPortComponentImplementor()
    throws ConfigurationException {

    if (portComponentImplementor_ != null) {
      return;
    }
    PortComponentImplementorType portComponentImplementor = new PortComponentImplementorType(this, null);
    setPortComponentImplementor(portComponentImplementor);
  }
  /**
   * Unlike the other remove methods there is no presence check, but the setter only assigns, so
   * calling it when already null changes nothing.
   */
  public void removePortComponentImplementor() throws ConfigurationException {
    setPortComponentImplementor(null);
  }  
  
  /**
   * Captures the previous constraint so listeners receive both old and new values.
   */
  public void setEjbTransportSecurityConstraint(EjbTransportSecurityConstraintType ejbTransportSecurityConstraint)
    throws ConfigurationException {
    EjbTransportSecurityConstraintType oldValue = ejbTransportSecurityConstraint_;
    ejbTransportSecurityConstraint_ = ejbTransportSecurityConstraint;
    firePropertyChange("ejbTransportSecurityConstraint", oldValue, ejbTransportSecurityConstraint_);
  }
  
  public EjbTransportSecurityConstraintType getEjbTransportSecurityConstraint() {
    return ejbTransportSecurityConstraint_;
  }
  public EjbTransportSecurityConstraintType defaultEjbTransportSecurityConstraint() 
      throws ConfigurationException {
    try {
      return new EjbTransportSecurityConstraintType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }
  
  /**
   * No-op when a constraint already exists, so an existing one is kept.
   */
  public void addEjbTransportSecurityConstraint()
    throws ConfigurationException {

    if (ejbTransportSecurityConstraint_ != null) {
      return;
    }
    EjbTransportSecurityConstraintType ejbTransportSecurityConstraint = new EjbTransportSecurityConstraintType(this, null)  ;
    setEjbTransportSecurityConstraint(ejbTransportSecurityConstraint);
  }
  public void removeEjbTransportSecurityConstraint() throws ConfigurationException {
    if (ejbTransportSecurityConstraint_ == null) {
      return;
    }
    setEjbTransportSecurityConstraint(null);
  }
  
  /**
   * Fires a "runtime" change event with the replaced value.
   */
  public void setRuntime(ServerPortRuntimeType runtime)
    throws ConfigurationException {
    ServerPortRuntimeType oldValue = runtime_;
    runtime_ = runtime;
    firePropertyChange("runtime", oldValue, runtime_);
  }  
  public ServerPortRuntimeType getRuntime() {
    return runtime_;
  }
  public ServerPortRuntimeType defaultRuntime() throws ConfigurationException {
    try {
      return new ServerPortRuntimeType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }  
  /**
   * Creates a blank runtime with no DOM node only when none is set.
   */
  public void addRuntime()
    throws ConfigurationException {

    if (runtime_ != null) {
      return;
    }
    ServerPortRuntimeType runtime = new ServerPortRuntimeType(this, null);
    setRuntime(runtime);
  }
  public void removeRuntime() throws ConfigurationException {
    if (runtime_ == null) {
      return;
    }
    setRuntime(null);
  }


  /**
   * Replaces the array as given, with no change event and without setting the parent of its
   * entries; addPolicyReference does both.
   */
  public void setPolicyReferences(PolicyReferenceType[] policyReferences) {
    policyReferences_ = policyReferences;
  }
  public PolicyReferenceType[] getPolicyReferences() {
    return policyReferences_;
  }
  public PolicyReferenceType[] defaultPolicyReferences() {
    return new PolicyReferenceType[] {};
  }
  /**
   * Only when no array exists, starts one holding a single blank reference with no DOM node.
   */
  public void addPolicyReferences()
    throws ConfigurationException {

    if (policyReferences_ != null) {
      return;
    }
    PolicyReferenceType[] policyReferences = new PolicyReferenceType[1];
    policyReferences[0] = new PolicyReferenceType(this, null); 
    setPolicyReferences(policyReferences);
  }
  public void removePolicyReferences() {
    if (policyReferences_ == null) {
      return;
    }
    setPolicyReferences(null);
  }
    
  /**
   * Reparents the reference to this bean, copies the current entries into an array one longer and
   * appends the new one, then fires with the old array. A null array counts as zero entries.
   * Example: with 2 entries the new array has length 3 and the argument sits at index 2.
   */
  public void addPolicyReference(PolicyReferenceType policyReference) {
    policyReference.setParent(this);
        
    int existingPolicyReferencesCnt = 0;
    if(policyReferences_ != null) {
      existingPolicyReferencesCnt = policyReferences_.length; 
    }      
    PolicyReferenceType[] newPolicyReferences = new PolicyReferenceType[existingPolicyReferencesCnt + 1];
    for(int n = 0; n < existingPolicyReferencesCnt; n++){
      newPolicyReferences[n] = policyReferences_[n];
    }
    newPolicyReferences[existingPolicyReferencesCnt] = policyReference;    
    PolicyReferenceType[] oldValue = policyReferences_;
    policyReferences_ = newPolicyReferences;
    firePropertyChange("policyReferences", oldValue, policyReferences_);
  }
  /**
   * Builds an array one shorter, keeping every entry not equal to the argument, and fires with the
   * old array. It expects the argument to be present exactly once in a non-null array. Example:
   * removing the middle one of 3 entries leaves 2 in their original order. An emptied array
   * becomes null, so writeXML then omits the wrapper.
   */
  public void removePolicyReference(PolicyReferenceType policyReference) {
    int existingPolicyReferencesCnt = 0;
    if(policyReferences_ != null) {
      existingPolicyReferencesCnt = policyReferences_.length; 
    }
    PolicyReferenceType[] newPolicyReferences = new PolicyReferenceType[existingPolicyReferencesCnt - 1];
    int newIndex = 0;
    for(int n = 0; n < existingPolicyReferencesCnt; n++){
      // Equality comes from the argument's equals method, called through Object.
      if(!((Object) policyReference).equals(policyReferences_[n])){
        newPolicyReferences[newIndex++] = policyReferences_[n];
      }
    }
    if(newPolicyReferences.length == 0) {
      newPolicyReferences = null;
    }    
    PolicyReferenceType[] oldValue = policyReferences_;
    policyReferences_ = newPolicyReferences;
    firePropertyChange("policyReferences", oldValue, policyReferences_);    
  }  
    

  /**
   * Replaces the array as given, with no change event and without reparenting its entries.
   */
  public void setServerOperations(ServerOperationType[] serverOperations) {
    serverOperations_ = serverOperations;
  }
  public ServerOperationType[] getServerOperations() {
    return serverOperations_;
  }
  public ServerOperationType[] defaultServerOperations() {
    return new ServerOperationType[] {};
  }
  /**
   * Only when no array exists, starts one holding a single blank operation with no DOM node.
   */
  public void addServerOperations()
    throws ConfigurationException {

    if (serverOperations_ != null) {
      return;
    }
    ServerOperationType[] serverOperations = new ServerOperationType[1];
    serverOperations[0] = new ServerOperationType(this, null);
    setServerOperations(serverOperations);
  }
  public void removeServerOperations() {
    if (serverOperations_ == null) {
      return;
    }
    setServerOperations(null);
  }
  
  /**
   * Same append scheme as addPolicyReference: reparent, copy into an array one longer, add at the
   * end, fire "serverOperations".
   */
  public void addServerOperation(ServerOperationType serverOperation) {
    serverOperation.setParent(this);
        
    int existingServerOperationsCnt = 0;
    if(serverOperations_ != null) {
      existingServerOperationsCnt = serverOperations_.length; 
    }      
    ServerOperationType[] newServerOperations = new ServerOperationType[existingServerOperationsCnt + 1];
    for(int n = 0; n < existingServerOperationsCnt; n++){
      newServerOperations[n] = serverOperations_[n];
    }
    newServerOperations[existingServerOperationsCnt] = serverOperation;    
    ServerOperationType[] oldValue = serverOperations_;
    serverOperations_ = newServerOperations;
    firePropertyChange("serverOperations", oldValue, serverOperations_);
  }
  /**
   * Same removal scheme as removePolicyReference. The argument must be present exactly once, and
   * an emptied array becomes null so no operations wrapper is written.
   */
  public void removeServerOperation(ServerOperationType serverOperation) {
    int existingServerOperationsCnt = 0;
    if(serverOperations_ != null) {
      existingServerOperationsCnt = serverOperations_.length; 
    }
    ServerOperationType[] newServerOperations = new ServerOperationType[existingServerOperationsCnt - 1];
    int newIndex = 0;
    for(int n = 0; n < existingServerOperationsCnt; n++){
      if(!((Object) serverOperation).equals(serverOperations_[n])){
        newServerOperations[newIndex++] = serverOperations_[n];
      }
    }
    if(newServerOperations.length == 0) {
      newServerOperations = null;
    }    
    ServerOperationType[] oldValue = serverOperations_;
    serverOperations_ = newServerOperations;
    firePropertyChange("serverOperations", oldValue, serverOperations_);    
  }
  
  /**
   * Fires "jmsAddress" with the replaced value; init also routes parsed addresses through here.
   */
  public void setJmsAddress(JmsAddressType jmsAddress)
      throws ConfigurationException {
    JmsAddressType oldValue = jmsAddress_;
    jmsAddress_ = jmsAddress;
    firePropertyChange("jmsAddress", oldValue, jmsAddress_);    
  }
  
  public JmsAddressType getJmsAddress() {
    return jmsAddress_;
  }
  
  /**
   * Any failure while building the blank address is rethrown unchecked as
   * ExtendedRuntimeException.
   */
  public JmsAddressType defaultJmsAddress() throws ConfigurationException {
    try {
      return new JmsAddressType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }  

  /**
   * No-op when an address is already set; otherwise a blank one goes through the event-firing
   * setter.
   */
  public void addJmsAddress() throws ConfigurationException {
    if (jmsAddress_ != null) {
      return;
    }
    JmsAddressType jmsAddress = new JmsAddressType(this, null);
    setJmsAddress(jmsAddress);
  }

  /**
   * Fires a change event only when an address was present.
   */
  public void removeJmsAddress() throws ConfigurationException {
    if (jmsAddress_ == null) {
      return;
    }
    setJmsAddress(null);    
  }



}
