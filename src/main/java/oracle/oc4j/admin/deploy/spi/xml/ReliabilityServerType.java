/*
 * Holds the reliability settings of a server configuration, read from a DOM element and written
 * back as XML: five optional integer settings and at most one repository. Construction calls init,
 * which scans the element's children and sends each recognised one through the matching setter, so
 * loading and later edits both fire property change events. Each integer setting is paired with a
 * shadow copy that remembers the value from the previous set and supplies the old value for the
 * next event. writeXML emits only the settings that are non-null, in a fixed order, followed by
 * the repository.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReliabilityServerType extends ConfigBeanNode {

  /**
   * Null until a repository element is read or one is set; addRepository and removeRepository keep
   * it to at most one.
   */
  ServerRepositoryType _repository = null;

  IntegerType _ackInterval = null;
  /**
   * Shadow of _ackInterval: a separate IntegerType whose value is copied on each set, so the next
   * change event can report the earlier value. The other _old fields work the same way for their
   * settings.
   */
  IntegerType _oldAckInterval = null;

  IntegerType _orderInterval = null;
  IntegerType _oldOrderInterval = null;

  IntegerType _cleanupInterval = null;
  IntegerType _oldCleanupInterval = null;

  IntegerType _ackLimit = null;
  IntegerType _oldAckLimit = null;

  IntegerType _maxAge = null;
  IntegerType _oldMaxAge = null;

  public ReliabilityServerType(ConfigBeanNode parent) throws ConfigurationException {
    // With a null node init skips parsing, so every setting and the repository start unset.
    this(parent,null);
  }

  public ReliabilityServerType(ConfigBeanNode parent, Node node) throws ConfigurationException {
    super(null, parent,node);
    init();
  }




  //
  // the repository property
  //
  public void setRepository(ServerRepositoryType rep) throws ConfigurationException {
    // The previous repository is captured before it is replaced so that listeners receive both the
    // old and the new value; passing null clears the repository.
    ServerRepositoryType old = _repository;
    _repository = rep;
    firePropertyChange("repository", old, _repository);
  }

  public ServerRepositoryType getRepository()  {
    return _repository;
  }

  public ServerRepositoryType defaultRepository() throws ConfigurationException {
    try{
      // The new repository has this bean as parent and no DOM node, so it starts from its own
      // defaults; it is not stored here, which leaves the caller to decide whether to keep it.
      return new ServerRepositoryType(this, null);
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void addRepository() throws ConfigurationException{
    // if there is already a repository, then don't add
    if (_repository != null) {
      return;
    }

    // create new repository node
    //
    ServerRepositoryType repository = new ServerRepositoryType(this, null);
    setRepository(repository);

    return;
  }

  public void removeRepository() throws ConfigurationException {
    // Returning early skips the setter, so repeating a removal fires no change event.
    if (_repository == null) {
        return;
    }

    setRepository(null);
  }

  //
  // the ackInterval property
  //
  public void setAckInterval(IntegerType type) throws ConfigurationException {
    // The event fires before the shadow is updated, so its old value comes from the previous call.
    // Example: a first set to 5 fires old null, new 5, then creates a shadow and copies 5 into it;
    // a later set to 7 fires old 5, new 7 and the shadow becomes 7; setting null fires old 7, new
    // null and drops the shadow.
    _ackInterval = type;
    firePropertyChange("ackInterval", _oldAckInterval, _ackInterval);
    if (_ackInterval != null) {
      if (_oldAckInterval == null) {
        // The shadow is created from the default and immediately overwritten with the current
        // value, so its starting 0 is never reported.
        _oldAckInterval = defaultAckInterval();
      }
      _oldAckInterval.setValue(_ackInterval.getValue());
    }
    else {
      _oldAckInterval=null;
    }
  }

  public IntegerType getAckInterval() {
    return _ackInterval;
  }

  public IntegerType defaultAckInterval() {
    try {
      // Each integer setting's default starts at "0"; any failure while building the IntegerType
      // is wrapped as an unchecked ExtendedRuntimeException.
      return new IntegerType(this, "0");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  //
  // the orderInterval property
  //
  public void setOrderInterval(IntegerType type) throws ConfigurationException {
    // Follows the same fire-then-copy order as setAckInterval, under the property name
    // orderInterval; setCleanupInterval, setAckLimit and setMaxAge repeat it for their own names.
    _orderInterval = type;
    firePropertyChange("orderInterval", _oldOrderInterval, _orderInterval);
    if (_orderInterval != null) {
      if (_oldOrderInterval == null) {
        _oldOrderInterval = defaultOrderInterval();
      }
      _oldOrderInterval.setValue(_orderInterval.getValue());
    }
    else {
      _oldOrderInterval=null;
    }
  }

  public IntegerType getOrderInterval() {
    return _orderInterval;
  }

  public IntegerType defaultOrderInterval() {
    try {
      return new IntegerType(this, "0");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  //
  // the cleanupInterval property
  //
  public void setCleanupInterval(IntegerType type) throws ConfigurationException {
    _cleanupInterval = type;
    firePropertyChange("cleanupInterval", _oldCleanupInterval, _cleanupInterval);
    if (_cleanupInterval != null) {
      if (_oldCleanupInterval == null) {
        _oldCleanupInterval = defaultCleanupInterval();
      }
      _oldCleanupInterval.setValue(_cleanupInterval.getValue());
    }
    else {
      _oldCleanupInterval=null;
    }
  }

  public IntegerType getCleanupInterval() {
    return _cleanupInterval;
  }

  public IntegerType defaultCleanupInterval() {
    try {
      return new IntegerType(this, "0");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }


  //
  // the ackLimit property
  //
  public void setAckLimit(IntegerType type) throws ConfigurationException {
    _ackLimit = type;
    firePropertyChange("ackLimit", _oldAckLimit, _ackLimit);
    if (_ackLimit != null) {
      if (_oldAckLimit == null) {
        _oldAckLimit = defaultAckLimit();
      }
      _oldAckLimit.setValue(_ackLimit.getValue());
    }
    else {
      _oldAckLimit=null;
    }
  }

  public IntegerType getAckLimit() {
    return _ackLimit;
  }

  public IntegerType defaultAckLimit() {
    try {
      return new IntegerType(this, "0");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  //
  // the maxAge property
  //
  public void setMaxAge(IntegerType type) throws ConfigurationException {
    _maxAge = type;
    firePropertyChange("maxAge", _oldMaxAge, _maxAge);
    if (_maxAge != null) {
      if (_oldMaxAge == null) {
        _oldMaxAge = defaultMaxAge();
      }
      _oldMaxAge.setValue(_maxAge.getValue());
    }
    else {
      _oldMaxAge=null;
    }
  }

  public IntegerType getMaxAge() {
    return _maxAge;
  }

  public IntegerType defaultMaxAge() {
    try {
      return new IntegerType(this, "0");
    } catch (Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void writeXML(PrintWriter out, String indentation) 
    throws ExtendedRuntimeException{
    // The reliability element carries no attributes, so its start tag and the end of its
    // attributes are written back to back, before any child elements.
    XMLUtils.writeTagAttributeStart(out, indentation, "reliability");
    XMLUtils.writeTagAttributeEnd(out, indentation, "reliability");
    // Each set value becomes its own child element one tab deeper, holding the number in a value
    // attribute. Unset values are left out, and the output order is fixed whatever the order in
    // the source XML.
    if (_ackInterval != null) {
      XMLUtils.writeTagAttributeStart(out,indentation + "\t", "ack-interval");
      XMLUtils.writeAttribute(out, indentation,"value", _ackInterval);
      XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "ack-interval");
      XMLUtils.writeTagEnd(out, indentation + "\t", "ack-interval");
    }
    if (_orderInterval != null) {
      XMLUtils.writeTagAttributeStart(out,indentation + "\t", "order-interval");
      XMLUtils.writeAttribute(out, indentation,"value", _orderInterval);
      XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "order-interval");
      XMLUtils.writeTagEnd(out, indentation + "\t", "order-interval");
    }
    if (_cleanupInterval != null) {
      XMLUtils.writeTagAttributeStart(out,indentation + "\t", "cleanup-interval");
      XMLUtils.writeAttribute(out, indentation,"value", _cleanupInterval);
      XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "cleanup-interval");
      XMLUtils.writeTagEnd(out, indentation + "\t", "cleanup-interval");
    }
    if (_ackLimit != null) {
      XMLUtils.writeTagAttributeStart(out,indentation + "\t", "ack-limit");
      XMLUtils.writeAttribute(out, indentation,"value", _ackLimit);
      XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "ack-limit");
      XMLUtils.writeTagEnd(out, indentation + "\t", "ack-limit");
    }
    if (_maxAge != null) {
      XMLUtils.writeTagAttributeStart(out,indentation + "\t", "max-age");
      XMLUtils.writeAttribute(out, indentation,"value", _maxAge);
      XMLUtils.writeTagAttributeEnd(out, indentation + "\t", "max-age");
      XMLUtils.writeTagEnd(out, indentation + "\t", "max-age");
    }

    // The repository writes itself one level deeper, and the closing reliability tag must follow
    // it.
    if (_repository != null) {
      (_repository).writeXML(out, indentation + "\t");
    }

    XMLUtils.writeTagEnd(out, indentation, "reliability");
  }

  private void init() 
    throws ConfigurationException{

    // The path is set even when there is no node, so a bean created from scratch still carries it.
    setXpath("reliability");
    if (getNode() != null) {
      String val = null;
      Node node = getNode();

      // Only direct children are examined; DOM text and comment nodes have names such as #text
      // that match no case, so they are skipped.
      NodeList nodes = node.getChildNodes();

      int i = 0;
      for(; i < nodes.getLength(); i++) {
        node = nodes.item(i);

        String name = node.getNodeName();

        // When an element repeats, each occurrence passes through the setter and the last one
        // wins, firing one change event per occurrence.
        if (name.equals("ack-interval")) { 
            val = XMLUtils.getAttribute(node, "value");
            // A fresh default is filled from the attribute text and then handed to the setter, so
            // the shadow copy and change event also run while loading.
            IntegerType prop = defaultAckInterval();
            prop.setValue(val);
            setAckInterval(prop);
        } else if (name.equals("order-interval")) { 
            val = XMLUtils.getAttribute(node, "value");
            IntegerType prop = defaultOrderInterval();
            prop.setValue(val);
            setOrderInterval(prop);
        } else if (name.equals("cleanup-interval")) { 
            val = XMLUtils.getAttribute(node, "value");
            IntegerType prop = defaultCleanupInterval();
            prop.setValue(val);
            setCleanupInterval(prop);
        } else if (name.equals("ack-limit")) { 	
            val = XMLUtils.getAttribute(node, "value");
            IntegerType prop = defaultAckLimit();
            prop.setValue(val);
            setAckLimit(prop);
        } else if (name.equals("max-age")) { 	
            val = XMLUtils.getAttribute(node, "value");
            IntegerType prop = defaultMaxAge();
            prop.setValue(val);
            setMaxAge(prop);
        } else if (name.equals("repository")) {
          // create new repository node
          //
          ServerRepositoryType repository = new ServerRepositoryType(this, node);
          setRepository(repository);
          
        } 
      }
    }
  }
}
