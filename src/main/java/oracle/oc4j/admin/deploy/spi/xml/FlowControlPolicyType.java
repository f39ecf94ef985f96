/*
 * Models a flow-control-policy element with four optional attributes, enabled, max-bytes,
 * min-bytes and threshold, each held as a typed wrapper object. Each attribute has a default
 * factory and a setter. The setter fires a property change and then keeps a separate copy of the
 * value just set, so the next event reports that earlier value even if the caller later changes
 * the object it passed in. init reads the attributes through those same setters, and writeXML
 * writes all four onto one empty element.
 */
package oracle.oc4j.admin.deploy.spi.xml;

import java.io.PrintWriter;

import javax.enterprise.deploy.spi.exceptions.ConfigurationException;

import oracle.oc4j.admin.deploy.shared.exceptions.ExtendedRuntimeException;
import oracle.oc4j.admin.deploy.shared.util.XMLUtils;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FlowControlPolicyType extends ConfigBeanNode
{
  /**
   * Null means the attribute was absent or cleared. Each paired _old field is a separate copy,
   * used only as the old value in change events.
   */
  BooleanType _enabled = null;
  BooleanType _oldEnabled = null;
  IntegerType _maxBytes = null;
  IntegerType _oldMaxBytes = null;
  IntegerType _minBytes = null;
  IntegerType _oldMinBytes = null;
  DoubleType _threshold = null;
  DoubleType _oldThreshold = null;

  public FlowControlPolicyType(ConfigBeanNode parent) throws ConfigurationException {
    this(parent, null);
  }

  public FlowControlPolicyType(ConfigBeanNode parent, Node node) throws ConfigurationException {
    super(null, parent, node);
    init();
  }

  public void setEnabled(BooleanType enabled) throws ConfigurationException {
    _enabled = enabled;

    // The event fires before the copy is updated, so listeners get the previous value, or null on
    // the first set. On a first set to false, the event reports null then false, and the copy is
    // built from the default true and overwritten with false.
    firePropertyChange("enabled", _oldEnabled, _enabled);

    if(_enabled!=null) {
      if(_oldEnabled==null) {
        _oldEnabled = defaultEnabled();
      }
      _oldEnabled.setValue(_enabled.getValue());
    } else {
      // Clearing to null drops the copy, so the next non-null set again reports null as the old
      // value.
      _oldEnabled = null;
    }
  }

  public BooleanType getEnabled() {
    return _enabled;
  }

  public BooleanType defaultEnabled() {
    try {
      return new BooleanType(this, "true");
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setMaxBytes(IntegerType maxBytes) throws ConfigurationException {
    _maxBytes = maxBytes;

    firePropertyChange("maxBytes", _oldMaxBytes, _maxBytes);

    if(_maxBytes!=null) {
      if(_oldMaxBytes==null) {
        _oldMaxBytes = defaultMaxBytes();
      }
      // Uses the same copy scheme. Setting 1024 after 2048 fires old 2048 and new 1024, and the
      // copy then becomes 1024.
      _oldMaxBytes.setValue(_maxBytes.getValue());
    } else {
      _oldMaxBytes = null;
    }
  }

  public IntegerType getMaxBytes() {
    return _maxBytes;
  }

  public IntegerType defaultMaxBytes() {
    try {
      return new IntegerType(this, "500000");
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setMinBytes(IntegerType minBytes) throws ConfigurationException {
    _minBytes = minBytes;

    firePropertyChange("minBytes", _oldMinBytes, _minBytes);

    if(_minBytes!=null) {
      if(_oldMinBytes==null) {
        _oldMinBytes = defaultMinBytes();
      }
      _oldMinBytes.setValue(_minBytes.getValue());
    } else {
      _oldMinBytes = null;
    }
  }

  public IntegerType getMinBytes() {
    return _minBytes;
  }

  public IntegerType defaultMinBytes() {
    try {
      return new IntegerType(this, "0");
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public void setThreshold(DoubleType threshold) throws ConfigurationException {
    _threshold = threshold;

    firePropertyChange("threshold", _oldThreshold, _threshold);

    if(_threshold!=null) {
      if(_oldThreshold==null) {
        _oldThreshold = defaultThreshold();
      }
      _oldThreshold.setValue(_threshold.getValue());
    } else {
      _oldThreshold = null;
    }
  }

  public DoubleType getThreshold() {
    return _threshold;
  }

  public DoubleType defaultThreshold() {
    try {
      return new DoubleType(this, "0.25");
    } catch(Throwable t) {
      throw new ExtendedRuntimeException(t);
    }
  }

  public boolean validatePropertyValue(String name, Object value) {
    // Only a non-empty string for threshold is checked: "0.5" passes, and "abc" fails because
    // Double.parseDouble throws. Null, empty values and all other properties are accepted.
    if((name.equals("threshold"))&&(value!=null)&&(value instanceof String)&&(((String)value).length()>0))
    {
      try {
        double threshold = Double.parseDouble((String)value);
      } catch(Throwable t) {
        return false;
      }
    }
    return true;
  }


  public void writeXML(PrintWriter out, String indentation) throws ExtendedRuntimeException {
    XMLUtils.writeTagAttributeStart(out, indentation, "flow-control-policy");
    // All four attributes are passed even when null, and XMLUtils.writeAttribute decides how a
    // null one is rendered.
    XMLUtils.writeAttribute(out, indentation, "enabled", _enabled);
    XMLUtils.writeAttribute(out, indentation, "max-bytes", _maxBytes);
    XMLUtils.writeAttribute(out, indentation, "min-bytes", _minBytes);
    XMLUtils.writeAttribute(out, indentation, "threshold", _threshold);
    XMLUtils.writeTagAttributeEnd(out, indentation, "flow-control-policy");
    XMLUtils.writeTagEnd(out, indentation, "flow-control-policy");
  }

  //private

  private void init() throws ConfigurationException {
    setXpath("flow-control-policy");

    if(getNode()!=null) {
      Node node = getNode();
      String val = null;

      // Set attributes first

      val = XMLUtils.getAttribute(node, "enabled");
      // A missing or blank attribute leaves the field null. Otherwise a default object is
      // overwritten with the text and passed through the setter, which fires the event and makes
      // the copy; for example, max-bytes="1024" turns the default 500000 into 1024.
      if(val == null || val.trim().equals("")) {
      } else {
        BooleanType enabled = defaultEnabled();
        enabled.setValue(val);
        setEnabled(enabled);
      }

      val = XMLUtils.getAttribute(node, "max-bytes");
      if(val == null || val.trim().equals("")) {
      } else {
        IntegerType maxBytes = defaultMaxBytes();
        maxBytes.setValue(val);
        setMaxBytes(maxBytes);
      }

      val = XMLUtils.getAttribute(node, "min-bytes");
      if(val == null || val.trim().equals("")) {
      } else {
        IntegerType minBytes = defaultMinBytes();
        minBytes.setValue(val);
        setMinBytes(minBytes);
      }

      val = XMLUtils.getAttribute(node, "threshold");
      if(val == null || val.trim().equals("")) {
      } else {
        DoubleType threshold = defaultThreshold();
        threshold.setValue(val);
        setThreshold(threshold);
      }

      // Then deal with child nodes

      NodeList nodes = node.getChildNodes();
      for(int i=0; i<nodes.getLength(); i++) {
        node = nodes.item(i);
        String name = node.getNodeName();
      }
    }
  }
}
