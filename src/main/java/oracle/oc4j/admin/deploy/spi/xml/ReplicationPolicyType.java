/*
 * Holds the replication policy's two optional string settings, trigger and scope. They are read
 * from the attributes of a replication-policy element and written back as attributes. Each setter
 * keeps a shadow copy so that each change event reports the value from the previous set. While
 * loading, older trigger spellings in the source XML are translated into the names found among
 * defaultTrigger's choices.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;
import java.util.Vector;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ReplicationPolicyType extends ConfigBeanNode {

  StringType _trigger = null;
  StringType _oldTrigger = null;

  StringType _scope = null;
  StringType _oldScope = null;

  public ReplicationPolicyType(ConfigBeanNode parent, Node node) throws ConfigurationException  {
    super(null, parent, node);
    init();
  }

  //
  // the trigger property
  //
  public void setTrigger(StringType type) throws ConfigurationException {
    _trigger = type;
    // Fires before refreshing the shadow, so the old value comes from the previous call. For
    // example, setting onShutdown after onRequestEnd fires old onRequestEnd, new onShutdown, and
    // then the shadow becomes onShutdown; setScope follows the same steps.
    firePropertyChange("trigger", _oldTrigger, _trigger);
    if (_trigger != null) {
      if (_oldTrigger == null) {
        _oldTrigger  = defaultTrigger();
      }
      _oldTrigger.setValue(_trigger.getValue());
    }
    else {
      _oldTrigger=null;
    }
  }

  public StringType getTrigger() {
    return _trigger;
  }

  public StringType defaultTrigger() {
    // Gives StringType the three trigger choices, with onRequestEnd as the starting value.
    String[] tags = { "onRequestEnd", "onSetAttribute", "onShutdown" };
    return new StringType(this, tags, "onRequestEnd");
  }

  //
  // the scope property
  //
  public void setScope(StringType type) throws ConfigurationException {
    _scope = type;
    firePropertyChange("scope", _oldScope, _scope);
    if (_scope != null) {
      if (_oldScope == null) {
        _oldScope  = defaultScope();
      }
      _oldScope.setValue(_scope.getValue());
    }
    else {
      _oldScope=null;
    }
  }

  public StringType getScope() {
    return _scope;
  }

  public StringType defaultScope() {
    String[] tags = { "allAttributes", "modifiedAttributes", "" };
    return new StringType(this, tags, "modifiedAttributes");
  }

  public void writeXML(PrintWriter out, String indentation) 
    throws ExtendedRuntimeException  {
    XMLUtils.writeTagAttributeStart(out, indentation, "replication-policy");
    // Both attributes are passed whether or not they are set. The element has no children, so its
    // closing tag follows its attributes directly.
    XMLUtils.writeAttribute(out, indentation, "trigger", _trigger);
    XMLUtils.writeAttribute(out, indentation, "scope", _scope);
    XMLUtils.writeTagAttributeEnd(out, indentation, "replication-policy");
    XMLUtils.writeTagEnd(out, indentation, "replication-policy");
  }
  
  private void init() throws ConfigurationException {
    setXpath("replication-policy");
    new Vector<>();
    if (getNode() != null) {
      String val = null;
      Node node = getNode();

      // trigger may be "VMTermination" or "EndOfCall"
      // which map to "onShutdown" or "onRequestEnd" 
      val = XMLUtils.getAttribute(node, "trigger");
      if (val != null && !val.trim().equals("")) {
        StringType prop = defaultTrigger();
        // Example: trigger="VMTermination" is stored as onShutdown and "EndOfCall" as
        // onRequestEnd; any other value, such as onSetAttribute, is kept as written.
        if("VMTermination".equals(val)) {
          val = "onShutdown";
        } else if("EndOfCall".equals(val)) {
          val = "onRequestEnd";
        }
        prop.setValue(val);
        setTrigger(prop);
      }

      // scope is "allAttributes" or "modifiedAttributes"
      val = XMLUtils.getAttribute(node, "scope");
      // Unlike trigger, scope is stored exactly as read with no translation, and a blank value
      // leaves scope unset.
      if (val != null && !val.trim().equals("")) {
        StringType prop = defaultScope();
        prop.setValue(val);
        setScope(prop);
      }

      NodeList nodes = node.getChildNodes();
      int i = 0;
      for(; i < nodes.getLength(); i++) {
        node = nodes.item(i);
        node.getNodeName();
      }
    }
  }
}
